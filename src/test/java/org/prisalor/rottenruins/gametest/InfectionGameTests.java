/*
 * Server-side game tests for the infection core. They cover block spread through
 * BlockSpreadManager with its cancellable Pre event and its Post event, and entity evolution
 * through EvolutionManager. They also cover the kept-data options of an evolution rule, the queued
 * hall biome spread with its disk record, and difficulty sync. Static listeners record events in
 * SEEN and honour the cancelSpread flag. Each test clears SEEN before the call it inspects and
 * restores any shared switch, rules or difficulty it changes.
 */
package org.prisalor.rottenruins.gametest;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.gametest.GameTestHolder;
import org.prisalor.rottenruins.api.infection.difficulty.DifficultyType;
import org.prisalor.rottenruins.api.infection.event.BlockSpreadEvent;
import org.prisalor.rottenruins.api.infection.event.EntityEvolveEvent;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionEntry;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionTarget;
import org.prisalor.rottenruins.core.infection.rules.InfectionRules;
import org.prisalor.rottenruins.core.infection.rules.RuleIndex;
import org.prisalor.rottenruins.gameplay.infection.blockspread.BlockSpreadManager;
import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;
import org.prisalor.rottenruins.gameplay.infection.evolution.EvolutionManager;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.ScoutEntity;
import org.prisalor.rottenruins.overworld.swarm.HallBiomeProcessor;
import org.prisalor.rottenruins.overworld.swarm.HallDiskStorage;

/** Infection core rules inside the host's world. */
@GameTestHolder("rotten_ruins")
public final class InfectionGameTests {
    /**
     * Rule ids passed to the managers: SPREAD to block spread and HALL_INF to evolution.
     */
    private static final ResourceLocation SPREAD = ResourceLocation.fromNamespaceAndPath("rotten_ruins", "spread");
    private static final ResourceLocation HALL_INF = ResourceLocation.fromNamespaceAndPath("rotten_ruins", "hall_inf");
    /**
     * Read by the Pre listener: while it is true, every BlockSpreadEvent.Pre is cancelled.
     */
    private static boolean cancelSpread;
    /**
     * Collects every Post spread event and every EntityEvolveEvent in arrival order. It is shared
     * by all tests, and the listeners never clear it.
     */
    private static final List<Object> SEEN = new ArrayList<>();

    static {
        // The listeners are registered once, when the class loads, on the global bus. They stay
        // for the rest of the run and see events from any source, not only from these tests.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, BlockSpreadEvent.Pre.class, event -> {
            if (cancelSpread) event.setCanceled(true);
        });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, BlockSpreadEvent.Post.class, SEEN::add);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityEvolveEvent.class, SEEN::add);
    }

    private InfectionGameTests() {
    }

    /** A cancelled Pre leaves the block and posts no Post; uncancelled, the rule converts it. */
    @GameTest(m_177042_ = 20)
    public static void cancelledSpreadKeepsTheBlock(GameTestHelper helper) {
        BlockPos pos = helper.m_177449_(new BlockPos(1, 1, 1));
        // Places a known block so the test can tell whether the spread changed it.
        helper.m_177100_().m_46597_(pos, Blocks.f_50493_.m_49966_());
        SEEN.clear();
        // The flag is set only around this one call and cleared at once, so the second call below
        // runs uncancelled.
        cancelSpread = true;
        boolean applied = BlockSpreadManager.applySpread(helper.m_177100_(), pos, SPREAD);
        cancelSpread = false;
        helper.m_246336_(!applied && helper.m_177100_().m_8055_(pos).m_60713_(Blocks.f_50493_) && SEEN.isEmpty(),
                "cancelled spread must change nothing");
        // Uncancelled, the same position converts and exactly one Post is recorded.
        helper.m_246336_(BlockSpreadManager.applySpread(helper.m_177100_(), pos, SPREAD)
                && !helper.m_177100_().m_8055_(pos).m_60713_(Blocks.f_50493_) && SEEN.size() == 1, "spread converts");
        helper.m_177412_();
    }

    /** A mob with no rule of the type falls back by volume (a cow gives one scout); converting it again fails. */
    @GameTest(m_177042_ = 20)
    public static void fallbackConvertsOnceByVolume(GameTestHelper helper) {
        Cow cow = helper.m_177176_(EntityType.f_20557_, new BlockPos(2, 1, 2));
        SEEN.clear();
        // The cow has no rule of its own under HALL_INF, so the volume fallback is expected to
        // turn it into a single scout.
        helper.m_246336_(EvolutionManager.applyEvolution(helper.m_177100_(), cow, HALL_INF), "fallback converts");
        helper.m_246336_(cow.m_213877_() && SEEN.size() == 1
                && ((EntityEvolveEvent) SEEN.get(0)).getResultEntity() instanceof ScoutEntity, "one scout replaces the cow");
        // The first conversion removes the cow, so a second call returns false and posts no
        // further event.
        helper.m_246336_(!EvolutionManager.applyEvolution(helper.m_177100_(), cow, HALL_INF) && SEEN.size() == 1,
                "a removed entity is not converted twice");
        helper.m_177412_();
    }

    /** keepNbt carries the corpse's name, not its zero health; keepEquipment its items. */
    @GameTest(m_177042_ = 20)
    public static void keptNbtLeavesOutTheDeadBody(GameTestHelper helper) {
        // The live rule snapshot is extended with a test:keep rule for cows, with both kept-data
        // flags true and a zombie as the only target (weight 1), and then published. The finally
        // block puts the original back even if a step throws.
        InfectionRules.Snapshot original = InfectionRules.current();
        RuleIndex.Builder<EvolutionEntry> rules = original.evolution().toBuilder();
        rules.put("test:keep", "minecraft:cow", new EvolutionEntry("test:keep", "minecraft:cow", true, true,
                List.of(new EvolutionTarget("minecraft:zombie", 1))));
        InfectionRules.publish(new InfectionRules.Snapshot(rules.build(), original.spread()));
        try {
            Cow cow = helper.m_177176_(EntityType.f_20557_, new BlockPos(2, 1, 2));
            cow.m_6593_(Component.m_237113_("Bessie"));
            cow.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_41913_));
            // Health 0 makes the cow a dead body. The zombie must still be alive, which shows its
            // health was not carried over with the name and equipment.
            cow.m_21153_(0.0F);
            SEEN.clear();
            EvolutionManager.applyEvolution(helper.m_177100_(), cow, ResourceLocation.parse("test:keep"));
            // The result entity is read from the recorded event. If no event was posted it stays
            // null and the check fails.
            LivingEntity result = SEEN.isEmpty() ? null : ((EntityEvolveEvent) SEEN.get(0)).getResultEntity();
            helper.m_246336_(result != null && result.m_6084_() && "Bessie".equals(result.m_7770_().getString())
                    && result.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_41913_),
                    "the zombie keeps name and equipment and lives");
        } finally {
            InfectionRules.publish(original);
        }
        helper.m_177412_();
    }

    /** A queued forward spread repaints the quart column at the level's tick and keeps the old block on disk. */
    @GameTest(m_177042_ = 20)
    public static void queuedBiomeSpreadRepaintsAndKeepsTheOldBlock(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(1, 1, 1));
        // Wraps the level's current biome at pos in a new holder. The later check compares by
        // identity with ==, so only this exact holder passes.
        Holder<Biome> biome = Holder.m_205709_(level.m_204166_(pos).m_203334_());
        // Queues a forward spread for pos with this biome and a block state to keep. Nothing
        // changes until the level ticks, so the checks wait one tick.
        HallBiomeProcessor.enqueueForward(level, pos, biome, Blocks.f_50069_.m_49966_());
        helper.m_177306_(1, () -> {
            // The kept blocks sit in per-chunk files under the world's save folder. readChunk maps
            // positions to the stored block id strings.
            Path dir = level.m_7654_().m_129843_(LevelResource.f_78182_).resolve("rotten_ruins/hall_spread/minecraft/overworld");
            try {
                String kept = new HallDiskStorage(dir).readChunk(new ChunkPos(pos)).get(pos);
                // Checking 40 blocks above pos shows that the whole column was repainted, not only
                // the queued cell.
                helper.m_246336_(level.m_204166_(pos.m_6630_(40)) == biome && "minecraft:stone".equals(kept),
                        "column repainted, old block kept: " + kept);
            } catch (IOException e) {
                // The check lambda cannot throw IOException, so a read failure is rethrown
                // unchecked.
                throw new UncheckedIOException(e);
            }
            helper.m_177412_();
        });
    }

    /** A difficulty change reaches the client through PacketSyncDifficulty. */
    @GameTest(m_177042_ = 20)
    public static void difficultyChangeReachesTheClient(GameTestHelper helper) {
        ResourceLocation hard = DifficultyType.HARD.getId();
        helper.m_246336_(DifficultyHelper.setDifficulty(helper.m_177100_(), hard), "set hard");
        helper.m_177306_(1, () -> {
            // The client value is read first, and the server is then set back to normal before the
            // check, so a failure does not leave the world on hard.
            ResourceLocation client = DifficultyHelper.getClientDifficulty();
            DifficultyHelper.setDifficulty(helper.m_177100_(), DifficultyType.NORMAL.getId());
            helper.m_246336_(hard.equals(client), "client difficulty: " + client);
            helper.m_177412_();
        });
    }
}

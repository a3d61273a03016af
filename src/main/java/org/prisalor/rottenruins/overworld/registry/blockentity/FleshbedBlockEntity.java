/*
 * Runs a two-stage ritual on a fleshbed block. Players first feed it a required item until the
 * count reaches 128, then interact again to start a timed story ritual. When the ritual ends, the
 * block spawns four summoning pillars and then accepts catalysts for a second hall stage lasting
 * 400 ticks. interact routes each use by phase to feeding, starting or catalyst handling, while
 * start and startHall check preconditions and set the clocks. The static tick does nothing on the
 * client or before a start; otherwise it shows the story to the initiator, sends particle bursts,
 * finishes the ritual, retries pillar spawns and steps the hall. Chunks around the bed stay
 * force-loaded from start until all four pillars exist, and progress is saved to NBT and clamped
 * on load.
 */
package org.prisalor.rottenruins.overworld.registry.blockentity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.world.ForgeChunkManager;

import org.prisalor.rottenruins.content.ritual.HallSummoningRitual;
import org.prisalor.rottenruins.gameplay.story.StoryCatalog;
import org.prisalor.rottenruins.gameplay.story.StoryDefinition;
import org.prisalor.rottenruins.gameplay.story.StoryDirector;
import org.prisalor.rottenruins.gameplay.story.StoryText;
import org.prisalor.rottenruins.network.s2c.FleshbedRitualParticles;
import org.prisalor.rottenruins.overworld.registry.RegisterBlockEntities;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.linked.SummoningPillarEntity;
import org.prisalor.rottenruins.platform.forge.story.ForgeStoryServices;
import org.prisalor.rottenruins.platform.minecraft.story.StoryPacketCodec;

public final class FleshbedBlockEntity extends BlockEntity {

    public static final int FOOD_REQUIRED = 128;
    /**
     * Per-page timing, used only by the fallback story sequence when no encoded snapshot exists.
     */
    public static final int PAGE_TICKS = 200;
    /**
     * Default length, which start replaces with the selected story's duration; load also falls
     * back to it when RitualTicks is absent.
     */
    public static final int RITUAL_TICKS = 800;
    public static final int CATALYST_REQUIRED = 20;

    private static final Direction[] DIRECTIONS = {
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
    };

    private int fed;
    /**
     * Stays -1 until a ritual starts; isRunning, tick and cancel treat any negative value as not
     * started.
     */
    private long startTime = -1L;
    private boolean completed;
    // One bit per pillar sector, in DIRECTIONS order
    private int spawnedMask;
    private int catalysts;
    /**
     * Stays -1 before the hall stage, then counts ticks from 0; tick marks the hall done once this
     * reaches 400.
     */
    private int hallElapsed = -1;
    private boolean hallDone;
    private UUID initiator;
    private UUID session;
    /**
     * Not saved. Tick uses it to notice when the initiator joins, leaves or changes level, and
     * resends the story only then.
     */
    private ServerPlayer lastViewer;
    /**
     * Holds the story encoded at start, so showStory resends that choice instead of reading
     * StoryCatalog again.
     */
    private CompoundTag storySnapshot;
    private int ritualTicks = RITUAL_TICKS;

    public FleshbedBlockEntity(BlockPos pos, BlockState state) {
        super(RegisterBlockEntities.FLESHBED.get(), pos, state);
    }

    public int foodCount() {
        return fed;
    }

    public boolean isRunning() {
        return startTime >= 0 && !completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int spawnedCount() {
        return Integer.bitCount(spawnedMask);
    }

    public long endTime() {
        // Only meaningful after start; with startTime at -1 and 800 ticks it returns 799.
        return startTime + ritualTicks;
    }

    public int catalystCount() {
        return catalysts;
    }

    public boolean isHallRunning() {
        return hallElapsed >= 0 && !hallDone;
    }

    public boolean isHallDone() {
        return hallDone;
    }

    /**
     * True while running, and after completion until all four sector bits are set, which is the
     * same span during which chunks stay force-loaded.
     */
    public boolean needsTicket() {
        return isRunning() || (completed && spawnedMask != 0b1111);
    }

    /**
     * Feeding comes first. A running ritual only reports its state and a full bed starts;
     * otherwise only the required item is taken, capped at the remaining need. For example, with
     * 100 fed a stack of 64 gives 28 and leaves 36 in the hand.
     */
    public void interact(ServerPlayer player, InteractionHand hand) {
        if (!completed) {
            if (isRunning()) {
                message(player, "running");
                return;
            }
            if (fed >= FOOD_REQUIRED) {
                start(player);
                return;
            }

            ItemStack stack = player.m_21120_(hand);
            if (!stack.m_150930_(Items.f_42583_)) {
                message(player, "feed", fed, FOOD_REQUIRED);
                return;
            }

            int accepted = Math.min(stack.m_41613_(), FOOD_REQUIRED - fed);
            fed += accepted;
            // When the player's ability flag f_35937_ is set, the stack is not shrunk, but the
            // count still rises.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(accepted);
            }
            m_6596_();
            // Reaching the requirement exactly reports ready, and the next interaction starts the
            // ritual.
            message(player, fed == FOOD_REQUIRED ? "ready" : "feed", fed, FOOD_REQUIRED);
            return;
        }

        // After completion the same pattern repeats for catalysts; the hall cannot restart because
        // startHall rejects any non-negative hallElapsed.
        if (isHallRunning()) {
            message(player, "hall_running");
            return;
        }
        if (hallDone) {
            message(player, "hall_complete");
            return;
        }
        if (catalysts >= CATALYST_REQUIRED) {
            startHall(player);
            return;
        }
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_150930_(RegisterItem.MAGIC_CATA.get())) {
            message(player, "catalyst", catalysts, CATALYST_REQUIRED);
            return;
        }
        int accepted = Math.min(stack.m_41613_(), CATALYST_REQUIRED - catalysts);
        catalysts += accepted;
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(accepted);
        }
        m_6596_();
        message(player, catalysts == CATALYST_REQUIRED ? "catalyst_ready" : "catalyst",
                catalysts, CATALYST_REQUIRED);
    }

    /**
     * Returns false without changing state when called on the client, when the bed is underfed,
     * running or completed, when no clocked story is selected for the player, or when any sector
     * lacks a spawn spot.
     */
    public boolean start(ServerPlayer player) {
        if (!(f_58857_ instanceof ServerLevel level)
                || fed < FOOD_REQUIRED || isRunning() || completed) {
            return false;
        }
        StoryDirector.Selection selected = StoryDirector.select(player, "fleshbed_start",
                StoryDirector.context(player));
        if (selected == null || selected.story().timing() != StoryDefinition.Timing.CLOCKED) {
            player.m_5661_(
                    Component.m_237115_("rotten_ruins.story.missing_ritual"), true);
            return false;
        }
        // Probes all four sectors with unspawned pillars before committing, so nothing is set
        // unless every sector has room at this moment.
        for (int sector = 0; sector < 4; sector++) {
            SummoningPillarEntity preview = CorruptionEntityTypes.SUMMONING_PILLAR.get().m_20615_(level);
            if (preview == null || findSpawn(level, preview, sector) == null) {
                message(player, "space");
                return false;
            }
        }

        // startTime and session must be set before encoding, since the snapshot embeds both, and
        // before showStory, which uses them.
        startTime = level.m_46467_();
        initiator = player.m_20148_();
        session = UUID.randomUUID();
        ritualTicks = selected.story().durationTicks();
        storySnapshot = StoryPacketCodec.encode(selected.story(), startTime, session);
        StoryDirector.commit(player, selected);
        m_6596_();
        // Keeps the chunks within 6 blocks of the bed loaded, so tick can keep running until the
        // pillars are placed.
        forceChunks(level, true);
        showStory(player);
        lastViewer = player;
        message(player, "started");
        return true;
    }

    public boolean startHall(ServerPlayer player) {
        if (!(f_58857_ instanceof ServerLevel level) || !completed
                || hallElapsed >= 0 || catalysts < CATALYST_REQUIRED) {
            return false;
        }
        // A value of 0 marks the hall as running; the initiator is overwritten so completion is
        // reported to whoever started the hall.
        hallElapsed = 0;
        hallDone = false;
        initiator = player.m_20148_();
        m_6596_();
        level.m_5594_(null, f_58858_, SoundEvents.f_12563_,
                SoundSource.BLOCKS, 1.2F, 0.6F);
        message(player, "hall_started");
        return true;
    }

    /**
     * Builds the fallback pages from the catalogue entry rotten_ruins:fleshbed, parsing each
     * page's JSON text and applying its font when one is set. An absent entry yields an empty
     * list.
     */
    public static List<Component> storyPages() {
        StoryDefinition story = StoryCatalog.snapshot().stories()
                .get(ResourceLocation.parse("rotten_ruins:fleshbed"));
        if (story == null) {
            return List.of();
        }
        return story.pages().stream().<Component>map(page -> {
            MutableComponent component = Component.Serializer.m_130701_(page.textJson());
            return page.font() == null ? component
                    : component.m_130938_(style -> style.m_131150_(page.font()));
        }).toList();
    }

    /**
     * Prefers the snapshot taken at start; the timed sequence is used only when none exists, such
     * as data saved without StorySnapshot.
     */
    private void showStory(ServerPlayer player) {
        if (storySnapshot != null) {
            ForgeStoryServices.sendEncoded(player, storySnapshot);
            return;
        }
        StoryText.timedSequence(player, storyPages(), PAGE_TICKS, startTime, session);
    }

    public static void tick(Level rawLevel, BlockPos pos, BlockState state,
                            FleshbedBlockEntity bed) {
        if (!(rawLevel instanceof ServerLevel level) || bed.startTime < 0) {
            return;
        }
        long now = level.m_46467_();
        if (!bed.completed) {
            // The viewer is the initiator only while online and in this level; otherwise it is
            // null.
            ServerPlayer viewer = bed.initiator == null ? null
                    : level.m_7654_().m_6846_().m_11259_(bed.initiator);
            if (viewer != null && viewer.m_284548_() != level) viewer = null;
            // Resends the story only when the viewer changes, such as after the initiator logs
            // back in, and only while time remains.
            if (viewer != bed.lastViewer) {
                bed.lastViewer = viewer;
                if (viewer != null && now < bed.endTime()) {
                    bed.showStory(viewer);
                }
            }
            if (now >= bed.endTime()) {
                bed.completed = true;
                bed.m_6596_();
                if (viewer != null) {
                    StoryText.clearSequence(viewer, bed.session);
                    message(viewer, "complete");
                }
                bed.erupt(level, 120);
            } else if ((now & 1L) == 0L) {
                int amount = 12 + (int) (24L * Math.max(0L, now - bed.startTime)
                        / bed.ritualTicks);
                bed.erupt(level, amount);
            }
        }
        if (bed.completed) {
            // Runs every tick until all four bits are set, so sectors that were blocked at
            // completion are retried until space clears.
            if (bed.spawnedMask != 0b1111) {
                bed.spawnPillars(level);
            }
            // Keeps a fixed burst of 36 on even ticks for 100 ticks past the end.
            if (now < bed.endTime() + 100L && (now & 1L) == 0L) {
                bed.erupt(level, 36);
            }
        }
        // Steps the hall with elapsed values 0 through 399, then finishes on the following tick,
        // messaging the initiator only if online in this level.
        if (bed.hallElapsed >= 0 && !bed.hallDone) {
            if (bed.hallElapsed >= 400) {
                bed.hallDone = true;
                bed.m_6596_();
                ServerPlayer owner = bed.initiator == null ? null
                        : level.m_7654_().m_6846_().m_11259_(bed.initiator);
                if (owner != null && owner.m_284548_() == level) {
                    message(owner, "hall_complete");
                }
            } else {
                HallSummoningRitual.tick(level, bed.f_58858_, bed.hallElapsed);
                bed.hallElapsed++;
            }
        }
    }

    private void spawnPillars(ServerLevel level) {
        for (int sector = 0; sector < 4; sector++) {
            // A sector whose bit is set is skipped. A failed creation, a missing spot or a
            // rejected add leaves the bit clear for a retry on the next tick.
            if ((spawnedMask & (1 << sector)) != 0) continue;
            SummoningPillarEntity pillar = CorruptionEntityTypes.SUMMONING_PILLAR.get().m_20615_(level);
            if (pillar == null) continue;
            BlockPos spawnPos = findSpawn(level, pillar, sector);
            if (spawnPos == null) continue;
            pillar.m_6518_(level, level.m_6436_(spawnPos),
                    MobSpawnType.TRIGGERED, null, null);
            pillar.m_21530_();
            if (level.m_7967_(pillar)) {
                spawnedMask |= 1 << sector;
                m_6596_();
            }
        }
        // Chunk tickets are released only once every sector is filled.
        if (spawnedMask == 0b1111) {
            forceChunks(level, false);
        }
    }

    /**
     * Tries distances 3 to 5 along the sector's direction; at each distance it tries side offsets
     * 0, 1, -1, 2, -2, and for each of those, vertical offsets in the order listed. The first
     * candidate that passes every check wins, so nearer and straighter spots come first. The
     * pillar is left at the returned spot, centred on the block, and spawnPillars relies on that
     * when adding it.
     */
    private BlockPos findSpawn(ServerLevel level, SummoningPillarEntity pillar, int sector) {
        Direction forward = DIRECTIONS[sector];
        Direction side = forward.m_122427_();
        for (int distance = 3; distance <= 5; distance++) {
            for (int lateral : new int[]{0, 1, -1, 2, -2}) {
                for (int vertical : new int[]{0, 1, -1, 2, -2, 3, -3, 4}) {
                    BlockPos candidate = f_58858_.m_5484_(forward, distance)
                            .m_5484_(side, lateral).m_7918_(0, vertical, 0);
                    if (!level.m_6857_().m_61937_(candidate)
                            || level.m_151570_(candidate)) continue;
                    if (!level.m_8055_(candidate.m_7495_())
                            .m_60783_(level, candidate.m_7495_(), Direction.UP)) continue;
                    if (!level.m_6425_(candidate).m_76178_()
                            || !level.m_6425_(candidate.m_7494_()).m_76178_()) continue;
                    pillar.m_7678_(candidate.m_123341_() + 0.5, candidate.m_123342_(),
                            candidate.m_123343_() + 0.5, 0F, 0F);
                    if (level.m_45786_(pillar)) return candidate;
                }
            }
        }
        return null;
    }

    private void erupt(ServerLevel level, int amount) {
        FleshbedRitualParticles.send(level, f_58858_, amount);
    }

    private void forceChunks(ServerLevel level, boolean load) {
        // Covers the chunks spanned by 6 blocks either side of the bed; for example, x=30 gives
        // 24>>4=1 to 36>>4=2, which is two chunk columns.
        int minChunkX = (f_58858_.m_123341_() - 6) >> 4;
        int maxChunkX = (f_58858_.m_123341_() + 6) >> 4;
        int minChunkZ = (f_58858_.m_123343_() - 6) >> 4;
        int maxChunkZ = (f_58858_.m_123343_() + 6) >> 4;
        for (int x = minChunkX; x <= maxChunkX; x++) {
            for (int z = minChunkZ; z <= maxChunkZ; z++) {
                ForgeChunkManager.forceChunk(level, "rotten_ruins", f_58858_,
                        x, z, load, true);
            }
        }
    }

    /**
     * Releases chunk tickets and clears the initiator's story display but leaves saved progress
     * untouched. It does nothing if no ritual ever started.
     */
    public void cancel() {
        if (!(f_58857_ instanceof ServerLevel level) || startTime < 0) {
            return;
        }
        ServerPlayer player = initiator == null ? null
                : level.m_7654_().m_6846_().m_11259_(initiator);
        if (player != null && session != null) {
            StoryText.clearSequence(player, session);
        }
        forceChunks(level, false);
    }

    /**
     * Builds translatable keys under rotten_ruins.fleshbed. with the given arguments.
     */
    private static void message(ServerPlayer player, String key, Object... args) {
        player.m_5661_(Component.m_237110_("rotten_ruins.fleshbed." + key, args), true);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Fed", fed);
        tag.m_128356_("StartTime", startTime);
        tag.m_128379_("Completed", completed);
        tag.m_128405_("SpawnedMask", spawnedMask);
        tag.m_128405_("RitualTicks", ritualTicks);
        tag.m_128405_("Catalysts", catalysts);
        tag.m_128405_("HallElapsed", hallElapsed);
        tag.m_128379_("HallDone", hallDone);
        // Optional values are written only when present, and load treats an absent key as that
        // field's unset default.
        if (storySnapshot != null) {
            tag.m_128365_("StorySnapshot", storySnapshot.m_6426_());
        }
        if (initiator != null) tag.m_128362_("Initiator", initiator);
        if (session != null) tag.m_128362_("StorySession", session);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Fed and Catalysts are clamped to their goals and RitualTicks to 20..384000, so loaded
        // data cannot exceed a goal or give tick's ramp a zero divisor.
        fed = Math.max(0, Math.min(FOOD_REQUIRED, tag.m_128451_("Fed")));
        startTime = tag.m_128441_("StartTime") ? tag.m_128454_("StartTime") : -1L;
        completed = tag.m_128471_("Completed");
        // Only the four sector bits are kept.
        spawnedMask = tag.m_128451_("SpawnedMask") & 0b1111;
        ritualTicks = tag.m_128441_("RitualTicks")
                ? Math.max(20, Math.min(384_000, tag.m_128451_("RitualTicks"))) : RITUAL_TICKS;
        catalysts = Math.max(0, Math.min(CATALYST_REQUIRED, tag.m_128451_("Catalysts")));
        // A missing HallElapsed means the hall never started.
        hallElapsed = tag.m_128441_("HallElapsed") ? tag.m_128451_("HallElapsed") : -1;
        hallDone = tag.m_128471_("HallDone");
        storySnapshot = tag.m_128441_("StorySnapshot")
                ? tag.m_128469_("StorySnapshot").m_6426_() : null;
        initiator = tag.m_128403_("Initiator") ? tag.m_128342_("Initiator") : null;
        session = tag.m_128403_("StorySession") ? tag.m_128342_("StorySession") : null;
        // A started ritual loaded without a session gets a fresh id, so story sequences and
        // clearing still have a key.
        if (startTime >= 0 && session == null) session = UUID.randomUUID();
        // Reset so the next tick treats the initiator as a new viewer and resends the story if the
        // ritual is still running.
        lastViewer = null;
    }
}

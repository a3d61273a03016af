/*
 * Nine game tests each check one outcome of a mob's own logic in the host's world. Eight of them
 * spawn mod mobs, with pigs or cows as targets or bystanders, at positions inside the test area.
 * They drive the mobs by hand through single ticks or AI steps, direct hurt calls, posted Forge
 * events, fusion and save-load calls. The spawn-rule test only queries placement checks against
 * blocks it sets. One test reads the client's particle list, so it needs the client running in the
 * same JVM as the server.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.Blocks;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.gametest.GameTestHolder;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.PoisonArrowProjectile;
import org.prisalor.rottenruins.overworld.registry.entities.population.death.DeathHunterEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.PursuerEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.BaseInfectedEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.ScoutEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.UlceratedFusion;

/** The mobs area's jobs inside the host's world. */
@GameTestHolder("rotten_ruins")
public final class MobGameTests {
    private MobGameTests() {
    }

    /** A chasing scout next to its target hits it once, then waits out its cooldown. */
    @GameTest
    public static void scoutHitsItsTargetOnCooldown(GameTestHelper helper) {
        ScoutEntity scout = helper.m_177176_(EntityTypeRegistry.SCOUT.get(), new BlockPos(1, 2, 1));
        Pig pig = helper.m_177176_(EntityType.f_20510_, new BlockPos(2, 2, 1));
        pig.m_21557_(true);
        scout.m_6710_(pig);
        // The pig stands one block away on x, so this is the first chase tick in range and must
        // already cost the pig health.
        scout.m_8119_();
        float afterFirst = pig.m_21223_();
        helper.m_246336_(afterFirst < pig.m_21233_(), "the first chase tick in range attacks");
        // Zeroing this counter lifts the pig's own short immunity after the hit. Unchanged health
        // after 5 more ticks then shows it was the scout's cooldown that held back a second hit.
        pig.f_19802_ = 0;
        for (int i = 0; i < 5; i++) scout.m_8119_();
        helper.m_246336_(pig.m_21223_() == afterFirst, "no second hit inside the cooldown");
        helper.m_177412_();
    }

    /** A groveler saved while burrowed loads hurtable again, as the burrow itself is not saved. */
    @GameTest
    public static void grovelerSavedWhileBurrowedLoadsHurtable(GameTestHelper helper) {
        var type = CorruptionEntityTypes.GROVELER.get();
        helper.m_177245_(new BlockPos(1, 1, 1), Blocks.f_50069_);
        var groveler = helper.m_177176_(type, new BlockPos(1, 2, 1));
        groveler.m_21557_(true);
        Pig pig = helper.m_177176_(EntityType.f_20510_, new BlockPos(8, 2, 1));
        pig.m_21557_(true);
        groveler.m_6710_(pig);
        // Ticks at most 200 times, stopping at the first tick that sets the flag checked next. The
        // target pig is 7 blocks away on x.
        for (int i = 0; i < 200 && !groveler.m_20147_(); i++) groveler.m_8119_();
        helper.m_246336_(groveler.m_20147_(), "the groveler burrows at its target");
        // The burrowed groveler's saved data is loaded into a new groveler that is never added to
        // the level, and a 1-damage hit on it must succeed.
        CompoundTag saved = groveler.m_20240_(new CompoundTag());
        var loaded = type.m_20615_(helper.m_177100_());
        loaded.m_20258_(saved);
        helper.m_246336_(loaded.m_6469_(loaded.m_269291_().m_269264_(), 1.0F), "the loaded groveler takes damage");
        helper.m_177412_();
    }

    /** Hall mobs spare their own faction; the death faction and hall mobs target each other. */
    @GameTest
    public static void factionsPickTheirTargets(GameTestHelper helper) {
        ScoutEntity scout = helper.m_177176_(EntityTypeRegistry.SCOUT.get(), new BlockPos(1, 2, 1));
        PursuerEntity pursuer = helper.m_177176_(EntityTypeRegistry.PURSUER.get(), new BlockPos(3, 2, 1));
        DeathHunterEntity hunter = helper.m_177176_(EntityTypeRegistry.DEATH_HUNTER.get(), new BlockPos(1, 2, 3));
        Pig pig = helper.m_177176_(EntityType.f_20510_, new BlockPos(3, 2, 3));
        // canTarget is asked directly, with the mob passed as its own first argument, so distance
        // and AI play no part.
        helper.m_246336_(!scout.canTarget(scout, pursuer), "hall does not target hall");
        helper.m_246336_(scout.canTarget(scout, hunter) && hunter.canTarget(hunter, scout), "hall and death fight");
        helper.m_246336_(scout.canTarget(scout, pig), "hall targets other living things");
        helper.m_177412_();
    }

    /** A hit from the player sprays blood on the nearby client; the burst at the end of fake death throws meat. */
    @GameTest
    public static void hitsAndBurstsReachTheClientAsParticles(GameTestHelper helper) {
        // The first player on the server's list, who must exist. The scout is then placed 2 blocks
        // from them on x at the same height, near the client that shows the particles.
        ServerPlayer player = helper.m_177100_().m_7654_().m_6846_().m_11314_().get(0);
        ScoutEntity scout = helper.m_177176_(EntityTypeRegistry.SCOUT.get(), new BlockPos(1, 2, 1));
        scout.m_21557_(true);
        scout.m_6034_(player.m_20185_() + 2.0, player.m_20186_(), player.m_20189_());
        // Chance 100 and duration 1 make the lethal hit below start a fake death that ends on the
        // next tick.
        scout.setFakeDeathEnabled(true);
        scout.setFakeDeathChance(100);
        scout.setFakeDeathDuration(1);
        var particles = Minecraft.m_91087_().f_91061_.particles();
        // The client's particle count is read right before and after each step, so each difference
        // counts only what that hit or tick added.
        int before = particles.size();
        scout.m_6469_(scout.m_269291_().m_269075_(player), 4.0F);
        int blood = particles.size() - before;
        // Blood particles equal the damage times 1.5, rounded up: 4 damage gives 6, and 3 damage
        // would give ceil(4.5) = 5.
        helper.m_246336_(blood == 6, "4 damage sprays ceil(4 * 1.5) = 6 blood particles, got " + blood);
        // Reset so the immunity left by the first hit does not swallow the lethal one.
        scout.f_19802_ = 0;
        scout.m_6469_(scout.m_269291_().m_269075_(player), 1000.0F);
        int beforeBurst = particles.size();
        // One scout tick ends the one-tick fake death, and that tick must throw exactly 30 meat
        // particles.
        scout.m_8119_();
        int meat = particles.size() - beforeBurst;
        helper.m_246336_(meat == 30, "the burst throws 30 meat particles, got " + meat);
        helper.m_177412_();
    }

    /** An idle scout beside an idle pursuer fuses with it once: both parents go, one infected takes their place. */
    @GameTest
    public static void idleScoutFusesWithANearbyPursuerOnce(GameTestHelper helper) {
        ScoutEntity scout = helper.m_177176_(EntityTypeRegistry.SCOUT.get(), new BlockPos(1, 2, 1));
        PursuerEntity pursuer = helper.m_177176_(EntityTypeRegistry.PURSUER.get(), new BlockPos(2, 2, 1));
        // A second scout, also within reach of the pursuer, gets the pig as its target. The first
        // check then shows that having a target blocks fusion even with a partner nearby.
        ScoutEntity busy = helper.m_177176_(EntityTypeRegistry.SCOUT.get(), new BlockPos(1, 2, 2));
        Pig pig = helper.m_177176_(EntityType.f_20510_, new BlockPos(3, 2, 3));
        busy.m_6710_(pig);
        helper.m_246336_(!UlceratedFusion.tryFuse(busy), "a scout with a living target does not fuse");
        helper.m_246336_(UlceratedFusion.tryFuse(scout), "an idle scout fuses with the pursuer");
        helper.m_246336_(scout.m_213877_() && pursuer.m_213877_(), "both parents are removed");
        // Counts infected within 3 blocks of the removed scout's last box. Scouts and pursuers are
        // left out because the busy scout stands next to it, so only the fused result is counted.
        int results = helper.m_177100_().m_45976_(BaseInfectedEntity.class, scout.m_20191_().m_82400_(3.0))
                .stream().filter(e -> !(e instanceof ScoutEntity) && !(e instanceof PursuerEntity)).toList().size();
        helper.m_246336_(results == 1, "one infected is spawned, got " + results);
        helper.m_246336_(!UlceratedFusion.tryFuse(busy), "the pursuer is gone, nothing else to fuse with");
        helper.m_177412_();
    }

    /** The abnormal squid spawns only in water; the other mobs only on ground, out of liquid. */
    @GameTest
    public static void spawnRulesKeepSquidInWaterAndMobsOnGround(GameTestHelper helper) {
        var level = helper.m_177100_();
        // pool, floor and air are level positions for the spawn checks, while the blocks are set
        // through the test-area positions they were made from.
        BlockPos pool = helper.m_177449_(new BlockPos(1, 2, 1));
        helper.m_177245_(new BlockPos(1, 1, 1), Blocks.f_49990_);
        // Two water blocks are stacked, so the pool position is water with water below it.
        helper.m_177245_(new BlockPos(1, 2, 1), Blocks.f_49990_);
        BlockPos floor = helper.m_177449_(new BlockPos(3, 2, 3));
        helper.m_177245_(new BlockPos(3, 1, 3), Blocks.f_50069_);
        // The test places nothing at this position or at the one below it.
        BlockPos air = helper.m_177449_(new BlockPos(3, 5, 1));
        var squid = EntityTypeRegistry.ABNORMAL_SQUID.get();
        var zombie = CorruptionEntityTypes.CORRUPTION_ZOMBIE.get();
        helper.m_246336_(SpawnPlacements.m_21752_(squid) == SpawnPlacements.Type.IN_WATER
                && SpawnPlacements.m_21752_(zombie) == SpawnPlacements.Type.ON_GROUND, "placement kinds");
        // The squid must pass in the pool and fail in air.
        helper.m_246336_(SpawnPlacements.m_217074_(squid, level, MobSpawnType.NATURAL, pool, level.f_46441_)
                && !SpawnPlacements.m_217074_(squid, level, MobSpawnType.NATURAL, air, level.f_46441_), "squid only in water");
        // The zombie must pass on the stone and fail both in air and in water.
        helper.m_246336_(SpawnPlacements.m_217074_(zombie, level, MobSpawnType.NATURAL, floor, level.f_46441_)
                && !SpawnPlacements.m_217074_(zombie, level, MobSpawnType.NATURAL, air, level.f_46441_)
                && !SpawnPlacements.m_217074_(zombie, level, MobSpawnType.NATURAL, pool, level.f_46441_), "zombie only on ground");
        helper.m_177412_();
    }

    /** A host evolves on its third kill, and only then: the corruption zombie becomes a degenerate zombie. */
    @GameTest
    public static void hostEvolvesAtThreeKills(GameTestHelper helper) {
        var host = helper.m_177176_(CorruptionEntityTypes.CORRUPTION_ZOMBIE.get(), new BlockPos(1, 2, 1));
        host.m_21557_(true);
        for (int kill = 1; kill <= 3; kill++) {
            Pig pig = helper.m_177176_(EntityType.f_20510_, new BlockPos(3, 2, 3));
            // A pig death is posted directly with the host as the attacker. The pig takes no
            // damage, and only the event's listeners run.
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(pig, pig.m_269291_().m_269333_(host)));
            // The evolved host is discarded (its capability with it), so the count is read before the third kill.
            if (kill < 3) helper.m_246336_(host.getKillCount() == kill, "kill " + kill + " counted, got " + host.getKillCount());
            // After kills 1 and 2 the host is still present, with counts 1 and 2. After kill 3 it
            // is removed.
            helper.m_246336_(host.m_213877_() == (kill == 3), "evolves exactly at the third kill, kill " + kill);
        }
        // Searches within 2 blocks of the removed host's last box.
        int evolved = helper.m_177100_().m_45976_(
                org.prisalor.rottenruins.overworld.registry.entities.population.corruption.degenerate.DegenerateZombieEntity.class,
                host.m_20191_().m_82400_(2.0)).size();
        helper.m_246336_(evolved == 1, "one degenerate zombie takes its place, got " + evolved);
        helper.m_177412_();
    }

    /**
     * The hearthstone first weakens a nearby enemy, which cuts a weakened pig's 5 damage without zeroing it; its collapse
     * field is synced: after it casts the standard collapse, its variant reads 0, not -1.
     */
    @GameTest
    public static void hearthstoneWeakensThenSyncsItsCollapseVariant(GameTestHelper helper) {
        var stone = helper.m_177176_(EntityTypeRegistry.HEARTHSTONE.get(), new BlockPos(1, 2, 1));
        Pig pig = helper.m_177176_(EntityType.f_20510_, new BlockPos(2, 2, 1));
        pig.m_21557_(true);
        helper.m_246336_(stone.getCollapseVariant() == -1, "no collapse before casting");
        // A single AI step, which must weaken the pig a block away.
        stone.m_8107_();
        // A cow 28 blocks further along x is hurt for 5 with the pig as the attacker, so only the
        // pig's weakening can bring the loss below 5.
        Cow cow = helper.m_177176_(EntityType.f_20557_, new BlockPos(30, 2, 1));
        cow.m_6469_(cow.m_269291_().m_269333_(pig), 5.0F);
        float lost = cow.m_21233_() - cow.m_21223_();
        helper.m_246336_(lost > 0.0F && lost < 5.0F, "a weakened hit deals less than 5 but more than 0, got " + lost);
        // With weaken cooling down, the next steps cast the collapse.
        for (int step = 0; step < 2 && stone.getCollapseVariant() < 0; step++) stone.m_8107_();
        helper.m_246336_(stone.getCollapseVariant() == 0, "the standard collapse is variant 0, got " + stone.getCollapseVariant());
        helper.m_177412_();
    }

    /** A corruption skeleton at half health or below shoots faster: more arrows in 200 ticks than its 40-tick interval allows. */
    @GameTest
    public static void woundedCorruptionSkeletonShootsFaster(GameTestHelper helper) {
        var skeleton = helper.m_177176_(CorruptionEntityTypes.CORRUPTION_SKELETON.get(), new BlockPos(1, 2, 1));
        // The target pig is 10 blocks away on x.
        Pig pig = helper.m_177176_(EntityType.f_20510_, new BlockPos(11, 2, 1));
        pig.m_21557_(true);
        pig.m_20331_(true);
        skeleton.m_21153_(5.0F);
        skeleton.m_6710_(pig);
        int[] shots = {0};
        // Counts each PoisonArrowProjectile that joins a level with this skeleton as its owner.
        // The one-element array lets the lambda add to the count.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityJoinLevelEvent.class,
                event -> shots[0] += event.getEntity() instanceof PoisonArrowProjectile arrow && arrow.m_19749_() == skeleton ? 1 : 0);
        for (int i = 0; i < 200; i++) skeleton.m_8119_();
        // At a 40-tick interval, 200 ticks allow 200 / 40 = 5 shots, so more than 5 needs the
        // faster wounded rate.
        helper.m_246336_(shots[0] > 5, "a wounded skeleton shoots more than 5 arrows in 200 ticks, got " + shots[0]);
        helper.m_177412_();
    }
}

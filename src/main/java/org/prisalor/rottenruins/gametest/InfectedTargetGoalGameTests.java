/*
 * Game tests that drive InfectedTargetGoal and the chase logic of AbstractRottenEntity, checking
 * through assertions how targets are adopted, kept, released and re-acquired. Six tests get a
 * Zombie owner from owner(), build a goal with the Builder and call its m_8036_, m_8056_, m_8045_
 * and m_8041_ methods by hand in a fixed order, so the outcome rests only on those calls. The two
 * chase tests instead use TestChaser, whose navigation is replaced by RecordingNavigation so that
 * each path request is counted and can be made to fail. Positions are set directly, so distances
 * in each test are exact.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;

/**
 * Lifecycle tests for the Infection Core target-selection primitive.
 */
@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class InfectedTargetGoalGameTests {
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "target_goal")
    public static void movingTargetRefreshesAnUnfinishedPath(GameTestHelper helper) {
        // The chaser is created on the test level rather than spawned through the helper, and the
        // test steps its pursuit itself by calling chase().
        TestChaser owner = new TestChaser(helper.m_177100_());
        Cow target = helper.m_177176_(EntityType.f_20557_, new BlockPos(3, 2, 1));
        // Placing the chaser 10 blocks back along x keeps the pursuit from ending at once, because
        // RecordingNavigation only reports done when moving is false.
        owner.m_6034_(target.m_20185_() - 10.0, target.m_20186_(), target.m_20189_());
        owner.m_6710_(target);
        owner.chase();

        RecordingNavigation navigation = (RecordingNavigation) owner.m_21573_();
        // The first chase call must make exactly one m_5624_ request, which RecordingNavigation
        // records in attempts.
        helper.m_246336_(navigation.attempts == 1, "Start one pursuit path");
        // Moving the cow 2 blocks along x is the change that must cause exactly one new path
        // request within the next 30 chase calls.
        target.m_6034_(target.m_20185_() + 2.0, target.m_20186_(), target.m_20189_());
        for (int tick = 0; tick < 30; tick++) owner.chase();
        helper.m_246336_(navigation.attempts == 2, "Refresh the moving target's unfinished path once");
        for (int tick = 0; tick < 30; tick++) owner.chase();
        // The target now stays put and moving stays true, so another 30 calls must leave attempts
        // at 2.
        helper.m_246336_(navigation.attempts == 2, "Do not recompute an unchanged unfinished path");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "target_goal")
    public static void replacementDoesNotInheritPathFailureBackoff(GameTestHelper helper) {
        TestChaser owner = new TestChaser(helper.m_177100_());
        Cow first = helper.m_177176_(EntityType.f_20557_, new BlockPos(2, 2, 1));
        Pig second = helper.m_177176_(EntityType.f_20510_, new BlockPos(3, 2, 1));
        owner.m_6034_(first.m_20185_() - 10.0, first.m_20186_(), first.m_20189_());
        RecordingNavigation navigation = (RecordingNavigation) owner.m_21573_();
        // With succeeds false, every path request fails and leaves moving false, so each attempt
        // looks like a failure to the chase logic.
        navigation.succeeds = false;
        owner.m_6710_(first);
        // Over 125 chase calls with failing paths, exactly 3 requests must be made, which the
        // assertion below ties to exponential retry throttling.
        for (int tick = 0; tick < 125; tick++) owner.chase();
        int before = navigation.attempts;
        helper.m_246336_(before == 3, "Unreachable targets must keep exponential retry throttling");

        // Switching to the pig must trigger a request on the very next chase call, so backoff
        // built up against the cow must not carry over.
        owner.m_6710_(second);
        owner.chase();
        helper.m_246336_(navigation.attempts == before + 1, "A replacement target must be pursued immediately");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "target_goal")
    public static void unseenTimeoutUsesElapsedTicks(GameTestHelper helper) {
        Mob owner = owner(helper);
        Cow target = helper.m_177176_(EntityType.f_20557_, new BlockPos(3, 2, 1));
        // Fills x=2, y 1 to 5, z 0 to 3 with one block type, building a wall between the zombie at
        // x=1 and the cow at x=3.
        for (int y = 1; y <= 5; y++) for (int z = 0; z <= 3; z++) {
            helper.m_177245_(new BlockPos(2, y, z), Blocks.f_50069_);
        }
        owner.m_21574_().m_26789_();
        helper.m_246336_(!owner.m_21574_().m_148306_(target), "The wall must obstruct sight");

        // No mustSee(false) here, unlike the other goal tests, so the unseen timeout is in play.
        InfectedTargetGoal goal = new InfectedTargetGoal.Builder(owner).build();
        owner.m_6710_(target);
        helper.m_246336_(goal.m_8036_(), "Adopt an external target behind a wall");
        goal.m_8056_();
        // Raising f_19797_ by 60 stands for elapsed time with no extra m_8045_ calls; one more
        // tick, 61 in all, must expire the target.
        owner.f_19797_ += 60;
        helper.m_246336_(goal.m_8045_(), "Keep the target during the sight grace period");
        owner.f_19797_ += 1;
        helper.m_246336_(!goal.m_8045_(), "Expire after 61 elapsed ticks, regardless of query count");
        goal.m_8041_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "target_goal")
    public static void staleExternalTargetDoesNotBlockAcquisition(GameTestHelper helper) {
        Mob owner = owner(helper);
        Cow stale = helper.m_177176_(EntityType.f_20557_, new BlockPos(2, 2, 1));
        Pig next = helper.m_177176_(EntityType.f_20510_, new BlockPos(3, 2, 1));
        // The filter admits only the two spawned animals, so the zombie cannot pick up any other
        // entity near the structure.
        InfectedTargetGoal goal = new InfectedTargetGoal.Builder(owner)
            .mustSee(false).filter((mob, target) -> target == stale || target == next).build();

        owner.m_6710_(stale);
        // Removing the assigned cow before m_8036_ checks that a removed reference makes the goal
        // scan again instead of holding on to it.
        stale.m_146870_();
        helper.m_246336_(goal.m_8036_(), "A removed external target must not block scanning");
        goal.m_8056_();
        helper.m_246336_(owner.m_5448_() == next, "Acquire the remaining live target");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "target_goal")
    public static void externalTargetGetsLifecycleManagement(GameTestHelper helper) {
        Mob owner = owner(helper);
        Cow target = helper.m_177176_(EntityType.f_20557_, new BlockPos(2, 2, 1));
        InfectedTargetGoal goal = new InfectedTargetGoal.Builder(owner).mustSee(false).build();

        owner.m_6710_(target);
        helper.m_246336_(goal.m_8036_(), "Adopt an externally assigned target");
        goal.m_8056_();
        helper.m_246336_(goal.m_8045_(), "Keep the adopted target");
        // Removal after adoption must make m_8045_ false, and m_8041_ must then set the owner's
        // target to null.
        target.m_146870_();
        helper.m_246336_(!goal.m_8045_(), "Release a removed target");
        goal.m_8041_();
        helper.m_246336_(owner.m_5448_() == null, "Clear the stale reference");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "target_goal")
    public static void stopPreservesReplacementAndReacquiresImmediately(GameTestHelper helper) {
        Mob owner = owner(helper);
        Cow first = helper.m_177176_(EntityType.f_20557_, new BlockPos(2, 2, 1));
        Pig replacement = helper.m_177176_(EntityType.f_20510_, new BlockPos(3, 2, 1));
        InfectedTargetGoal goal = new InfectedTargetGoal.Builder(owner)
            .mustSee(false).filter((mob, target) -> target == first || target == replacement).build();

        // With no target assigned, m_8036_ scans and must pick the cow, one block from the zombie
        // at x=2, over the pig at x=3.
        helper.m_246336_(goal.m_8036_(), "Find a target");
        goal.m_8056_();
        helper.m_246336_(owner.m_5448_() == first, "Choose the nearest target");
        // Assigning the pig from outside in mid-run must end the goal's hold on the cow, while
        // m_8041_ has to leave the pig in place.
        owner.m_6710_(replacement);
        helper.m_246336_(!goal.m_8045_(), "End ownership of the replaced target");
        goal.m_8041_();
        helper.m_246336_(owner.m_5448_() == replacement, "Do not erase another source's replacement");
        helper.m_246336_(goal.m_8036_(), "Adopt replacement immediately");
        goal.m_8056_();
        // Removing the pig and then stopping must let m_8036_ succeed at once, skipping any scan
        // cooldown set by the earlier start.
        replacement.m_146870_();
        goal.m_8041_();
        helper.m_246336_(goal.m_8036_(), "Target loss must bypass the previous scan cooldown");
        goal.m_8056_();
        helper.m_246336_(owner.m_5448_() == first, "Return to the remaining target");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "target_goal")
    public static void retentionBufferDoesNotExpandAcquisitionRange(GameTestHelper helper) {
        Mob owner = owner(helper);
        Cow target = helper.m_177176_(EntityType.f_20557_, new BlockPos(2, 2, 1));
        // The cow sits 5 blocks away, beyond the 4.0 range, so a fresh scan must fail while an
        // already assigned target is kept.
        target.m_6034_(owner.m_20185_() + 5.0, owner.m_20186_(), owner.m_20189_());
        InfectedTargetGoal goal = new InfectedTargetGoal.Builder(owner).range(4.0).mustSee(false)
            .filter((mob, candidate) -> candidate == target).build();

        helper.m_246336_(!goal.m_8036_(), "Do not acquire outside the configured range");
        owner.m_6710_(target);
        helper.m_246336_(goal.m_8036_(), "Retain an existing target inside the release buffer");
        goal.m_8056_();
        helper.m_246336_(goal.m_8045_(), "Crossing the acquisition boundary must not drop aggro");
        // At 9 blocks the target must be released; together with the 5-block case this puts the
        // buffer's edge between 5 and 9.
        target.m_6034_(owner.m_20185_() + 9.0, owner.m_20186_(), owner.m_20189_());
        helper.m_246336_(!goal.m_8045_(), "Still release targets beyond the buffer");
        goal.m_8041_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "target_goal")
    public static void invalidExternalTargetIsFilteredBeforeAdoption(GameTestHelper helper) {
        Mob owner = owner(helper);
        Cow ignored = helper.m_177176_(EntityType.f_20557_, new BlockPos(2, 2, 1));
        Pig allowed = helper.m_177176_(EntityType.f_20510_, new BlockPos(3, 2, 1));
        InfectedTargetGoal goal = new InfectedTargetGoal.Builder(owner).mustSee(false)
            .filter((mob, candidate) -> candidate == allowed).build();

        // The cow is assigned from outside but rejected by the filter, so m_8036_ must still pass
        // by scanning and m_8056_ must switch to the pig.
        owner.m_6710_(ignored);
        helper.m_246336_(goal.m_8036_(), "Replace an external target rejected by the custom filter");
        goal.m_8056_();
        helper.m_246336_(owner.m_5448_() == allowed, "External assignment must obey target rules");
        helper.m_177412_();
    }

    /**
     * Every test using this owner has the zombie at x=1, so animals spawned at x=2 and x=3 are 1
     * and 2 blocks away.
     */
    private static Mob owner(GameTestHelper helper) {
        Zombie owner = helper.m_177176_(EntityType.f_20501_, new BlockPos(1, 2, 1));
        owner.m_21557_(true);
        return owner;
    }

    /**
     * AbstractRottenEntity built with the SCOUT type and a no-op last constructor argument, whose
     * getAttack always returns false and whose navigation is a RecordingNavigation.
     */
    private static final class TestChaser extends AbstractRottenEntity {
        TestChaser(Level level) {
            super(EntityTypeRegistry.SCOUT.get(), level, unit -> {});
        }

        @Override
        protected PathNavigation m_6037_(Level level) {
            return new RecordingNavigation(this, level);
        }

        @Override
        protected boolean getAttack(LivingEntity target) {
            return false;
        }

        /**
         * Exposes the protected tickChase so the tests can run one chase step per call.
         */
        void chase() {
            this.tickChase();
        }
    }

    /**
     * Navigation stub that never computes a path: m_5624_ counts the request and returns succeeds,
     * m_26571_ reports done whenever moving is false, and m_26573_ clears moving.
     */
    private static final class RecordingNavigation extends GroundPathNavigation {
        int attempts;
        boolean succeeds = true;
        boolean moving;

        RecordingNavigation(Mob mob, Level level) {
            super(mob, level);
        }

        @Override
        public boolean m_5624_(Entity target, double speed) {
            this.attempts++;
            // A failed request leaves moving false, so m_26571_ returns true and the path looks
            // finished right away.
            this.moving = this.succeeds;
            return this.succeeds;
        }

        @Override
        public boolean m_26571_() {
            return !this.moving;
        }

        @Override
        public void m_26573_() {
            this.moving = false;
        }
    }
}

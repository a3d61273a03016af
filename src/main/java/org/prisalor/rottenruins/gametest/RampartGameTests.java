/*
 * Game tests for the rampart entity. They check its split idle animation data and the attack
 * controller's blended return to idle, its directional shield against melee and arrows, an axe
 * breaking the shield and the shield's recovery, and the timing and heading of its attacks. The
 * animation test reads the animation JSON from the classpath, checks the bone layout and then
 * drives the attack_controller by hand through ControllerTestModel. The other tests build a
 * TestRampart through rampart() and advance it tick by tick, since TestRampart turns off its AI
 * step and chasing.
 */
package org.prisalor.rottenruins.gametest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ecological.RampartEntity;

import software.bernie.geckolib.core.animatable.model.CoreBakedGeoModel;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.keyframe.BoneAnimation;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;
import software.bernie.geckolib.core.state.BoneSnapshot;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class RampartGameTests {
    /**
     * Number of ticks the shield stays broken after an axe hit; 100 ticks is the five seconds
     * named in the recovery check, at 20 ticks per second.
     */
    private static final int SHIELD_RECOVERY = 100;

    @GameTest(m_177046_ = "empty", m_177043_ = "rampart")
    public static void attackReturnsToIdleThroughControllerTransition(GameTestHelper helper) throws Exception {
        JsonObject animations;
        try (InputStream stream = RampartGameTests.class.getResourceAsStream(
                "/assets/rotten_ruins/animations/rampart.animation.json");
             InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            animations = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("animations");
        }

        JsonObject body = animations.getAsJsonObject("idle_body").getAsJsonObject("bones");
        JsonObject action = animations.getAsJsonObject("idle_action").getAsJsonObject("bones");
        JsonObject original = animations.getAsJsonObject("idle").getAsJsonObject("bones");
        // Each bone of the full idle animation must belong to exactly one of idle_body and
        // idle_action and keep keyframes equal to the original, so playing both together
        // reproduces idle.
        for (String bone : original.keySet()) {
            helper.m_246336_(body.has(bone) != action.has(bone),
                    "Each idle bone must have exactly one controller owner: " + bone);
            helper.m_246336_(original.get(bone).equals(body.has(bone) ? body.get(bone) : action.get(bone)),
                    "Splitting idle must preserve its keyframes: " + bone);
        }
        // Every bone used by an attack must live only in idle_action, the animation the attack
        // controller goes back to, so that one controller blends the bone from the attack back to
        // idle.
        for (String attack : new String[]{"attack", "attack2"}) {
            for (String bone : animations.getAsJsonObject(attack).getAsJsonObject("bones").keySet()) {
                helper.m_246336_(action.has(bone) && !body.has(bone),
                        "Attack bones must return to idle through the same controller: " + bone);
            }
        }

        RampartEntity entity = rampart(helper);
        AnimatableManager<RampartEntity> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.m_19879_());
        AnimationController<RampartEntity> controller = manager.getAnimationControllers().get("attack_controller");
        AnimationState<RampartEntity> state = new AnimationState<>(entity, 0.0F, 0.0F, 0.0F, false)
                .withController(controller);
        ControllerTestModel model = new ControllerTestModel(animations);
        HashMap<String, BoneSnapshot> snapshots = new HashMap<>();

        int tick = 0;
        // Ten ticks with no trigger let the controller settle into idle before the first attack
        // starts.
        for (; tick < 10; tick++) {
            controller.process(model, state, Map.of(), snapshots, tick, false);
        }

        // Each attack runs twice to show it can fire again after a full recovery. Each run
        // processes 70 frames. It counts the frames, after the attack has been seen, in which
        // idle_action is current and the controller is transitioning; six or more such frames mean
        // the attack blended back.
        for (String attack : new String[]{"attack", "attack", "attack2", "attack2"}) {
            helper.m_246336_(controller.tryTriggerAnimation(attack),
                    "Attack must remain triggerable after recovery");
            boolean sawAttack = false;
            int recoveryFrames = 0;
            for (int frame = 0; frame < 70; frame++, tick++) {
                controller.process(model, state, Map.of(), snapshots, tick, false);
                AnimationProcessor.QueuedAnimation current = controller.getCurrentAnimation();
                if (current != null && current.animation().name().equals(attack)) {
                    sawAttack = true;
                }
                if (sawAttack && current != null && current.animation().name().equals("idle_action")
                        && controller.getAnimationState() == AnimationController.State.TRANSITIONING) {
                    recoveryFrames++;
                }
            }
            helper.m_246336_(sawAttack && recoveryFrames >= 6,
                    "Attack must blend back to idle over six ticks, rather than stopping its layer");
            helper.m_246336_(controller.getCurrentAnimation().animation().name().equals("idle_action"),
                    "Recovery must settle into looping idle");
        }
        helper.m_177412_();
    }

    /**
     * A bare model that gives the controller only animation lengths from the JSON. getAnimation
     * turns animation_length seconds into ticks, so 1.5 s becomes 30.0 ticks, and marks every
     * animation PLAY_ONCE with no bone, sound, particle or instruction keyframes. getBakedGeoModel
     * returns null and handleAnimations does nothing, so only the controller's state and timing
     * are tested.
     */
    private static final class ControllerTestModel implements CoreGeoModel<RampartEntity> {
        private final JsonObject animations;
        private final AnimationProcessor<RampartEntity> processor = new AnimationProcessor<>(this);

        private ControllerTestModel(JsonObject animations) {
            this.animations = animations;
        }

        public CoreBakedGeoModel getBakedGeoModel(String identifier) {
            return null;
        }

        public AnimationProcessor<RampartEntity> getAnimationProcessor() {
            return this.processor;
        }

        @Override
        public Animation getAnimation(RampartEntity entity, String name) {
            return new Animation(name, this.animations.getAsJsonObject(name)
                    .get("animation_length").getAsDouble() * 20.0, Animation.LoopType.PLAY_ONCE,
                    new BoneAnimation[0], new Animation.Keyframes(new SoundKeyframeData[0],
                    new ParticleKeyframeData[0], new CustomInstructionKeyframeData[0]));
        }

        @Override
        public void handleAnimations(RampartEntity entity,
                                     long instanceId,
                                     AnimationState<RampartEntity> state) {
        }
    }

    /**
     * A rampart at yaw 0 faces +z, so the player 4 blocks toward +z is in front and the 20-point
     * attack must be refused with health unchanged. From 4 blocks toward -z the same attack lands
     * for 2 points, 10% of 20, with armor set to zero by rampart().
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "rampart")
    public static void shieldBlocksFrontAndReducesRearByNinetyPercent(GameTestHelper helper) {
        TestRampart rampart = rampart(helper);
        Player player = helper.m_177368_();
        player.m_6034_(rampart.m_20185_(), rampart.m_20186_(), rampart.m_20189_() + 4.0);
        float before = rampart.m_21223_();
        helper.m_246336_(!rampart.m_6469_(helper.m_177100_().m_269111_().m_269075_(player), 20.0F),
                "Front attack must be blocked");
        helper.m_246336_(rampart.m_21223_() == before, "Blocked attacks cannot remove health");

        player.m_6034_(rampart.m_20185_(), rampart.m_20186_(), rampart.m_20189_() - 4.0);
        helper.m_246336_(rampart.m_6469_(helper.m_177100_().m_269111_().m_269075_(player), 20.0F),
                "Rear attack must connect");
        helper.m_246336_(Math.abs((before - rampart.m_21223_()) - 2.0F) < 0.001,
                "Rear damage must be reduced by exactly 90% before armor");
        helper.m_177412_();
    }

    /**
     * The blocked side follows the arrow's position and not its owner's. An arrow at +2 z with its
     * shooter at -8 z is blocked. An arrow at -2 z with its shooter at +8 z lands for 2 of its 20
     * points.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "rampart")
    public static void projectilesUseImpactSideRatherThanShooterSide(GameTestHelper helper) {
        TestRampart rampart = rampart(helper);
        Player player = helper.m_177368_();
        player.m_6034_(rampart.m_20185_(), rampart.m_20186_(), rampart.m_20189_() - 8.0);

        Arrow arrow = new Arrow(EntityType.f_20548_, helper.m_177100_());
        arrow.m_6034_(rampart.m_20185_(), rampart.m_20186_(), rampart.m_20189_() + 2.0);
        helper.m_246336_(!rampart.m_6469_(helper.m_177100_().m_269111_().m_269418_(arrow, player), 20.0F),
                "An arrow arriving from the front must be blocked even if its owner is behind");

        arrow.m_6034_(rampart.m_20185_(), rampart.m_20186_(), rampart.m_20189_() - 2.0);
        player.m_6034_(rampart.m_20185_(), rampart.m_20186_(), rampart.m_20189_() + 8.0);
        float before = rampart.m_21223_();
        helper.m_246336_(rampart.m_6469_(helper.m_177100_().m_269111_().m_269418_(arrow, player), 20.0F),
                "An arrow arriving from behind must connect");
        helper.m_246336_(Math.abs((before - rampart.m_21223_()) - 2.0F) < 0.001,
                "Rear arrows retain only 10% damage");
        helper.m_177412_();
    }

    /**
     * With that item in the main hand, a front hit must break the shield and deal all 20 points.
     * The shield must still be down after SHIELD_RECOVERY - 1 = 99 ticks and come back up on tick
     * 100.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "rampart")
    public static void axeBreaksShieldAndShieldRecovers(GameTestHelper helper) {
        TestRampart rampart = rampart(helper);
        Player player = helper.m_177368_();
        player.m_6034_(rampart.m_20185_(), rampart.m_20186_(), rampart.m_20189_() + 4.0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42386_));
        float before = rampart.m_21223_();
        rampart.m_6469_(helper.m_177100_().m_269111_().m_269075_(player), 20.0F);
        helper.m_246336_(!rampart.isShielding()
                && Math.abs((before - rampart.m_21223_()) - 20.0F) < 0.001,
                "Axe breaks the shield and deals full damage");

        for (int i = 0; i < SHIELD_RECOVERY - 1; i++) {
            rampart.m_8119_();
        }
        helper.m_246336_(!rampart.isShielding(), "Shield must stay broken for the full cooldown");
        rampart.m_8119_();
        helper.m_246336_(rampart.isShielding(), "Shield recovers after five seconds");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177043_ = "rampart")
    public static void attacksHitOnceAtAnimationTimeAndKeepTheirDirection(GameTestHelper helper) {
        // Runs the slam variant first and then the other one. Each run uses a new rampart and a
        // cow 3 blocks in front of it with 200 health, so any damage shows as health below 200.
        for (boolean slam : new boolean[]{true, false}) {
            TestRampart rampart = rampart(helper);
            Cow cow = EntityType.f_20557_.m_20615_(helper.m_177100_());
            cow.m_6034_(rampart.m_20185_(), rampart.m_20186_(), rampart.m_20189_() + 3.0);
            cow.m_21557_(true);
            cow.m_20242_(true);
            cow.m_21051_(Attributes.f_22276_).m_22100_(200.0);
            cow.m_21153_(200.0F);
            helper.m_177100_().m_7967_(cow);
            long seed = 0L;
            // Find a seed whose first boolean selects the wanted attack variant
            while (RandomSource.m_216335_(seed).m_188499_() != slam) {
                seed++;
            }
            // The rampart's own random source takes that seed, so its next boolean matches the
            // variant the search found.
            rampart.m_217043_().m_188584_(seed);

            rampart.begin(cow);
            // The first call starts the attack; a second call while it runs must return false.
            helper.m_246336_(!rampart.begin(cow), "An active attack cannot be restarted");
            // The hit is due 6 ticks plus the variant's hit frame after begin: 6 + 29 = 35 for
            // slam, 6 + 20 = 26 otherwise. The loop stops one tick short of that, so the cow must
            // still be unhurt.
            int hitTick = 6 + (slam ? 29 : 20);
            for (int tick = 1; tick < hitTick; tick++) {
                rampart.m_8119_();
            }
            helper.m_246336_(cow.m_21223_() == 200.0F, "Windup must not deal early damage");
            rampart.m_8119_();
            float healthAfterHit = cow.m_21223_();
            helper.m_246336_(healthAfterHit < 200.0F, "Attack must land on its specified animation tick");

            // The cow moves behind the rampart. Ticking on to 6 + 35 = 41 ticks for slam, or 6 +
            // 34 = 40 otherwise, checks that the yaw stays at 0 and that the animation ends
            // without a second hit.
            cow.m_6034_(rampart.m_20185_(), rampart.m_20186_(), rampart.m_20189_() - 3.0);
            for (int tick = hitTick; tick < 6 + (slam ? 35 : 34); tick++) {
                rampart.m_8119_();
                helper.m_246336_(Math.abs(rampart.m_146908_()) < 0.001,
                        "Attack must keep its initial yaw when the target circles behind");
            }
            helper.m_246336_(cow.m_21223_() == healthAfterHit && !rampart.isAttacking(),
                    "One animation deals damage once and then finishes");
            // The cow is removed so that the next variant's rampart has only its own target.
            cow.m_146870_();
        }
        helper.m_177412_();
    }

    /**
     * Builds a TestRampart centered on the block at relative (3, 3, 3) with both yaw values at 0
     * and the armor attribute at 0. Front is then +z, and damage checks see the shield's reduction
     * with no armor on top.
     */
    private static TestRampart rampart(GameTestHelper helper) {
        TestRampart entity = new TestRampart(helper.m_177100_());
        BlockPos position = helper.m_177449_(new BlockPos(3, 3, 3));
        entity.m_6034_(position.m_123341_() + 0.5, position.m_123342_(), position.m_123343_() + 0.5);
        entity.m_20242_(true);
        entity.m_21051_(Attributes.f_22284_).m_22100_(0.0);
        entity.m_146922_(0.0F);
        entity.m_5618_(0.0F);
        return entity;
    }

    /**
     * A rampart built with an empty consumer, with no AI step and no chasing, so it stays where
     * the test puts it. begin calls getAttack so a test can start an attack on a chosen target and
     * see whether it started.
     */
    private static final class TestRampart extends RampartEntity {
        private TestRampart(Level level) {
            super(EntityTypeRegistry.RAMPART.get(), level, entity -> {});
        }

        @Override
        public void m_8107_() {
            // No AI step; the tests drive the entity themselves.
        }

        @Override
        protected void tickChase() {
            // No chasing, so the entity stays where the test put it.
        }

        private boolean begin(LivingEntity target) {
            return this.getAttack(target);
        }
    }
}

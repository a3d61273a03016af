// Stand-in for GeckoLib's Animation: one baked animation (name, length in ticks, loop type, bones, keyframe events).
package software.bernie.geckolib.core.animation;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.BoneAnimation;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;

public record Animation(String name, double length, LoopType loopType, BoneAnimation[] boneAnimations, Keyframes keyFrames) {
    static Animation generateWaitAnimation(double length) {
        return new Animation(RawAnimation.Stage.WAIT, length, LoopType.PLAY_ONCE, new BoneAnimation[0],
                new Keyframes(new SoundKeyframeData[0], new ParticleKeyframeData[0], new CustomInstructionKeyframeData[0]));
    }

    /** What happens when an animation reaches its end. */
    @FunctionalInterface
    public interface LoopType {
        LoopType PLAY_ONCE = (animatable, controller, current) -> false;
        LoopType HOLD_ON_LAST_FRAME = (animatable, controller, current) -> {
            controller.animationState = AnimationController.State.PAUSED;
            return true;
        };
        LoopType LOOP = (animatable, controller, current) -> true;

        boolean shouldPlayAgain(GeoAnimatable animatable, AnimationController<? extends GeoAnimatable> controller, Animation currentAnimation);

        /** The "loop" value of an animation file: true, false or "hold_on_last_frame". */
        static LoopType fromJson(JsonElement json) {
            if (json == null || !json.isJsonPrimitive()) return PLAY_ONCE;
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean() ? LOOP : PLAY_ONCE;
            String s = p.getAsString();
            // The string "true" loops here; GeckoLib looks strings up by registered loop-type
            // name, so "true" plays once there.
            return "hold_on_last_frame".equals(s) ? HOLD_ON_LAST_FRAME : "loop".equals(s) || "true".equals(s) ? LOOP : PLAY_ONCE;
        }
    }

    public record Keyframes(SoundKeyframeData[] sounds, ParticleKeyframeData[] particles, CustomInstructionKeyframeData[] customInstructions) {
    }
}

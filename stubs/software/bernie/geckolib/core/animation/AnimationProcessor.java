// Stand-in for GeckoLib's AnimationProcessor: turns RawAnimations into queues of the model's Animations and ticks controllers.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.state.BoneSnapshot;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new HashMap<>();
    private final Map<String, BoneSnapshot> snapshots = new HashMap<>();
    private final CoreGeoModel<T> model;

    public AnimationProcessor(CoreGeoModel<T> model) {
        this.model = model;
    }

    /** One queued animation per stage; null when the model lacks one of them. */
    public Queue<QueuedAnimation> buildAnimationQueue(T animatable, RawAnimation rawAnimation) {
        LinkedList<QueuedAnimation> animations = new LinkedList<>();
        boolean error = false;
        for (RawAnimation.Stage stage : rawAnimation.getAnimationStages()) {
            Animation animation = RawAnimation.Stage.WAIT.equals(stage.animationName())
                    ? Animation.generateWaitAnimation(stage.additionalTicks())
                    : model.getAnimation(animatable, stage.animationName());
            if (animation == null) {
                // Prints to standard output, where GeckoLib logs this through its logger as an
                // error.
                System.out.println("Unable to find animation: " + stage.animationName() + " for " + animatable.getClass().getSimpleName());
                error = true;
            } else {
                animations.add(new QueuedAnimation(animation, stage.loopType()));
            }
        }
        return error ? null : animations;
    }

    /** Runs every controller of the manager for this frame. */
    public void tickAnimation(T animatable, CoreGeoModel<T> model, AnimatableManager<T> manager, double animTime,
                              AnimationState<T> state, boolean crashWhenCantFindBone) {
        // This only runs each controller against bone and snapshot maps that nothing here fills;
        // GeckoLib also snapshots the model's bones and applies the controllers' keyframe values
        // to them.
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            state.withController(controller);
            controller.process(model, state, bones, snapshots, animTime, crashWhenCantFindBone);
        }
    }

    public record QueuedAnimation(Animation animation, Animation.LoopType loopType) {
    }
}

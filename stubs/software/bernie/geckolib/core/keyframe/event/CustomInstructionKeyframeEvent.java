// Stand-in for GeckoLib's CustomInstructionKeyframeEvent: a custom instruction keyframe reached by a controller.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;

public class CustomInstructionKeyframeEvent<T extends GeoAnimatable> extends KeyFrameEvent<T, CustomInstructionKeyframeData> {
    /**
     * There is no getKeyframeData here; GeckoLib's class returns the instruction data from it.
     */
    public CustomInstructionKeyframeEvent(T animatable, double animationTick, AnimationController<T> controller, CustomInstructionKeyframeData keyFrameData) {
        super(animatable, animationTick, controller, keyFrameData);
    }
}

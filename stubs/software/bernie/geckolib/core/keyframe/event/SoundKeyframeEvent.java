// Stand-in for GeckoLib's SoundKeyframeEvent: a sound keyframe reached by a controller.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;

public class SoundKeyframeEvent<T extends GeoAnimatable> extends KeyFrameEvent<T, SoundKeyframeData> {
    /**
     * There is no getKeyframeData here; GeckoLib's class returns the sound data from it.
     */
    public SoundKeyframeEvent(T animatable, double animationTick, AnimationController<T> controller, SoundKeyframeData keyFrameData) {
        super(animatable, animationTick, controller, keyFrameData);
    }
}

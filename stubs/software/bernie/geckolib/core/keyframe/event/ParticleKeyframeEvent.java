// Stand-in for GeckoLib's ParticleKeyframeEvent: a particle keyframe reached by a controller.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;

public class ParticleKeyframeEvent<T extends GeoAnimatable> extends KeyFrameEvent<T, ParticleKeyframeData> {
    /**
     * There is no getKeyframeData here; GeckoLib's class returns the particle data from it.
     */
    public ParticleKeyframeEvent(T animatable, double animationTick, AnimationController<T> controller, ParticleKeyframeData keyFrameData) {
        super(animatable, animationTick, controller, keyFrameData);
    }
}

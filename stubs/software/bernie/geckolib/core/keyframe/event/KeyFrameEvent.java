// Stand-in for GeckoLib's KeyFrameEvent: handed to a controller's keyframe handler when an event keyframe is reached.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.keyframe.event.data.KeyFrameData;

public abstract class KeyFrameEvent<T extends GeoAnimatable, E extends KeyFrameData> {
    /**
     * The fields have no getters in this stub, unlike GeckoLib's getAnimatable, getAnimationTick,
     * getController and getKeyframeData.
     */
    private final T animatable;
    private final double animationTick;
    private final AnimationController<T> controller;
    private final E eventKeyFrame;

    protected KeyFrameEvent(T animatable, double animationTick, AnimationController<T> controller, E eventKeyFrame) {
        this.animatable = animatable;
        this.animationTick = animationTick;
        this.controller = controller;
        this.eventKeyFrame = eventKeyFrame;
    }
}

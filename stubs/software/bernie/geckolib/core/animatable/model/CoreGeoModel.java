// Stand-in for GeckoLib's CoreGeoModel: gives a controller its animations and processor.
package software.bernie.geckolib.core.animatable.model;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public interface CoreGeoModel<E extends GeoAnimatable> {
    CoreBakedGeoModel getBakedGeoModel(String location);

    AnimationProcessor<E> getAnimationProcessor();

    Animation getAnimation(E animatable, String name);

    void handleAnimations(E animatable, long instanceId, AnimationState<E> animationState);

    default void setCustomAnimations(E animatable, long instanceId, AnimationState<E> animationState) {
    }
}

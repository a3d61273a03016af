// Stand-in for GeckoLib's GeoEntity: an animated entity; its clock is the entity's tick count.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoEntity extends GeoAnimatable {
    @Override
    default double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }

    /** Triggers a triggerable animation; one JVM, so it goes straight to this entity's manager (controllerName null: any controller). */
    default void triggerAnim(String controllerName, String animName) {
        AnimatableManager<GeoEntity> manager = getAnimatableInstanceCache().getManagerForId(((Entity) this).m_19879_());
        if (controllerName == null) manager.tryTriggerAnimation(animName);
        else manager.tryTriggerAnimation(controllerName, animName);
    }
}

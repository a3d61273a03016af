// Stand-in for GeckoLib's GeoEntity: an animated entity; its clock is the entity's tick count.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    @Override
    default double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }

    /** Triggers an animation on this entity's controllers (client and server share the manager here). */
    default void triggerAnim(String controllerName, String animName) {
        // On a server, GeckoLib sends this to tracking clients instead.
        getAnimatableInstanceCache().getManagerForId(((Entity) this).m_19879_()).tryTriggerAnimation(controllerName, animName);
    }
}

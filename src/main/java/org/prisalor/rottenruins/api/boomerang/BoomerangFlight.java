package org.prisalor.rottenruins.api.boomerang;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

/** Flight state exposed to item hooks without touching the entity implementation. */
public interface BoomerangFlight {

    /**
     * The underlying projectile entity, for hooks that need its position or level.
     */
    Projectile projectile();

    /** ItemSupplier's getItem, which BoomerangEntity implements. */
    ItemStack m_7846_();

    boolean isReturning();

    void beginReturn();
}

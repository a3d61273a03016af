// Stand-in for Minecraft's ThrownItemRenderer: draws a thrown entity as its item facing the camera (drawing does nothing).
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.inventory.InventoryMenu;

public class ThrownItemRenderer<T extends Entity & ItemSupplier> extends EntityRenderer<T> {
    private final float scale;
    private final boolean fullBright;

    /**
     * No item renderer is taken from the context, unlike Minecraft's constructor.
     */
    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.scale = scale;
        this.fullBright = fullBright;
    }

    /** getTextureLocation: the block atlas */
    @Override
    public ResourceLocation m_5478_(T entity) { return InventoryMenu.f_39692_; }
}

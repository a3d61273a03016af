// Stand-in for Minecraft's NoopRenderer: a renderer that draws nothing, for entities with no look of their own.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;

public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoopRenderer(EntityRendererProvider.Context context) { super(context); }

    /** getTextureLocation: the block atlas */
    @Override
    public ResourceLocation m_5478_(T entity) { return InventoryMenu.f_39692_; }
}

/*
 * Fixed GeckoLib model for the crafting table block entity. Every instance gets the same geometry
 * and texture under the mod namespace, whatever animatable is passed in.
 */
package org.prisalor.rottenruins.client.entity.model;

import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.overworld.registry.blockentity.PotentialCraftingTableBlockEntity;
import org.prisalor.rottenruins.utils.ModUtils;

import software.bernie.geckolib.model.GeoModel;

/**
 * {@link PotentialCraftingTableBlockEntity} 的 GeoModel。
 * <p>
 * 动画资源为 {@code null}：视觉效果仅由模型网格 + 纹理构成。
 */
public final class PotentialCraftingTableModel extends GeoModel<PotentialCraftingTableBlockEntity> {

    @Override
    public ResourceLocation getModelResource(PotentialCraftingTableBlockEntity animatable) {
        return ModUtils.modLoc("geo/potential_crafting_table.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(PotentialCraftingTableBlockEntity animatable) {
        return ModUtils.modLoc("textures/block/potential_crafting_table.png");
    }

    @Override
    public ResourceLocation getAnimationResource(PotentialCraftingTableBlockEntity animatable) {
        // Returning null means no animation file is named, so the table is drawn from mesh and
        // texture only.
        return null;
    }
}

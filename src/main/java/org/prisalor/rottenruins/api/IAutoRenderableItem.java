/*
 * Combines GeckoLib item animation with IGeoResources, and adds an optional glow layer that an
 * item enables by overriding glowTexture to return non-null.
 */
package org.prisalor.rottenruins.api;

import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.api.render.IGeoResources;

import software.bernie.geckolib.animatable.GeoItem;

public interface IAutoRenderableItem extends IGeoResources, GeoItem {
    default ResourceLocation glowTexture() {
        return null;
    }
    default boolean hasGlowLayer() {
        return glowTexture() != null;
    }
}

package org.prisalor.rottenruins.api.combat.slash;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/**
 * Trail descriptor carried by {@link SlashSpec}.
 *
 * @param renderer      renderer id, e.g. {@link #TEXTURE}, {@link #SHADER} or {@link #NONE}
 * @param texture       trail texture
 * @param color         ARGB tint
 * @param width         trail width, in (0, 8]
 * @param radius        trail radius, in (0, 32]
 * @param lifetimeTicks display lifetime in ticks, in [1, 200]
 */
public record SlashTrail(
        ResourceLocation renderer,
        ResourceLocation texture,
        int color,
        float width,
        float radius,
        int lifetimeTicks
) {
    public static final ResourceLocation TEXTURE = id("texture");
    public static final ResourceLocation SHADER = id("shader");
    public static final ResourceLocation NONE = id("none");
    public static final ResourceLocation DEFAULT_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("rotten_ruins", "textures/effect/slash_crescent.png");
    /**
     * DISABLED uses the NONE renderer but still carries valid dimensions, because the constructor
     * rejects zero width, radius or lifetime.
     */
    public static final SlashTrail DISABLED =
            new SlashTrail(NONE, DEFAULT_TEXTURE, 0xFFFFFFFF, 0.25F, 1.50F, 6);

    public SlashTrail {
        Objects.requireNonNull(renderer);
        Objects.requireNonNull(texture);
        // Lower bounds are exclusive and upper bounds inclusive: width 8.0 and lifetime 200 pass,
        // while width 0 fails. isFinite also rejects NaN and infinity.
        if (!Float.isFinite(width) || width <= 0.0F || width > 8.0F
                || !Float.isFinite(radius) || radius <= 0.0F || radius > 32.0F
                || lifetimeTicks < 1 || lifetimeTicks > 200) {
            throw new IllegalArgumentException("Invalid slash trail dimensions/lifetime");
        }
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("rotten_ruins", path);
    }
}

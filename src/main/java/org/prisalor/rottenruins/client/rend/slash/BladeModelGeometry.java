/*
 * Collects the vertex positions of every quad in each render pass of a baked item model, dedupes
 * them, shifts and scales them into render-space proportions, and runs the blade analysis on them.
 * Results, empty ones included, are cached per model and per rounded scale and long-axis flag, so
 * each combination is extracted once.
 */
package org.prisalor.rottenruins.client.rend.slash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Extracts a render-space profile from the baked item model geometry, cached by
 * model and final render scale.
 */
public final class BladeModelGeometry {
    /** Cache key: render scale plus the long-axis flag, so strict and relaxed
     *  analyses are cached separately. */
    private record Scale(int x, int y, int z, boolean requireLongAxis) {}
    /**
     * Vertex position rounded to 1e-5, so corners shared by several quads count once.
     */
    private record Point(int x, int y, int z) {}

    /**
     * Weak model keys let an entry go once the model is no longer referenced elsewhere.
     */
    private static final Map<BakedModel, Map<Scale, Optional<BladeGeometry.Profile>>> CACHE = new WeakHashMap<>();

    private BladeModelGeometry() {}

    static Optional<BladeGeometry.Profile> profile(BakedModel model, ItemStack stack, Vector3f scale) {
        return profile(model, stack, scale, true);
    }

    /**
     * Same blade analysis as {@link #profile}, but without requiring a long
     * axis, so flat blades of even proportions are accepted too.
     */
    public static Optional<BladeGeometry.Profile> flatProfile(BakedModel model, ItemStack stack, Vector3f scale) {
        return profile(model, stack, scale, false);
    }

    private static Optional<BladeGeometry.Profile> profile(
            BakedModel model, ItemStack stack, Vector3f scale, boolean requireLongAxis) {
        // Scales are rounded to 1e-4, so 0.50001 and 0.50004 both become 5000 and share an entry.
        Scale key = new Scale(Math.round(scale.x * 10_000.0F), Math.round(scale.y * 10_000.0F),
                Math.round(scale.z * 10_000.0F), requireLongAxis);
        return CACHE.computeIfAbsent(model, ignored -> new HashMap<>()).computeIfAbsent(key, ignored -> {
            Set<Point> unique = new HashSet<>();
            var points = new ArrayList<BladeGeometry.Vec>();
            RandomSource random = RandomSource.m_216335_(42L);
            for (BakedModel pass : model.getRenderPasses(stack, true)) {
                // Index -1 queries with a null direction; 0 to 5 cover each Direction value.
                for (int face = -1; face < 6; face++) {
                    random.m_188584_(42L);
                    for (BakedQuad quad : pass.m_213637_(null, face < 0 ? null : Direction.values()[face], random)) {
                        int[] data = quad.m_111303_();
                        // The array is read as four vertices of equal stride, with x, y, z stored
                        // as float bits in the first three ints; strides under 3 are skipped.
                        int stride = data.length / 4;
                        if (stride < 3) continue;
                        for (int i = 0; i < 4; i++) {
                            float x = Float.intBitsToFloat(data[i * stride]);
                            float y = Float.intBitsToFloat(data[i * stride + 1]);
                            float z = Float.intBitsToFloat(data[i * stride + 2]);
                            if (!Float.isFinite(x + y + z)) continue;
                            Point exact = new Point(Math.round(x * 100_000.0F),
                                    Math.round(y * 100_000.0F), Math.round(z * 100_000.0F));
                            if (unique.add(exact)) {
                                // Subtracting 0.5 centres the unit model box and the scale
                                // stretches it, so the ratio tests see the rendered proportions.
                                points.add(new BladeGeometry.Vec((x - 0.5D) * scale.x, (y - 0.5D) * scale.y,
                                        (z - 0.5D) * scale.z));
                            }
                        }
                    }
                }
            }
            return requireLongAxis ? BladeGeometry.analyze(points) : BladeGeometry.analyzeFlat(points);
        });
    }
}

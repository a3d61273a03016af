/*
 * Computes a replacement terrain density for world generation. density picks one of three shaped
 * styles by weirdness: floating rotated cubes (shattered), repeating overhanging ridges (folded)
 * or a plateau with spherical hollows (pierced). It cross-fades neighbouring styles over 0.1-wide
 * bands, clamps a floor and a ceiling, then fades into the caller's original density by
 * continentalness. Each style reads the caller's CellNoise for surface jitter. Samples taken at
 * cell middles also seed per-cell randomness through hash and random, so placement is
 * deterministic for a given noise.
 */
package org.prisalor.rottenruins.core.worldgen;

public final class SurrealTerrain {

    public static final int HEIGHT = 768;
    /**
     * Each band edge is the middle of a 0.1-wide blend. Pure shattered ends at -0.40, pure folded
     * runs from -0.30 to -0.10, pure pierced from 0.00 to 0.20, and the original density takes
     * over fully from 0.30.
     */
    public static final double SHATTERED_END = -0.35;
    public static final double FOLDED_END = -0.05;
    public static final double PIERCED_END = 0.25;

    private SurrealTerrain() {
    }

    /**
     * Picks a terrain style from the weirdness band, blends neighbouring bands and
     * fades the result into the original density by the continentalness land mask.
     */
    public static double density(
            int blockX,
            int blockY,
            int blockZ,
            double originalDensity,
            double continentalness,
            double weirdness,
            CellNoise ridgeNoise
    ) {
        // The mask ramps from 0 at continentalness 0.05 to 1 at 0.18; for example 0.115 gives
        // smooth(0.5) = 0.5, an even mix of original and styled terrain.
        double landMask = smooth((continentalness - 0.05) / 0.13);
        // Zero only occurs when the clamp bottoms out, so lower continentalness skips every style
        // evaluation.
        if (landMask == 0.0) {
            return originalDensity;
        }

        double terrain;
        if (weirdness < SHATTERED_END - 0.05) {
            terrain = shattered(blockX, blockY, blockZ, ridgeNoise);
        } else if (weirdness < SHATTERED_END + 0.05) {
            // The blend runs from 0 to 1 across SHATTERED_END ± 0.05; weirdness -0.35 gives
            // smooth(0.5) = 0.5. Both styles are evaluated inside a blend band.
            double blend = smooth((weirdness - SHATTERED_END + 0.05) / 0.1);
            terrain = mix(shattered(blockX, blockY, blockZ, ridgeNoise), folded(blockX, blockY, blockZ, ridgeNoise), blend);
        } else if (weirdness < FOLDED_END - 0.05) {
            terrain = folded(blockX, blockY, blockZ, ridgeNoise);
        } else if (weirdness < FOLDED_END + 0.05) {
            double blend = smooth((weirdness - FOLDED_END + 0.05) / 0.1);
            terrain = mix(folded(blockX, blockY, blockZ, ridgeNoise), pierced(blockX, blockY, blockZ, ridgeNoise), blend);
        } else if (weirdness < PIERCED_END - 0.05) {
            terrain = pierced(blockX, blockY, blockZ, ridgeNoise);
        } else if (weirdness < PIERCED_END + 0.05) {
            double blend = smooth((weirdness - PIERCED_END + 0.05) / 0.1);
            terrain = mix(pierced(blockX, blockY, blockZ, ridgeNoise), originalDensity, blend);
        } else {
            terrain = originalDensity;
        }

        // Keep a solid floor at the bottom and open air near the top of the world.
        terrain = Math.max(terrain, (8 - blockY) / 16.0);
        // The ceiling turns negative above y = 720, so y = 736 is capped at -1; the floor above
        // gives at least 0.5 at y = 0.
        terrain = Math.min(terrain, (HEIGHT - 48 - blockY) / 16.0);
        // The mask is applied after clamping, so at partial masks the clamps are diluted as well.
        return mix(originalDensity, terrain, landMask);
    }

    /**
     * Low ground with stacked, randomly rotated floating cubes per 192-block cell.
     */
    public static double shattered(int blockX, int blockY, int blockZ, CellNoise ridgeNoise) {
        // Base ground is positive below y = 80 and drops by 1 for every 16 blocks above it.
        double result = (80 - blockY) / 16.0;
        int centerCellX = Math.floorDiv(blockX, 192);
        int centerCellZ = Math.floorDiv(blockZ, 192);

        // The 3×3 cell scan is needed because cube centres shift up to 48 blocks from their cell
        // middle and cubes reach past the cell edge.
        for (int cellX = centerCellX - 1; cellX <= centerCellX + 1; cellX++) {
            for (int cellZ = centerCellZ - 1; cellZ <= centerCellZ + 1; cellZ++) {
                double localRidge = ridgeNoise.sample(cellX * 192 + 96, cellZ * 192 + 96);
                // The raw bits of the noise at the cell middle seed that cell, so equal noise
                // yields equal cubes.
                long cellHash = Double.doubleToLongBits(localRidge);

                for (int layer = 0; layer < 3; layer++) {
                    long random = hash(cellX, layer, cellZ, cellHash);
                    double centerX = cellX * 192 + 96 + random(random, 1) * 96.0 - 48.0;
                    double centerZ = cellZ * 192 + 96 + random(random, 2) * 96.0 - 48.0;
                    double centerY = 208 + layer * 168 + random(random, 3) * 64.0 - 32.0;

                    // The largest cube (half size 74) reaches at most about 128 blocks from its
                    // centre, so skipping beyond 130 vertically never drops solid.
                    if (Math.abs(blockY - centerY) > 130.0) {
                        continue;
                    }

                    double halfSize = 40.0 + random(random, 4) * 34.0;
                    double rotationY = random(random, 5) * Math.PI * 2.0;
                    double rotationX = 0.25 + random(random, 6) * 0.65;
                    double rotationZ = (random(random, 7) - 0.5) * 0.8;

                    double dx = blockX - centerX;
                    double dy = blockY - centerY;
                    double dz = blockZ - centerZ;

                    // The offset is rotated by yaw about Y, then tilted about X using the yawed z,
                    // then rolled about Z, giving coordinates in the cube's own frame.
                    double xAfterY = Math.cos(rotationY) * dx + Math.sin(rotationY) * dz;
                    double zAfterY = -Math.sin(rotationY) * dx + Math.cos(rotationY) * dz;

                    double yAfterX = Math.cos(rotationX) * dy + Math.sin(rotationX) * zAfterY;
                    double zAfterX = -Math.sin(rotationX) * dy + Math.cos(rotationX) * zAfterY;

                    double xAfterZ = Math.cos(rotationZ) * xAfterY + Math.sin(rotationZ) * yAfterX;
                    double yAfterZ = -Math.sin(rotationZ) * xAfterY + Math.cos(rotationZ) * yAfterX;

                    // This is the margin to the nearest face: positive inside the cube, negative
                    // outside. The max below unions every cube with the ground.
                    double axisDistance = Math.min(
                            halfSize - Math.abs(xAfterZ),
                            Math.min(halfSize - Math.abs(yAfterZ), halfSize - Math.abs(zAfterX))
                    );
                    result = Math.max(result, axisDistance / 16.0);
                }
            }
        }

        return result;
    }

    /**
     * Repeating folded ridge: distance to a polyline profile along a wavy diagonal axis.
     */
    public static double folded(int blockX, int blockY, int blockZ, CellNoise ridgeNoise) {
        double along = blockX * 0.82 + blockZ * 0.57 + 48.0 * Math.sin(blockZ / 410.0);
        // This is a positive modulo: along = -100 gives across = 700, so the profile repeats every
        // 800 blocks on both sides of zero.
        double across = along - 800.0 * Math.floor(along / 800.0);
        double lift = blockY - ridgeNoise.sample(blockX, blockZ) * 6.0;

        // Six segments trace one period: flat at 150, a rise to (360,500), a step back to
        // (300,570) that forms an overhang, a flat top, a drop, then flat again. Both ends sit at
        // 150, so neighbouring periods join.
        double distance = segment(across, lift, 0.0, 150.0, 240.0, 150.0);
        distance = Math.min(distance, segment(across, lift, 240.0, 150.0, 360.0, 500.0));
        distance = Math.min(distance, segment(across, lift, 360.0, 500.0, 300.0, 570.0));
        distance = Math.min(distance, segment(across, lift, 300.0, 570.0, 500.0, 570.0));
        distance = Math.min(distance, segment(across, lift, 500.0, 570.0, 620.0, 150.0));
        distance = Math.min(distance, segment(across, lift, 620.0, 150.0, 800.0, 150.0));
        // The result is solid within 30 blocks of the profile line or anywhere below y = 128.
        return Math.max((128 - blockY) / 16.0, (30.0 - distance) / 16.0);
    }

    /**
     * Returns the distance from a point to a segment by projecting the point and clamping t to [0,
     * 1]. For example, (100, 170) against (0,150)-(240,150) gives t = 100/240 and distance 20. The
     * endpoints must differ.
     */
    private static double segment(double x, double y, double x0, double y0, double x1, double y1) {
        double dx = x1 - x0;
        double dy = y1 - y0;
        double t = Math.max(0.0, Math.min(1.0, ((x - x0) * dx + (y - y0) * dy) / (dx * dx + dy * dy)));
        return Math.hypot(x - x0 - t * dx, y - y0 - t * dy);
    }

    /**
     * High plateau with spherical hollows carved out in two layers per 256-block cell.
     */
    public static double pierced(int blockX, int blockY, int blockZ, CellNoise ridgeNoise) {
        double ceiling = 340.0
                + 35.0 * Math.sin(blockX / 430.0)
                + 30.0 * Math.sin(blockZ / 370.0)
                + ridgeNoise.sample(blockX, blockZ) * 16.0;
        double result = (ceiling - blockY) / 16.0;

        int centerCellX = Math.floorDiv(blockX, 256);
        int centerCellZ = Math.floorDiv(blockZ, 256);
        // Centres shift up to 32 blocks and radii reach 116, so hollows from neighbouring
        // 256-block cells can reach this block.
        for (int cellX = centerCellX - 1; cellX <= centerCellX + 1; cellX++) {
            for (int cellZ = centerCellZ - 1; cellZ <= centerCellZ + 1; cellZ++) {
                long cellHash = Double.doubleToLongBits(ridgeNoise.sample(cellX * 256 + 128, cellZ * 256 + 128));
                for (int layer = 0; layer < 2; layer++) {
                    long random = hash(cellX, layer, cellZ, cellHash);
                    double centerX = cellX * 256 + 128 + random(random, 1) * 64.0 - 32.0;
                    double centerZ = cellZ * 256 + 128 + random(random, 2) * 64.0 - 32.0;
                    // The two layers sit near y = 136 and 284, each jittered by ±24, with radius
                    // 82 to 116.
                    double centerY = 136 + layer * 148 + random(random, 3) * 48.0 - 24.0;
                    double radius = 82.0 + random(random, 4) * 34.0;
                    double sphere = Math.sqrt(
                            (blockX - centerX) * (blockX - centerX)
                                    + (blockY - centerY) * (blockY - centerY)
                                    + (blockZ - centerZ) * (blockZ - centerZ)
                    ) - radius;
                    // The signed sphere distance is negative inside, so the min carves each hollow
                    // out of the plateau.
                    result = Math.min(result, sphere / 16.0);
                }
            }
        }

        return result;
    }

    /**
     * Folds the coordinates into the seed, then applies xor-shift and multiply rounds so that
     * adjacent cells and layers give unrelated bits.
     */
    private static long hash(int x, int y, int z, long seed) {
        long mixed = seed
                ^ x * 341873128712L
                ^ y * 132897987541L
                ^ z * 42317861L;
        mixed = (mixed ^ (mixed >>> 30)) * -4658895280553007687L;
        mixed = (mixed ^ (mixed >>> 27)) * -7723592293110705685L;
        return mixed ^ (mixed >>> 31);
    }

    private static double random(long seed, int channel) {
        // Keeps the top 53 bits and scales by 2^-53, giving a value in [0, 1). Each channel
        // rehashes the seed, so one seed yields independent values.
        return (hash(channel, 0, 0, seed) >>> 11) * 0x1.0p-53;
    }

    /**
     * Smoothstep with a clamp: 0.25 gives 0.15625 and 0.5 gives 0.5, with zero slope at both ends.
     */
    private static double smooth(double value) {
        double clamped = Math.max(0.0, Math.min(1.0, value));
        return clamped * clamped * (3.0 - 2.0 * clamped);
    }

    private static double mix(double a, double b, double amount) {
        return a + (b - a) * amount;
    }

    @FunctionalInterface
    public interface CellNoise {
        double sample(int x, int z);
    }
}

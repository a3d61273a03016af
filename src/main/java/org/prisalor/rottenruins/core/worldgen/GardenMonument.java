/*
 * Describes two large monument shapes as functions from local block coordinates to a Material,
 * where KEEP leaves the existing block alone. A Placement anchors a Kind at a world centre and
 * base height and undoes its quarter-turn rotation before sampling. It also splits its square
 * footprint into pieces clipped to 16-block-aligned cells. sample returns KEEP outside the kind's
 * radius and height range and otherwise hands the point to throne or crown.
 */
package org.prisalor.rottenruins.core.worldgen;

import java.util.ArrayList;
import java.util.List;

public final class GardenMonument {
    public enum Kind {
        EMPTY_THRONE(48, -24, 127),
        SUNKEN_CROWN(72, -32, 84);

        public final int radius;
        public final int minY;
        public final int maxY;

        Kind(int radius, int minY, int maxY) {
            this.radius = radius;
            this.minY = minY;
            this.maxY = maxY;
        }
    }

    public enum Material {
        KEEP,
        AIR,
        STONE,
        TRIM,
        CARVED,
        DIRT,
        GRASS,
        LOG,
        LEAVES,
        DOMITE,
        DOMERITE
    }

    public record Slice(int minX, int minZ, int maxX, int maxZ) {
    }

    public record Placement(Kind kind, int centerX, int baseY, int centerZ, int turns) {
        public Placement {
            if (kind == null || turns < 0 || turns > 3) {
                throw new IllegalArgumentException("Invalid monument placement");
            }
        }

        /**
         * Each turn rotates the offset a quarter turn: with turns 1, the world offset x 1, z 0
         * samples local x 0, z -1.
         */
        public Material at(int worldX, int worldY, int worldZ) {
            int x = worldX - centerX;
            int z = worldZ - centerZ;
            return switch (turns) {
                case 0 -> sample(kind, x, worldY - baseY, z);
                case 1 -> sample(kind, z, worldY - baseY, -x);
                case 2 -> sample(kind, -x, worldY - baseY, -z);
                default -> sample(kind, -z, worldY - baseY, x);
            };
        }

        /**
         * For centre 0 and radius 48, x cells run from -3 to 3; the first spans -48 to -33 and the
         * last only x 48, giving 7 by 7, so 49 slices.
         */
        public List<Slice> slices() {
            int minX = centerX - kind.radius;
            int maxX = centerX + kind.radius;
            int minZ = centerZ - kind.radius;
            int maxZ = centerZ + kind.radius;
            List<Slice> result = new ArrayList<>();
            for (int cx = Math.floorDiv(minX, 16); cx <= Math.floorDiv(maxX, 16); cx++) {
                for (int cz = Math.floorDiv(minZ, 16); cz <= Math.floorDiv(maxZ, 16); cz++) {
                    result.add(new Slice(
                            Math.max(minX, cx * 16),
                            Math.max(minZ, cz * 16),
                            Math.min(maxX, cx * 16 + 15),
                            Math.min(maxZ, cz * 16 + 15)
                    ));
                }
            }
            return List.copyOf(result);
        }
    }

    private GardenMonument() {
    }

    public static Material sample(Kind kind, int x, int y, int z) {
        if (Math.abs(x) > kind.radius || Math.abs(z) > kind.radius || y < kind.minY || y > kind.maxY) {
            return Material.KEEP;
        }
        return kind == Kind.EMPTY_THRONE ? throne(x, y, z) : crown(x, y, z);
    }

    /**
     * Tests run in order and the first match wins, so the tree and the air spaces take priority
     * over the solid masses tested after them.
     */
    private static Material throne(int x, int y, int z) {
        int ax = Math.abs(x);
        int az = Math.abs(z);
        int treeDistance = x * x + (z - 10) * (z - 10);
        if (x == 0 && z == 10 && y >= 53 && y <= 60) return Material.LOG;
        if (y >= 58 && y <= 64 && treeDistance + (y - 61) * (y - 61) <= 20) return Material.LEAVES;
        if (treeDistance <= 49 && y == 52) return Material.GRASS;
        if (treeDistance <= 49 && y >= 50 && y <= 51) return Material.DIRT;
        if (ax <= 27 && z >= -4 && z <= 25 && y >= 53 && y <= 69) return Material.AIR;
        if (ax <= 7 && z >= -32 && z <= 25 && y >= 9 && y <= 16) return Material.AIR;
        if (ax <= 16 && az <= 16 && y >= 17 && y <= 39 - ax / 2) return Material.AIR;
        if (y < 0 && ax <= 32 && az <= 36) return Material.STONE;
        // The stepped base narrows by one block every three layers, with TRIM on layers 0, 4 and
        // 8.
        if (y >= 0 && y <= 8 && ax <= 40 - y / 3 && az <= 44 - y / 3) {
            return y % 4 == 0 ? Material.TRIM : Material.STONE;
        }
        // The ramp top rises with z, from y 8 at z -48 to y 51 at z -5, and its top layer is TRIM.
        if (ax <= 12 && z >= -48 && z <= -5 && y >= 0 && y <= z + 56) {
            return y == z + 56 ? Material.TRIM : Material.STONE;
        }
        if (ax <= 28 && z >= -4 && z <= 27 && y >= 46 && y <= 52) {
            return y == 46 || y == 52 ? Material.TRIM : Material.STONE;
        }
        // Because ax and az are absolute, this box appears at all four corners.
        if (ax >= 20 && ax <= 28 && az >= 18 && az <= 26 && y >= 9 && y <= 45) {
            return ax == 20 || ax == 28 ? Material.TRIM : Material.STONE;
        }
        // Integer division keeps the arm top at 64 near z -24 and raises it to 77 at z 27.
        int armTop = 64 + (z + 24) * (z + 24) / 200;
        if (ax >= 29 && ax <= 35 && z >= -24 && z <= 27 && y >= armTop - 5 && y <= armTop) {
            return y == armTop ? Material.TRIM : Material.STONE;
        }
        int pierWidth = Math.max(2, 5 - Math.max(0, y) / 18);
        if (Math.abs(ax - 32) <= pierWidth && z >= -24 && z <= -18 && y >= 9 && y <= 64) {
            return Material.STONE;
        }
        // Above y 104 this section narrows by one block every three layers. A central arch around
        // ax 0 and side arches around ax 20 are cut as air, each edged one block further out with
        // CARVED: at y 100 the central arch is open to ax 8 and ax 9 is CARVED.
        if (z >= 26 && z <= 37 && y >= 46 && y <= 127) {
            int outline = 30 - Math.max(0, y - 104) / 3;
            if (ax > outline) {
                return Material.KEEP;
            }
            int opening = ax <= 10 ? 0 : 20;
            int apex = opening == 0 ? 116 : 102;
            int halfWidth = opening == 0 ? 8 : 5;
            int distance = Math.abs(ax - opening);
            if (y >= 61 && y < apex && distance <= Math.min(halfWidth, (apex - y) / 2)) return Material.AIR;
            if (z <= 27 && y >= 58 && y <= 112 && (ax == 11 || ax == 12)) return Material.AIR;
            if (distance == Math.min(halfWidth, Math.max(0, (apex - y) / 2)) + 1 && y >= 59 && y <= apex + 2) {
                return Material.CARVED;
            }
            return ax < outline - 1 && y < 124 ? Material.STONE : Material.TRIM;
        }
        return Material.KEEP;
    }

    private static Material crown(int x, int y, int z) {
        // The ring spans radii 51 to 71. The angle is split into 12 sectors: tooth is the nearest
        // sector index, and along is the distance from that sector's centre, in sector units, from
        // 0 to 0.5.
        double radius = Math.sqrt((double) x * x + (double) z * z);
        if (radius < 51.0d || radius > 71.0d) {
            return Material.KEEP;
        }
        double sectorPosition = (Math.atan2(z, x) + Math.PI) * 6.0d / Math.PI;
        int tooth = Math.floorMod((int) Math.floor(sectorPosition + 0.5d), 12);
        double along = Math.abs(sectorPosition - Math.floor(sectorPosition + 0.5d));
        // Tooth 3 is cut off above y 12, and its layers 8 to 12 get DOMERITE where x + 2z is a
        // multiple of 7.
        boolean broken = tooth == 3;
        if (broken && y > 12) {
            return Material.KEEP;
        }
        if (y < 0) {
            return radius >= 63.0d && radius <= 68.0d ? Material.STONE : Material.KEEP;
        }
        if (y <= 28) {
            if (radius < 62.0d || radius > 70.0d) {
                return Material.KEEP;
            }
            double gap = 0.5d - along;
            // Where along nears 0.5, between teeth, the band is cut open; the gap narrows from
            // 0.23 at y 7 to 0.025 at y 24.
            if (!broken && y >= 7 && y <= 24 && gap < Math.min(0.23d, (25 - y) * 0.025d)) {
                return Material.KEEP;
            }
            if (broken && y >= 8 && (x + 2 * z) % 7 == 0) {
                return Material.DOMERITE;
            }
            return y > 2 && y < 26 ? Material.STONE : Material.TRIM;
        }
        int top = tooth % 2 == 0 ? 84 : 66;
        if (tooth == 8) top = 43;
        if (y > top) {
            return Material.KEEP;
        }
        // t runs from 0 at y 28 to 1 at the top, moving the tooth inward from radius 66 to 55 as
        // it thins and narrows. On an even tooth at y 56, t is 0.5, giving a centre radius of
        // 63.25, thickness 2.75 and half-width 0.235.
        double t = (y - 28.0d) / (top - 28.0d);
        double center = 66.0d - 11.0d * t * t;
        double thickness = 3.5d - 1.5d * t;
        double halfWidth = 0.38d * (1.0d - t) + 0.045d;
        if (along > halfWidth || Math.abs(radius - center) > thickness) {
            return Material.KEEP;
        }
        // This check comes before the CARVED rule, so DOMITE wins at its pattern points in the top
        // layers of tooth 8.
        if (tooth == 8 && y >= top - 2 && Math.floorMod((x * 3) + z, 5) == 0) {
            return Material.DOMITE;
        }
        return along >= halfWidth - 0.045d || y >= top - 2 ? Material.CARVED : Material.STONE;
    }
}

// Stand-in for Minecraft's VertexSorting: a named rule for sorting vertices (nothing is sorted without rendering).
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    /** DISTANCE_TO_ORIGIN */
    VertexSorting f_276450_ = new VertexSorting() {};
}

/*
 * Emits the Crimson Vow backplate as three flat quads, a centre diamond and two slanted wings,
 * into a caller's VertexConsumer under the given pose. render writes every quad twice through
 * vertex: once in stored order with normal z 1, once reversed with normal z -1. As a result both
 * faces draw, and vertex derives uv from the corner position so all pieces share one 0..1 texture
 * space.
 */
package org.prisalor.rottenruins.client.rend.backplate;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

/**
 * 赤红誓约背板的网格：中央菱形板与左右两片斜翼，正反两面各一组四边形。
 *
 * <p>顶点格式与背板 RenderType 一致（NEW_ENTITY）。uv 覆盖整块背板的 0..1 范围，
 * 着色器据此画纹路；颜色恒为白色，明暗由 uniform 决定。</p>
 */
public final class CrimsonVowBackplateMesh {
    /** 每片四个角（x, y），模型空间，y 向下 */
    private static final float[][] PIECES = {
            {0.0F, -0.30F, 0.22F, 0.05F, 0.0F, 0.50F, -0.22F, 0.05F},
            {0.24F, -0.02F, 0.62F, -0.22F, 0.52F, 0.10F, 0.26F, 0.20F},
            {-0.24F, -0.02F, -0.26F, 0.20F, -0.52F, 0.10F, -0.62F, -0.22F},
    };
    private static final float HALF_W = 0.62F;
    private static final float TOP = -0.30F;
    private static final float HEIGHT = 0.80F;

    private CrimsonVowBackplateMesh() {
    }

    public static void render(Matrix4f pose, VertexConsumer consumer, int light, int overlay) {
        for (float[] p : PIECES) {
            // 背面（朝 +z）
            for (int i = 0; i < 4; i++) vertex(pose, consumer, p[i * 2], p[i * 2 + 1], 1.0F, light, overlay);
            // 正面，逆序以保持绕序
            for (int i = 3; i >= 0; i--) vertex(pose, consumer, p[i * 2], p[i * 2 + 1], -1.0F, light, overlay);
        }
    }

    private static void vertex(Matrix4f pose, VertexConsumer consumer, float x, float y, float nz, int light, int overlay) {
        // HALF_W, TOP and HEIGHT bound every corner in PIECES, so u runs 0..1 over x in
        // -0.62..0.62 and v runs 0..1 over y in -0.30..0.50; for example the diamond tip (0,
        // -0.30) maps to uv (0.5, 0).
        float u = (x + HALF_W) / (2.0F * HALF_W);
        float v = (y - TOP) / HEIGHT;
        consumer.m_252986_(pose, x, y, 0.0F)
                .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                .m_7421_(u, v)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_5601_(0.0F, 0.0F, nz);
        consumer.m_5752_();
    }
}

/*
 * Shared drawing helpers for the crimson vow and meteor effects: uniform setters that tolerate
 * missing uniforms, a fixed palette, a ground probe, a view-space basis, and emitters for disc,
 * tube and cube triangles. Callers begin the BufferBuilder in TRIANGLES with
 * POSITION_COLOR_NORMAL, emit the meshes, then upload. The emitters never begin or end the buffer
 * themselves.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

import org.joml.Matrix4f;

/**
 * 赤红誓约与陨星事件共用的绘制工具：uniform 上传、调色板、视空间基与网格发射。
 *
 * <p>网格均为 TRIANGLES，格式 POSITION_COLOR_NORMAL。位置为世界坐标，经传入矩阵变换；
 * 颜色通道携带局部参数坐标供着色器使用（见各发射函数），法线为世界空间法线。</p>
 */
public final class CrimsonVowRenderSupport {
    /** 圆盘与圆柱的分段数 */
    private static final int SEGMENTS = 48;
    private static final float TWO_PI = (float) (Math.PI * 2.0);

    private CrimsonVowRenderSupport() {
    }

    // ---- uniform：着色器未声明的名字直接跳过 ----

    public static void setUniform(ShaderInstance shader, String name, float v) {
        Uniform u = shader.m_173348_(name);
        if (u != null) u.m_5985_(v);
    }

    public static void setUniform2(ShaderInstance shader, String name, float x, float y) {
        Uniform u = shader.m_173348_(name);
        if (u != null) u.m_7971_(x, y);
    }

    public static void setUniform3(ShaderInstance shader, String name, float x, float y, float z) {
        Uniform u = shader.m_173348_(name);
        if (u != null) u.m_5889_(x, y, z);
    }

    /** 赤红调色板：暗红底、血红主色、亮橙高光。 */
    public static void setPalette(ShaderInstance shader) {
        setUniform3(shader, "uColorDeep", 0.22F, 0.01F, 0.03F);
        setUniform3(shader, "uColorMain", 0.78F, 0.06F, 0.10F);
        setUniform3(shader, "uColorHot", 1.00F, 0.46F, 0.22F);
    }

    /** 点下方（含该点所在方块）的地表高度；没有地面时返回点本身的 y。 */
    public static float groundYAt(Level level, double x, double y, double z) {
        if (level == null) return (float) y;
        int bx = Mth.m_14107_(x);
        int bz = Mth.m_14107_(z);
        int top = Mth.m_14107_(y);
        // Scans at most 33 blocks, from the block holding y down to top − 32, and never below the
        // level's lower bound. The first block whose state check fails ends the scan, and its top
        // face is returned. Example: y = 70.4 with the first such block at 67 gives 68.0.
        for (int by = top; by >= top - 32 && by >= level.m_141937_(); by--) {
            BlockPos pos = new BlockPos(bx, by, bz);
            if (!level.m_8055_(pos).m_60795_()) return by + 1.0F;
        }
        // If the scan finds nothing, the MOTION_BLOCKING heightmap is used only when it is at or
        // below the start block. A surface above the point falls back to y itself.
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, bx, bz);
        return surface <= top ? surface : (float) y;
    }

    /**
     * 取 pose 的旋转部分（行主序）：out[0..2] 为右、[3..5] 为上、[6..8] 为前，
     * 于是 (out[1], out[4], out[7]) 是世界 +Y 在视空间中的方向。
     */
    public static void viewBasis(PoseStack.Pose pose, float[] out) {
        Matrix4f m = pose.m_252922_();
        // JOML's mCR means column C, row R, so each line copies one row of the upper-left 3x3.
        out[0] = m.m00(); out[1] = m.m10(); out[2] = m.m20();
        out[3] = m.m01(); out[4] = m.m11(); out[5] = m.m21();
        out[6] = m.m02(); out[7] = m.m12(); out[8] = m.m22();
    }

    /** out = R · (p − cam)，R 为 {@link #viewBasis} 的行主序矩阵。 */
    public static void worldToView(float[] basis, float x, float y, float z, double cx, double cy, double cz, float[] out) {
        // Subtracting in double before casting keeps precision when both the point and the camera
        // are far from the origin.
        float dx = (float) (x - cx);
        float dy = (float) (y - cy);
        float dz = (float) (z - cz);
        for (int r = 0; r < 3; r++) {
            out[r] = basis[r * 3] * dx + basis[r * 3 + 1] * dy + basis[r * 3 + 2] * dz;
        }
    }

    // ---- 网格 ----

    /** XZ 平面上的圆盘。颜色 rg = 盘面坐标 (0..1)，b = 0。 */
    public static void emitDisc(BufferBuilder b, Matrix4f mat, float x, float y, float z, float r) {
        for (int i = 0; i < SEGMENTS; i++) {
            float a0 = i * TWO_PI / SEGMENTS;
            float a1 = (i + 1) * TWO_PI / SEGMENTS;
            float c0 = Mth.m_14089_(a0), s0 = Mth.m_14031_(a0);
            float c1 = Mth.m_14089_(a1), s1 = Mth.m_14031_(a1);
            // Each of the 48 slices is a separate triangle: centre, then angle i+1, then angle i,
            // for 144 vertices in all. The rg colour maps the circle into 0..1, so the rim at
            // angle 0 gets (1.0, 0.5) and the centre gets (0.5, 0.5).
            vertex(b, mat, x, y, z, 0.5F, 0.5F, 0.0F, 0.0F, 1.0F, 0.0F);
            vertex(b, mat, x + c1 * r, y, z + s1 * r, 0.5F + c1 * 0.5F, 0.5F + s1 * 0.5F, 0.0F, 0.0F, 1.0F, 0.0F);
            vertex(b, mat, x + c0 * r, y, z + s0 * r, 0.5F + c0 * 0.5F, 0.5F + s0 * 0.5F, 0.0F, 0.0F, 1.0F, 0.0F);
        }
    }

    /**
     * 竖直圆台（无顶无底），按 rings 分层。颜色 r = 环向角 (0..1)，g = 高度比例 (0..1)，b = 1。
     */
    public static void emitCylinder(BufferBuilder b, Matrix4f mat, float x, float yBottom, float z,
                                    float rBottom, float rTop, float yTop, int rings) {
        emitTube(b, mat, x, yBottom, z, x, yTop, z, rBottom, rTop, rings);
    }

    /**
     * 从 (x0,y0,z0) 到 (x1,y1,z1) 的圆管，半径由 r0 线性变到 r1。颜色同 {@link #emitCylinder}。
     */
    public static void emitTube(BufferBuilder b, Matrix4f mat, float x0, float y0, float z0,
                                float x1, float y1, float z1, float r0, float r1, int rings) {
        float ax = x1 - x0, ay = y1 - y0, az = z1 - z0;
        float len = Mth.m_14116_(ax * ax + ay * ay + az * az);
        // A near-zero axis would make the normalisation divide by zero, so such a tube emits
        // nothing.
        if (len < 1.0E-5F) return;
        ax /= len; ay /= len; az /= len;
        // 与轴垂直的两个单位向量 u、v
        float hx = Math.abs(ay) < 0.99F ? 0.0F : 1.0F, hy = Math.abs(ay) < 0.99F ? 1.0F : 0.0F;
        // u = h × a, where the helper h is +Y, or +X when the axis is within about 8° of vertical,
        // because there +Y would be nearly parallel to the axis. Example: the vertical axis
        // (0,1,0) picks h = +X, giving u = (0,0,1).
        float ux = hy * az, uy = -hx * az, uz = hx * ay - hy * ax;
        float ul = Mth.m_14116_(ux * ux + uy * uy + uz * uz);
        ux /= ul; uy /= ul; uz /= ul;
        // v = a × u needs no normalising, because a and u are already orthogonal unit vectors.
        float vx = ay * uz - az * uy, vy = az * ux - ax * uz, vz = ax * uy - ay * ux;
        // A rings value of zero or less still produces one layer.
        int layers = Math.max(1, rings);
        for (int l = 0; l < layers; l++) {
            float t0 = (float) l / layers, t1 = (float) (l + 1) / layers;
            float ra = Mth.m_14179_(t0, r0, r1), rb = Mth.m_14179_(t1, r0, r1);
            for (int i = 0; i < SEGMENTS; i++) {
                // Positions are recomputed for every quad. The last segment uses frac 1.0, so the
                // seam repeats the start position with colour r = 1 instead of 0, and the
                // around-parameter never wraps inside a triangle.
                float f0 = (float) i / SEGMENTS, f1 = (float) (i + 1) / SEGMENTS;
                float[] p00 = ring(x0, y0, z0, ax, ay, az, len * t0, ux, uy, uz, vx, vy, vz, ra, f0);
                float[] p01 = ring(x0, y0, z0, ax, ay, az, len * t0, ux, uy, uz, vx, vy, vz, ra, f1);
                float[] p10 = ring(x0, y0, z0, ax, ay, az, len * t1, ux, uy, uz, vx, vy, vz, rb, f0);
                float[] p11 = ring(x0, y0, z0, ax, ay, az, len * t1, ux, uy, uz, vx, vy, vz, rb, f1);
                // Each cell becomes two triangles, (p00, p10, p11) and (p00, p11, p01); colour g
                // carries the layer fraction, not world height.
                tubeVertex(b, mat, p00, f0, t0);
                tubeVertex(b, mat, p10, f0, t1);
                tubeVertex(b, mat, p11, f1, t1);
                tubeVertex(b, mat, p00, f0, t0);
                tubeVertex(b, mat, p11, f1, t1);
                tubeVertex(b, mat, p01, f1, t0);
            }
        }
    }

    /** 以 (cx,cy,cz) 为中心、边长 size 的立方体。颜色 rgb = 立方体内的局部坐标 (0..1)。 */
    public static void emitBox(BufferBuilder b, Matrix4f mat, float cx, float cy, float cz, float size) {
        float h = size * 0.5F;
        // 每个面：法线与面上的两个切向
        float[][] faces = {
                {1, 0, 0, 0, 1, 0, 0, 0, 1}, {-1, 0, 0, 0, 0, 1, 0, 1, 0},
                {0, 1, 0, 0, 0, 1, 1, 0, 0}, {0, -1, 0, 1, 0, 0, 0, 0, 1},
                {0, 0, 1, 1, 0, 0, 0, 1, 0}, {0, 0, -1, 0, 1, 0, 1, 0, 0}};
        // Each face row holds its normal followed by two tangents. A corner (s, t) maps to normal
        // + s·tangent1 + t·tangent2, which is a point of the cube [-1,1]³ that is then scaled by
        // h.
        float[][] corners = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};
        // Two triangles per face, giving 36 vertices in all.
        int[] order = {0, 1, 2, 0, 2, 3};
        for (float[] f : faces) {
            for (int k : order) {
                float s = corners[k][0], t = corners[k][1];
                float lx = f[0] + f[3] * s + f[6] * t;
                float ly = f[1] + f[4] * s + f[7] * t;
                float lz = f[2] + f[5] * s + f[8] * t;
                // The colour remaps local −1..1 to 0..1. The +X face's corner (1, 1) lies at local
                // (1, 1, 1) and gets white.
                vertex(b, mat, cx + lx * h, cy + ly * h, cz + lz * h,
                        lx * 0.5F + 0.5F, ly * 0.5F + 0.5F, lz * 0.5F + 0.5F, f[0], f[1], f[2]);
            }
        }
    }

    private static float[] ring(float x0, float y0, float z0, float ax, float ay, float az, float along,
                                float ux, float uy, float uz, float vx, float vy, float vz, float r, float frac) {
        float a = frac * TWO_PI;
        float c = Mth.m_14089_(a), s = Mth.m_14031_(a);
        // The normal is purely radial; on a tapered tube (r0 ≠ r1) it ignores the slope of the
        // side.
        float nx = ux * c + vx * s, ny = uy * c + vy * s, nz = uz * c + vz * s;
        return new float[]{x0 + ax * along + nx * r, y0 + ay * along + ny * r, z0 + az * along + nz * r, nx, ny, nz};
    }

    private static void tubeVertex(BufferBuilder b, Matrix4f mat, float[] p, float around, float height) {
        vertex(b, mat, p[0], p[1], p[2], around, height, 1.0F, p[3], p[4], p[5]);
    }

    private static void vertex(BufferBuilder b, Matrix4f mat, float x, float y, float z,
                               float r, float g, float bl, float nx, float ny, float nz) {
        // Alpha is always 1 because the colour channels carry shader parameters rather than a
        // visible colour.
        b.m_252986_(mat, x, y, z).m_85950_(r, g, bl, 1.0F).m_5601_(nx, ny, nz).m_5752_();
    }
}

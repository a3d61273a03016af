/*
 * Draws the entity as a glowing wireframe made of line tubes: a tetrahedron, cube or icosahedron,
 * picked by the entity's form. The per-frame override reads the expanded and bursting flags and
 * the field timeline. From them it derives radius, spin angles, opacity and pulse, then builds
 * rotated vertices, edges and, while the field is open, unfolded icosahedron panels. Each segment
 * goes through emitEdge or emitTaperedSegment, which lay two perpendicular quads along it. The
 * override draws a wide glow pass and then a thin core pass with additive blending. Each pass
 * opens a QUADS batch and ends it through the tesselator. Blend, cull and depth-mask state is set
 * before drawing and put back afterwards.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.core.magic.rules.OlympiadFieldTimeline;
import org.prisalor.rottenruins.overworld.registry.entities.population.magic.OlympiadCubeEntity;
import org.joml.Matrix4f;

/**
 * 奥林匹亚立方体实体的客户端渲染。以线框形体呈现：
 * 辉光层 + 内核层两层线条，加法混合。
 * <h3>三阶段动画</h3>
 * <ul>
 *   <li><b>飞行</b>：几何线框 + 发光拖尾 + 持续自转。</li>
 *   <li><b>展开</b>：由 {@link OlympiadFieldTimeline} 驱动 ——
 *       半径扩大、二十面体面板翻开、纬线环与脉冲回声环。</li>
 *   <li><b>爆散</b>：形体向外扩张并淡出（8 tick）。</li>
 * </ul>
 */
public class OlympiadCubeRenderer extends EntityRenderer<OlympiadCubeEntity> {

    /**
     * Returned only by the texture getter at the end of the class; the drawing code here never
     * binds it.
     */
    private static final ResourceLocation DUMMY_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/misc/white.png");

    /** 飞行形外接球半径。 */
    private static final float FLY_RADIUS = 0.25f;

    /** 由粗到细的线条宽度（半宽）。 */
    private static final float GLOW_HALF_WIDTH    = 0.026f;
    /**
     * Both passes share the same edges, so the thinner core tube sits inside the wider glow tube.
     */
    private static final float CORE_HALF_WIDTH    = 0.011f;

    /** 两层线条颜色 —— 深蓝紫辉光 + 更亮更冷的白蓝内核（加法混合的光条观感）。 */
    private static final float GLOW_R = 0.45f, GLOW_G = 0.27f, GLOW_B = 0.95f;
    /**
     * Under SRC_ALPHA, ONE blending these colours are scaled by alpha and added to the frame, so
     * overlapping tubes brighten rather than cover each other.
     */
    private static final float CORE_R = 0.90f, CORE_G = 0.82f, CORE_B = 1.00f;

    /** 形体自转角速，度/秒。 */
    private static final float SPIN_DEG_PER_SECOND = 140f;

    /** 展开后的自转角速，度/秒。 */
    private static final float EXPANDED_SPIN_DEG_PER_SECOND = 18f;

    // ── 飞行拖尾 ────────────────────────────────
    /** 拖尾辉光带半宽（物件端）。 */
    private static final float TRAIL_GLOW_HALF_WIDTH = 0.055f;
    /** 拖尾内核半宽（物件端）。 */
    private static final float TRAIL_CORE_HALF_WIDTH = 0.018f;
    /** 拖尾辉光/内核在物件端的不透明度。 */
    private static final float TRAIL_GLOW_ALPHA = 0.30f;
    /**
     * These are the values at the object end; emitTrailLayer scales them by t², so the oldest
     * point gets 0.
     */
    private static final float TRAIL_CORE_ALPHA = 0.75f;

    /** 拖尾缓存不足两点时，沿速度反方向补出的尾端长度。 */
    private static final float FALLBACK_TRAIL_LENGTH = 0.9f;

    /** 标准正二十面体：12 个黄金比例顶点。 */
    private static final int ICO_VERTEX_COUNT = 12;

    public OlympiadCubeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void m_7392_(OlympiadCubeEntity entity, float entityYaw, float partialTick,
                         PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        boolean expanded = entity.isExpanded();
        boolean bursting = entity.isBursting();
        // 爆散进度 0→1（8 tick）
        float burstT = bursting
                ? Mth.m_14036_(1f - (entity.getBurstLife() - partialTick) / OlympiadCubeEntity.BURST_TICKS, 0f, 1f)
                : 0f;
        // 爆散时半径按 sqrt 先快后慢外扩，最终达到 4.5 倍
        float burstScale = bursting ? 1f + 3.5f * (float) Math.sqrt(burstT) : 1f;
        float fieldAge = expanded ? entity.getExpandAge(partialTick) : 0f;
        float openness = expanded ? OlympiadFieldTimeline.openness(fieldAge) : 0f;
        // In flight without a burst, burstT is 0 and opacity is 1; at burstT 0.5 it falls to 1 −
        // 0.25 = 0.75. While expanded, the timeline sets opacity and the burst fade is not used.
        float opacity  = expanded ? OlympiadFieldTimeline.opacity(fieldAge) : (1f - burstT * burstT);

        // The burst factor multiplies whatever size the form has. For example, burstT 0.25 gives
        // sqrt 0.5 and burstScale 1 + 3.5·0.5 = 2.75, so a 0.25 radius becomes 0.6875.
        float radius = Mth.m_14179_(openness, FLY_RADIUS, 8f) * burstScale;

        // 以世界时间（秒）驱动自转
        double seconds = (entity.m_9236_().m_46467_() + partialTick) / 20.0;
        // 展开期以展开开始时刻的相位为基准，再叠加 fieldRotation 的过渡曲线，
        // 使飞行到展开的衔接不跳变
        double startSeconds = entity.getExpandStartTime() / 20.0;
        // At fieldAge 0 both terms of fieldRotation are 0, so the angle equals startSeconds·rate.
        // That is the angle flight would have had at that tick, so the spin carries on from the
        // same phase.
        float angleY = (float) Math.toRadians(expanded
                ? startSeconds * SPIN_DEG_PER_SECOND + fieldRotation(fieldAge, SPIN_DEG_PER_SECOND, EXPANDED_SPIN_DEG_PER_SECOND)
                : seconds * SPIN_DEG_PER_SECOND);
        // Same scheme for the X axis: 37 degrees per second in flight, easing to 6 inside the
        // field.
        float angleX = (float) Math.toRadians(expanded
                ? startSeconds * 37.0 + fieldRotation(fieldAge, 37f, 6f)
                : seconds * 37.0);

        // 旋转后的本地形体顶点
        Vec3[] vertices = verticesOf(entity.getForm(), radius, angleY, angleX);
        // verticesOf and edgesOf must pick the same form, because edge indices point into the
        // vertex array (4, 8 or 12 entries).
        int[][] edges = edgesOf(entity.getForm());

        // 展开期二十面体各面绕铰边翻开，幅度随 sin(π·openness) 先升后落
        float unfolding = expanded ? (float) Math.sin(Math.PI * openness) : 0f;
        // Below 0.001 no panels are built; null makes emitPanels draw nothing, and the panel alpha
        // would be near 0 anyway.
        Vec3[][] panels = expanded && unfolding > 0.001f
                ? unfoldingPanels(radius, angleY, angleX, unfolding) : null;

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        RenderSystem.enableBlend();
        // Source scaled by alpha plus destination at full weight is additive blending: colour only
        // ever adds light.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);
        // Each strip is a single quad, so culling is off to keep it visible from both sides.
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(515);
        // Depth is still tested, so solid blocks hide the lines. Depth is not written, so the
        // crossing tubes of both passes never clip each other.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        // Must stay balanced with the pop at the end of the method. renderTrail runs inside this
        // push, so the trail shares the half-height lift.
        poseStack.m_85836_();
        // 形体抬到实体高度一半
        poseStack.m_85837_(0.0, entity.m_20206_() * 0.5, 0.0);
        // The matrix is captured after the lift and applied per vertex in vertex(). All geometry
        // below is local to the lifted centre.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // 展开期的脉冲相位与衰减节拍
        float phase = expanded ? OlympiadFieldTimeline.pulsePhase(fieldAge) : -1f;
        // beat decays cubically after each pulse: phase 0.5 gives 0.125, so pulse = 0.7 +
        // 0.3·0.125 = 0.7375. A negative phase, always the case outside the field, gives beat 0
        // and a steady 0.7.
        float beat = phase >= 0f ? (float) Math.pow(1f - phase, 3) : 0f;

        // In flight the pulse swings between 0.5 and 1.0 on sin(seconds·3).
        float pulse = expanded
                ? 0.7f + 0.3f * beat
                : 0.75f + 0.25f * (float) Math.sin(seconds * 3.0);

        // 飞行拖尾只在飞行期绘制
        float alpha = pulse * opacity;
        if (!expanded && !bursting) {
            // renderTrail opens and ends its own two batches, so it must run before the wireframe
            // batch begins, not inside it.
            renderTrail(buffer, tesselator, poseStack, entity, partialTick);
        }

        // Glow pass. Edges fade by (1 − unfolding) while panels gain by unfolding, so at full
        // unfolding the solid's edges give way to the opened panels.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int[] edge : edges) {
            emitEdge(buffer, matrix, vertices[edge[0]], vertices[edge[1]],
                    GLOW_HALF_WIDTH, GLOW_R, GLOW_G, GLOW_B, 0.4f * alpha * (1f - unfolding));
        }
        emitPanels(buffer, matrix, panels, GLOW_HALF_WIDTH, GLOW_R, GLOW_G, GLOW_B, 0.4f * alpha * unfolding);
        if (expanded) {
            // Latitude rings appear only in the glow pass and grow brighter as openness rises.
            emitLatitudeRings(buffer, matrix, radius, 0.35f * alpha * openness);
            // The echo ring expands from 0.12·r to r as phase goes from 0 to 1. At phase 0.5 its
            // radius is 0.56·r and its alpha is 0.25·opacity. It uses opacity, not alpha, so the
            // pulse factor is not applied twice.
            if (phase >= 0f) {
                // 脉冲回声环，随相位由内向外扩张并淡出
                emitLatitudeRings(buffer, matrix,
                        radius * (0.12f + 0.88f * phase), 0.5f * (1f - phase) * opacity);
            }
        }
        // Ending the batch submits the glow geometry before the core batch begins on the same
        // buffer.
        tesselator.m_85914_();

        // Core pass: same edges and panels, narrower, brighter and at twice the glow alpha. With
        // additive blending it adds onto the glow.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int[] edge : edges) {
            emitEdge(buffer, matrix, vertices[edge[0]], vertices[edge[1]],
                    CORE_HALF_WIDTH, CORE_R, CORE_G, CORE_B, 0.8f * alpha * (1f - unfolding));
        }
        emitPanels(buffer, matrix, panels, CORE_HALF_WIDTH, CORE_R, CORE_G, CORE_B, 0.8f * alpha * unfolding);
        tesselator.m_85914_();

        poseStack.m_85849_();

        // Puts back depth writing, culling and the default blend set at the start, so later
        // renderers do not inherit additive blending.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** 形体的互联边索引 —— 辉光与内核两层线共享同一拓扑。 */
    private static int[][] edgesOf(int form) {
        // Any form value other than cube or icosahedron, unknown values included, falls to the
        // tetrahedron.
        return switch (form) {
            case OlympiadCubeEntity.FORM_CUBE -> CUBE_EDGES;
            case OlympiadCubeEntity.FORM_ICO -> ICO_EDGES;
            default   -> TETRA_EDGES;
        };
    }

    /** 按形体类型取旋转后的本地顶点。 */
    private static Vec3[] verticesOf(int form, float radius, float angleY, float angleX) {
        return switch (form) {
            case OlympiadCubeEntity.FORM_CUBE -> cubeVertices(radius, angleY, angleX);
            case OlympiadCubeEntity.FORM_ICO -> icoVertices(radius, angleY, angleX);
            default   -> tetraVertices(radius, angleY, angleX);
        };
    }

    // ── 形体几何：正四面体 / 立方体 / 正二十面体 ──────────────────
    //    立方体半边长取 r/√3，使外接球半径与其他形体一致

    /** 正四面体，旋转后的本地顶点 */
    private static Vec3[] tetraVertices(float r, float angleY, float angleX) {
        // base is the ring radius of the three lower vertices and y0 is their height. Each lies at
        // sqrt(8/9 + 1/9)·r = r from the centre, on the same sphere as the apex. For r = 0.25,
        // base ≈ 0.236 and y0 ≈ −0.083.
        float base = r * (float) (Math.sqrt(8.0) / 3.0);
        float y0   = -r / 3f;
        Vec3[] out = new Vec3[4];
        // Index 0 is the apex; TETRA_EDGES joins it to each of 1..3 and joins 1..3 in a cycle.
        out[0] = transform(new Vec3(0, r, 0), angleY, angleX);
        for (int i = 0; i < 3; i++) {
            // The angles 90, 210 and 330 degrees place the base vertices 120 degrees apart.
            double theta = Math.toRadians(90 + 120 * i);
            out[1 + i] = transform(
                    new Vec3(base * Math.cos(theta), y0, base * Math.sin(theta)),
                    angleY, angleX);
        }
        return out;
    }

    /** 立方体的 12 条棱（底面 0..3，顶面 4..7） */
    private static final int[][] CUBE_EDGES = {
            {0,1},{1,2},{2,3},{3,0}, {4,5},{5,6},{6,7},{7,4}, {0,4},{1,5},{2,6},{3,7}
    };

    private static Vec3[] cubeVertices(float r, float angleY, float angleX) {
        // Corners at (±h, ±h, ±h) lie sqrt(3h²) = r from the centre; for r = 0.25, h ≈ 0.144.
        float h = r / (float) Math.sqrt(3.0);
        // The ring goes round the square in order, so consecutive indices are adjacent as
        // CUBE_EDGES expects; i and i + 4 share x and z to form the vertical edges.
        int[][] ring = {{-1,-1},{1,-1},{1,1},{-1,1}};
        Vec3[] out = new Vec3[8];
        for (int i = 0; i < 4; i++) {
            double x = ring[i][0] * h, z = ring[i][1] * h;
            out[i]     = transform(new Vec3(x, -h, z), angleY, angleX);
            out[i + 4] = transform(new Vec3(x,  h, z), angleY, angleX);
        }
        return out;
    }

    // ── 正二十面体：黄金比例标准 12 顶点 + 边邻接 + 20 面 ──

    private static final float PHI = (1 + (float) Math.sqrt(5)) / 2;

    /** 标准 12 顶点（使用时归一化并缩放到 r） */
    private static final Vec3[] ICO_RAW = {
            new Vec3(0,  1, PHI), new Vec3(0, -1, PHI), new Vec3(0,  1, -PHI), new Vec3(0, -1, -PHI),
            new Vec3( 1,  PHI, 0), new Vec3(-1,  PHI, 0), new Vec3( 1, -PHI, 0), new Vec3(-1, -PHI, 0),
            new Vec3( PHI, 0,  1), new Vec3(-PHI, 0,  1), new Vec3( PHI, 0, -1), new Vec3(-PHI, 0, -1)
    };
    /**
     * Declared after ICO_RAW and before ICO_FACES on purpose: each static initialiser reads the
     * one above. Reordering would make the builders read null during class load.
     */
    private static final int[][] ICO_EDGES = buildIcosaEdges();
    private static final int[][] ICO_FACES = buildIcosaFaces();

    private static Vec3[] icoVertices(float r, float angleY, float angleX) {
        Vec3[] out = new Vec3[ICO_VERTEX_COUNT];
        for (int i = 0; i < ICO_VERTEX_COUNT; i++) {
            // 归一化到单位球后缩放到 r，使投影半径匹配无论哪种形体
            Vec3 unit = ICO_RAW[i].m_82541_().m_82490_(r);
            out[i] = transform(unit, angleY, angleX);
        }
        return out;
    }

    /** 20 面体 30 棱：最短边长的顶点对 */
    private static int[][] buildIcosaEdges() {
        // 先求所有顶点对的最小距离平方
        double minSqr = Double.MAX_VALUE;
        // Neighbouring raw vertices such as (0, 1, PHI) and (0, −1, PHI) differ by (0, 2, 0), so
        // minSqr comes out at 4.
        double[][] dist = new double[ICO_VERTEX_COUNT][ICO_VERTEX_COUNT];
        for (int i = 0; i < ICO_VERTEX_COUNT; i++) {
            for (int j = i + 1; j < ICO_VERTEX_COUNT; j++) {
                dist[i][j] = ICO_RAW[i].m_82557_(ICO_RAW[j]);
                dist[j][i] = dist[i][j];
                minSqr = Math.min(minSqr, dist[i][j]);
            }
        }
        List<int[]> edges = new ArrayList<>(30);
        for (int i = 0; i < ICO_VERTEX_COUNT; i++) {
            for (int j = i + 1; j < ICO_VERTEX_COUNT; j++) {
                // The 1e-6 tolerance absorbs float error in PHI. Since j > i, each edge is stored
                // once, low index first.
                if (Math.abs(dist[i][j] - minSqr) < 1e-6) edges.add(new int[]{i, j});
            }
        }
        return edges.toArray(new int[0][]);
    }

    /** 20 个三角面 = 三个顶点两两相邻 */
    private static int[][] buildIcosaFaces() {
        // 边邻接矩阵
        boolean[][] adjacent = new boolean[ICO_VERTEX_COUNT][ICO_VERTEX_COUNT];
        // Symmetric, so the triangle test below can check pairs in either order.
        for (int[] e : ICO_EDGES) { adjacent[e[0]][e[1]] = adjacent[e[1]][e[0]] = true; }
        List<int[]> faces = new ArrayList<>(20);
        // p < q < s visits each vertex triple once. On an icosahedron, mutually adjacent triples
        // are exactly its faces, which gives 20 face entries in index order, not in a consistent
        // winding.
        for (int p = 0; p < ICO_VERTEX_COUNT; p++)
            for (int q = p + 1; q < ICO_VERTEX_COUNT; q++)
                for (int s = q + 1; s < ICO_VERTEX_COUNT; s++)
                    if (adjacent[p][q] && adjacent[q][s] && adjacent[s][p])
                        faces.add(new int[]{p, q, s});
        return faces.toArray(new int[0][]);
    }

    /**
     * 展开期二十面体的面板翻开：每个面的第三顶点绕 a-b 铰边旋转（最大 65°），
     * 整个面再沿面法线外抬 0.16·r，幅度均随 unfolding 缩放。
     */
    private static Vec3[][] unfoldingPanels(float r, float angleY, float angleX, float unfolding) {
        // Panels are built from the unrotated sphere vertices and only rotated at the end, with
        // the same transform as the edges, so they stay aligned with the wireframe.
        Vec3[][] out = new Vec3[ICO_FACES.length][3];
        for (int f = 0; f < ICO_FACES.length; f++) {
            int[] face = ICO_FACES[f];
            // 与 icoVertices 相同：归一化到球面再缩放到 r
            Vec3 a = ICO_RAW[face[0]].m_82541_().m_82490_(r);
            Vec3 b = ICO_RAW[face[1]].m_82541_().m_82490_(r);
            Vec3 c = ICO_RAW[face[2]].m_82541_().m_82490_(r);
            // For a solid centred on the origin, the sum of a face's vertices points out through
            // that face, so this is the outward normal.
            Vec3 origNormal = a.m_82549_(b).m_82549_(c).m_82541_();
            Vec3 hinge = a.m_82549_(b).m_82490_(0.5);
            Vec3 axis = b.m_82546_(a).m_82541_();
            // 按叉积符号决定翻开方向
            double side = Math.signum(axis.m_82537_(c.m_82546_(hinge)).m_82526_(origNormal));
            // unfolding peaks at 1 when openness is 0.5, giving the full 65 degrees; at openness 0
            // or 1 the panels lie flat.
            double angle = side * unfolding * Math.toRadians(65.0);
            // For r = 4 at full unfolding, the lift is 4·0.16 = 0.64 along the normal.
            Vec3 lift = origNormal.m_82490_(r * 0.16 * unfolding);
            Vec3 rel = c.m_82546_(hinge);
            // Rodrigues 旋转公式：rel 绕 axis 转 angle
            Vec3 rc = rel.m_82490_(Math.cos(angle))
                    .m_82549_(axis.m_82537_(rel).m_82490_(Math.sin(angle)))
                    .m_82549_(axis.m_82490_(axis.m_82526_(rel) * (1 - Math.cos(angle))))
                    .m_82549_(hinge);
            // a and b are only lifted, so the hinge edge stays put while the third corner swings.
            out[f][0] = transform(a.m_82549_(lift), angleY, angleX);
            out[f][1] = transform(b.m_82549_(lift), angleY, angleX);
            out[f][2] = transform(rc.m_82549_(lift), angleY, angleX);
        }
        return out;
    }

    /** 翻开面板的三角线框；null 即不画。 */
    private static void emitPanels(BufferBuilder buffer, Matrix4f matrix, Vec3[][] panels,
                                   float halfWidth, float r, float g, float b, float alpha) {
        if (panels == null) return;
        for (Vec3[] tri : panels) {
            for (int i = 0; i < 3; i++) {
                // (i + 1) % 3 closes each triangle with edges 0-1, 1-2 and 2-0.
                emitEdge(buffer, matrix, tri[i], tri[(i + 1) % 3],
                        halfWidth, r, g, b, alpha);
            }
        }
    }

    /**
     * 展开期累计自转角（度）：开场 8 tick 与收场 10 tick 的过渡曲线
     * 让角速在飞行角速与场内角速之间平滑切换。
     */
    private static double fieldRotation(float age, float flyingRate, float fieldRate) {
        // Over the opening, opening rises from 0 to 0.2 and its slope falls from 0.4 to 0. Added
        // to the field rate, the start slope gives a per-tick rate of fieldRate/20 + (flyingRate −
        // fieldRate)·0.4/OPEN_TICKS. That equals the flying rate only when OPEN_TICKS is 8, so
        // changing the timeline constants means changing these coefficients.
        double u = Mth.m_14036_(age / OlympiadFieldTimeline.OPEN_TICKS, 0f, 1f);
        double opening = 0.4 * (u - u * u * u + 0.5 * u * u * u * u);
        double v = Mth.m_14036_((age - OlympiadFieldTimeline.OPEN_TICKS - OlympiadFieldTimeline.ACTIVE_TICKS) / OlympiadFieldTimeline.CLOSE_TICKS, 0f, 1f);
        // closing has slope 0 at v = 0 and 0.5 at v = 1. The end rate matches the flying rate when
        // CLOSE_TICKS is 10, so the spin winds back up before the field ends.
        double closing = 0.5 * (v * v * v - 0.5 * v * v * v * v);
        // age is in ticks, so /20 turns it into seconds. For fieldRate 18 at age 40, the base term
        // is 36 degrees.
        return fieldRate * age / 20.0 + (flyingRate - fieldRate) * (opening + closing);
    }

    /** 正四面体的 6 条棱 */
    private static final int[][] TETRA_EDGES = {
            {0, 1}, {0, 2}, {0, 3}, {1, 2}, {2, 3}, {3, 1}
    };

    /** 先绕 Y 轴转 angleY，再绕 X 轴转 angleX。 */
    private static Vec3 transform(Vec3 local, float angleY, float angleX) {
        // Y rotation comes first, then X. Swapping them gives a different orientation, and every
        // form and panel relies on this one order.
        double cosY = Math.cos(angleY), sinY = Math.sin(angleY);
        double x1 = local.f_82479_ * cosY - local.f_82481_ * sinY;
        double z1 = local.f_82479_ * sinY + local.f_82481_ * cosY;
        double y1 = local.f_82480_;

        double cosX = Math.cos(angleX), sinX = Math.sin(angleX);
        double y2 = y1 * cosX - z1 * sinX;
        double z2 = y1 * sinX + z1 * cosX;

        return new Vec3(x1, y2, z2);
    }

    /**
     * 展开场的纬线：3 个高度的纬线环。
     * 半宽取辉光线的 80%。
     */
    private static void emitLatitudeRings(BufferBuilder buffer, Matrix4f matrix, float r, float alpha) {
        // Rings are not passed through transform, so they stay level while the form spins.
        float[] heights = {0f, 0.55f, -0.55f};
        for (float hFactor : heights) {
            float yc = hFactor * r;
            // At hFactor 0 the ring radius is r; at ±0.55 it is r·sqrt(1 − 0.0915) ≈ 0.953·r.
            float ring = r * (float) Math.sqrt(Math.max(0, 1 - hFactor * hFactor * 0.3025));
            // 40 segments of 9 degrees each approximate the circle.
            int segs = 40;
            for (int i = 0; i < segs; i++) {
                double a0 = (2 * Math.PI * i) / segs;
                double a1 = (2 * Math.PI * (i + 1)) / segs;
                Vec3 pa = new Vec3(ring * Math.cos(a0), yc, ring * Math.sin(a0));
                Vec3 pb = new Vec3(ring * Math.cos(a1), yc, ring * Math.sin(a1));
                emitEdge(buffer, matrix, pa, pb, 0.0208f,
                        GLOW_R, GLOW_G, GLOW_B, alpha);
            }
        }
    }

    // ── 飞行拖尾：无纹理的发光焰带 ───────────
    /**
     * 从客户端拖尾缓存渲染飞行轨迹：各点换算为相对插值后物件位置的偏移，
     * 末尾追加物件自身（零点）。最老的尾端最细，按 t² 增宽至物件端最粗。
     * 两层宽度（辉光 + 内核）。
     */
    private void renderTrail(BufferBuilder buffer, Tesselator tesselator, PoseStack poseStack,
                             OlympiadCubeEntity entity, float partialTick) {
        Deque<Vec3> history = entity.getClientTrail();
        // 插值后的物件位置
        Vec3 current = new Vec3(
                Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_()));
        List<Vec3> points = new ArrayList<>(history.size() + 2);
        // The pose stack already sits at the entity, so cached world positions are turned into
        // offsets from the interpolated position.
        for (Vec3 s : history) points.add(s.m_82546_(current));
        points.add(Vec3.f_82478_); // 物件端为零点，最粗
        // Fewer than 3 points means the cache held under two. An empty cache gives [zero]; one
        // entry gives [old, zero].
        if (points.size() < 3) {
            // 缓存不足两点：沿速度反方向补一个尾点
            Vec3 vel = entity.m_20184_();
            // With near-zero velocity there is no direction to extend, so nothing is drawn. The
            // return comes before any batch is opened.
            if (vel.m_82556_() < 1e-6) return;
            // Inserted at index 0 so it becomes the oldest, thinnest end of the strip.
            points.add(0, vel.m_82541_().m_82490_(-FALLBACK_TRAIL_LENGTH));
        }

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // 两层拖尾
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        emitTrailLayer(buffer, matrix, points, TRAIL_GLOW_HALF_WIDTH,
                GLOW_R, GLOW_G, GLOW_B, TRAIL_GLOW_ALPHA);
        // Each begin is ended before the next, as the buffer allows only one open batch.
        tesselator.m_85914_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        emitTrailLayer(buffer, matrix, points, TRAIL_CORE_HALF_WIDTH,
                CORE_R, CORE_G, CORE_B, TRAIL_CORE_ALPHA);
        tesselator.m_85914_();
    }

    /**
     * 沿拖尾点列渲染一层锥形焰带。半宽与 alpha 均按 t² 缩放（t 从尾端 0 到物件端 1）。
     */
    private static void emitTrailLayer(BufferBuilder buffer, Matrix4f matrix, List<Vec3> points,
                                       float maxHalfWidth, float r, float g, float b, float maxAlpha) {
        // With n points there are n − 1 segments; t runs from 0 at the oldest point to 1 at the
        // object.
        int segments = points.size() - 1;
        for (int i = 0; i < segments; i++) {
            float t0 = (float) i / segments;
            float t1 = (float) (i + 1) / segments;
            float w0 = maxHalfWidth * t0 * t0;
            float w1 = maxHalfWidth * t1 * t1;
            // w1 = maxHalfWidth/segments² on the first segment. For the glow's 0.055 it drops to
            // 0.0001 or below only at about 24 or more segments, so short trails draw every
            // segment.
            if (w1 <= 0.0001f) continue; // 过细的段跳过
            emitTaperedSegment(buffer, matrix, points.get(i), points.get(i + 1),
                    w0, w1, r, g, b, maxAlpha * t0 * t0, maxAlpha * t1 * t1);
        }
    }

    /** emitEdge 的锥形版：两条正交带，起/终点半宽与 alpha 各自独立。 */
    private static void emitTaperedSegment(BufferBuilder buffer, Matrix4f matrix,
                                           Vec3 a, Vec3 b, float wa, float wb,
                                           float r, float g, float bl, float aa, float ab) {
        // Apart from separate widths and alphas per end, this is the same frame construction as
        // emitEdge.
        Vec3 axis = b.m_82546_(a);
        // Repeated consecutive points give a zero axis and no usable direction, so the segment is
        // skipped.
        if (axis.m_82556_() < 1e-9) return;
        axis = axis.m_82541_();
        // Y serves as the helper unless the axis is nearly vertical, where the cross product would
        // vanish; the Z fallback below covers what is left.
        Vec3 helper = Math.abs(axis.f_82480_) < 0.99 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 u = axis.m_82537_(helper);
        if (u.m_82556_() < 1e-9) u = axis.m_82537_(new Vec3(0, 0, 1));
        u = u.m_82541_();
        // u and v are both perpendicular to the axis and to each other, so the two strips form a
        // cross seen from the axis.
        Vec3 v = axis.m_82537_(u).m_82541_();
        taperQuad(buffer, matrix, a, b, u, wa, wb, r, g, bl, aa, ab);
        taperQuad(buffer, matrix, a, b, v, wa, wb, r, g, bl, aa, ab);
    }

    private static void taperQuad(BufferBuilder buffer, Matrix4f matrix,
                                  Vec3 a, Vec3 b, Vec3 dir, float wa, float wb,
                                  float r, float g, float bl, float aa, float ab) {
        // The order a−, b−, b+, a+ walks round the quad's edge, so it does not fold over itself.
        Vec3 oa = dir.m_82490_(wa);
        Vec3 ob = dir.m_82490_(wb);
        vertex(buffer, matrix, a.m_82546_(oa), r, g, bl, aa);
        vertex(buffer, matrix, b.m_82546_(ob), r, g, bl, ab);
        vertex(buffer, matrix, b.m_82549_(ob), r, g, bl, ab);
        vertex(buffer, matrix, a.m_82549_(oa), r, g, bl, aa);
    }

    /**
     * 沿 a→b 画一段线管：在两个互相正交的方向上各画一条四边形带，
     * 从任何角度看都有可见宽度。
     */
    static void emitEdge(BufferBuilder buffer, Matrix4f matrix, Vec3 a, Vec3 b,
                         float halfWidth, float r, float g, float bl, float alpha) {
        // Declared without private, so it can be reached from the rest of the package as well as
        // from this class.
        Vec3 axis = b.m_82546_(a);
        if (axis.m_82556_() < 1e-9) return;
        axis = axis.m_82541_();
        Vec3 helper = Math.abs(axis.f_82480_) < 0.99 ? new Vec3(0, 1, 0) : new Vec3(1, 0, 0);
        Vec3 u = axis.m_82537_(helper);
        if (u.m_82556_() < 1e-9) u = axis.m_82537_(new Vec3(0, 0, 1));
        u = u.m_82541_();
        Vec3 v = axis.m_82537_(u).m_82541_();

        // Two strips at right angles keep the tube a visible width from any view angle, as long as
        // the line is not seen end-on.
        quad(buffer, matrix, a, b, u.m_82490_(halfWidth), r, g, bl, alpha);
        quad(buffer, matrix, a, b, v.m_82490_(halfWidth), r, g, bl, alpha);
    }

    private static void quad(BufferBuilder buffer, Matrix4f matrix,
                             Vec3 a, Vec3 b, Vec3 offset, float r, float g, float bl, float alpha) {
        // Same corner order as taperQuad, with a constant offset at both ends.
        vertex(buffer, matrix, a.m_82546_(offset), r, g, bl, alpha);
        vertex(buffer, matrix, b.m_82546_(offset), r, g, bl, alpha);
        vertex(buffer, matrix, b.m_82549_(offset), r, g, bl, alpha);
        vertex(buffer, matrix, a.m_82549_(offset), r, g, bl, alpha);
    }

    private static void vertex(BufferBuilder buffer, Matrix4f matrix, Vec3 pos,
                               float r, float g, float b, float alpha) {
        // The pose matrix is applied here, and each vertex carries only position and an RGBA
        // colour.
        buffer.m_252986_(matrix, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_85950_(r, g, b, alpha)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(OlympiadCubeEntity entity) {
        // The same texture location for every entity.
        return DUMMY_TEXTURE;
    }
}

/*
 * Draws a glowing wireframe ward of small tetrahedra orbiting each player for whom
 * SilentDaylight.isHolding is true, after entities are rendered. onRenderLevel sets up additive,
 * depth-tested, non-depth-writing, cull-free state, shifts the pose by the camera, calls
 * renderWard for each holder and then restores blending, culling and depth writes. renderWard
 * places one tetra, or WARDING_TETRA_COUNT while isWarding holds, on a shared tilted and
 * precessing orbit and gives each a tumbling rotation. Every edge becomes two crossed quads, drawn
 * first as a wide dim glow pass and then as a narrow bright core pass.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.overworld.registry.items.SilentDaylight;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SilentDaylightWardRenderer {

    /**
     * Distance from a tetra's centre to each of its four vertices, in blocks.
     */
    private static final float TETRA_RADIUS = 0.22f;
    private static final float ORBIT_RADIUS = 1.6f;          // radius of each tetra's orbit about the owner
    private static final float ORBIT_TILT_DEG = 25.0f;       // tilt of the main orbit axis from vertical Y
    private static final float CENTER_LIFT = 1.15f;          // orbit anchor height above the owner's feet

    /**
     * At 100 degrees per second a tetra completes one lap of the orbit every 3.6 seconds.
     */
    private static final float ORBIT_DEG_PER_SECOND = 100.0f;
    /**
     * Turns the orbital plane's normal about Y once every 360 / 37 ≈ 9.7 seconds.
     */
    private static final float PRECESS_DEG_PER_SECOND = 37.0f;
    private static final float SPIN_X_DEG_PER_SECOND = 137.0f;  // per-tetra spin about X
    private static final float SPIN_Y_DEG_PER_SECOND = 211.0f;
    private static final float SPIN_Z_DEG_PER_SECOND = 83.0f;
    /**
     * Added to elapsed seconds per tetra index, so tetra 1 is 1.7 seconds ahead of tetra 0 in its
     * tumble and the shapes never spin in step.
     */
    private static final double SPIN_PHASE_PER_TETRA = 1.7;
    private static final int WARDING_TETRA_COUNT = 3;

    /**
     * An edge's glow strip is twice this, 0.048 blocks wide; its core strip is 0.020 wide.
     */
    private static final float GLOW_HALF_WIDTH = 0.024f;
    private static final float CORE_HALF_WIDTH = 0.010f;

    /**
     * Colour channels are stored as 0–255 values divided down to the 0–1 range the vertex colour
     * call takes.
     */
    private static final float GLOW_R = 79 / 255.0f;
    private static final float GLOW_G = 140 / 255.0f;
    private static final float GLOW_B = 1.0f;

    private static final float CORE_R = 228 / 255.0f;
    private static final float CORE_G = 250 / 255.0f;
    private static final float CORE_B = 1.0f;

    /**
     * sqrt(8)/3 ≈ 0.943. With the base at height −R/3, each base vertex lies exactly R from the
     * centre, because 8/9 + 1/9 = 1.
     */
    private static final float BASE_RING_RATIO = (float) (Math.sqrt(8.0) / 3.0);


    /**
     * Index pairs into tetrahedronVertices' array: the apex 0 joined to each base vertex, then the
     * three base sides, giving all six edges.
     */
    private static final int[][] EDGES = {
            {0, 1}, {0, 2}, {0, 3},
            {1, 2}, {2, 3}, {3, 1}
    };

    private SilentDaylightWardRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // This early scan returns before any render state is touched when no player holds the
        // item.
        boolean anyHolding = false;
        for (Player player : mc.f_91073_.m_6907_()) {
            if (SilentDaylight.isHolding(player)) {
                anyHolding = true;
                break;
            }
        }
        if (!anyHolding) return;

        PoseStack poseStack = event.getPoseStack();
        Vec3 camPos = mc.f_91063_.m_109153_().m_90583_();
        float partialTick = event.getPartialTick();

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        // With the source scaled by alpha and the destination kept at one, overlapping strips add
        // up and brighten instead of covering each other.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);
        // Culling is off so the flat strips stay visible from both sides.
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        // Depth testing still hides the ward behind terrain. Depth writes are off so the
        // translucent strips don't hide each other; they are turned back on below.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        poseStack.m_85836_();
        poseStack.m_85837_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);
        // One matrix taken after the camera shift is shared by all wards, so every vertex is
        // passed in world coordinates.
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        for (Player player : mc.f_91073_.m_6907_()) {
            if (!SilentDaylight.isHolding(player)) continue;
            renderWard(buffer, tesselator, pose, player, partialTick);
        }

        poseStack.m_85849_();

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static void renderWard(BufferBuilder buffer, Tesselator tesselator, Matrix4f pose,
                                   Player player, float partialTick) {
        // The orbit anchor is the player's position interpolated by partialTick, raised by
        // CENTER_LIFT.
        Vec3 center = player.m_20318_(partialTick).m_82520_(0.0, CENTER_LIFT, 0.0);
        // Game ticks plus the partial tick, divided by 20 ticks per second; for example tick 200
        // with partial 0.5 gives 10.025 seconds.
        double elapsedSeconds = (player.m_9236_().m_46467_() + partialTick) / 20.0;
        int tetraCount = SilentDaylight.isWarding(player) ? WARDING_TETRA_COUNT : 1;

        // Ranges from 0.5 to 1.0 with a period of 2π / 1.8 ≈ 3.5 seconds, and scales both passes'
        // alpha.
        float flicker = 0.75f + 0.25f * (float) Math.sin(elapsedSeconds * 1.8);

        // Glow pass: the wide strips of all tetras go into one QUADS batch, which is drawn when
        // the tesselator ends it below.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int tetra = 0; tetra < tetraCount; tetra++) {
            Vec3 anchor = orbitPosition(center, elapsedSeconds, tetra, tetraCount);
            Vec3[] vertices = tetrahedronVertices(anchor, elapsedSeconds, tetra);
            for (int[] edge : EDGES) {
                emitEdge(buffer, pose, vertices[edge[0]], vertices[edge[1]], GLOW_HALF_WIDTH, GLOW_R, GLOW_G, GLOW_B, 0.42f * flicker);
            }
        }
        tesselator.m_85914_();

        // The positions depend only on time and index, so recomputing them here makes the core
        // strips line up exactly with the glow strips.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int tetra = 0; tetra < tetraCount; tetra++) {
            Vec3 anchor = orbitPosition(center, elapsedSeconds, tetra, tetraCount);
            Vec3[] vertices = tetrahedronVertices(anchor, elapsedSeconds, tetra);
            for (int[] edge : EDGES) {
                emitEdge(buffer, pose, vertices[edge[0]], vertices[edge[1]], CORE_HALF_WIDTH, CORE_R, CORE_G, CORE_B, 0.85f * flicker);
            }
        }
        tesselator.m_85914_();
    }

    // All tetras share one tilted, precessing orbit around the player, spaced evenly by index.
    private static Vec3 orbitPosition(Vec3 center, double elapsedSeconds, int index, int tetraCount) {
        double tilt = Math.toRadians(ORBIT_TILT_DEG);
        // The index term spaces tetras evenly; with three of them they sit 120 degrees apart, and
        // Math.max keeps a count of zero from dividing by zero.
        double orbitAngle = Math.toRadians(elapsedSeconds * ORBIT_DEG_PER_SECOND + 360.0 * index / Math.max(1, tetraCount));
        double precess = Math.toRadians(elapsedSeconds * PRECESS_DEG_PER_SECOND);

        // unit normal of the tilted orbital plane, precessing about Y
        Vec3 normal = new Vec3(Math.sin(tilt) * Math.cos(precess), Math.cos(tilt), Math.sin(tilt) * Math.sin(precess));
        Vec3 helper = new Vec3(0.0, 1.0, 0.0);
        // u lies in the orbital plane. Normal × Y is only zero if the tilt is 0, and in that case
        // the fallback axis is used.
        Vec3 u = normal.m_82537_(helper);
        if (u.m_82556_() < 1.0e-9) {
            u = new Vec3(1.0, 0.0, 0.0);
        }
        u = u.m_82541_();
        // v completes the orthonormal pair (u, v) spanning the plane perpendicular to normal.
        Vec3 v = normal.m_82537_(u).m_82541_();

        // A circle of radius ORBIT_RADIUS in the u–v plane; at orbitAngle 0 the point is center +
        // 1.6·u.
        return center.m_82549_(u.m_82490_(ORBIT_RADIUS * Math.cos(orbitAngle))
                .m_82549_(v.m_82490_(ORBIT_RADIUS * Math.sin(orbitAngle))));
    }

    private static Vec3[] tetrahedronVertices(Vec3 center, double elapsedSeconds, int index) {
        // About 0.207 blocks for a 0.22 radius, with the base plane 0.073 below the centre.
        float baseRadius = TETRA_RADIUS * BASE_RING_RATIO;
        float baseY = -TETRA_RADIUS / 3.0f;
        double phase = elapsedSeconds + index * SPIN_PHASE_PER_TETRA;
        double spinX = Math.toRadians(phase * SPIN_X_DEG_PER_SECOND);
        double spinY = Math.toRadians(phase * SPIN_Y_DEG_PER_SECOND);
        double spinZ = Math.toRadians(phase * SPIN_Z_DEG_PER_SECOND);

        Vec3[] out = new Vec3[4];
        // apex up, base triangle below
        out[0] = center.m_82549_(tumble(new Vec3(0.0, TETRA_RADIUS, 0.0), spinX, spinY, spinZ));
        for (int i = 0; i < 3; i++) {
            // Base vertices sit at 90, 210 and 330 degrees around Y, an equilateral triangle.
            double angle = Math.toRadians(90.0 + 120.0 * i);
            Vec3 local = new Vec3(baseRadius * Math.cos(angle), baseY, baseRadius * Math.sin(angle));
            out[1 + i] = center.m_82549_(tumble(local, spinX, spinY, spinZ));
        }
        return out;
    }

    // Rotate a point about X, then Y, then Z by the given radians.
    private static Vec3 tumble(Vec3 v, double spinX, double spinY, double spinZ) {
        double cosX = Math.cos(spinX);
        double sinX = Math.sin(spinX);
        // The X rotation mixes y and z and leaves x unchanged.
        double y1 = v.f_82480_ * cosX - v.f_82481_ * sinX;
        double z1 = v.f_82480_ * sinX + v.f_82481_ * cosX;
        double x1 = v.f_82479_;

        double cosY = Math.cos(spinY);
        double sinY = Math.sin(spinY);
        double x2 = x1 * cosY + z1 * sinY;
        double z2 = -x1 * sinY + z1 * cosY;
        double y2 = y1;

        double cosZ = Math.cos(spinZ);
        double sinZ = Math.sin(spinZ);
        double x3 = x2 * cosZ - y2 * sinZ;
        double y3 = x2 * sinZ + y2 * cosZ;
        // The final Z rotation leaves z unchanged, so z2 passes straight through.
        return new Vec3(x3, y3, z2);
    }

    private static void emitEdge(BufferBuilder buffer, Matrix4f pose, Vec3 a, Vec3 b,
                                 float halfWidth, float r, float g, float bl, float alpha) {
        Vec3 dir = b.m_82546_(a);
        // An edge whose endpoints coincide has no direction and is skipped.
        if (dir.m_82556_() < 1.0e-9) return;
        dir = dir.m_82541_();

        // Crossing a nearly vertical direction with Y would give an almost-zero vector, so X is
        // used as the helper instead.
        Vec3 helper = Math.abs(dir.f_82480_) < 0.99 ? new Vec3(0.0, 1.0, 0.0) : new Vec3(1.0, 0.0, 0.0);
        Vec3 side = dir.m_82537_(helper);
        if (side.m_82556_() < 1.0e-9) {
            side = dir.m_82537_(new Vec3(0.0, 0.0, 1.0));
        }
        side = side.m_82541_();
        // side and up are perpendicular to the edge and to each other, so the two quads form a
        // cross that shows a width from most view angles.
        Vec3 up = dir.m_82537_(side).m_82541_();

        quad(buffer, pose, a, b, side.m_82490_(halfWidth), r, g, bl, alpha);
        quad(buffer, pose, a, b, up.m_82490_(halfWidth), r, g, bl, alpha);
    }

    private static void quad(BufferBuilder buffer, Matrix4f pose, Vec3 a, Vec3 b, Vec3 offset,
                             float r, float g, float bl, float alpha) {
        // The corners a−o, b−o, b+o, a+o go around the rectangle in order, as QUADS mode needs.
        Vec3 v0 = a.m_82546_(offset);
        Vec3 v1 = b.m_82546_(offset);
        Vec3 v2 = b.m_82549_(offset);
        Vec3 v3 = a.m_82549_(offset);
        vertex(buffer, pose, v0, r, g, bl, alpha);
        vertex(buffer, pose, v1, r, g, bl, alpha);
        vertex(buffer, pose, v2, r, g, bl, alpha);
        vertex(buffer, pose, v3, r, g, bl, alpha);
    }

    private static void vertex(BufferBuilder buffer, Matrix4f pose, Vec3 worldPos,
                               float r, float g, float b, float alpha) {
        // Each vertex is transformed by pose, then given its colour, then ended.
        buffer.m_252986_(pose, (float) worldPos.f_82479_, (float) worldPos.f_82480_, (float) worldPos.f_82481_)
                .m_85950_(r, g, b, alpha)
                .m_5752_();
    }
}

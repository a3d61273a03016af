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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.content.magic.base.StaffBase;
import org.prisalor.rottenruins.content.magic.spell.SuppressionField;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.joml.Matrix4f;

/**
 * Renders the spinning cube wireframe for an active {@link SuppressionField}.
 * <p>
 * The cube is made of 12 tubes around the player's bounding-box centre, built from a square
 * footprint that rotates around world-up, so the whole shape spins. Each tube is two
 * perpendicular quads, drawn twice: a wide dim outer glow plus a thin bright core. The
 * brightness of both pulses periodically while the shape spins steadily.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins",
        bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SuppressionFieldRenderer {

    /** Half-width of the wide, dim outer glow ribbon. */
    private static final float GLOW_HALF_WIDTH = 0.075F;
    /** Half-width of the thin, bright core ribbon. */
    private static final float CORE_HALF_WIDTH = 0.03F;

    /** Outer-glow colour. */
    private static final float GLOW_R = 0.42F, GLOW_G = 0.22F, GLOW_B = 0.85F;
    /** Core colour (kept near-white). */
    private static final float CORE_R = 0.86F, CORE_G = 0.74F, CORE_B = 1.0F;

    /** Steady spin rate of the whole cube, degrees per second. */
    private static final float SPIN_DEG_PER_SECOND = 12.0F;
    /** Brightness pulse period in seconds. */
    private static final double PULSE_PERIOD_SECONDS = 0.5D;

    /** Vertices 0..3 form the bottom ring and 4..7 the top ring in the same order, so
     *  vertex {@code index + 4} is straight above vertex {@code index}. These pairs are
     *  the cube's 12 edges. */
    private static final int[][] EDGES = {
        {0, 1}, {1, 2}, {2, 3}, {3, 0},   // bottom face
        {4, 5}, {5, 6}, {6, 7}, {7, 4},   // top face
        {0, 4}, {1, 5}, {2, 6}, {3, 7},   // uprights
    };

    private SuppressionFieldRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per stage each frame, so this check makes the cube draw only once
        // per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // With no level loaded there are no players to check.
        if (mc.f_91073_ == null) {
            return;
        }
        // No cube to draw? Skip the pass entirely rather than setting up render state
        // every frame for nothing.
        boolean any = false;
        for (Player p : mc.f_91073_.m_6907_()) {
            if (fieldOf(p) != null) {
                any = true;
                break;
            }
        }
        if (!any) {
            return;
        }
        PoseStack pose = event.getPoseStack();
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        float partial = event.getPartialTick();

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        RenderSystem.enableBlend();
        // Additive blending: each ribbon adds its colour scaled by alpha, so overlapping glow and
        // core brighten each other instead of covering each other, and the draw order of the two
        // passes does not change the result.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // Culling is off because each quad is single-sided and the tubes are seen from every angle
        // as the cube spins.
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(515);
        // Depth writes are off so the translucent ribbons never hide each other or later
        // translucent geometry, while the depth test still hides them behind solid blocks.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        pose.m_85836_();
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f matrix = pose.m_85850_().m_252922_();

        // The pose is translated by the negated camera position, so vertices are given
        // in absolute world coordinates.
        for (Player player : mc.f_91073_.m_6907_()) {
            SuppressionField field = fieldOf(player);
            if (field == null) {
                continue;
            }
            renderCube(buffer, tesselator, matrix, player, partial);
        }

        pose.m_85849_();
        // Undoes every state change made above, so later rendering does not inherit additive
        // blending, disabled culling or disabled depth writes.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** The active suppression field this player is channeling, or {@code null}. */
    private static SuppressionField fieldOf(Player player) {
        if (player == null || !player.m_6117_()) {
            return null;
        }
        // Only a staff in use casts, so the cube must not render for other items.
        if (!(player.m_21211_().m_41720_() instanceof StaffBase)) {
            return null;
        }
        ItemStack spell = MagicHandle.selectedSpell(player);
        return spell.m_41720_() instanceof SuppressionField f ? f : null;
    }

    private static void renderCube(BufferBuilder buffer, Tesselator tesselator, Matrix4f matrix,
                                   Player player, float partialTick) {
        // Sized by the selected spell, as the server sizes the field it damages.
        ItemStack spell = MagicHandle.selectedSpell(player);
        float radius = (float) SuppressionField.radiusOf(player, spell);
        Vec3 center = player.m_20191_().m_82399_();
        // One clock drives both motions: the steady spin and the brightness pulse.
        double seconds = (player.m_9236_()
                .m_46467_() + partialTick) / 20.0D;
        // Whole-shape spin about the vertical axis through the centre.
        float spin = (float) Math.toRadians(seconds * SPIN_DEG_PER_SECOND);
        // phase sweeps 0→1 across each period; the brightness falls from full toward 0.55
        // along a (1 - phase)^1.6 curve, then snaps back at the start of the next period.
        double phase = (seconds % PULSE_PERIOD_SECONDS) / PULSE_PERIOD_SECONDS;
        // At phase 0 the brightness is 1.0; at phase 0.5 it is 0.55 + 0.45 × 0.5^1.6 ≈ 0.70; it
        // approaches 0.55 just before the reset.
        float brightness = 0.55F + 0.45F * (float) Math.pow(1.0D - phase, 1.6D);

        Vec3[] v = cubeVertices(center, radius, spin);

        // Outer glow: one wide tube per edge, emitted as quads in a single begin/end so every
        // ribbon is one batched draw.
        float glowAddA = 0.30F * brightness;
        // Each begin must be matched by the end call below it before the next begin on the same
        // buffer.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int[] e : EDGES) {
            emitEdge(buffer, matrix, v[e[0]], v[e[1]], GLOW_HALF_WIDTH, GLOW_R, GLOW_G, GLOW_B, glowAddA);
        }
        tesselator.m_85914_();

        // Bright core: thin tube on top.
        float coreColA = 0.75F * brightness;
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int[] e : EDGES) {
            emitEdge(buffer, matrix, v[e[0]], v[e[1]], CORE_HALF_WIDTH, CORE_R, CORE_G, CORE_B, coreColA);
        }
        tesselator.m_85914_();
    }

    /** The eight corners of the cube at {@code center}, rotated by {@code spin} about
     *  world-up: indices 0..3 are the bottom ring, 4..7 the top ring in the same order. */
    private static Vec3[] cubeVertices(Vec3 center, float radius, float spin) {
        float cos = (float) Math.cos(spin);
        float sin = (float) Math.sin(spin);
        // Consecutive corners are adjacent around the square, so the EDGES pairs follow its sides
        // and never its diagonals.
        int[][] square = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};
        Vec3[] out = new Vec3[8];
        for (int i = 0; i < 4; i++) {
            float sx = square[i][0] * radius;
            float sz = square[i][1] * radius;
            float rx = sx * cos - sz * sin;
            float rz = sx * sin + sz * cos;
            // The radius is a half-extent, so each side of the cube is 2 × radius long, both
            // across and vertically.
            out[i]     = center.m_82520_(rx, -radius, rz);      // index 0..3 : y = -
            out[i + 4] = center.m_82520_(rx, radius, rz);       // index 4..7 : y = +
        }
        return out;
    }

    /** Emits one tube as two perpendicular quads (a cross section), each spanning a to b. */
    private static void emitEdge(BufferBuilder buffer, Matrix4f matrix, Vec3 a, Vec3 b,
                                 float halfWidth, float r, float g, float bl, float alpha) {
        Vec3 axis = b.m_82546_(a);
        // Two coincident corners, such as when the radius is 0, give a zero-length edge that
        // cannot be normalised, so that edge is skipped.
        if (axis.m_82556_() < 1.0e-9) {
            return;
        }
        axis = axis.m_82541_();
        // Any vector not parallel to the axis, to build the perpendicular basis.
        Vec3 helper = Math.abs(axis.f_82480_) < 0.99 ? new Vec3(0.0, 1.0, 0.0) : new Vec3(1.0, 0.0, 0.0);
        Vec3 u = axis.m_82537_(helper);
        if (u.m_82556_() < 1.0e-9) {
            u = axis.m_82537_(new Vec3(0.0, 0.0, 1.0));
        }
        u = u.m_82541_();
        // Axis and u are already unit and perpendicular, so this cross product is unit too;
        // normalising only absorbs rounding error.
        Vec3 v = axis.m_82537_(u).m_82541_();

        quad(buffer, matrix, a, b, u.m_82490_(halfWidth), r, g, bl, alpha);
        quad(buffer, matrix, a, b, v.m_82490_(halfWidth), r, g, bl, alpha);
    }

    /** One quad: edge corners {@code a±offset}, {@code b±offset} in winding order. */
    private static void quad(BufferBuilder buffer, Matrix4f matrix, Vec3 a, Vec3 b, Vec3 offset,
                             float r, float g, float bl, float alpha) {
        // Corners go a−, b−, b+, a+ so the quad is a closed rectangle rather than a crossed
        // bow-tie.
        vertex(buffer, matrix, a.m_82546_(offset), r, g, bl, alpha);
        vertex(buffer, matrix, b.m_82546_(offset), r, g, bl, alpha);
        vertex(buffer, matrix, b.m_82549_(offset), r, g, bl, alpha);
        vertex(buffer, matrix, a.m_82549_(offset), r, g, bl, alpha);
    }

    private static void vertex(BufferBuilder buffer, Matrix4f matrix, Vec3 pos,
                               float r, float g, float b, float alpha) {
        buffer.m_252986_(matrix, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_85950_(r, g, b, alpha)
                .m_5752_();
    }
}

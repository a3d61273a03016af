/*
 * Draws a screen-space distortion band behind slash trails in two phases. enqueue turns a trail's
 * grid of section points into quads whose corners are already multiplied by the model-view and
 * pose matrices. It stores per-corner alpha and two texture coordinates, plus a copy of the
 * projection and the effect's style. renderAll later copies the main framebuffer's color into an
 * offscreen target, binds it as ScreenTexture for the air shader, draws every queued entry back
 * into the main target and empties the queue. The queue is shared static state, capped at 64
 * entries between renders.
 */
package org.prisalor.rottenruins.client.combat.slash.trail.anchors;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;

import org.prisalor.rottenruins.client.combat.slash.trail.SlashTrailRenderType;
import org.prisalor.rottenruins.client.combat.slash.trail.SlashTrailShaders;
import org.prisalor.rottenruins.client.rend.glint.LateOutlineRenderState;
import org.prisalor.rottenruins.core.combat.slash.TrailHistory;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class SlashAirRefraction {
    /**
     * vertices holds six floats per corner: x, y, z, alpha, u, v.
     */
    private record Entry(float[] vertices, Matrix4f projection, SlashEffect effect, float clock) {}

    private static final List<Entry> ENTRIES = new ArrayList<>();
    private static TextureTarget scene;
    private static final BufferBuilder BUILDER = new BufferBuilder(32_768);
    /**
     * Corner offsets as (row, column), walked in order around each grid cell so that each cell
     * yields four consecutive vertices.
     */
    private static final int[][] CORNERS = {{0,0},{0,1},{1,1},{1,0}};

    private SlashAirRefraction() {}

    public static void clear() { ENTRIES.clear(); }

    public static void enqueue(List<List<TrailHistory.Point>> sections, List<TrailHistory.Sample> samples,
                               Matrix4f pose, Matrix4f projection, SlashEffect effect, double now,
                               double cutStart, double cutEnd, float opacity) {
        // Effects with no refraction add nothing. Once 64 entries are queued, later calls are
        // dropped until the queue is emptied.
        if (effect.refraction() <= 0f || ENTRIES.size() >= 64) return;
        int rows = samples.size(), cols = sections.get(0).size();
        // Each cell takes four corners of six floats, so 3 samples and 5 columns give 2 × 4 × 4 ×
        // 6 = 192 floats; sections must supply one row per sample.
        float[] data = new float[(rows - 1) * (cols - 1) * 4 * 6];
        int index = 0;
        // Positions are stored after this transform, so renderAll only has to apply each entry's
        // projection.
        Matrix4f matrix = new Matrix4f(RenderSystem.getModelViewMatrix()).mul(pose);
        double first = samples.get(0).time(), last = samples.get(rows - 1).time();
        for (int i = 0; i < rows - 1; i++) {
            for (int j = 0; j < cols - 1; j++) {
                for (int[] corner : CORNERS) {
                    int row = i + corner[0], col = j + corner[1];
                    TrailHistory.Point p = sections.get(row).get(col);
                    // Column 0 is the root of each section, and scaling from it leaves the root in
                    // place while a point 1 block out moves to 1.18.
                    TrailHistory.Point root = sections.get(row).get(0);
                    // Widen the distortion band slightly beyond the visible ribbon, measured from its root.
                    p = new TrailHistory.Point(root.x() + (p.x() - root.x()) * 1.18,
                            root.y() + (p.y() - root.y()) * 1.18,
                            root.z() + (p.z() - root.z()) * 1.18);
                    var v = matrix.transformPosition(new Vector3f((float) p.x(), (float) p.y(), (float) p.z()));
                    double birth = samples.get(row).time();
                    data[index++] = v.x; data[index++] = v.y; data[index++] = v.z;
                    // Alpha is the opacity times the square root of the age fade, times the edge
                    // fade across the sample time span.
                    data[index++] = opacity * (float) Math.sqrt(TrailRibbonGeometry.fade(now - birth, effect.lifetimeTicks())) *
                            TrailSampling.edgeFade(birth, first, last);
                    // u is the sample's place in the cut window: cutStart 10, cutEnd 12 and birth
                    // 11 give 0.5. The 1e-3 floor avoids dividing by zero when the window is
                    // empty.
                    data[index++] = (float) ((birth - cutStart) / Math.max(1e-3, cutEnd - cutStart));
                    // v runs from 0 at the root column to 1 at the last one, so column 2 of 5
                    // gives 0.5.
                    data[index++] = col / (float) (cols - 1);
                }
            }
        }
        // The projection is copied so the entry keeps the value seen at enqueue time. The clock
        // wraps now at 24000 and then divides by 20, so 24010 gives 0.5, which keeps the float
        // small.
        ENTRIES.add(new Entry(data, new Matrix4f(projection), effect,
                (float) (now % 24000.0) / 20.0f));
    }

    public static void renderAll() {
        if (ENTRIES.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        ShaderInstance shader = SlashTrailShaders.air;
        // Without the air shader the queue is dropped, so these entries are never drawn in a later
        // pass.
        if (shader == null) { ENTRIES.clear(); return; }
        RenderTarget main = mc.m_91385_();
        Matrix4f oldProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        PoseStack model = RenderSystem.getModelViewStack();
        model.m_85836_(); model.m_166856_(); RenderSystem.applyModelViewMatrix();
        LateOutlineRenderState.prepareMainTargetPass();
        try {
            // The offscreen copy is recreated whenever its size differs from the main target's,
            // and the old one is released first.
            if (scene == null || scene.f_83915_ != main.f_83915_ || scene.f_83916_ != main.f_83916_) {
                if (scene != null) scene.m_83930_();
                scene = new TextureTarget(main.f_83915_, main.f_83916_, false, Minecraft.f_91002_);
                scene.m_83936_(GL11.GL_LINEAR);
            }
            // Copying the color first lets the shader sample the image as it was before distortion
            // while drawing into the same main target.
            GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.f_83920_);
            GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, scene.f_83920_);
            GL30.glBlitFramebuffer(0, 0, main.f_83915_, main.f_83916_, 0, 0,
                    scene.f_83915_, scene.f_83916_, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
            main.m_83947_(false);
            shader.m_173350_("ScreenTexture", scene.m_83975_());
            shader.m_173356_("AirScreenSize").m_7971_(main.f_83915_, main.f_83916_);
            var buffers = MultiBufferSource.m_109898_(BUILDER);
            // Each entry sets its own projection and AirStyle values, and m_109911_ runs after its
            // vertices and before the next entry changes them.
            for (Entry entry : ENTRIES) {
                SlashEffect effect = entry.effect;
                RenderSystem.setProjectionMatrix(entry.projection, VertexSorting.f_276450_);
                shader.m_173356_("AirStyle").m_5805_(effect.refraction(), effect.dispersion(),
                        effect.noise(), entry.clock);
                VertexConsumer consumer = buffers.m_6299_(SlashTrailRenderType.air());
                float[] v = entry.vertices;
                for (int i = 0; i < v.length; i += 6) {
                    consumer.m_5483_(v[i], v[i+1], v[i+2]).m_85950_(1,1,1,v[i+3]).m_7421_(v[i+4], v[i+5]).m_5752_();
                }
                buffers.m_109911_();
            }
        } finally {
            // Clearing in finally drops the queue even if drawing throws. The saved projection and
            // the state set up before the try are then put back.
            ENTRIES.clear();
            model.m_85849_(); RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(oldProjection, VertexSorting.f_276450_);
            LateOutlineRenderState.finishMainTargetPass();
        }
    }
}

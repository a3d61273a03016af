/*
 * Holds Crimson Vow field parameters and charge snapshots from the level-stage event that queues
 * them until a later renderAll call draws and empties them. Each entry keeps its own copies of the
 * view basis, the camera position and, for fields, the projection. This lets renderAll rebuild a
 * view matrix with viewFromBasis after the event's objects have changed. Only renderAll removes
 * entries, so the lists keep growing until it is called.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.client.rend.glint.LateOutlineRenderState;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Late render queue for Crimson Vow fields and charges while an Oculus shader pack is active.
 *
 * <p>PoseStack/Matrix4f are mutable, so entries hold parameters/snapshots, copies of the
 * view basis and camera position, and a separate projection copy rather than references
 * owned by the RenderLevelStageEvent.
 */
public final class CrimsonVowLateRenderQueue {
    private CrimsonVowLateRenderQueue() {
    }

    private record FieldEntry(CrimsonVowFieldRenderer.Params params, float[] basis,
                              double camX, double camY, double camZ, Matrix4f projection) {
    }

    private static final List<FieldEntry> FIELDS = new ArrayList<>();

    private record ChargeEntry(CrimsonVowChargeRenderer.Snapshot snapshot, float[] basis,
                               double camX, double camY, double camZ) {
    }

    private static final List<ChargeEntry> CHARGES = new ArrayList<>();

    /** Snapshot one field's parameters with copies of the basis and projection. */
    public static void enqueueField(CrimsonVowFieldRenderer.Params params, float[] basis,
                                    Vec3 camera, Matrix4f projection) {
        // basis is cloned because the handler passes the same array for every entry in a frame;
        // the projection is copied into a new Matrix4f for the same reason.
        FIELDS.add(new FieldEntry(params, basis.clone(), camera.f_82479_, camera.f_82480_,
                camera.f_82481_, new Matrix4f(projection)));
    }

    /** Snapshot one visible charge; null or invalid snapshots are dropped. */
    public static void enqueueCharge(CrimsonVowChargeRenderer.Snapshot snapshot, float[] basis,
                                     Vec3 camera) {
        if (snapshot == null || !snapshot.valid) return;
        CHARGES.add(new ChargeEntry(snapshot, basis.clone(), camera.f_82479_,
                camera.f_82480_, camera.f_82481_));
    }

    /**
     * Render all queued entries inside LateOutlineRenderState's main target pass, then clear the queue.
     */
    public static void renderAll() {
        if (FIELDS.isEmpty() && CHARGES.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        // Without a level, charges have no level for the ground lookup, so everything queued is
        // discarded.
        if (mc.f_91073_ == null) {
            clear();
            return;
        }

        // Paired with finishMainTargetPass in the finally block, which also restores the saved
        // projection and clears the queue even if a draw throws.
        LateOutlineRenderState.prepareMainTargetPass();

        Matrix4f savedProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        try {
            // Use the first field's captured projection; without fields keep the current one.
            Matrix4f projection = FIELDS.isEmpty() ? savedProjection : FIELDS.get(0).projection();
            RenderSystem.setProjectionMatrix(new Matrix4f(projection), VertexSorting.f_276450_);
            // Copy the scene once before drawing any field.
            if (!FIELDS.isEmpty()) ShockwaveRenderer.doSceneCopy();

            // Fields are drawn first, after the single scene copy, then charges, the same order as
            // the immediate path.
            for (FieldEntry e : FIELDS) {
                Vec3 cam = new Vec3(e.camX(), e.camY(), e.camZ());
                Matrix4f view = viewFromBasis(e.basis(), cam);
                // Clear any scissor left by earlier passes.
                RenderSystem.disableScissor();
                CrimsonVowFieldRenderer.drawAllDeferred(e.params(), view, e.basis(), cam);
            }
            for (ChargeEntry e : CHARGES) {
                Vec3 cam = new Vec3(e.camX(), e.camY(), e.camZ());
                Matrix4f view = viewFromBasis(e.basis(), cam);
                RenderSystem.disableScissor();
                CrimsonVowChargeRenderer.draw(e.snapshot(), view, mc.f_91073_);
            }
        } finally {
            RenderSystem.setProjectionMatrix(savedProjection, VertexSorting.f_276450_);
            LateOutlineRenderState.finishMainTargetPass();
            clear();
        }
    }

    private static void clear() {
        FIELDS.clear();
        CHARGES.clear();
    }

    private static Matrix4f viewFromBasis(float[] basis, Vec3 cam) {
        // JOML's Matrix3f constructor takes its arguments column by column, so basis[0], basis[3]
        // and basis[6] form the first column and the array is read transposed.
        Matrix3f rot = new Matrix3f(
                basis[0], basis[3], basis[6],
                basis[1], basis[4], basis[7],
                basis[2], basis[5], basis[8]);
        // translate post-multiplies, giving rotation × translation, so a vertex is first shifted
        // by the negated camera position and then rotated.
        return new Matrix4f().identity().set(rot)
                .translate((float) -cam.f_82479_, (float) -cam.f_82480_,
                        (float) -cam.f_82481_);
    }
}

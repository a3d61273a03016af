/*
 * Once per frame at the AFTER_TRIPWIRE_BLOCKS stage, finds every Crimson Vow field and charge in
 * the client level and fires a screen shake for fields that have just reached the impact phase. It
 * then either draws them at once or, while an Oculus shader pack is active, hands snapshots to
 * CrimsonVowLateRenderQueue for a later pass. Both paths share one camera-relative view built from
 * the event's pose stack and a nine-float view basis. LAST_PHASE carries each field's last seen
 * phase across frames, so a shake fires once per entry into the impact phase.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.client.rend.ScreenShake;
import org.prisalor.rottenruins.client.rend.glint.HeldItemOutlineCompat;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CrimsonVowChargeEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CrimsonVowFieldEntity;
import org.joml.Matrix4f;

/**
 * Draws {@link CrimsonVowFieldEntity} fields and {@link CrimsonVowChargeEntity} charges at the
 * AFTER_TRIPWIRE_BLOCKS stage, or queues them for late rendering while an Oculus shader pack is active.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CrimsonVowFieldRenderHandler {
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per stage, so this check keeps the work to a single stage per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS) return;
        // Skip the Oculus shadow pass.
        if (HeldItemOutlineCompat.isOculusShadowPass()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // Collect fields and charges in one scan.
        List<CrimsonVowFieldEntity> fields = null;
        List<CrimsonVowChargeEntity> charges = null;
        // The lists stay null until a match is found, so a frame with neither kind allocates
        // nothing; below, null means there is none of that kind.
        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (entity instanceof CrimsonVowFieldEntity field) {
                if (fields == null) fields = new ArrayList<>(2);
                fields.add(field);
            } else if (entity instanceof CrimsonVowChargeEntity charge) {
                if (charges == null) charges = new ArrayList<>(2);
                charges.add(charge);
            }
        }
        // With no Crimson Vow entities the phase map is emptied here, because updateScreenShake is
        // not reached.
        if (fields == null && charges == null) {
            LAST_PHASE.clear();
            return;
        }

        PoseStack ps = event.getPoseStack();
        Vec3 camera = mc.f_91063_.m_109153_().m_90583_();
        float pt = event.getPartialTick();
        Matrix4f projection = event.getProjectionMatrix();

        // Render-only screen shake; does not affect game state.
        updateScreenShake(fields, camera);

        ps.m_85836_();
        ps.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        // view is its own copy of the pose matrix taken after the camera offset, so later changes
        // to the stack do not affect it.
        Matrix4f view = new Matrix4f(ps.m_85850_().m_252922_());

        float[] basis = new float[9];
        CrimsonVowRenderSupport.viewBasis(ps.m_85850_(), basis);
        // The finally block makes the closing pose-stack call run even on the shader-pack early
        // return or if a draw throws.
        try {
            // With an Oculus shader pack active, snapshot params/charges now;
            // CrimsonVowLateRenderQueue renders them later.
            if (HeldItemOutlineCompat.isOculusShaderPackActive()) {
                if (fields != null) {
                    for (CrimsonVowFieldEntity field : fields) {
                        CrimsonVowFieldRenderer.Params p = CrimsonVowFieldRenderer.paramsOf(field, pt);
                        CrimsonVowLateRenderQueue.enqueueField(p, basis, camera, projection);
                    }
                }
                if (charges != null) {
                    for (CrimsonVowChargeEntity charge : charges) {
                        CrimsonVowLateRenderQueue.enqueueCharge(
                                CrimsonVowChargeRenderer.snapshotOf(charge, pt, mc.f_91073_),
                                basis, camera);
                    }
                }
                return;
            }

            // Copy the scene once, then draw all fields, then all charges.
            if (fields != null) ShockwaveRenderer.doSceneCopy();
            if (fields != null) {
                for (CrimsonVowFieldEntity field : fields) {
                    CrimsonVowFieldRenderer.Params p = CrimsonVowFieldRenderer.paramsOf(field, pt);
                    CrimsonVowFieldRenderer.drawAll(p, view, basis, camera);
                }
            }
            if (charges != null) {
                for (CrimsonVowChargeEntity charge : charges) {
                    CrimsonVowChargeRenderer.draw(
                            CrimsonVowChargeRenderer.snapshotOf(charge, pt, mc.f_91073_),
                            view, mc.f_91073_);
                }
            }
        } finally {
            ps.m_85849_();
        }
    }

    /** Render-only shake trigger: one impact when a field enters phase 3.
     *  Distance-attenuated so a remote field shakes the screen less. */
    private static final Map<Integer, Integer> LAST_PHASE = new HashMap<>();

    /**
     * alive collects every field id seen in this call; retainAll then removes all other ids, so a
     * field that disappears and later returns counts as new.
     */
    private static void updateScreenShake(List<CrimsonVowFieldEntity> fields, Vec3 camera) {
        Set<Integer> alive = new HashSet<>();
        if (fields != null) {
        for (CrimsonVowFieldEntity field : fields) {
            int id = field.m_19879_();
            alive.add(id);
            int phase = field.getPhase();
            // put returns the previous frame's phase, so the shake fires only on the frame the
            // phase changes to PHASE_IMPACT, or on the first frame a field is seen already in it.
            Integer prev = LAST_PHASE.put(id, phase);
            if (phase == CrimsonVowFieldEntity.PHASE_IMPACT && (prev == null || prev != CrimsonVowFieldEntity.PHASE_IMPACT)) {
                // Distance attenuation: linear falloff to a 0.2 floor at 64 blocks.
                double dist = Math.sqrt(field.m_20238_(camera));
                // Example: at 32 blocks near is 0.5 and the strength is 0.2 + 0.8 × 0.5 = 0.6; at
                // 0 blocks it is 1.0, and from 64 blocks on it stays 0.2.
                float near = Mth.m_14036_((float) (1.0 - dist / 64.0), 0.0f, 1.0f);
                ScreenShake.impact(0.20f + 0.80f * near);
            }
        }
        }
        // Drop bookkeeping for despawned/absent fields.
        LAST_PHASE.keySet().retainAll(alive);
    }
}

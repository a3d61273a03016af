/*
 * Draws every meteor event entity once per frame at the after-tripwire stage, independent of the
 * entity renderer. The pose stack is shifted by the camera position, so meshes can be emitted in
 * world coordinates. Each meteor's one-shot client impact flag is also spent here to start the
 * screen effect.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.prisalor.rottenruins.client.rend.MeteorScreenEffect;
import org.prisalor.rottenruins.client.rend.glint.HeldItemOutlineCompat;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.MeteorEventEntity;

/**
 * 陨星事件的世界绘制：实体渲染器本身不画（它可能远在视距外），这里在关卡阶段逐个调用
 * {@link MeteorEventRenderer#draw}；落地的那一帧触发一次 2bit 屏效。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MeteorEventRenderHandler {
    private MeteorEventRenderHandler() {
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS) return;
        // Skipping the Oculus shadow pass keeps meteors out of the shadow render and stops that
        // pass from consuming the impact flag first.
        if (HeldItemOutlineCompat.isOculusShadowPass()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        PoseStack ps = event.getPoseStack();
        Vec3 camera = mc.f_91063_.m_109153_().m_90583_();
        float pt = event.getPartialTick();
        ps.m_85836_();
        ps.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        try {
            // The matrix is copied so the renderer holds a snapshot that the later pop cannot
            // change; basis comes from the same translated pose.
            Matrix4f view = new Matrix4f(ps.m_85850_().m_252922_());
            float[] basis = new float[9];
            CrimsonVowRenderSupport.viewBasis(ps.m_85850_(), basis);
            for (Entity entity : mc.f_91073_.m_104735_()) {
                if (!(entity instanceof MeteorEventEntity meteor)) continue;
                // The impact flag is consumed once per meteor, so the screen effect fires once.
                if (meteor.consumeClientImpact()) MeteorScreenEffect.trigger(meteor.getSeed(), meteor.m_20182_());
                MeteorEventRenderer.draw(meteor, pt, view, basis, camera);
            }
        } finally {
            // Popping in finally keeps the shared pose stack balanced even when a draw throws.
            ps.m_85849_();
        }
    }
}

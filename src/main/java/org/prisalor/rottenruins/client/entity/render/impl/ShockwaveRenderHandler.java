/*
 * Draws every ShockwaveEntity in the client world from a Forge level-render event rather than from
 * a per-entity renderer. At one stage per frame it shifts the event's pose stack by the negated
 * camera position and hands each shockwave, the partial tick and that shifted stack to
 * ShockwaveRenderer.renderOne. The stack is restored after the loop.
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

import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.ShockwaveEntity;

@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShockwaveRenderHandler {

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once for each stage, so filtering to a single stage keeps the shockwaves
        // from being drawn several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        PoseStack poseStack = event.getPoseStack();
        Vec3 camPos = mc.f_91063_.m_109153_().m_90583_();
        float partialTick = event.getPartialTick();

        poseStack.m_85836_();
        // With this offset renderOne can work in world coordinates; the matching pop after the
        // loop stops the offset leaking into later stages.
        poseStack.m_85837_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);

        for (Entity entity :
                mc.f_91073_.m_104735_()) {

            if (entity instanceof ShockwaveEntity shockwave) {
                ShockwaveRenderer.renderOne(shockwave, partialTick, poseStack);
            }
        }

        poseStack.m_85849_();
    }
}

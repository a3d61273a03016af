/*
 * Draws the trails of active slashes into the world after particles, while
 * ItemSlashAnimation.enabled() is true. For each active entry in the current level it finds the
 * Drawer registered under the trail's renderer key and works out a Frame of timing values from the
 * slash's elapsed ticks. It then passes that Frame and the shared buffer source to the drawer and
 * ends the buffer after each one. A slash whose key has no drawer is skipped.
 */
package org.prisalor.rottenruins.client.combat.slash.trail;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.api.combat.slash.SlashTrail;
import org.prisalor.rottenruins.client.combat.slash.SlashClient;
import org.prisalor.rottenruins.client.rend.slash.ItemSlashAnimation;
import org.prisalor.rottenruins.platform.forge.combat.slash.SlashNetwork;

@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SlashTrailRenderers {
    /**
     * front and tail are fractions along the trail in 0..1, with tail never above front, and alpha
     * is the fade in 0..1.
     */
    public record Frame(AbstractClientPlayer player, SlashClient.Active active,
                        float partialTick, float front, float tail, float alpha) {}

    @FunctionalInterface
    public interface Drawer {
        void draw(Frame frame, PoseStack poses, MultiBufferSource buffers);
    }

    private static final Map<ResourceLocation, Drawer> DRAWERS = new ConcurrentHashMap<>();

    /**
     * One buffer source with an 8192-byte builder is shared by all drawers; draw calls m_109911_
     * on it after every drawer.
     */
    private static final MultiBufferSource.BufferSource BUFFERS =
            MultiBufferSource.m_109898_(new BufferBuilder(8192));

    private SlashTrailRenderers() {}

    public static void register(ResourceLocation key, Drawer drawer) { DRAWERS.put(key, drawer); }

    public static boolean hasRenderer(ResourceLocation key) { return DRAWERS.containsKey(key); }

    @SubscribeEvent
    public static void world(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES ||
                !ItemSlashAnimation.enabled()) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        PoseStack poses = event.getPoseStack();
        // This call is matched by m_85849_ in finally, so the pose stack is restored even if a
        // drawer throws.
        poses.m_85836_();
        try {
            for (var entry : SlashClient.activeEntries()) {
                if (entry.getKey().m_9236_() != mc.f_91073_) continue;
                draw(entry.getKey(), entry.getValue(), event.getPartialTick(), poses);
            }
        } finally {
            poses.m_85849_();
        }
    }



    private static void draw(AbstractClientPlayer player, SlashClient.Active active,
                             float partialTick, PoseStack poses) {
        SlashNetwork.Visual visual = active.visual();
        SlashTrail trail = visual.trail();
        Drawer drawer = DRAWERS.get(trail.renderer());
        if (drawer == null) return;
        float elapsed = player.f_19797_ - active.startTick() + partialTick;
        float start = visual.animationTicks() * 0.32F;
        float end = visual.animationTicks() * 0.62F;
        // The trail shows between 0.32 of the animation and 0.62 plus lifetimeTicks; with a
        // lifetime of zero or less, any elapsed at or past end returns here, so the alpha division
        // never uses such a lifetime.
        if (elapsed <= start || elapsed >= end + trail.lifetimeTicks()) return;
        // Example: animationTicks 20, lifetime 6 give start 6.4 and end 12.4; at elapsed 9.4 front
        // is 0.5, tail 0, alpha 1; at 15.4 front is 1, tail 0.35, alpha 0.5.
        float front = Math.max(0.0F, Math.min(1.0F, (elapsed - start) / (end - start)));
        float alpha = elapsed < end ? 1.0F : 1.0F - (elapsed - end) / trail.lifetimeTicks();
        drawer.draw(new Frame(player, active, partialTick, front,
                Math.max(0.0F, front - 0.65F), alpha), poses, BUFFERS);
        BUFFERS.m_109911_();
    }
}

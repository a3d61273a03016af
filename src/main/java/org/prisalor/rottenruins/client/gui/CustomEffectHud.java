/*
 * Shows the player's visible custom effects as a column of icons in two places. A MOD-bus
 * subscriber registers a HUD overlay above the hotbar that draws the column at a fixed corner,
 * with the time shown to the right of each icon. A nested FORGE-bus subscriber draws the same
 * column after the inventory screen renders, placed outside the panel's left edge with the time
 * shown to the left. Both paths take their list from CustomEffectHudRenderer.activeOf and draw it
 * with drawColumn.
 */
package org.prisalor.rottenruins.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectInstance;

@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CustomEffectHud {

    /** 屏幕 HUD 左上角 x。 */
    private static final int HUD_X = 6;
    /** 屏幕 HUD 左上角 y。 */
    private static final int HUD_Y = 8;
    /** inventory 中图标列与背包界面之间的间距。 */
    private static final int INVENTORY_INSET = 4;

    private CustomEffectHud() {
    }

    @SubscribeEvent
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        // 注册在 hotbar 之上绘制。
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "custom_effects",
                (gui, graphics, partialTick, width, height) -> {
                    Minecraft mc = Minecraft.m_91087_();
                    Player player = mc.f_91074_;
                    // The overlay draws nothing when there is no player or when
                    // mc.f_91066_.f_92062_ is true.
                    if (player == null || mc.f_91066_.f_92062_) return;
                    // 打开任何 screen 时不绘制 HUD。
                    if (mc.f_91080_ != null) return;
                    List<CustomEffectInstance> effects =
                            CustomEffectHudRenderer.activeOf((LocalPlayer) player);
                    // An empty list returns early, so no column work is done when there are no
                    // effects.
                    if (effects.isEmpty()) return;
                    CustomEffectHudRenderer.drawColumn(graphics, effects,
                            HUD_X,
                            HUD_Y,
                            true);
                });
    }

    /**
     * 在 inventory screen 背包界面左侧绘制同样的效果图标列，时间串在图标左边。
     */
    @Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class InventoryHook {
        private InventoryHook() {
        }

        @SubscribeEvent
        public static void onScreenRender(ScreenEvent.Render.Post event) {
            if (!(event.getScreen() instanceof InventoryScreen screen)) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;
            List<CustomEffectInstance> effects =
                    CustomEffectHudRenderer.activeOf(mc.f_91074_);
            if (effects.isEmpty()) return;

            int left = screen.getGuiLeft();
            int top = screen.getGuiTop();
            // 图标列贴在背包界面左边缘外侧。
            int x = left - INVENTORY_INSET - CustomEffectHudRenderer.BOX;
            CustomEffectHudRenderer.drawColumn(event.getGuiGraphics(), effects,
                    x, top + INVENTORY_INSET, false);
        }
    }
}

/*
 * Supplies the tint for the source wire block and its item. color maps a POWER of 0 to a fixed
 * dark blue and POWER 1 to 15 to a linear ramp. The block handler tints each placed block from its
 * state's POWER, and the item handler always uses the power-15 colour.
 */
package org.prisalor.rottenruins.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceWireBlock;

/**
 * 源线着色：按 POWER(0~15) 映射颜色。
 *
 * - POWER=0  ：深蓝（0x174478）——未充能
 * - POWER>0  ：随强度线性过渡，POWER=15 时为青白色（0x28DCFF）
 *
 * 方块按 blockstate 的 POWER 着色，物品固定用 POWER=15。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SourceWireColors {

    private SourceWireColors() {}

    /**
     * 线性插值渐变色：随强度向青白色过渡。
     * 返回 0xRRGGBB（不带 alpha）。
     */
    public static int color(int power) {
        // power=0 使用深蓝
        if (power == 0) {
            // Zero is special-cased because the ramp would give 0x1464B4 there, not this darker
            // unpowered blue.
            return 0x174478;
        }
        // Each channel rounds its share separately. Power 15 gives 40, 220, 255 (0x28DCFF), and
        // power 1 gives 21, 108, 185 (0x156CB9).
        float strength = power / 15.0f;
        int r = 20 + Math.round(strength * 20.0f);
        int g = 100 + Math.round(strength * 120.0f);
        int b = 180 + Math.round(strength * 75.0f);
        return (r << 16) | (g << 8) | b;
    }

    @SubscribeEvent
    public static void blocks(RegisterColorHandlersEvent.Block event) {
        event.register(
                (state, level, pos, tintIndex) -> color(state.m_61143_(SourceWireBlock.POWER)),
                RegisterBlock.SOURCE_WIRE.get()
        );
    }

    @SubscribeEvent
    public static void items(RegisterColorHandlersEvent.Item event) {
        // item 着色用 POWER=15 峰值色
        event.register(
                (stack, tintIndex) -> color(15),
                RegisterBlock.SOURCE_WIRE.get().m_5456_()
        );
    }
}

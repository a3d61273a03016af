/*
 * Client wiring on the mod event bus. It registers the three magic key mappings during key
 * registration. Then, during client setup, it registers the magic input handler, the wheel
 * feedback handling and the Olympiad impact effect.
 */
package org.prisalor.rottenruins.client.magic;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.prisalor.rottenruins.client.MagicClientHandler;
import org.prisalor.rottenruins.client.entity.render.impl.OlympiadImpactRenderer;

/**
 * 魔法客户端接线：M / R / V 三个按键，按键与滚轮监听，轮盘反馈包，奥数立方命中特效包。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MagicClientSetup {
    private MagicClientSetup() {
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(MagicClientHandler.OPEN_MAGIC);
        event.register(MagicClientHandler.OPEN_WHEEL);
        event.register(MagicClientHandler.OPEN_LOADOUT);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers these registrations to the main thread after the parallel setup
        // phase, and they run in the listed order.
        event.enqueueWork(() -> {
            MagicClientHandler.register();
            WheelFeedbackHandler.registerClient();
            OlympiadImpactRenderer.register();
        });
    }
}

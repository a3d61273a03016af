package org.prisalor.rottenruins;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模组入口：把各部分的注册表与一次性初始化挂到模组总线上。
 */
@Mod("rotten_ruins")
public class HallMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("rotten_ruins");

    public HallMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        LOGGER.info("Rotten Ruins constructed");
    }
}

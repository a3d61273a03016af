/*
 * Holds the mod's single AutoConfig holder. register creates it with a Gson serializer and must
 * run before any code reads configHolder.
 */
package org.prisalor.rottenruins.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigHolder;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;
import org.prisalor.rottenruins.config.data.SplendidingConfig;

/**
 * 配置入口：启动时注册一次，之后各处经 {@link #configHolder} 读取；注册前为 null。
 */
public final class ConfigHelper {
    public static ConfigHolder<SplendidingConfig> configHolder;

    private ConfigHelper() {
    }

    public static void register() {
        configHolder = AutoConfig.register(SplendidingConfig.class, GsonConfigSerializer::new);
    }
}

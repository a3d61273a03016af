/*
 * Holds the static Forge capability handles for custom effects, anomaly progress, the spell pool
 * and mana. Each anonymous CapabilityToken subclass records its generic type, so
 * CapabilityManager.get can hand back the handle that matches that type.
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.state.ManaAccount;
import org.prisalor.rottenruins.overworld.registry.capability.anomaly.AnomalyCapability;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectHolder;

/**
 * 能力类型句柄；附加与注册见 capability.CapabilityAttacher。
 */
public final class CapabilityRegistry {
    /** 生物身上的自定义效果。 */
    public static final Capability<CustomEffectHolder> CUSTOM_EFFECT_CAP =
            CapabilityManager.get(new CapabilityToken<>() {});
    /** 玩家身上的异常进度。 */
    public static final Capability<AnomalyCapability> ANOMALY_CAP =
            CapabilityManager.get(new CapabilityToken<>() {});

    /** 玩家的法术池；附加与复制见 platform.forge.magic.MagicBootstrap。 */
    public static final Capability<SpellInventory> MAGIC_POOL_CAP =
            CapabilityManager.get(new CapabilityToken<>() {});

    /** 玩家的魔力。 */
    public static final Capability<ManaAccount> MANA_CAP =
            CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * No instances are made; callers only use the static handles.
     */
    private CapabilityRegistry() {
    }
}

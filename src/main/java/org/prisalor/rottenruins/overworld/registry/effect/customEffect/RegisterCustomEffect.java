/*
 * Declares every custom effect as a static constant. Each is built with an id from modLoc and
 * passed through CustomEffectRegistry.register, and the stored value is what register returns.
 * Registration happens in declaration order while the class initializes, and callers pass these
 * constants to the CustomEffects methods. init then freezes the registry. Calling a static method
 * first initializes the class, so all the constants above are registered before freeze runs.
 */
package org.prisalor.rottenruins.overworld.registry.effect.customEffect;

import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.content.magic.effect.BarkArmorEffect;
import org.prisalor.rottenruins.content.magic.effect.FlameSlashEffect;
import org.prisalor.rottenruins.content.magic.effect.HolyWingsEffect;
import org.prisalor.rottenruins.content.magic.effect.ShieldEffect;
import org.prisalor.rottenruins.content.magic.effect.StunEffect;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.effects.ArcaneMarkEffect;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.effects.CorrosionEffect;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.effects.FrailtyEffect;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.effects.LethargyEffect;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 自定义 Buff 注册表（所有 CustomEffectBase 在此集中声明）。
 *
 * <p>可通过 {@link CustomEffects} 直接引用：
 * <pre>{@code
 * CustomEffects.addEffect(target, RegisterCustomEffect.ARCANE_MARK, 200, 0);
 * }</pre>
 *
 * <p>实际注册使用 {@link CustomEffectRegistry#register} 直接执行，{@link #init()} 负责冻结注册表。
 */
public final class RegisterCustomEffect {

    // ───────────── 法术 / 状态类 Buff ─────────────

    /** 奥术印记 */
    public static final ArcaneMarkEffect ARCANE_MARK = CustomEffectRegistry.register(
            new ArcaneMarkEffect(id("arcane_mark")));

    // ───────────── 自定义减益 ─────────────

    /** 腐蚀：护甲降低 */
    public static final CorrosionEffect CORROSION = CustomEffectRegistry.register(
            new CorrosionEffect(id("corrosion")));

    /** 嗜睡：移动速度降低（每级 20%） */
    public static final LethargyEffect LETHARGY = CustomEffectRegistry.register(
            new LethargyEffect(id("lethargy")));

    /** 虚弱：攻击伤害降低 */
    public static final FrailtyEffect FRAILTY = CustomEffectRegistry.register(
            new FrailtyEffect(id("frailty")));

    // ───────────── 魔法系统 Buff ─────────────

    /** 屏障 */
    public static final ShieldEffect SHIELD = CustomEffectRegistry.register(
            new ShieldEffect(id("shield")));

    /** 树皮甲 */
    public static final BarkArmorEffect BARK_ARMOR = CustomEffectRegistry.register(
            new BarkArmorEffect(id("bark_armor")));

    /** 圣光羽翼 */
    public static final HolyWingsEffect HOLY_WINGS = CustomEffectRegistry.register(
            new HolyWingsEffect(id("holy_wings")));

    /** 火焰斩残留 */
    public static final FlameSlashEffect FLAME_SLASH = CustomEffectRegistry.register(
            new FlameSlashEffect(id("flame_slash")));

    /** 眩晕 */
    public static final StunEffect STUN = CustomEffectRegistry.register(
            new StunEffect(id("stun")));

    /**
     * Holds only constants; the private constructor keeps the class from being instantiated.
     */
    private RegisterCustomEffect() {
    }

    /**
     * 完成注册表 freeze。
     */
    public static void init() {
        // Touching any constant also triggers the same one-time registration, so this call only
        // adds the freeze step.
        CustomEffectRegistry.freeze();
    }

    private static ResourceLocation id(String path) {
        // Every effect id goes through modLoc, so the constants differ only in their path, such as
        // arcane_mark versus stun.
        return ModUtils.modLoc(path);
    }
}

/*
 * Holds the mutable state of one effect on one entity: remaining ticks, level and three display
 * flags, tied to a fixed CustomEffectBase. The level is clamped to 0..MAX_AMPLIFIER on every
 * write, duration -1 means never ending, and tickDown counts finite durations down to zero.
 * upgrade merges another instance of the same effect by keeping the larger level and the longer
 * duration. save and load round-trip the state through a compound tag keyed by the effect's id.
 */
package org.prisalor.rottenruins.overworld.registry.effect.customEffect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 实体身上某个效果的一份实例：效果 + 剩余时长 + 等级 + 标记。
 * <p>
 * 永久 = {@link #INFINITE_DURATION}。
 */
public class CustomEffectInstance {

    /** 永久持续时长标记值。 */
    public static final int INFINITE_DURATION = -1;

    private final CustomEffectBase effect;
    /** 剩余时长，tick 单位；{@link #INFINITE_DURATION} 表示永久。 */
    private int duration;
    /** 等级，0 起算（0 = I 级，显示时 +1）。 */
    private int amplifier;
    /** 环境效果（对应原版 ambient）。 */
    private boolean ambient;
    /**
     * Defaults to true through the shorter constructors; save writes it only when it is false.
     */
    private boolean visible;
    /** 对应原版 noCounter 标记。 */
    private boolean noCounter;

    public CustomEffectInstance(@NotNull CustomEffectBase effect) {
        // Uses the effect's default duration and level 0.
        this(effect, effect.getDefaultDuration(), 0);
    }

    public CustomEffectInstance(@NotNull CustomEffectBase effect, int duration) {
        this(effect, duration, 0);
    }

    public CustomEffectInstance(@NotNull CustomEffectBase effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public CustomEffectInstance(@NotNull CustomEffectBase effect, int duration, int amplifier,
    boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        // Out-of-range levels are clamped, not rejected: 7 becomes 4 and -3 becomes 0.
        this.amplifier = Mth.m_14045_(amplifier, 0, CustomEffectBase.MAX_AMPLIFIER);
        this.ambient = ambient;
        this.visible = visible;
    }

    // Getter / Setter //

    public @NotNull CustomEffectBase getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        // The value is not checked. Any value other than -1 that is zero or negative makes the
        // instance expired.
        this.duration = duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public void setAmplifier(int amplifier) {
        this.amplifier = Mth.m_14045_(amplifier, 0, CustomEffectBase.MAX_AMPLIFIER);
    }

    public boolean isAmbient() {
        return ambient;
    }

    public void setAmbient(boolean ambient) {
        this.ambient = ambient;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isNoCounter() {
        return noCounter;
    }

    public void setNoCounter(boolean noCounter) {
        this.noCounter = noCounter;
    }

    public boolean isInfinite() {
        return duration == INFINITE_DURATION;
    }

    /** 时长耗尽（永久永不耗尽）。 */
    public boolean expired() {
        // For example, 0 and -5 are expired, while -1 is not.
        return !isInfinite() && duration <= 0;
    }

    /** 时长流逝一 tick，返回流逝后是否仍然有效；永久始终有效。 */
    public boolean tickDown() {
        if (isInfinite()) {
            return true;
        }
        // The guard keeps a zero or negative duration from moving further down. A duration of 1
        // becomes 0, and the method returns false.
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }

    /** 与另一实例合并：取更大的时长（永久最大）与等级，环境标记取新值。返回是否发生了实际变化。*/
    public boolean upgrade(@Nullable CustomEffectInstance other) {
        // Effects are compared by identity, so an instance holding a different effect object is
        // ignored even if the ids match.
        if (other == null || other.getEffect() != effect) {
            return false;
        }
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            changed = true;
        }
        // A permanent instance keeps its duration. Otherwise the larger duration wins and a
        // permanent other always wins: 100 merged with 300 gives 300, and 100 merged with -1 gives
        // -1.
        if (!isInfinite() && (other.duration > duration || other.isInfinite())) {
            duration = other.duration;
            changed = true;
        }
        // Ambient simply follows the incoming instance; visible and noCounter are left as they
        // are.
        if (other.ambient != ambient) {
            ambient = other.ambient;
            changed = true;
        }
        return changed;
    }

    // 序列化 //

    public @NotNull CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // Duration and Amplifier are always written, while the three flags are written only when
        // they differ from their defaults.
        tag.m_128359_("Id", effect.getId().toString());
        tag.m_128405_("Duration", duration);
        tag.m_128405_("Amplifier", amplifier);
        if (ambient) {
            tag.m_128379_("Ambient", true);
        }
        if (!visible) {
            tag.m_128379_("Visible", false);
        }
        if (noCounter) {
            tag.m_128379_("NoCounter", true);
        }
        return tag;
    }

    /** 从 NBT 还原。效果未在注册表中时返回 null（调用方应丢弃该条目）。 */
    public static @Nullable CustomEffectInstance load(@NotNull CompoundTag tag) {
        // Any id the registry does not know, including a null one, ends the load with null.
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Id"));
        CustomEffectBase effect = CustomEffectRegistry.get(id);
        if (effect == null) {
            return null;
        }
        // A missing Duration falls back to the effect's default. Amplifier passes through the
        // clamping constructor.
        int duration = tag.m_128441_("Duration") ? tag.m_128451_("Duration") : effect.getDefaultDuration();
        int amplifier = tag.m_128451_("Amplifier");
        // A missing Visible key means visible, matching save, which writes the key only when it is
        // false.
        CustomEffectInstance instance = new CustomEffectInstance(effect, duration, amplifier,
            tag.m_128471_("Ambient"),
            !tag.m_128441_("Visible") || tag.m_128471_("Visible"));
        instance.setNoCounter(tag.m_128471_("NoCounter"));
        return instance;
    }

    @Override
    public String toString() {
        return effect.getId() + "[duration=" + duration + ", amplifier=" + amplifier + "]";
    }
}

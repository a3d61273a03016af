/*
 * Defines the shape of a custom effect kept outside the vanilla effect system: a fixed id,
 * category and colour. It adds overridable hooks for eligibility, visibility, periodic and
 * per-tick work, add and remove events, and attribute modifiers, each defaulting to doing nothing
 * or to allowing everything. Static helpers add or remove an attribute modifier by its key and
 * compute a linear per-level multiplier. CustomEffectInstance pairs one of these with a duration
 * and level, and clamps the level to MAX_AMPLIFIER defined here.
 */
package org.prisalor.rottenruins.overworld.registry.effect.customEffect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 自定义药水效果基类。将此类理解为一个“效果处理器”，它包含了最基本的结构：
 * <b>名字ID</b>、<b>类型</b>和颜色。
 * 先创建一个继承此类的自定义药水，然后在这个类中的{@link #applyEffectTick(ServerLevel, LivingEntity, CustomEffectInstance)}
 * 编写它的主要效果代码。<br>
 */
public abstract class CustomEffectBase {
    /** 默认初始持续时间（tick，10 秒）。 */
    public static final int DEFAULT_DURATION = 200;
    /* 最大等级（0 起算，表示 V）。 */
    public static final int MAX_AMPLIFIER = 4;
    /**
     * Key used by CustomEffectRegistry and CustomEffectHolder. The registry rejects a second
     * effect with the same id.
     */
    private final ResourceLocation id;
    private final CustomEffectCategory category;
    private final int color;

    /**
     * @param id       效果 id
     * @param category 性质分类
     * @param color    HUD 显示用 RGB 颜色
     */
    protected CustomEffectBase(@NotNull ResourceLocation id, @NotNull CustomEffectCategory category, int color) {
        this.id = id;
        this.category = category;
        this.color = color;
    }

    // 基础参数 //

    public final @NotNull ResourceLocation getId() {
        return id;
    }

    /** 翻译键：<code>effect.namespace.path</code>，方便做本地化。 */
    public final @NotNull String getTranslationKey() {
        // Built from the id's two parts joined by dots, so renaming an id also renames its
        // translation key.
        return "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    public final @NotNull CustomEffectCategory getCategory() {
        return category;
    }

    public final int getColor() {
        return color;
    }

    public final boolean isBeneficial() {
        return category.isBeneficial();
    }

    public final boolean isHarmful() {
        return category.isHarmful();
    }

    /** 默认初始持续时间（tick）。 */
    public int getDefaultDuration() {
        // Used when an instance is built without a duration and when a saved instance has no
        // Duration entry.
        return DEFAULT_DURATION;
    }

    /** 是否能施加到该实体上。 */
    public boolean canApply(@NotNull LivingEntity entity) {
        return true;
    }

    /** 是否在状态栏上显示。 */
    public boolean isVisible() {
        return true;
    }

    /**
     * 返回true时调用{@link #applyEffectTick(ServerLevel, LivingEntity, CustomEffectInstance)}并执行其中的{对实体的效果}<br>
     * 换句话说就是想把效果做成定时的瞬时伤害，就使这个方法变为true，并在方法体里写入特定的时流逝情况
     */
    public boolean isDurationEffectTick(int duration, int amplifier) {
        // Both arguments are ignored by default. A subclass decides the schedule from the
        // remaining duration and the level.
        return false;
    }

    /**
     * 执行周期性效果，在 {@link #isDurationEffectTick} 返回 true 时调用。
     */
    public void applyEffectTick(@NotNull ServerLevel level, @NotNull LivingEntity entity,
    @NotNull CustomEffectInstance instance) {
        // 默认空实现：纯状态型药水只通过属性修正器发挥作用
    }

    /**
     * 每个服务端实体 tick 调用一次。一般在里面设置<b>非属性修正的主动效果</b>
     */
    public void onEntityTick(@NotNull ServerLevel level, @NotNull LivingEntity entity,
    @NotNull CustomEffectInstance instance) {

    }

    /** 效果被添加进入实体（服务端）。 */
    public void onAdded(@NotNull LivingEntity entity, @NotNull CustomEffectInstance instance) {

    }

    /** 效果从实体中移除（自然结束或被清除，服务端）。 */
    public void onRemoved(@NotNull LivingEntity entity, @NotNull CustomEffectInstance instance) {

    }

    /**
     * 添加属性修饰 modifier
     */
    public void applyAttributeModifiers(@NotNull LivingEntity entity, int amplifier) {

    }

    /** 把{@link #applyAttributeModifiers(LivingEntity, int)}所添加的所有药水属性修正全部从实体中移除。*/
    public void removeAttributeModifiers(@NotNull LivingEntity entity, int amplifier) {

    }

    /** 辅助方法。方便向实体添加一个正在生效中的属性修正器 modifier，同 UUID 的旧修正器会被替换
     * @param entity 为此实体添加
     * @param attribute 添加到此属性
     * @param modifier 修正器内容
     * @return 添加成功与否*/
    protected static boolean addModifier(@NotNull LivingEntity entity, @NotNull Attribute attribute,
    @NotNull AttributeModifier modifier) {
        // An entity lacking this attribute yields null, and the method reports false without
        // touching anything.
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) {
            return false;
        }
        // Any modifier already under the same m_22209_ key is removed first. Calling this twice
        // with one key therefore leaves a single modifier holding the newer values.
        if (instance.m_22111_(modifier.m_22209_()) != null) {
            instance.m_22120_(modifier.m_22209_());
        }
        instance.m_22118_(modifier);
        return true;
    }

    /** 辅助方法。方便向实体移除一个正在生效中的属性修正器 modifier */
    protected static void removeModifier(@NotNull LivingEntity entity, @NotNull Attribute attribute,
    @Nullable AttributeModifier modifier) {
        // A null modifier is a no-op.
        if (modifier == null) {
            return;
        }
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance != null) {
            // Removal is by key alone, so it also removes a modifier that shares the key but has
            // different values.
            instance.m_22120_(modifier.m_22209_());
        }
    }

    /** 辅助方法。便于计算加成。倍率 = 1 + 等级 * 每级增量（等级 0=I…，负等级按 0 计） */
    public static double scaleOf(int amplifier, double perLevel) {
        // Example: amplifier 2 with perLevel 0.15 gives 1 + 2 × 0.15 = 1.3, while amplifier -1 is
        // treated as 0 and gives 1.0.
        return 1.0D + Math.max(0, amplifier) * perLevel;
    }

    /** 将本基类的枚举转化为原版药水的枚举。 */
    public final @NotNull MobEffectCategory toVanillaCategory() {
        // The switch has no default branch, so adding a constant to CustomEffectCategory fails to
        // compile until a case is added here.
        return switch (category) {
            case BENEFICIAL -> MobEffectCategory.BENEFICIAL;
            case HARMFUL -> MobEffectCategory.HARMFUL;
            case NEUTRAL -> MobEffectCategory.NEUTRAL;
        };
    }

    @Override
    public String toString() {
        return "CustomEffect[" + id + "]";
    }
}

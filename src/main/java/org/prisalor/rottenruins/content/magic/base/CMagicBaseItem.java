/*
 * Abstract spell item that answers every IMagicBaseItem stat query by forwarding to the
 * SpellDefinition given at construction, so subclasses only have to supply cast. The item's
 * registry name serves as its magic id. The tooltip asks MagicStats for values with a null caster.
 * The lines shown therefore depend only on the stack.
 */
package org.prisalor.rottenruins.content.magic.base;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.MagicTypes;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.SpellKind;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** 法术物品基类：数值取自 SpellDefinition，放进法术池后由法杖施放。
 *
 *  子类只需实现 cast；持续 / 目标 / 冷却倍率等钩子按需覆写。*/
public abstract class CMagicBaseItem extends Item implements IMagicBaseItem {
    /**
     * The definition is fixed per item type, and every stat getter below reads it, so all stacks
     * of one spell share the same base numbers.
     */
    private final SpellDefinition definition;

    protected CMagicBaseItem(@NotNull Item.Properties properties, @NotNull SpellDefinition definition) {
        super(properties);
        this.definition = definition;
    }

    /** 法术不可堆叠。*/
    @NotNull
    public static Item.Properties defaultProperties() {
        // Capping the stack size at 1 keeps per-stack tags, such as the entity id BlackHole
        // stores, tied to a single spell.
        return new Item.Properties().m_41487_(1);
    }

    @NotNull
    public SpellDefinition definition() {
        return definition;
    }

    /** 注册名，即冷却键与 tooltip 文案键 (item.<ns>.<path>) 的来源；未注册时为 null。*/
    @Nullable
    public ResourceLocation getMagicId() {
        return BuiltInRegistries.f_257033_.m_7981_(this);
    }

    /**
     * The getters forward one-to-one. getMagicType reports only the primary entry of the type set,
     * so a spell with several schools shows just that one here.
     */
    @Override public MagicTypes getMagicTypes() { return definition.magicTypes(); }
    @Override public MagicType getMagicType() { return definition.magicTypes().primary(); }
    @Override public UsingType getUsingType() { return definition.usingType(); }
    @Override public SpellKind getKind() { return definition.kind(); }
    @Override public int baseManaCost() { return definition.manaCost(); }
    @Override public int baseKeepCostPerSecond() { return definition.keepCostPerSecond(); }
    @Override public int baseCooldownTicks() { return definition.cooldownTicks(); }
    @Override public int baseChargeTicks() { return definition.chargeTicks(); }
    @Override public float baseDamage() { return definition.damage(); }
    @Override public float minChargeRatio() { return definition.minChargeRatio(); }
    @Override public int keepTriggerInterval() { return definition.keepTriggerInterval(); }

    /**
     * Redeclaring cast as abstract forces every spell to supply one. The boolean tells the caller
     * whether the spell took effect; ArcaneStep, for example, returns false when it finds no
     * landing spot.
     */
    @Override
    public abstract boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context);

    /** 流派、消耗、蓄力 / 维持、冷却 (基础值, 不含施法者加成)。*/
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> lines, @NotNull TooltipFlag flag) {
        lines.add(MagicTooltips.typeLine(getMagicTypes()));
        lines.add(MagicTooltips.manaLine(MagicStats.manaCost(null, stack)));
        // Only CHARGE adds a charge-time line, and only KEEP adds a per-second cost line. An
        // IMMEDIATELY spell shows type, mana and cooldown only.
        if (getUsingType() == UsingType.CHARGE) {
            lines.add(MagicTooltips.chargeLine(MagicStats.chargeTicks(null, stack)));
        } else if (getUsingType() == UsingType.KEEP) {
            lines.add(MagicTooltips.keepCostLine(MagicStats.keepCostPerSecond(null, stack)));
        }
        lines.add(MagicTooltips.cooldownLine(MagicStats.cooldownTicks(null, stack)));
    }
}

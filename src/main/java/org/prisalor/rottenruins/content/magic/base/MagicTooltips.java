/*
 * Builds the colored chat components that make up magic spell tooltips: a school line, mana cost,
 * upkeep per second, charge time and cooldown, plus gray Shift-expanded detail lines and the Shift
 * hint. All wording comes from translation keys under one shared prefix built by key, and tick
 * counts are shown as seconds with one decimal. School names are wrapped in inline gradient
 * markers whose endpoints come from the school's color. The public lighten and dim helpers are
 * also meant for procedural coloring elsewhere.
 */
package org.prisalor.rottenruins.content.magic.base;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.MagicTypes;
import org.jetbrains.annotations.NotNull;

/** 魔法法术 tooltip 的共享格式化工具, 保证样式一致。
 *
 *  样式:
 *   - 流派名: 渐变文字
 *   - Shift 展开: 灰 "---" 分隔 + 同样灰的详细说明
 *
 *  文案键位于 tooltip.rotten_ruins.magic.* 下。 */
public final class MagicTooltips {

    /** 魔力值 (紫)。渐变只用于流派名称。*/
    private static final ChatFormatting MANA = ChatFormatting.LIGHT_PURPLE;
    /** 流派标签 (金)。*/
    private static final ChatFormatting LABEL = ChatFormatting.GOLD;
    /** 蓄力 / 冷却 / 维持消耗 (青)。*/
    private static final ChatFormatting BLUE = ChatFormatting.AQUA;
    /** 详细说明文字颜色。*/
    private static final ChatFormatting DETAIL = ChatFormatting.GRAY;

    private MagicTooltips() {}

    /** 本模组 magic tooltip 文案键前缀。*/
    private static String key(String suffix) {
        return "tooltip.rotten_ruins.magic." + suffix;
    }

    /** ticks → "2.0" 秒 (保留 1 位小数)。*/
    private static String seconds(int ticks) {
        // Dividing by 20.0f counts 20 ticks as one second, so 50 ticks gives "2.5", and
        // Locale.ROOT keeps the dot as the decimal separator under any default locale.
        return String.format(Locale.ROOT, "%.1f", ticks / 20.0f);
    }

    /** 流派名称的渐变文字 (rrs:grad 标记包裹已翻译的名称)。
     *  DEATH 用固定的暗红 → 红 (7A0A0A → C62B2B), 其余用本来颜色 → 浅色。*/
    private static Component schoolName(MagicType type) {
        // DEATH gets fixed endpoints; every other school runs from its own color to that color
        // lightened 45% toward white.
        int start = type == MagicType.DEATH ? 0x7A0A0A : type.rgb();
        int end = type == MagicType.DEATH ? 0xC62B2B : lighten(type.rgb(), 0.45f);
        String name = Language.m_128107_().m_6834_(type.translationKey("rotten_ruins"));
        // The gradient exists only as markers inside the text: an opening rrs:grad tag carrying
        // both "#RRGGBB" endpoints, the localized name, then a closing tag.
        return Component.m_237113_("\u00a7[rrs:grad:" + hex(start) + ":" + hex(end) + "]" + name + "\u00a7[/]");
    }

    /** 单流派的 accent 颜色; DEATH 用固定的暗红 (9A1414)。*/
    public static int accentRgb(MagicType type) {
        return type == MagicType.DEATH ? 0x9A1414 : type.rgb();
    }

    /** 颜色朝白色渐变提亮 —— 程序化着色用。*/
    public static int lighten(int rgb, float amount) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        // Each channel moves the given fraction of its distance to 255, so red 100 at 0.45 becomes
        // 100 + round(69.75) = 170; any bits above the low 24 are dropped by the masks.
        r += Math.round((255 - r) * amount);
        g += Math.round((255 - g) * amount);
        b += Math.round((255 - b) * amount);
        return (r << 16) | (g << 8) | b;
    }

    /** 颜色按比例压暗 —— 程序化着色用。*/
    public static int dim(int rgb, float factor) {
        // Each channel is scaled by the factor and rounded, so 200 at 0.5 becomes 100.
        int r = Math.round(((rgb >> 16) & 0xFF) * factor);
        int g = Math.round(((rgb >> 8) & 0xFF) * factor);
        int b = Math.round((rgb & 0xFF) * factor);
        return (r << 16) | (g << 8) | b;
    }

    /** 渐变用十六进制颜色 "#RRGGBB"。*/
    private static String hex(int rgb) {
        // Masking to 24 bits keeps alpha or other high bits out of the six hex digits, so 0x7A0A0A
        // prints as "#7A0A0A".
        return String.format(Locale.ROOT, "#%06X", rgb & 0xFFFFFF);
    }

    // ===== 数值行 =====

    /** 金色流派标签行。*/
    @NotNull
    public static Component typeLine(@NotNull MagicType type) {
        // The gradient name is passed as the argument of the shared type key, and the whole line
        // is styled gold.
        return Component.m_237110_(key("type"), new Object[]{schoolName(type)})
                .m_130940_(LABEL);
    }

    /** 多流派版本: 流派名用深灰斜杠连接, 各自渐变。*/
    @NotNull
    public static Component typeLine(@NotNull MagicTypes types) {
        MutableComponent value = Component.m_237119_();
        boolean first = true;
        for (MagicType type : types.values()) {
            // The dark gray separator goes only between names, never before the first; names
            // follow the order of types.values(), and an empty set leaves the argument empty.
            if (!first) {
                value.m_7220_(Component.m_237113_(" / ").m_130940_(ChatFormatting.DARK_GRAY));
            }
            value.m_7220_(schoolName(type));
            first = false;
        }
        return Component.m_237110_(key("type"), new Object[]{value})
                .m_130940_(LABEL);
    }

    @NotNull
    public static Component manaLine(int mana) {
        // Zero or negative mana switches to the mana.none key instead of printing a number.
        if (mana <= 0) {
            return Component.m_237115_(key("mana.none")).m_130940_(MANA);
        }
        return Component.m_237110_(key("mana"),
                new Object[]{Component.m_237113_(Integer.toString(mana)).m_130940_(MANA)}).m_130940_(MANA);
    }

    /** 每秒保持维持消耗蓝力的提示。*/
    @NotNull
    public static Component keepCostLine(int perSecond) {
        // Unlike mana and cooldown there is no zero case, so 0 prints as "0".
        return Component.m_237110_(key("keep_cost"),
                new Object[]{Component.m_237113_(Integer.toString(perSecond)).m_130940_(BLUE)}).m_130940_(BLUE);
    }

    /** 蓄力时间 (青)。ticks → 秒 (1 位小数)。*/
    @NotNull
    public static Component chargeLine(int ticks) {
        return Component.m_237110_(key("charge"),
                new Object[]{Component.m_237113_(seconds(ticks)).m_130940_(BLUE)}).m_130940_(BLUE);
    }

    /** 冷却时间 (青); 0 冷却直接显示"无冷却"。*/
    @NotNull
    public static Component cooldownLine(int ticks) {
        // Zero or negative ticks switch to the cooldown.none key; otherwise 40 ticks shows "2.0".
        if (ticks <= 0) {
            return Component.m_237115_(key("cooldown.none")).m_130940_(BLUE);
        }
        return Component.m_237110_(key("cooldown"),
                new Object[]{Component.m_237113_(seconds(ticks)).m_130940_(BLUE)}).m_130940_(BLUE);
    }

    // ===== shift 展开 =====

    /** Shift 展开详情 —— 灰色 "--- " 前缀 + 灰色文字。*/
    @NotNull
    public static Component detail(@NotNull Component line) {
        // The prefix and the line are both styled gray, so the whole detail row reads in one
        // color.
        return Component.m_237113_("--- ").m_130940_(DETAIL).m_7220_(line.m_6881_().m_130940_(DETAIL));
    }

    /** 已本地化的详情文字的 shift 展开, 同 detail。*/
    @NotNull
    public static Component detailText(@NotNull Component text) {
        // Behaves exactly like detail.
        return detail(text);
    }

    /** Shift 提示行: 金色按键名, 其余紫色。*/
    @NotNull
    public static Component shiftHint() {
        // The translated shift_key text becomes the gold argument of shift_hint, while the rest of
        // the hint is purple.
        return Component.m_237110_(key("shift_hint"),
                new Object[]{Component.m_237115_(key("shift_key")).m_130940_(ChatFormatting.GOLD)}).m_130940_(MANA);
    }
}

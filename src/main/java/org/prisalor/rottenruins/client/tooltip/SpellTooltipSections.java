/*
 * Adds extra text lines to the tooltip of a CMagicBaseItem that has a magic id. It builds language
 * keys from the id and turns each existing key into a gray line. The shift hint is always added,
 * and the numbered details follow only when Screen.m_96638_() is true.
 */
package org.prisalor.rottenruins.client.tooltip;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.content.magic.base.MagicTooltips;

/**
 * 在咒术 tooltip 里追加说明：
 *
 * <ul>
 *   <li>{@code .desc}：主介绍，常驻显示；</li>
 *   <li>{@code .detail.N}：<b>按住 Shift</b> 才显示，从 1 起依次读取，缺键即停。</li>
 * </ul>
 *
 * 文字取自语言文件并染成灰色；语言文件里没有对应键就不追加该行。
 */
@OnlyIn(Dist.CLIENT)
public final class SpellTooltipSections {
    private SpellTooltipSections() {
    }

    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_() || !(stack.m_41720_() instanceof CMagicBaseItem magic)) {
            return;
        }
        ResourceLocation id = magic.getMagicId();
        if (id == null) {
            return;
        }
        List<Component> lines = event.getToolTip();
        // Each key is this prefix plus a suffix, with id.m_135827_() and id.m_135815_() joined by
        // dots.
        String prefix = "item." + id.m_135827_() + '.' + id.m_135815_();

        Component desc = present(prefix + ".desc");
        if (desc != null) {
            // 主介绍：空一行，常驻显示
            lines.add(Component.m_237119_());
            lines.add(desc);
        }

        // 按住 Shift 时依次追加 .detail.N，直到缺少下一个键
        lines.add(MagicTooltips.shiftHint());
        if (!Screen.m_96638_()) {
            return;
        }
        // Stops at the first missing index, so with .detail.1 and .detail.3 defined but no
        // .detail.2, only the first is shown.
        for (int index = 1; ; index++) {
            Component detail = present(prefix + ".detail." + index);
            if (detail == null) {
                return;
            }
            lines.add(MagicTooltips.detailText(detail));
        }
    }

    /**
     * Returns null when the current Language lacks the key; callers treat null as "add nothing".
     */
    private static Component present(String key) {
        if (!Language.m_128107_().m_6722_(key)) {
            return null;
        }
        return Component.m_237115_(key).m_130940_(ChatFormatting.GRAY);
    }
}

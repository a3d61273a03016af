/*
 * Screen offering four difficulties as a centred column of buttons. Pressing one sends the id,
 * namespaced with InfectionIds.NAMESPACE, to the server and closes the screen. The layout height
 * is computed the same way in m_7856_ and m_88315_, so the title lines up above the first button.
 */
package org.prisalor.rottenruins.client.gui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.core.infection.InfectionIds;
import org.prisalor.rottenruins.network.c2s.DifficultySelectPacket;

/**
 * 世界难度选择界面：四个难度按钮，按下后把选择发给服务器并关闭界面。
 * 按钮文字与提示来自语言文件，其中含 rrs 文本特效标记。
 */
@OnlyIn(Dist.CLIENT)
public final class DifficultySelectScreen extends Screen {
    private static final List<String> DIFFICULTIES = List.of("easy", "normal", "hard", "incomprehensible");
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 6;
    private static final int TITLE_GAP = 34;

    public DifficultySelectScreen() {
        super(Component.m_237115_("rotten_ruins.gui.difficulty_select.title"));
    }

    @Override
    protected void m_7856_() {
        // Column height for four buttons is 4 × 20 + 3 × 6 = 98. On a 240-high screen, y starts at
        // (240 − 98) / 2 + 17 = 88, so the buttons sit at 88, 114, 140 and 166.
        int total = DIFFICULTIES.size() * BUTTON_HEIGHT + (DIFFICULTIES.size() - 1) * BUTTON_GAP;
        int x = (this.f_96543_ - BUTTON_WIDTH) / 2;
        int y = (this.f_96544_ - total) / 2 + TITLE_GAP / 2;
        for (String id : DIFFICULTIES) {
            ChoiceButton button = new ChoiceButton(x, y, id);
            button.m_257544_(Tooltip.m_257550_(Component.m_237115_("rotten_ruins.difficulty." + id + ".tooltip")));
            this.m_142416_(button);
            y += BUTTON_HEIGHT + BUTTON_GAP;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int total = DIFFICULTIES.size() * BUTTON_HEIGHT + (DIFFICULTIES.size() - 1) * BUTTON_GAP;
        // Must match the y computed in m_7856_; with top at 88, the title is drawn at 54 and the
        // hint 12 below it, at 66.
        int top = (this.f_96544_ - total) / 2 + TITLE_GAP / 2;
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top - TITLE_GAP, 0xFFFFFF);
        graphics.m_280653_(this.f_96547_, Component.m_237115_("rotten_ruins.gui.difficulty_select.hint"),
                this.f_96543_ / 2, top - TITLE_GAP + 12, 0xA0A0A0);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** 选择必须做出：Esc 不关闭。 */
    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void choose(String id) {
        // The id becomes a resource location such as NAMESPACE:easy; the screen closes right after
        // sending, without waiting for a reply.
        DifficultySelectPacket.send(ResourceLocation.fromNamespaceAndPath(InfectionIds.NAMESPACE, id));
        this.m_7379_();
    }

    private final class ChoiceButton extends Button {
        ChoiceButton(int x, int y, String id) {
            // The label key is rotten_ruins.difficulty.<id>; the tooltip set in m_7856_ appends
            // .tooltip to the same key.
            super(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, Component.m_237115_("rotten_ruins.difficulty." + id),
                    button -> choose(id), f_252438_);
        }
    }
}

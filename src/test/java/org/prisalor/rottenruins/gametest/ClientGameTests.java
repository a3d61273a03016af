package org.prisalor.rottenruins.gametest;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.gametest.GameTestHolder;
import org.prisalor.rottenruins.client.gui.DifficultySelectScreen;
import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;

/** Client screens and their messages, in the host's single-player world. */
@GameTestHolder("rotten_ruins")
public final class ClientGameTests {
    private ClientGameTests() {
    }

    @GameTest(m_177042_ = 20)
    public static void difficultyChoiceReachesTheServer(GameTestHelper helper) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(new DifficultySelectScreen());
        AbstractButton hard = null;
        int buttons = 0;
        for (GuiEventListener child : mc.f_91080_.m_6702_()) {
            if (child instanceof AbstractButton button) {
                buttons++;
                if (button.m_6035_().getString().equals("rotten_ruins.difficulty.hard")) hard = button;
            }
        }
        helper.m_246336_(buttons == 4 && hard != null, "four difficulty buttons, one of them hard: " + buttons);
        hard.m_5691_();
        helper.m_177306_(1, () -> {
            helper.m_246336_(mc.f_91080_ == null, "the screen closes after the choice");
            helper.m_246336_("infcore:hard".equals(DifficultyHelper.getDifficulty(helper.m_177100_()).toString()),
                    "difficulty is " + DifficultyHelper.getDifficulty(helper.m_177100_()));
            helper.m_177412_();
        });
    }
}

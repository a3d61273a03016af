// Stand-in for Minecraft's Gui: the in-game GUI holding the chat (draws nothing).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

public class Gui {
    protected final Minecraft f_92986_;
    private final ChatComponent chat;

    public Gui(Minecraft minecraft) {
        this.f_92986_ = minecraft;
        this.chat = new ChatComponent(minecraft);
    }

    /** getChat */
    public ChatComponent m_93076_() { return chat; }
}

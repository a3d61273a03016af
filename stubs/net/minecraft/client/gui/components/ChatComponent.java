// Stand-in for Minecraft's ChatComponent: the chat history; each added message is printed as "[chat] <text>".
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {}

    /** addMessage */
    public void m_93785_(Component message) {
        messages.add(message);
        // Nothing is ever removed from this list, whereas Minecraft drops the oldest messages
        // beyond 100.
        System.out.println("[chat] " + message.getString());
    }
}

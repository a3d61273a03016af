// Stand-in for Minecraft's FrameType: the frame of an advancement (task, challenge, goal).
package net.minecraft.advancements;

import net.minecraft.ChatFormatting;

public enum FrameType {
    TASK("task", ChatFormatting.GREEN), CHALLENGE("challenge", ChatFormatting.DARK_PURPLE), GOAL("goal", ChatFormatting.GREEN);

    private final String name;
    private final ChatFormatting chatColor;

    /**
     * Unlike Minecraft, there is no texture offset, display name or chatColor getter.
     */
    FrameType(String name, ChatFormatting chatColor) { this.name = name; this.chatColor = chatColor; }

    /** getName */
    public String m_15548_() { return name; }
    /** byName */
    public static FrameType m_15549_(String name) {
        for (FrameType t : values()) if (t.name.equals(name)) return t;
        throw new IllegalArgumentException("Unknown frame type '" + name + "'");
    }
}

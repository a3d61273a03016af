// Stand-in for Minecraft's Window: a fixed 854x480 window with GUI scale 2 (427x240 scaled); no real window.
package com.mojang.blaze3d.platform;

public final class Window {
    /**
     * Fixed; the real Window changes it via setGuiScale on resize.
     */
    private final int width = 854, height = 480;
    private final double guiScale = 2.0;

    /** getWindow: the GLFW handle; 0 because no window exists */
    public long m_85439_() { return 0L; }
    /** getWidth */
    public int m_85441_() { return width; }
    /** getHeight */
    public int m_85442_() { return height; }
    /** getGuiScaledWidth */
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }
    /** getGuiScaledHeight */
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
    /** getGuiScale */
    public double m_85449_() { return guiScale; }
}

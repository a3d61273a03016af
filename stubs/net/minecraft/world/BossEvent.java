// Stand-in for Minecraft's BossEvent: a boss bar's name, progress, colour and style.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    /** name */
    protected Component f_18840_;
    /** progress */
    protected float f_146638_;
    /** color */
    protected BossBarColor f_18842_;
    /** overlay */
    protected BossBarOverlay f_18843_;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.f_18840_ = name;
        this.f_18842_ = color;
        this.f_18843_ = overlay;
        this.f_146638_ = 1.0F;
    }

    /** setName */
    public void m_6456_(Component name) { this.f_18840_ = name; }

    /** setProgress */
    public void m_142711_(float progress) { this.f_146638_ = progress; }

    /**
     * Only RED here, and the overlay below only PROGRESS; Minecraft has seven colours and five
     * overlays.
     */
    public enum BossBarColor {
        RED
    }

    public enum BossBarOverlay {
        PROGRESS
    }
}

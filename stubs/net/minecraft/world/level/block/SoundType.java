// Stand-in for Minecraft's SoundType: a block's sound set (volume and pitch; no sound is ever played).
package net.minecraft.world.level.block;

public class SoundType {
    /** WOOD */
    public static final SoundType f_56736_ = new SoundType(1.0F, 1.0F);
    /** GRAVEL */
    public static final SoundType f_56739_ = new SoundType(1.0F, 1.0F);
    /** GRASS */
    public static final SoundType f_56740_ = new SoundType(1.0F, 1.0F);
    /** STONE */
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);
    /** METAL */
    public static final SoundType f_56743_ = new SoundType(1.0F, 1.5F);
    /** SAND */
    public static final SoundType f_56746_ = new SoundType(1.0F, 1.0F);
    /** CROP */
    public static final SoundType f_56758_ = new SoundType(1.0F, 1.0F);
    /** a sound type added in 1.19 (as named by the mod) */
    public static final SoundType f_222473_ = new SoundType(1.0F, 1.0F);

    public final float f_56727_;
    public final float f_56728_;

    public SoundType(float volume, float pitch) {
        this.f_56727_ = volume;
        this.f_56728_ = pitch;
    }

}

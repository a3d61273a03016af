// Stand-in for Minecraft's LightTexture: packed light constants.
package net.minecraft.client.renderer;

public class LightTexture {
    /** FULL_BRIGHT */
    public static final int f_109888_ = 0xF000F0;
}

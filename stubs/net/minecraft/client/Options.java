// Stand-in for Minecraft's Options: the client options the mod reads and the list of key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    /** hideGui */
    public boolean f_92062_;
    /** keySwapOffhand */
    public final KeyMapping f_92093_ = new KeyMapping("key.swapOffhand", InputConstants.Type.KEYSYM, 70, "key.categories.inventory");
    /** keyMappings: the mappings registered with the game */
    public KeyMapping[] f_92059_ = new KeyMapping[0];
    /** keyAttack (the left mouse button) */
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    /** keyUse (the right mouse button) */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    /**
     * Always first person here; Minecraft lets the player switch to third person.
     */
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** getCameraType */
    public CameraType m_92176_() { return cameraType; }
}

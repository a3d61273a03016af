// Stand-in for Minecraft's Options: the client options the mod reads and the list of key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.Arrays;

public class Options {
    /** hideGui */
    public boolean f_92062_;
    /** keySwapOffhand */
    public final KeyMapping f_92093_ = new KeyMapping("key.swapOffhand", InputConstants.Type.KEYSYM, 70, "key.categories.inventory");
    /** keyMappings: vanilla's plus those added by RegisterKeyMappingsEvent */
    public KeyMapping[] f_92059_ = {f_92093_};
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** getCameraType */
    public CameraType m_92176_() { return cameraType; }

    /** adds a key mapping to the list (RegisterKeyMappingsEvent.register) */
    public void addKeyMapping(KeyMapping mapping) {
        f_92059_ = Arrays.copyOf(f_92059_, f_92059_.length + 1);
        f_92059_[f_92059_.length - 1] = mapping;
    }
}

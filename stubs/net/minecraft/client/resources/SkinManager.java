// Stand-in for Minecraft's SkinManager: skins are never downloaded here (no sockets), so callbacks never fire.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    /** registerSkins: nothing is fetched, so the callback is not called */
    public void m_118817_(GameProfile profile, SkinTextureCallback callback, boolean requireSecure) {}

    @FunctionalInterface
    public interface SkinTextureCallback {
        /** onSkinTextureAvailable */
        void m_118856_(MinecraftProfileTexture.Type type, ResourceLocation location, MinecraftProfileTexture texture);
    }
}

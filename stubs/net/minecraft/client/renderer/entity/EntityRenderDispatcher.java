// Stand-in for Minecraft's EntityRenderDispatcher: holds the camera orientation used to face billboards.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    /** cameraOrientation: the main camera's rotation */
    public Quaternionf m_253208_() { return Minecraft.m_91087_().f_91063_.m_109153_().m_253121_(); }
}

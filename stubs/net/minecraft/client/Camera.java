// Stand-in for Minecraft's Camera: the camera's entity, position (the entity's eye) and rotation.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** rotation */
    public Quaternionf m_253121_() { return rotation; }

    /** getEntity */
    public Entity m_90592_() { return entity; }
}

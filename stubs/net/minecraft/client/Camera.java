// Stand-in for Minecraft's Camera: the camera's entity, position (the entity's eye) and rotation.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();
    private float xRot, yRot;

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** rotation */
    public Quaternionf m_253121_() { return rotation; }

    /** getEntity */
    public Entity m_90592_() { return entity; }

    /** getXRot */
    public float m_90589_() { return xRot; }

    /** getYRot */
    public float m_90590_() { return yRot; }

    /** host-facing, as setup does for a first-person view: at the entity's eyes, turned as it looks */
    public void follow(Entity entity, float partialTick) {
        this.entity = entity;
        this.position = entity.m_20299_(partialTick);
        this.xRot = entity.m_146909_();
        this.yRot = entity.m_146908_();
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
    }
}

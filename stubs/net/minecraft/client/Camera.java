// Stand-in for Minecraft's Camera: the camera's entity, position (the entity's eye) and rotation.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Entity entity;
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();

    /** setup: places the camera at the entity's eye, facing its view (no third-person offset) */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        this.entity = entity;
        this.position = entity.m_20299_(partialTick);
        rotation.rotationYXZ(-entity.m_146908_() * ((float) Math.PI / 180F), entity.m_146909_() * ((float) Math.PI / 180F), 0F);
    }

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** rotation */
    public Quaternionf m_253121_() { return rotation; }

    /** getEntity */
    public Entity m_90592_() { return entity; }
}

// Stand-in for Minecraft's HumanoidModel: a humanoid model (no geometry is held).
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

/**
 * This stub holds no body parts, unlike Minecraft's HumanoidModel.
 */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
}

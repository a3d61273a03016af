// Stand-in for Minecraft's PlayerModel: the player model, wide or slim (no geometry is held).
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /**
     * Minecraft's constructor also takes the root model part, but this one takes only slim and
     * keeps nothing.
     */
    public PlayerModel(boolean slim) {}
}

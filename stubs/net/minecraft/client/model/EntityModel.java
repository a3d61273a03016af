// Stand-in for Minecraft's EntityModel: an entity model (no geometry is held).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/**
 * This stub declares no setupAnim, unlike Minecraft's EntityModel.
 */
public abstract class EntityModel<T extends Entity> extends Model {
}

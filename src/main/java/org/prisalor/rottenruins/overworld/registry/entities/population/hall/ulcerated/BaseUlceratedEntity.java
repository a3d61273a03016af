/*
 * Adds a fusing flag to the infected base so that one fusion can claim this entity on its own.
 * beginFusion claims it, cancelFusion releases it, and isFusing lets other code check. The flag is
 * plain in-memory state and is neither saved nor synced in this class.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.BaseInfectedEntity;

/**
 * 溃烂体基类：可与另一种溃烂体融合（UlceratedFusion），融合期间被占用。
 */
public abstract class BaseUlceratedEntity extends BaseInfectedEntity {
    private boolean fusing;

    protected BaseUlceratedEntity(EntityType<? extends BaseInfectedEntity> entityType, Level level,
                                  Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
    }

    public boolean isFusing() {
        return this.fusing;
    }

    /** 占用本体参与融合；已在融合中则失败。 */
    public boolean beginFusion() {
        // A second claim while the first is held returns false, so two fusions cannot take the
        // same entity. It stays claimed until cancelFusion clears the flag.
        if (this.fusing) {
            return false;
        }
        this.fusing = true;
        return true;
    }

    public void cancelFusion() {
        this.fusing = false;
    }
}

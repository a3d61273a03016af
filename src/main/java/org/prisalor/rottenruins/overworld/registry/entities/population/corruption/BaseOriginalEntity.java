/*
 * Adds no behaviour to BaseCorruptionEntity: its only member is a constructor that passes the
 * type, level and resources consumer through, giving original corruption mobs a separate abstract
 * base.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;

/**
 * 原生腐化基类，直接沿用 {@link BaseCorruptionEntity} 的行为。
 */
public abstract class BaseOriginalEntity extends BaseCorruptionEntity {

    protected BaseOriginalEntity(EntityType<? extends BaseOriginalEntity> type,
                                 Level level,
                                 Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
    }
}

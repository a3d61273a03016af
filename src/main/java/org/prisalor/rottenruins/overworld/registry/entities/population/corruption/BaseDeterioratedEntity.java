/*
 * Carries no logic itself: its constructor passes type, level and resource callback straight to
 * BaseCorruptionEntity, so subclasses inherit corruption speeds, goals and attack and differ only
 * in the resources they apply.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;

/**
 * 血質体（变体/子阵营）基类：用于承接“不同 ResourceLocation 的纹理/动画配置”，但 AI/属性仍走腐化阵营。
 */
public abstract class BaseDeterioratedEntity extends BaseCorruptionEntity {
    protected BaseDeterioratedEntity(EntityType<? extends BaseDeterioratedEntity> entityType, Level level, Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
    }
}

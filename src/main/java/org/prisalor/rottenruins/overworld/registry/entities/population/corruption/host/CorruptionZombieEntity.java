/*
 * Defines a corruption host mob that adds no logic of its own and only configures BaseHostEntity.
 * The constructor sets a walk animation, speeds, a fake-death chance of 50 lasting 20 * 2 + 5 =
 * 45, and bone burst with 10 and 3.5f. createAttributes supplies its base attribute values.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseHostEntity;

public class CorruptionZombieEntity extends BaseHostEntity {

    public CorruptionZombieEntity(
            EntityType<? extends CorruptionZombieEntity> entityType,
            Level level,
            Consumer<AbstractRottenEntity> resources
    ) {
        super(entityType, level, resources);
        this.setHasWalkAnim(true);
        this.setWalkSpeed(0.23f);
        this.setRunSpeed(0.31f);
        this.setFakeDeathEnabled(true);
        this.setFakeDeathChance(50);
        this.setFakeDeathDuration(20*2+5);
        this.enableBoneBurst(10, 3.5f);
    }

    /**
     * The first two values, 15 and 11, are well above CorruptionWolfEntity's 7 and 4; the
     * remaining three are the same.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 15.0D)
                .m_22268_(Attributes.f_22281_, 11.0D)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

}

/*
 * A hall infected melee mob that is configured only by numbers. The constructor sets speeds,
 * attack timing and reach, createAttributes passes its values to hallMeleeAttributes, and goal
 * setup registers hall melee goals with range 32 before the parent's goals.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;

/**
 * 王庭碎骨（大厅甲壳）：溃烂纠察进化的重甲近战体。
 */
public class BonecrusherEntity extends BaseInfectedEntity {

    public BonecrusherEntity(EntityType<? extends BaseInfectedEntity> type, Level level,
            Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.setWalkSpeed(0.2F);
        this.setRunSpeed(0.25F);
        this.setDoHurtTime(30);
        this.setDoHurtDistance(1.5F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Armour 10 is the highest value among the infected types shown; health 80 is also their
        // highest.
        return hallMeleeAttributes(80.0D, 0.2D, 12.0D, 10.0D);
    }

    @Override
    protected void m_8099_() {
        this.registerHallMeleeGoals(32.0D);
        super.m_8099_();
    }
}

/*
 * A hall infected melee mob made purely of tuning values. Its constructor sets speeds, attack
 * timing and reach, createAttributes delegates to hallMeleeAttributes, and goal setup adds hall
 * melee goals with range 32 ahead of the parent's goals.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;

/**
 * 王庭重型轰炸：溃烂纠察进化的重型近战体。
 */
public class HeavyBombEntity extends BaseInfectedEntity {

    public HeavyBombEntity(EntityType<? extends BaseInfectedEntity> type, Level level,
            Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.setWalkSpeed(0.2F);
        this.setRunSpeed(0.25F);
        // Its attack timing of 40 is the largest among the infected types shown, paired with their
        // highest attack value of 14.
        this.setDoHurtTime(40);
        this.setDoHurtDistance(1.5F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return hallMeleeAttributes(60.0D, 0.2D, 14.0D, 6.0D);
    }

    @Override
    protected void m_8099_() {
        this.registerHallMeleeGoals(32.0D);
        super.m_8099_();
    }
}

/*
 * A fast, fragile hall infected melee mob. Its constructor raises walk and run speed to 0.3 and
 * 0.35 and shortens attack timing to 20. createAttributes passes health 50, speed 0.3, attack 8
 * and armour 2 to hallMeleeAttributes, and goal setup adds hall melee goals with range 32 before
 * the parent's.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;

/**
 * 畸骸末影人：溃烂纠察与追猎者融合的产物之一，高大迅捷的近战感染体。
 */
public class InfEndermanEntity extends BaseInfectedEntity {

    public InfEndermanEntity(EntityType<? extends BaseInfectedEntity> type, Level level,
            Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.setWalkSpeed(0.3F);
        this.setRunSpeed(0.35F);
        this.setDoHurtTime(20);
        this.setDoHurtDistance(1.5F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return hallMeleeAttributes(50.0D, 0.3D, 8.0D, 2.0D);
    }

    @Override
    protected void m_8099_() {
        this.registerHallMeleeGoals(32.0D);
        super.m_8099_();
    }
}

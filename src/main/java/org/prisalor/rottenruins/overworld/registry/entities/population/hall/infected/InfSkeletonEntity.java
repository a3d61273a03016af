package org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;

/**
 * 畸骸骷髅：骷髅死于大厅后转化而成的感染体，近战。
 */
public class InfSkeletonEntity extends BaseInfectedEntity {

    public InfSkeletonEntity(EntityType<? extends BaseInfectedEntity> type, Level level,
            Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.setWalkSpeed(0.25F);
        this.setRunSpeed(0.3F);
        this.setDoHurtTime(20);
        this.setDoHurtDistance(1.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return hallMeleeAttributes(30.0D, 0.25D, 5.0D, 2.0D);
    }

    @Override
    protected void m_8099_() {
        this.registerHallMeleeGoals(32.0D);
        super.m_8099_();
    }
}

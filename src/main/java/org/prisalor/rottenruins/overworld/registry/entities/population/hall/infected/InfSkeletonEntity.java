package org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22284_, 2.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        this.registerHallMeleeGoals(32.0D);
        super.m_8099_();
    }
}

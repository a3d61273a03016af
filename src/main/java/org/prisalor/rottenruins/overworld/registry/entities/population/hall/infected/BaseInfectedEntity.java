package org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.overworld.registry.entities.ai.ChaseLockGoal;
import org.prisalor.rottenruins.overworld.registry.entities.ai.FaceTargetGoal;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;

/**
 * 大厅感染体基类（畸骸）：大厅阵营，默认近战按攻击力属性造成伤害。
 */
public abstract class BaseInfectedEntity extends AbstractRottenEntity {

    protected BaseInfectedEntity(EntityType<? extends BaseInfectedEntity> entityType, Level level,
                                 Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
    }

    @Override
    protected RottenFaction faction() {
        return RottenFaction.HALL;
    }

    @Override
    protected boolean getAttack(LivingEntity target) {
        return target.m_6469_(this.m_269291_().m_269333_(this), (float) this.m_21133_(Attributes.f_22281_));
    }

    /** 大厅近战体的常用目标：追击锁定、索敌（含其他感染者）、朝向、闲逛与环视。 */
    protected void registerHallMeleeGoals(double range) {
        this.f_21345_.m_25352_(1, new ChaseLockGoal(this));
        this.f_21346_.m_25352_(2, new InfectedTargetGoal.Builder(this)
                .targetOtherInfected(true)
                .range(range)
                .mustSee(false)
                .filter(this)
                .build());
        this.f_21345_.m_25352_(2, new FaceTargetGoal(this, range));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }
}

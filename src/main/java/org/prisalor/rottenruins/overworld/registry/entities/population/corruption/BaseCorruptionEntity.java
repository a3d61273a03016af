/*
 * Base for corruption-faction rotten entities: it fixes walk and run speeds, reports the
 * CORRUPTION faction and refuses only ignored players as targets. Its goals include a targeting
 * goal built with range 40, no sight requirement and targetOtherInfected set. Melee damage equals
 * the f_22281_ attribute value, and subclasses pass a callback that applies their resources.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.overworld.registry.entities.ai.ChaseLockGoal;
import org.prisalor.rottenruins.overworld.registry.entities.ai.FaceTargetGoal;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;

/**
 * 腐化阵营基类
 * - 移动速度：行走 0.2，奔跑 0.26
 * - 行为：追踪并攻击其他感染者
 */
public abstract class BaseCorruptionEntity extends AbstractRottenEntity {

    /**
     * Speeds are set before resources.accept, so the callback runs on an entity that already has
     * them and may change them.
     */
    protected BaseCorruptionEntity(EntityType<? extends BaseCorruptionEntity> entityType, Level level, Consumer<AbstractRottenEntity> resources) {
        super(entityType, level);
        this.setWalkSpeed(0.200f);
        this.setRunSpeed(0.260f);
        resources.accept(this);
    }

    @Override
    protected RottenFaction faction() {
        return RottenFaction.CORRUPTION;
    }

    @Override
    public boolean canTarget(LivingEntity owner, LivingEntity target) {
        // Every target other than an ignored player passes, including other infected.
        if (target instanceof Player player && AbstractRottenEntity.isIgnoredPlayer(player)) return false;
        return true;
    }

    @Override
    protected boolean canAttackPlayer(Player player) {
        return !AbstractRottenEntity.isIgnoredPlayer(player);
    }

    @Override
    protected void m_8099_() {
        // ChaseLockGoal at priority 1 holds MOVE whenever a live target exists, and FaceTargetGoal
        // at 2 turns toward a target within 4; super.m_8099_ runs after these are added.
        this.f_21345_.m_25352_(1, new ChaseLockGoal(this));
        this.f_21346_.m_25352_(2, new InfectedTargetGoal.Builder(this)
                .range(40.0D)
                .mustSee(false)
                .targetOtherInfected(true)
                .filter(this)
                .build());
        this.f_21345_.m_25352_(2, new FaceTargetGoal(this, 4.0));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        super.m_8099_();
    }

    @Override
    protected boolean getAttack(LivingEntity target) {
        // The m_6469_ result is returned so that overrides can skip on-hit extras when nothing
        // landed.
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        return target.m_6469_(this.m_269291_().m_269333_(this), damage);
    }
}

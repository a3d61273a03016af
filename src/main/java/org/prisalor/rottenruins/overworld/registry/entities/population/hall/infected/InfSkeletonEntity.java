/*
 * A ranged hall infected mob. Instead of the hall melee goals, it registers a ranged attack goal,
 * an infected-aware target goal and wandering goals, and it empties tickChase so melee pursuit
 * does not compete with the ranged goal. Each shot in m_6504_ asks the SkeletonShotCycle whether
 * the arrow is a ghost arrow, sets the arrow's damage from power and difficulty, aims it, plays a
 * sound and adds it to the level. The cycle's normal-shot count is saved and restored so the ghost
 * rhythm carries on across reloads.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.core.anomaly.SkeletonShotCycle;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.InfSkeletonArrowEntity;

/**
 * 畸骸骷髅：骷髅死于大厅后转化而成的感染体，如原版骷髅般远程射箭；每第六支为幽灵箭。
 */
public class InfSkeletonEntity extends BaseInfectedEntity implements RangedAttackMob {
    /**
     * Shared state between shots and the saved tag; nextIsGhost advances it on every shot, and
     * NormalShots persists it.
     */
    private final SkeletonShotCycle shots = new SkeletonShotCycle();

    public InfSkeletonEntity(EntityType<? extends BaseInfectedEntity> type, Level level,
            Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.setWalkSpeed(0.25F);
        this.setRunSpeed(0.3F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return hallMeleeAttributes(30.0D, 0.25D, 5.0D, 2.0D);
    }

    @Override
    protected void m_8099_() {
        // 原版骷髅的弓箭节奏：普通难度每 40 刻一箭，射程 15 格。
        this.f_21345_.m_25352_(1, new RangedAttackGoal(this, 1.0D, 40, 15.0F));
        // Targets other infected too, within 32 blocks, with no line of sight required, and uses
        // this entity as the filter.
        this.f_21346_.m_25352_(2, new InfectedTargetGoal.Builder(this)
                .targetOtherInfected(true)
                .range(32.0D)
                .mustSee(false)
                .filter(this)
                .build());
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        super.m_8099_();
    }

    /** 远程体：移动与攻击都交给射击目标，不走近战追击。 */
    @Override
    protected void tickChase() {
    }

    /** RangedAttackMob 射击：如原版骷髅瞄准目标身高三分之一处，伤害随距离系数与难度。 */
    @Override
    public void m_6504_(LivingEntity target, float power) {
        InfSkeletonArrowEntity arrow = new InfSkeletonArrowEntity(EntityTypeRegistry.INF_SKELETON_ARROW.get(), this, this.m_9236_());
        // The cycle is consulted once per arrow, so the order of shots alone decides which arrow
        // is a ghost arrow.
        arrow.setGhost(this.shots.nextIsGhost());
        int difficulty = this.m_9236_().m_46791_().m_19028_();
        // The damage is twice the power plus a random term from f_19796_ whose first argument
        // grows by 0.11 per difficulty step.
        arrow.m_36781_(power * 2.0F + this.f_19796_.m_216328_(difficulty * 0.11D, 0.57425D));
        double dx = target.m_20185_() - this.m_20185_();
        // Vertical aim is measured from the arrow's own y, already set from the shooter, toward
        // the point m_20227_ gives at one third of the target's height.
        double dy = target.m_20227_(1.0D / 3.0D) - arrow.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The upward bias scales with horizontal distance: a target 10 blocks away gets 2 extra
        // units of y. The last argument shrinks by 4 per difficulty step, giving 14, 10, 6 or 2
        // for difficulty values 0 to 3.
        arrow.m_6686_(dx, dy + horizontal * 0.2D, dz, 1.6F, (float) (14 - difficulty * 4));
        this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.m_9236_().m_7967_(arrow);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves the cycle position so the next ghost arrow comes at the same point after a reload.
        tag.m_128405_("NormalShots", this.shots.normalShots());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.shots.restore(tag.m_128451_("NormalShots"));
    }
}

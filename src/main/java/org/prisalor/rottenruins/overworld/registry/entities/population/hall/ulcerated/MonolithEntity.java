package org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.gameplay.infection.evolution.EvolutionManager;
import org.prisalor.rottenruins.overworld.difficulty.HallDifficultyAttributes;
import org.prisalor.rottenruins.overworld.registry.entities.ai.ChaseLockGoal;
import org.prisalor.rottenruins.overworld.registry.entities.ai.FaceTargetGoal;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.BaseInfectedEntity;
import org.prisalor.rottenruins.utils.TickUtils;

public class MonolithEntity extends BaseUlceratedEntity {

    public MonolithEntity(EntityType<? extends BaseInfectedEntity> pEntityType, Level pLevel, Consumer<AbstractRottenEntity> initializer) {
        super(pEntityType, pLevel,initializer);
        this.setHasWalkAnim(false);
        // Walk and run speeds are equal and match the 0.2 MOVEMENT_SPEED attribute, so there is no
        // separate run pace.
        this.setWalkSpeed(0.2F);
        this.setRunSpeed(0.2F);
        this.setIdleAnimSpeed(0.8F);
        this.setWalkAnimSpeed(0.8F);
        this.setDoHurtTime(30);
        this.setDoHurtDistance(1.0f);
    }

    @Override
    public void tick() {
        // Runs only on the server and not while fake-dying. The timer period is 2400 ticks, which
        // is 120 seconds at 20 ticks per second. Evolution is applied before super.tick().
        if (!this.isFakeDying()
                && this.level() instanceof ServerLevel serverLevel
                && TickUtils.tickCountTimerWithoutStart(this.tickCount, 2400)) {
            EvolutionManager.applyEvolution(serverLevel, this, this.getFaction().evolutionRuleType());
        }
        super.tick();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // A knockback resistance of 1.0 cancels all knockback in vanilla.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 100.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.2D)
                .add(Attributes.ATTACK_DAMAGE, 20.0D)
                .add(Attributes.ARMOR, 10.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    protected void registerGoals()
    {
        // Lower numbers win in the goal selector, so chase lock outranks face-target (2) and
        // look-around (6).
        this.goalSelector.addGoal(1, new ChaseLockGoal(this));
        // Target within 40 blocks, including other infected.
        // mustSee(false) keeps targets behind cover selectable.
        this.targetSelector.addGoal(2, new InfectedTargetGoal.Builder(this)
                .targetOtherInfected(true)
                .range(40.0D)
                .mustSee(false)
                .filter(this)
                .build());
        // Always face the current target.
        this.goalSelector.addGoal(2, new FaceTargetGoal(this, 40.0D));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        super.registerGoals();
    }

    /**
     * Plain melee hit at {@code target}, scaled by hall difficulty.
     */
    @Override
    protected boolean getAttack(LivingEntity target) {
        // This is hard-coded and does not read the ATTACK_DAMAGE attribute. Both are 20 now, so
        // change them together.
        float baseDamage = 20.0F;
        float finalDamage = HallDifficultyAttributes.effectiveAttackDamage(this, baseDamage);
        target.hurt(this.damageSources().mobAttack(this), finalDamage);
        return true;
    }

}

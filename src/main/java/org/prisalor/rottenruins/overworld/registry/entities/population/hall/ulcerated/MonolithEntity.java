/*
 * A heavy ulcerated mob with slow movement, periodic evolution and difficulty-scaled melee damage.
 * The constructor tunes movement, animation and hurt timing, and createAttributes supplies its
 * base attributes. Goal registration adds chasing, infected-aware targeting, facing and idle
 * looking before the parent's goals. Each tick on the server can apply the faction's evolution
 * rule before the parent's tick runs.
 */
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

    /**
     * The initializer is passed to the parent unchanged; the setters afterwards override the
     * parent's defaults for this type.
     */
    public MonolithEntity(EntityType<? extends BaseInfectedEntity> pEntityType, Level pLevel, Consumer<AbstractRottenEntity> initializer) {
        super(pEntityType, pLevel,initializer);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.2F);
        this.setRunSpeed(0.2F);
        this.setIdleAnimSpeed(0.8F);
        this.setWalkAnimSpeed(0.8F);
        this.setDoHurtTime(30);
        this.setDoHurtDistance(1.0f);
    }

    @Override
    public void m_8119_() {
        // Evolution is checked only on the server, only while not fake-dying, and only when the
        // TickUtils timer on the tick count with a 2400-tick period returns true.
        if (!this.isFakeDying()
                && this.m_9236_() instanceof ServerLevel serverLevel
                && TickUtils.tickCountTimerWithoutStart(this.f_19797_, 2400)) {
            // The rule type comes from the current faction, so evolution follows whatever faction
            // the mob has at that tick.
            EvolutionManager.applyEvolution(serverLevel, this, this.getFaction().evolutionRuleType());
        }
        // The parent tick runs after the evolution check, so any evolution applied here is already
        // in place for the parent's tick logic.
        super.m_8119_();
    }

    /**
     * Starts from the Mob defaults and overrides six attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.2D)
                .m_22268_(Attributes.f_22281_, 20.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8099_()
    {
        // Chase lock takes priority 1, ahead of facing and looking around in the movement goals.
        this.f_21345_.m_25352_(1, new ChaseLockGoal(this));
        // Target within 40 blocks, including other infected.
        // mustSee(false) keeps targets behind cover selectable.
        this.f_21346_.m_25352_(2, new InfectedTargetGoal.Builder(this)
                .targetOtherInfected(true)
                .range(40.0D)
                .mustSee(false)
                .filter(this)
                .build());
        // Always face the current target.
        this.f_21345_.m_25352_(2, new FaceTargetGoal(this, 40.0D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        // These goals are added before the parent's, so they are registered first.
        super.m_8099_();
    }

    /**
     * Plain melee hit at {@code target}, scaled by hall difficulty.
     */
    @Override
    protected boolean getAttack(LivingEntity target) {
        float baseDamage = 20.0F;
        // With a base of 20, the dealt amount is whatever the hall difficulty scaling returns.
        float finalDamage = HallDifficultyAttributes.effectiveAttackDamage(this, baseDamage);
        target.m_6469_(this.m_269291_().m_269333_(this), finalDamage);
        // Returns true whether or not the hurt call succeeded.
        return true;
    }

}

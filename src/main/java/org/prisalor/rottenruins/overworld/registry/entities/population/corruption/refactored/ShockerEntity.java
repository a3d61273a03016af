/*
 * Runs a slow, tall melee entity's area attack as a small per-tick state machine: a cooldown
 * counts down, then a target in range starts a windup, and when the windup runs out a blast
 * damages and knocks back everything around it. shockCooldown and shockWindup are the only state,
 * at most one of them advances on any tick, and every blast resets the cooldown. The constructor
 * also sets movement, melee, fake-death and death-field values on the base class.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.refactored;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseRefactoredEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

/**
 * 震撼者：高大的重构腐化体。
 * - 震地：目标进入 SHOCK_RANGE 后蓄力 SHOCK_WINDUP 刻，随后对周围造成伤害并击退；
 * - 爆发结束时留下腐化池。
 */
public class ShockerEntity extends BaseRefactoredEntity {
    /**
     * Used squared in the range check, so 4.5 blocks becomes 20.25 and needs no square root.
     */
    private static final double SHOCK_RANGE = 4.5;
    private static final int SHOCK_WINDUP = 20;
    private static final int SHOCK_COOLDOWN = 100;
    private static final float SHOCK_DAMAGE = 9.0F;

    /**
     * Starts at 40 instead of SHOCK_COOLDOWN, so a new shocker can first charge after 40 ticks
     * rather than 100.
     */
    private int shockCooldown = 40;
    /** -1 表示未在蓄力。 */
    private int shockWindup = -1;

    public ShockerEntity(EntityType<? extends ShockerEntity> entityType, Level level,
                         Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        this.setWalkSpeed(0.15F);
        this.setRunSpeed(0.2F);
        this.setDoHurtDistance(1.5F);
        this.setDoHurtTime(30);
        this.setFakeDeathEnabled(true);
        this.setFakeDeathChance(50);
        this.setFakeDeathDuration(45);
        this.enableDeathField(3.5F, 200, 4.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 80.0)
                .m_22268_(Attributes.f_22281_, 10.0)
                .m_22268_(Attributes.f_22284_, 8.0)
                .m_22268_(Attributes.f_22279_, 0.22)
                .m_22268_(Attributes.f_22277_, 40.0)
                .m_22268_(Attributes.f_22278_, 0.9);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Nothing below runs when the level flag is set, while fake-dying, or when the alive check
        // fails; a windup in progress simply pauses.
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) {
            return;
        }
        if (this.shockWindup >= 0) {
            // Progress climbs from 0 to 1 over the charge: shockWindup 20 gives 0, 10 gives 0.5, 0
            // gives 1.
            float progress = 1.0F - (this.shockWindup / (float) SHOCK_WINDUP);
            CorruptionSkillUtil.chargeIn(this, SHOCK_RANGE * 0.5, 4, progress);
            // Pre-decrement fires the blast on the tick the counter drops from 0 to -1, so a
            // windup of 20 gives 21 charging ticks (counter values 20 down to 0).
            if (--this.shockWindup < 0) {
                this.shock();
            }
            return;
        }
        // The cooldown only counts while not charging, because the windup branch returns first.
        if (this.shockCooldown > 0) {
            this.shockCooldown--;
            return;
        }
        LivingEntity target = this.m_5448_();
        // With no target, a dead target or one beyond range, the shocker stays idle at cooldown 0
        // and checks again every tick.
        if (target != null && target.m_6084_() && this.m_20280_(target) <= SHOCK_RANGE * SHOCK_RANGE) {
            CorruptionSkillUtil.warningRing(this.m_9236_(), this.m_20182_(), SHOCK_RANGE, 24);
            // The next tick enters the charge branch; the target is never checked again during the
            // windup, so the blast fires even if the target leaves.
            this.shockWindup = SHOCK_WINDUP;
        }
    }

    private void shock() {
        CorruptionSkillUtil.areaDamage(this, SHOCK_RANGE, SHOCK_DAMAGE, 0.8);
        CorruptionSkillFx.shockwaveRing(this.m_9236_(), this.m_20182_(), SHOCK_RANGE, 0xFFFF2020, 32);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12381_, 1.4F, 0.6F, 0.1F);
        // Set last, so the 100-tick cooldown counts from the blast, not from the start of the
        // windup.
        this.shockCooldown = SHOCK_COOLDOWN;
    }
}

/*
 * Defines a corruption host that may split into two small splinter chickens when it takes damage.
 * The hurt override forwards successful server-side damage to the split routine. That routine
 * rolls a chance, respects a cooldown and a local ally cap, knocks nearby targets upward and
 * spawns the splinters. Splinters carry a flag that stops them from splitting, so a split never
 * cascades.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseHostEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

public class CorruptionChickenEntity extends BaseHostEntity {
    /**
     * The cooldown is counted in damaging hits, not ticks: it drops by one per hit that reaches
     * the split routine, so after a split the next 60 such hits cannot split. SPLIT_CAP is the
     * ally count within 12 blocks at which splitting stops.
     */
    private static final int SPLIT_COOLDOWN = 60;
    private static final int SPLIT_CAP = 8;

    private int splitCooldown = 0;
    private boolean splinter = false;

    public CorruptionChickenEntity(EntityType<? extends CorruptionChickenEntity> entityType, Level level,
                                   Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.21F);
        this.setRunSpeed(0.21F);
        this.setFakeDeathEnabled(true);
        this.setFakeDeathChance(40);
        this.setFakeDeathDuration(30);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    public boolean isSplinter() {
        return splinter;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Only successful damage, on the server, to a non-splinter triggers a split attempt; the
        // damage result is returned unchanged.
        if (hurt && !this.m_9236_().f_46443_ && !splinter) {
            tickSplit();
        }
        return hurt;
    }

    private void tickSplit() {
        if (this.splitCooldown > 0) {
            this.splitCooldown--;
            return;
        }
        // About a one in four chance per eligible hit; failing this roll or the ally cap leaves
        // the cooldown at zero, so the next hit retries.
        if (this.f_19796_.m_188501_() > 0.25F) {
            return;
        }
        int allies = CorruptionSkillUtil.countAllies(this, 12.0D);
        if (allies >= SPLIT_CAP) {
            return;
        }

        CorruptionSkillFx.bloodMist(this.m_9236_(), this.m_20182_(), 14);
        CorruptionSkillFx.shockwaveRing(this.m_9236_(), this.m_20182_(), 2.0D, 0xFFFF2020, 16);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11753_, 1.2F, 1.2F, 0.1F);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11753_, 1.0F, 1.4F, 0.1F);
        // Targets within 2.5 blocks get an upward push of 0.2 and are marked so the velocity
        // change reaches their clients.
        for (LivingEntity target : CorruptionSkillUtil.findTargets(this, 2.5D)) {
            target.m_5997_(0.0D, 0.2D, 0.0D);
            target.f_19864_ = true;
        }

        for (int i = 0; i < 2; i++) {
            CorruptionChickenEntity chick = CorruptionEntityTypes.CORRUPTION_CHICKEN.get().m_20615_(this.m_9236_());
            if (chick != null) {
                // The flag is set before the chick is added to the level, so it never splits
                // itself.
                chick.splinter = true;
                // The chick is placed at a random angle 0.6 to 1.2 blocks away horizontally, at
                // the parent's height and with a random facing; it takes over the parent's current
                // target if there is one.
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
                double r = 0.6D + this.f_19796_.m_188500_() * 0.6D;
                chick.m_7678_(
                        this.m_20185_() + Math.cos(angle) * r,
                        this.m_20186_(),
                        this.m_20189_() + Math.sin(angle) * r,
                        this.f_19796_.m_188501_() * 360.0F,
                        0.0F);
                if (this.m_5448_() != null) {
                    chick.m_6710_(this.m_5448_());
                }
                this.m_9236_().m_7967_(chick);
            }
        }

        this.splitCooldown = SPLIT_COOLDOWN;
    }
}

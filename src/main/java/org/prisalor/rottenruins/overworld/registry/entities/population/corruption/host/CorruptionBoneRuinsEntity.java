/*
 * Defines a stationary corruption host that stays dormant until a player comes near, then erupts
 * for 60 ticks and destroys itself. The server tick either advances an active eruption or, every
 * 21 ticks, scans for a living non-creative player within 8 blocks horizontally and 5 vertically
 * of its box. During the eruption it emits dust and makes nearby targets bleed on a 21 tick pulse;
 * at the end it deals explosion damage and removes itself.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host;

import java.util.function.Consumer;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseHostEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;
import org.joml.Vector3f;

public class CorruptionBoneRuinsEntity extends BaseHostEntity {
    private static final double TRIGGER_RADIUS = 8.0D;
    private static final int ERUPT_TICKS = 60;
    private static final float EXPLOSION_DAMAGE = 5.0F;

    /**
     * scanTimer paces the player scan; eruptTimer above zero marks an active eruption and counts
     * down to the explosion; bleedTimer paces bleed pulses within it.
     */
    private int scanTimer = 20;
    private int eruptTimer = 0;
    private int bleedTimer = 0;

    public CorruptionBoneRuinsEntity(EntityType<? extends CorruptionBoneRuinsEntity> entityType, Level level,
                                     Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.0F);
        this.setRunSpeed(0.0F);
        this.setFakeDeathEnabled(false);
    }

    /**
     * Sturdy but immobile: 8 health, 3 attack damage, 8 armor and zero movement speed.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    protected boolean getAttack(LivingEntity target) {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) {
            return;
        }

        // Once started, an eruption runs to completion; the player check is not repeated, so
        // leaving the area does not cancel it.
        if (eruptTimer > 0) {
            eruptTick();
            return;
        }

        // Counts 20 down to 0 and scans on the tick after, so scans happen every 21 ticks.
        if (scanTimer > 0) {
            scanTimer--;
            return;
        }
        scanTimer = 20;

        AABB area = this.m_20191_().m_82377_(TRIGGER_RADIUS, 5.0D, TRIGGER_RADIUS);
        // Any living player not in creative mode is enough; only existence matters, not how many
        // players are near.
        boolean playerNear = this.m_9236_().m_6443_(Player.class, area,
                p -> p.m_6084_() && !p.m_7500_()).stream().findAny().isPresent();

        if (playerNear) {
            eruptTimer = ERUPT_TICKS;
            bleedTimer = 20;
            CorruptionSkillUtil.burst(this, 1.8D, 20, 0.3D);
            CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12383_, 1.2F, 0.7F, 0.1F);
        }
    }

    private void eruptTick() {
        eruptTimer--;

        DustParticleOptions dust = new DustParticleOptions(new Vector3f(0.45F, 0.3F, 0.2F), 1.4F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 6; i++) {
                serverLevel.m_8767_(dust,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 1.6D,
                        this.m_20186_() + this.f_19796_.m_188500_() * 1.8D,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 1.6D,
                        1, 0.0D, 0.05D, 0.0D, 0.0D);
            }
        }

        // Starting from 20, bleed fires on eruption ticks 21 and 42; a third pulse would fall on
        // tick 63, after the explosion at tick 60, so each eruption bleeds twice.
        if (bleedTimer > 0) {
            bleedTimer--;
        } else {
            bleedTimer = 20;
            for (LivingEntity target : CorruptionSkillUtil.findTargets(this, 4.0D)) {
                CorruptionSkillUtil.bleed(target, 100, 1);
            }
        }

        // The 60th call takes eruptTimer from 1 to 0 and triggers the explosion.
        if (eruptTimer <= 0) {
            explode();
        }
    }

    private void explode() {
        CorruptionSkillFx.shockwaveRing(this.m_9236_(), this.m_20182_(), 4.0D, 0xFFFF2020, 28);
        CorruptionSkillFx.bloodMist(this.m_9236_(), this.m_20182_(), 20);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11913_, 1.2F, 0.8F, 0.1F);
        for (LivingEntity target : CorruptionSkillUtil.findTargets(this, 4.0D)) {
            // Each target within 4 blocks takes 5 damage from a source built with this mob in both
            // roles; the entity is then removed from the level.
            target.m_6469_(this.m_269291_().m_269036_(this, this), EXPLOSION_DAMAGE);
        }
        this.m_146870_();
    }

    /**
     * The empty push handler keeps the ruins from being shoved by other entities.
     */
    @Override
    public void m_7334_(Entity entity) {
        // Ruins stay still even when crowded.
    }
}

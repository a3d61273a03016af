package org.prisalor.rottenruins.overworld.registry.entities.population.death;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;

/**
 * Base class for Death faction entities.
 *
 * - No fake death / slime layer by default
 * - No hurt blood / infection slime effects (overridden to no-op)
 * - Never targets ignored players
 */
public abstract class AbstractDeathEntity extends AbstractRottenEntity {

    /**
     * Runs after the base constructor, so these flags replace whatever defaults it set.
     */
    protected AbstractDeathEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        disableFleshEffects();
    }

    protected AbstractDeathEntity(
            EntityType<? extends Monster> entityType,
            Level level,
            Consumer<AbstractRottenEntity> resources
    ) {
        // Chains to the two-argument constructor first, so the resources consumer runs with flesh
        // effects already off, and anything it sets wins.
        this(entityType, level);
        resources.accept(this);
    }

    private void disableFleshEffects() {
        // Disable fake death system (no slime armor -> death transform chain)
        this.setFakeDeathEnabled(false);
        // Disable burst (death has no slime burst)
        this.setBurstRenderMode(BurstRenderMode.NONE);
        this.setBurstScaleEnabled(false);
        // Death has no death animation
        this.setHasDieAnim(false);
    }

    @Override
    protected RottenFaction faction() {
        return RottenFaction.DEATH;
    }

    /**
     * Death entities do not take slime/flesh blood.
     * Override to no-op so calls from other code are safe.
     */
    @Override
    protected void onHurtBlood(DamageSource source, float originalDamage) {
        // no-op: death has no blood/flesh
    }

    /**
     * Death entities do not infect with flesh slime.
     * Override to no-op so calls are safe.
     */
    @Override
    protected void onInfectionBlood(ServerLevel level, Vec3 fromPos, AABB area, float damage) {
        // no-op: death has no infection blood
    }

    // =========================================================================
    // Death Friendliness
    // =========================================================================

    /**
     * Death entities should not target ignored players.
     */
    @Override
    public boolean canTarget(LivingEntity owner, LivingEntity target) {
        // The owner argument is ignored. Every target other than an ignored player is allowed,
        // including non-players.
        if (target instanceof Player player && isIgnoredPlayer(player)) {
            return false;
        }
        return true;
    }

    /**
     * Death entities do not attack ignored players.
     */
    @Override
    protected boolean canAttackPlayer(Player player) {
        // Mirrors canTarget, so an ignored player is neither chosen as a target nor hit.
        return !isIgnoredPlayer(player);
    }
}

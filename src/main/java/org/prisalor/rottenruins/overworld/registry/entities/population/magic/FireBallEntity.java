package org.prisalor.rottenruins.overworld.registry.entities.population.magic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.utils.SpellDamageUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Castable fire projectile based on vanilla's {@link Fireball}.
 *
 * <p>On a living hit it routes damage through {@link SpellDamageUtil} and sets
 * the target on fire; on any hit it detonates with a configurable
 * {@link net.minecraft.world.level.Level.ExplosionInteraction#MOB mob explosion}.
 *
 * <p>Explosion radius and whether blocks are destroyed are passed in at
 * {@link #spawn} time and exposed via {@link #getExplosionRadius()} and
 * {@link #breaksBlocks()}.
 */
public class FireBallEntity extends Fireball {

    // ── Persistence keys ─────────────────────────────────────────────────────

    private static final String TAG_RADIUS = "HallExplosionRadius";
    /**
     * Renaming either key makes older saves load with the defaults instead of their stored values.
     */
    private static final String TAG_BREAK_BLOCKS = "HallBreaksBlocks";

    // ── Defaults ────────────────────────────────────────────────────────────

    /** Default explosion radius when no item spawns the entity. */
    public static final double DEFAULT_EXPLOSION_RADIUS = 2.0D;

    /** Seconds of fire applied to a directly hit living target. */
    public static final int FIRE_SECONDS_ON_HIT = 5;

    // ── State ───────────────────────────────────────────────────────────────

    private double explosionRadius = DEFAULT_EXPLOSION_RADIUS;
    /**
     * These defaults apply to balls built through the constructor and to saves that lack the keys.
     */
    private boolean breaksBlocks = true;
    private boolean exploded;

    public FireBallEntity(@NotNull EntityType<? extends Fireball> type, @NotNull Level level) {
        super(type, level);
    }

    // ── Spawn factory ───────────────────────────────────────────────────────

    /** Initial spawn offset so the bolt does not collide inside the caster. */
    private static final double SPAWN_OFFSET = 1.0F;

    /**
     * Spawns a fire ball along the caster's current look line.
     *
     * @param explosionRadius explosion radius in blocks (clamped to ≥ 0.1)
     * @param breaksBlocks    whether the explosion may break blocks
     */
    @NotNull
    public static FireBallEntity spawn(@NotNull ServerPlayer caster, @NotNull ItemStack spellStack,
                                       double explosionRadius, boolean breaksBlocks) {
        // A zero gap skips the rotation branch, so the ball follows the caster's look vector
        // unchanged.
        return spawn(caster, spellStack, explosionRadius, breaksBlocks, 0.0F);
    }

    /**
     * Spawns a fire ball heading along the caster's look yaw rotated by {@code yawGapDeg}.
     */
    @NotNull
    public static FireBallEntity spawn(@NotNull ServerPlayer caster, @NotNull ItemStack spellStack,
                                       double explosionRadius, boolean breaksBlocks,
                                       float yawGapDeg) {
        Level level = caster.m_9236_();
        Vec3 look = caster.m_20252_(1.0F);
        if (yawGapDeg != 0.0F) {
            double rad = Math.toRadians(yawGapDeg);
            double cos = Math.cos(rad);
            double sin = Math.sin(rad);
            // Rotates the look vector about the vertical axis and keeps its height component. For
            // example, yawGapDeg 90 turns (1, 0, 0) into (0, 0, 1).
            look = new Vec3(look.f_82479_ * cos - look.f_82481_ * sin,
                    look.f_82480_,
                    look.f_82479_ * sin + look.f_82481_ * cos);
        }
        FireBallEntity ball = new FireBallEntity(EntityTypeRegistry.FIRE_BALL.get(), level);
        Vec3 pos = caster.m_146892_().m_82549_(look.m_82490_(SPAWN_OFFSET));
        ball.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // The heading gap is also added to the yaw, so the facing matches the rotated flight
        // direction.
        ball.m_19915_(caster.m_146908_() + yawGapDeg, caster.m_146909_());
        ball.m_5602_(caster);
        // Acceleration along the (rotated) look direction.
        ball.f_36813_ = look.f_82479_ * 0.1;
        ball.f_36814_ = look.f_82480_ * 0.1;
        ball.f_36815_ = look.f_82481_ * 0.1;
        // Store a copy of the casting stack so damage lookups on hit see the spell item.
        ball.m_37010_(spellStack.m_41777_());
        // Radii of zero or below become 0.1; for example, -3 is stored as 0.1.
        ball.explosionRadius = Math.max(0.1D, explosionRadius);
        ball.breaksBlocks = breaksBlocks;
        level.m_7967_(ball);
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                SoundEvents.f_11705_, SoundSource.PLAYERS,
                0.8F, 0.72F);
        return ball;
    }

    // ── Tick ────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Server-side trail particles, sent every other tick until the ball explodes.
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        if (exploded || (this.f_19797_ % 2) != 0) {
            return;
        }
        server.m_8767_(ParticleTypes.f_123744_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                5, 0.18, 0.18, 0.18, 0.015);
        server.m_8767_(ParticleTypes.f_123762_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                2, 0.12, 0.12, 0.12, 0.005);
    }

    public double getExplosionRadius() {
        return explosionRadius;
    }

    public boolean breaksBlocks() {
        return breaksBlocks;
    }

    // ── Collisions ──────────────────────────────────────────────────────────

    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        // The entity from m_19749_ can never be struck, even when the base check would allow it.
        return target != this.m_19749_() && super.m_5603_(target);
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        // Only the server side detonates; the client returns without marking the ball as exploded.
        if (this.m_9236_().m_5776_()) {
            return;
        }
        // Direct damage needs a ServerPlayer caster and a stack that maps to a spell. Otherwise
        // only the explosion hurts the target.
        if (result.m_82443_() instanceof LivingEntity living && living.m_6084_()) {
            // Damage and fire land on the hit target; the explosion follows
            // and its own radius-based damage handles adjacent targets.
            ServerPlayer caster = casterOrNull();
            ItemStack spell = this.m_7846_();
            IMagicBaseItem item =
                    MagicStats.spellOf(spell);
            if (caster != null && item != null) {
                float damage = MagicStats.spellDamage(
                        caster, spell, living, null, item.baseDamage());
                SpellDamageUtil.hurt(living, spell, caster, damage);
                living.m_20254_(FIRE_SECONDS_ON_HIT);
            }
        }
        // The explosion runs for every entity hit, living or not, and also when direct damage was
        // skipped.
        explode();
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        if (this.m_9236_().m_5776_()) {
            return;
        }
        explode();
    }

    private void explode() {
        // Both hit handlers call this method, and a direct hit on an entity still reaches it. The
        // flag makes the explosion happen at most once per ball.
        if (this.exploded || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // The flag is set before the explosion so that any call made during or after it returns
        // early.
        this.exploded = true;
        // Server-side multicast flame for the explosion instant so the pop is
        // visible after the projectile entity discards.
        serverLevel.m_8767_(ParticleTypes.f_123744_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                24, 0.55, 0.55, 0.55, 0.1);
        // DamageSource carries the owner so kills are credited to the caster.
        DamageSource source = serverLevel.m_269111_().m_269036_(this, this.m_19749_());
        // This game rule value is passed straight into the explosion call. Whether blocks break is
        // decided separately by the calculator.
        boolean mobGriefing = serverLevel.m_46469_().m_46207_(GameRules.f_46132_);
        serverLevel.m_254877_(this, source, new SpellExplosionCalculator(this.breaksBlocks),
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                (float) this.explosionRadius, mobGriefing, Level.ExplosionInteraction.MOB);
        // The ball is removed only after the explosion, so the burst uses its final position.
        this.m_146870_();
    }

    @Nullable
    private ServerPlayer casterOrNull() {
        // Owners that are not players give null here. Direct damage is then skipped, but the
        // explosion's source still carries them.
        return this.m_19749_() instanceof ServerPlayer player ? player : null;
    }

    private static final class SpellExplosionCalculator extends ExplosionDamageCalculator {
        private final boolean breakBlocks;

        private SpellExplosionCalculator(boolean breakBlocks) {
            this.breakBlocks = breakBlocks;
        }

        @Override
        public boolean m_6714_(@NotNull Explosion explosion, @NotNull BlockGetter level,
                               @NotNull BlockPos pos, @NotNull BlockState state, float power) {
            // This ignores the block state and the power. Every block is offered for breaking, or
            // none is.
            return this.breakBlocks;
        }
    }

    // ── Persistence ─────────────────────────────────────────────────────────

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_(TAG_RADIUS, explosionRadius);
        tag.m_128379_(TAG_BREAK_BLOCKS, breaksBlocks);
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key keeps the current field value, so the radius stays 2.0 and block breaking
        // stays on.
        if (tag.m_128441_(TAG_RADIUS)) {
            // The load path uses the same 0.1 floor as spawn, so a saved 0 loads as 0.1.
            this.explosionRadius = Math.max(0.1D, tag.m_128459_(TAG_RADIUS));
        }
        if (tag.m_128441_(TAG_BREAK_BLOCKS)) {
            this.breaksBlocks = tag.m_128471_(TAG_BREAK_BLOCKS);
        }
    }
}

/*
 * Runs a held void spell that, on each keep tick, draws a rotating ring of particles and then hits
 * every entity returned for a sphere around the caster, except the caster, dead entities and
 * spectators. The sphere's radius grows with spell power. cast only plays an opening sound; the
 * repeated work happens in onKeepTick, which hands each target to pulse. pulse deals scaled spell
 * damage and, if the target survives and is airborne, passes it to applySuppression, which forces
 * it downward and deals a second, fixed hit sized by momentumFallDamage.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.SpellDefinition;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.utils.EntityChooseUtil;
import org.prisalor.rottenruins.utils.SpellDamageUtil;
import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * 注压场：KEEP，每个周期内让范围内的实体承受镇压。
 * 成功命中后目标会被先压低，再因重力受到系统伤害。
 * <p>
 * effective_radius = BASE_RADIUS × (1 + spell_bonus / 4.0)，起始 10，硬顶 48。
 */
public class SuppressionField extends CMagicBaseItem {
    /**
     * Dust used for the ring of particles drawn at the field's edge on each keep tick.
     */
    private static final DustParticleOptions FIELD_DUST = new DustParticleOptions(
            new Vector3f(0.36F, 0.18F, 0.65F),
            1.1F
    );

    public static final double BASE_RADIUS = 10.0;
    public static final double MAX_RADIUS = 48.0;
    /**
     * Minimum downward speed, in blocks per tick, forced on an airborne target; momentumFallDamage
     * also turns this speed into damage.
     */
    public static final double SUPPRESS_PUSH = 0.8;
    /**
     * Distance a non-player, non-passenger target is moved straight down at once when it is
     * suppressed.
     */
    public static final double SUPPRESS_DROP = 1.0;
    /**
     * Downward acceleration per tick assumed when converting SUPPRESS_PUSH into a fall height;
     * only momentumFallDamage reads it.
     */
    private static final double GRAVITY = 0.08;
    public static final float FALL_IMMUNE_BLOCKS = 3.0F;
    public static final float FALL_DAMAGE_PER_BLOCK = 1.0F;
    /**
     * Computed once at class load: 0.8² / (2 × 0.08) = 4.0 blocks, minus 3 immune blocks, times 1
     * per block, gives 1.0 damage per suppression; the constants it reads are declared above it.
     */
    public static final float MOMENTUM_FALL_DAMAGE = momentumFallDamage();

    public SuppressionField() {
        super(
                defaultProperties(),
                SpellDefinition.builder(UsingType.KEEP, MagicType.VOID)
                        .manaCost(60)
                        .cooldownTicks(200)
                        .keepCostPerSecond(35)
                        .damage(6.0F)
                        .minChargeRatio(0.0F)
                        .keepTriggerInterval(10)
                        .build()
        );
    }

    /**
     * Examples: power 0 gives 10, power 4 gives 20, and power 15.2 reaches 48, with anything
     * higher held at 48; power -3.6 or lower would give 1.0 or less and is held at 1.
     */
    public static double radiusOf(@NotNull Player caster, @NotNull ItemStack stack) {
        double bonus = MagicStats.spellPower(caster, stack);
        return Mth.m_14008_(BASE_RADIUS * (1.0 + bonus / 4.0), 1.0, MAX_RADIUS);
    }

    /**
     * Instance hook that onKeepTick calls so subclasses can change the radius; by default it
     * returns radiusOf.
     */
    protected double radiusFor(@NotNull ServerPlayer caster, @NotNull ItemStack stack) {
        return radiusOf(caster, stack);
    }

    @Override
    public boolean cast(
            @NotNull ServerPlayer caster,
            @NotNull ItemStack stack,
            @NotNull MagicCastContext ctx
    ) {
        // Only plays a sound at the caster and reports success; the field's damage and particles
        // all come from onKeepTick.
        caster.m_9236_().m_6263_(
                null,
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_215750_,
                SoundSource.PLAYERS,
                0.8F, 0.6F
        );
        return true;
    }

    @Override
    public boolean onKeepTick(
            @NotNull ServerPlayer caster,
            @NotNull ItemStack stack,
            int heldTicks,
            int interval,
            LivingEntity target
    ) {
        // Without a server level nothing is drawn or hit, but the method still returns true, as
        // the normal path does.
        if (!(caster.m_9236_() instanceof ServerLevel level)) {
            return true;
        }

        double radius = radiusFor(caster, stack);
        // The sphere is centred on the middle of the caster's bounding box, while the ring below
        // is drawn just above the caster's feet.
        Vec3 center = caster.m_20191_().m_82399_();

        for (int i = 0; i < 12; i++) {
            // Twelve points 30° apart; adding heldTicks × 0.035 radians turns the ring as the
            // spell is held, e.g. by 2.1 radians after 60 ticks.
            double angle = i * (Math.PI / 6.0) + heldTicks * 0.035;
            level.m_8767_(
                    FIELD_DUST,
                    caster.m_20185_() + Math.cos(angle) * radius,
                    caster.m_20186_() + 0.12,
                    caster.m_20189_() + Math.sin(angle) * radius,
                    1,
                    0.04, 0.04, 0.04, 0.0
            );
        }
        level.m_8767_(
                ParticleTypes.f_123789_,
                center.f_82479_, center.f_82480_, center.f_82481_,
                5, radius * 0.45, 0.5, radius * 0.45, 0.01
        );

        // Plays only when heldTicks falls in the first interval ticks of each 40-tick cycle; if
        // heldTicks advances by interval (10 here) between calls, that is once per four calls, at
        // 0, 40, 80 and so on.
        if (heldTicks % 40 < interval) {
            level.m_6263_(
                    null,
                    caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                    SoundEvents.f_215740_,
                    SoundSource.PLAYERS,
                    0.35F, 0.55F
            );
        }

        // canAffect removes the caster, dead entities and spectators from the sphere's results
        // before any damage.
        for (LivingEntity victim : EntityChooseUtil.sphereAt(level, caster, center, radius)) {
            if (!canAffect(caster, victim)) continue;
            pulse(level, caster, stack, victim);
        }
        return true;
    }

    private void pulse(
            @NotNull ServerLevel level,
            @NotNull ServerPlayer caster,
            @NotNull ItemStack stack,
            @NotNull LivingEntity victim
    ) {
        // Called before each hurt, both here and in applySuppression, so both hits of one pulse
        // get the same preparation.
        SpellDamageUtil.prepareRepeatHit(victim);
        // Damage is worked out per victim from baseDamage(), so targets in one pulse can take
        // different amounts.
        float damage = MagicStats.spellDamage(caster, stack, victim, null, baseDamage());
        SpellDamageUtil.hurt(victim, stack, caster, damage);
        // 目标存活且仍在空中时才施加镇压
        if (victim.m_6084_() && !victim.m_20096_()) {
            applySuppression(level, caster, stack, victim);
        }
    }

    private void applySuppression(
            @NotNull ServerLevel level,
            @NotNull ServerPlayer caster,
            @NotNull ItemStack stack,
            @NotNull LivingEntity victim
    ) {
        Vec3 motion = victim.m_20184_();
        // Math.min keeps whichever downward speed is larger: a target rising at 0.3 is set to
        // -0.8, while one already falling at -1.2 keeps -1.2; horizontal motion is left unchanged.
        victim.m_20334_(motion.f_82479_, Math.min(motion.f_82480_, -SUPPRESS_PUSH), motion.f_82481_);
        // Marks the entity so the changed motion is sent to clients.
        victim.f_19864_ = true;
        // Players and riding entities only get the new velocity; any other target is also
        // displaced one block down at once, with collisions applied by the move.
        if (!(victim instanceof Player) && !victim.m_20159_()) {
            victim.m_6478_(MoverType.SELF, new Vec3(0.0, -SUPPRESS_DROP, 0.0));
        }
        victim.m_183634_();

        SpellDamageUtil.prepareRepeatHit(victim);
        // The caster is both the direct and the causing entity, so the fixed hit is credited to
        // the player.
        DamageSource source = new DamageSource(
                level.m_269111_().m_268989_().m_269150_(),
                caster,
                caster
        );
        // This second hit always deals MOMENTUM_FALL_DAMAGE (1.0) and is not scaled by spell
        // stats.
        SpellDamageUtil.hurt(victim, source, stack, caster, MOMENTUM_FALL_DAMAGE);
    }

    protected boolean canAffect(@NotNull ServerPlayer caster, @NotNull LivingEntity target) {
        // Entities are compared by UUID, so the caster never becomes a target of its own field.
        return !caster.m_20148_().equals(target.m_20148_())
                && target.m_6084_()
                && !target.m_5833_();
    }

    private static float momentumFallDamage() {
        // 以下压速度折算的等效下落高度
        double equivalentHeight = SUPPRESS_PUSH * SUPPRESS_PUSH / (2.0 * GRAVITY);
        // Heights at or below FALL_IMMUNE_BLOCKS give 0 rather than a negative amount.
        return (float) Math.max(0.0, equivalentHeight - FALL_IMMUNE_BLOCKS) * FALL_DAMAGE_PER_BLOCK;
    }
}

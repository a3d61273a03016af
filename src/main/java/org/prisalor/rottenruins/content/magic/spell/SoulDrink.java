/*
 * Held (`KEEP`) `DEATH` spell with three phases that share a hit counter stored in the stack's tag
 * under `COUNT_TAG`. `cast` resets the counter. Each `onKeepTick`, configured through
 * `keepTriggerInterval(KEEP_INTERVAL)`, damages every qualifying entity within 10 blocks, restores
 * 1% of `m_21233_` per hit to the caster and adds the hits to the counter. `onKeepStop` reads and
 * removes the counter and, if it is positive, fires a `WitherSkull` carrying a derived damage
 * value in its persistent data.
 */
package org.prisalor.rottenruins.content.magic.spell;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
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
import org.jetbrains.annotations.Nullable;

public class SoulDrink extends CMagicBaseItem {
    public static final float PULSE_DAMAGE = 10.0F;
    public static final double RADIUS = 10.0D;
    public static final float SKULL_BASE_DAMAGE = 10.0F;
    public static final float SKULL_PER_COUNT = 0.5F;
    /**
     * Per-hit share of `m_21233_`: with a value of 20 and 3 hits, the caster gets 20 × 0.01 × 3 =
     * 0.6.
     */
    public static final float HEAL_PERCENT_PER_HIT = 0.01F;
    public static final int KEEP_INTERVAL = 10; // Damage pulse every 10 ticks (0.5 seconds)
    /**
     * `COUNT_TAG` lives on the item stack, while `SKULL_TAG` and `SKULL_DAMAGE_TAG` are written to
     * the skull's persistent data. They are public so other code can match these exact keys.
     */
    public static final String SKULL_TAG = "RottenRuinsSoulDrink";
    public static final String SKULL_DAMAGE_TAG = "SoulDrinkDamage";
    public static final String COUNT_TAG = "SoulDrinkCount";

    public SoulDrink() {
        super(defaultProperties(), SpellDefinition.builder(UsingType.KEEP, MagicType.DEATH)
                .manaCost(100)
                .cooldownTicks(400)
                .keepCostPerSecond(20) // Cost per second
                .damage(0.0F)
                .minChargeRatio(0.0F)
                .keepTriggerInterval(KEEP_INTERVAL)
                .build());
    }

    @Override
    public boolean cast(@NotNull ServerPlayer player, @NotNull ItemStack stack, @NotNull MagicCastContext context) {
        // Initialize count
        CompoundTag tag = stack.m_41784_();
        // Resetting here means the skull only reflects hits made during the current hold.
        tag.m_128405_(COUNT_TAG, 0);

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12404_, SoundSource.PLAYERS, 0.9F, 0.7F);
        return true;
    }

    @Override
    public boolean onKeepTick(@NotNull ServerPlayer player, @NotNull ItemStack stack, int heldTicks,
                              int interval, @Nullable LivingEntity target) {
        // Returns true without damaging, healing or counting anything when the level is not a
        // `ServerLevel`.
        if (!(player.m_9236_() instanceof ServerLevel level)) return true;

        Vec3 center = player.m_20191_().m_82399_();
        int hits = 0;

        for (LivingEntity entity : EntityChooseUtil.sphereAt(level, player, center, RADIUS)) {
            // The caster is excluded explicitly in case `sphereAt` includes them, and the two
            // other checks skip entities before they are counted.
            if (entity == player || !entity.m_6084_() || entity.m_5833_()) continue;

            SpellDamageUtil.prepareRepeatHit(entity);
            SpellDamageUtil.hurt(entity, SpellDamageUtil.spellSourceOf(entity, player), stack, player, PULSE_DAMAGE);
            // `hits` counts every `hurt` call made; the result of `hurt` is not checked, so
            // blocked or zero-damage hits still heal and still raise the count.
            hits++;
        }

        // Heal player based on number of hits
        if (hits > 0) {
            // Healing scales with targets hit, not with damage dealt.
            player.m_5634_(player.m_21233_() * HEAL_PERCENT_PER_HIT * hits);

            // Update count
            CompoundTag tag = stack.m_41784_();
            // The counter accumulates across pulses; 3 hits per pulse over 4 pulses gives 12.
            int count = tag.m_128451_(COUNT_TAG) + hits;
            tag.m_128405_(COUNT_TAG, count);

            // Visual feedback
            level.m_8767_(ParticleTypes.f_123746_, center.f_82479_, center.f_82480_ + 0.4D, center.f_82481_,
                    4 + hits, 3.5D, 0.6D, 3.5D, 0.02D);
        }

        // Ambient effects
        level.m_8767_(ParticleTypes.f_123745_, center.f_82479_, center.f_82480_ + 0.2D, center.f_82481_,
                2, 0.6D, 0.2D, 0.6D, 0.01D);

        // The sound plays when `heldTicks` mod 20 is below `interval`. With an interval of 10,
        // ticks 0 and 20 play it but tick 10 does not, so every other pulse is audible.
        if (heldTicks % 20 < interval) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12400_, SoundSource.PLAYERS, 0.6F, 0.6F);
        }
        return true;
    }

    @Override
    public void onKeepStop(@NotNull ServerPlayer player, @NotNull ItemStack stack, int releaseTicks) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // When `m_41782_` is false the count is taken as 0 and nothing is removed; otherwise the
        // counter is read before removal so it cannot carry into the next hold.
        int count = stack.m_41782_() ? stack.m_41783_().m_128451_(COUNT_TAG) : 0;
        if (stack.m_41782_()) {
            stack.m_41783_().m_128473_(COUNT_TAG);
        }

        if (count <= 0) return; // No hits, no skull

        // Calculate skull damage based on count
        float skullDamage = SKULL_BASE_DAMAGE + count * SKULL_PER_COUNT;
        skullDamage += MagicStats.staffGradeBonus(player, stack);
        skullDamage *= (float) MagicStats.powerScale(player, stack);

        // Fire a wither skull along the view direction
        Vec3 look = player.m_20252_(1.0F);
        // The look vector is passed as the skull's direction. The start position is then offset
        // 0.6 along the horizontal look components and 0.15 below `m_20188_`.
        WitherSkull skull = new WitherSkull(level, player, look.f_82479_, look.f_82480_, look.f_82481_);
        skull.m_6034_(player.m_20185_() + look.f_82479_ * 0.6D, player.m_20188_() - 0.15D,
                player.m_20189_() + look.f_82481_ * 0.6D);

        // The computed damage travels with the skull only through these two persistent-data
        // entries, both written before the skull is added to the level.
        CompoundTag skullTag = skull.getPersistentData();
        skullTag.m_128379_(SKULL_TAG, true);
        skullTag.m_128350_(SKULL_DAMAGE_TAG, skullDamage);

        level.m_7967_(skull);

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12558_, SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    @Override
    public boolean needsTarget() {
        // `onKeepTick` never reads its `target` parameter, since the spell hits everything in its
        // sphere.
        return false;
    }
}

/*
 * Runs server-side slash attacks per player in two phases. request() validates a swing, picks the
 * combo step and pose, builds a SlashContext with aiming vectors and stores it as the pending
 * slash. tick() advances that slash, resolves hits exactly once at the impact tick and ends it
 * when the animation finishes. Per-player State holds cooldown, combo history, a sequence counter
 * and at most one Pending slash. Starting a new slash, or any change that invalidates the current
 * one, cancels it and broadcasts the cancel with its sequence number.
 */
package org.prisalor.rottenruins.gameplay.combat.slash;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.api.combat.slash.SlashContext;
import org.prisalor.rottenruins.api.combat.slash.SlashPose;
import org.prisalor.rottenruins.api.combat.slash.SlashSpec;

public final class SlashEngine {
    /**
     * Holds one entry per player id. request() creates it lazily, and it is removed only by
     * logout() or clearAll().
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    private SlashEngine() {}

    public static int remainingCooldownTicks(ServerPlayer player) {
        State state = STATES.get(player.m_20148_());
        // Returns the ticks left until ready, clamped at zero, and 0 for a player with no entry.
        // For example, ready 120 at time 100 gives 20, and at time 130 gives 0.
        return state == null ? 0 : (int)Math.max(0L, state.ready - player.f_8924_.m_129921_());
    }

    public static void request(ServerPlayer player) {
        if (!player.m_6084_() || player.m_5833_() || player.m_6117_())
            return;
        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof ISlashWeapon weapon))
            return;

        // The entry is created only after the held item proves to be an ISlashWeapon, so players
        // who never hold one get no State.
        State state = STATES.computeIfAbsent(player.m_20148_(), id -> new State());
        long now = player.f_8924_.m_129921_();
        // ready is the previous start plus cooldownTicks, so a request arriving exactly at ready
        // is accepted.
        if (now < state.ready)
            return;

        SlashSpec base = weapon.slashSpec(player, stack);
        // The combo continues only if the same Item is held, a slash has started before, and the
        // gap is within the base spec's comboResetTicks; otherwise it resets to 0. With last start
        // 100 and reset 10, a request at 110 gives combo+1 and one at 111 gives 0. The MIN_VALUE
        // check matters because now - MIN_VALUE would overflow to a negative value and wrongly
        // pass the gap test.
        int combo = state.lastItem == stack.m_41720_()
                && state.lastStart != Long.MIN_VALUE
                && now - state.lastStart <= base.comboResetTicks()
                ? state.combo + 1 : 0;
        // A null pose throws NullPointerException here, before cooldown, combo or any pending
        // slash are touched.
        SlashPose pose = Objects.requireNonNull(weapon.selectSlashPose(player, stack, base, combo));
        // Cooldown and every timing from here on come from this pose-specific spec, while the
        // combo window above used the base spec.
        SlashSpec spec = weapon.slashSpecForPose(player, stack, pose, base);
        Vec3 forward = player.m_20154_().m_82541_();
        Vec3 right = forward.m_82537_(new Vec3(0,1,0));
        // Looking straight up or down: derive the right vector from yaw instead
        if (right.m_82556_() < 1.0E-8D) {
            double yaw = Math.toRadians(player.m_146908_());
            // The fallback has a zero second component and depends only on yaw. For example, yaw 0
            // gives (-1, 0, -0).
            right = new Vec3(-Math.cos(yaw), 0.0D, -Math.sin(yaw));
        }
        right = right.m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();
        // The cut direction weights right by pose.right() and up by pose.up(). For example, right
        // 1 and up 0 points along right, while right 0 and up 1 points along up.
        Vec3 direction = right.m_82490_(pose.right()).m_82549_(up.m_82490_(pose.up())).m_82541_();
        SlashContext context = new SlashContext(player, InteractionHand.MAIN_HAND, stack, pose, combo, spec, forward, direction);
        // A veto here returns before any state changes, so cooldown, combo and an in-flight slash
        // all stay as they were.
        if (!weapon.canStartSlash(context))
            return;

        // A still-running slash is cancelled first, which fires onSlashCancelled and a cancelled
        // broadcast carrying its own sequence number.
        if (state.pending != null)
            cancel(state);

        state.ready = now + spec.cooldownTicks();
        state.lastStart = now;
        state.lastItem = stack.m_41720_();
        state.combo = combo;
        // The sequence increments before use, so a player's first slash is 1. The start broadcast
        // and any later cancel broadcast share this number, letting receivers pair them.
        state.pending = new Pending(context, weapon, now, ++state.sequence);
        player.m_36334_();
        // Callbacks run in a fixed order: onSlashPose, then onSlashStart, then the start
        // broadcast.
        weapon.onSlashPose(context);
        weapon.onSlashStart(context);
        SlashRuntime.services().broadcast(context, state.pending.sequence, false);
    }

    public static void tick(ServerPlayer player) {
        State state = STATES.get(player.m_20148_());
        if (state == null || state.pending == null)
            return;
        Pending pending = state.pending;
        SlashContext c = pending.context;
        SlashSpec spec = c.spec();

        // Cancels when any liveness check used by request() fails, or when m_284548_() differs
        // from the level captured at start. It also cancels when the main-hand stack is no longer
        // the same object (compared by reference) or its m_41619_() is true.
        if (!player.m_6084_() || player.m_5833_() || player.m_6117_() || player.m_284548_() != pending.level
                || player.m_21205_() != c.stack() || c.stack().m_41619_()) {
            cancel(state);
            return;
        }

        int elapsed = (int)(player.f_8924_.m_129921_() - pending.start);
        pending.weapon.onSlashTick(c, elapsed);
        // Eligibility latches: once true at start or on any tick before impact, it stays true for
        // the hit rolls.
        if (!pending.resolved)
            pending.criticalEligible |= SlashCriticalPolicy.eligible(player);

        // Impact fires on the first tick where elapsed reaches ceil(animationTicks *
        // impactProgress); for example, 10 ticks at 0.45 gives 5. The resolved flag prevents a
        // second resolution on later ticks.
        if (!pending.resolved && elapsed >= Math.ceil(spec.animationTicks() * spec.impactProgress())) {
            pending.resolved = true;
            sound(player, spec.swingSound(), spec);
            // attempts counts targets that pass every veto, not hits dealt, so maxTargets also
            // caps targets whose damage is rejected or not dealt.
            int attempts = 0;
            float knockbackBonus = SlashImpactEffects.knockbackBonus(player);
            // Targets arrive nearest-first, so the maxTargets cap keeps the closest ones.
            for (LivingEntity target : SlashHitResolver.collect(c)) {
                if (attempts >= spec.maxTargets()) break;
                if (!pending.weapon.canHitWithSlash(c, target) || !pending.weapon.beforeSlashHit(c, target))
                    continue;
                if (!SlashRuntime.services().allowAttack(c, target))
                    continue;
                attempts++;
                SlashRuntime.Hit hit = SlashRuntime.services().critical(c, pending.weapon, target, pending.criticalEligible);
                float damage = hit.damage();
                // Invalid damage skips all effects and onSlashHit, but the attempt has already
                // been counted.
                if (!Float.isFinite(damage) || damage < 0.0F)
                    continue;
                // Must run before applySlashDamage: beforeHit may change the target, and the
                // returned FireAspect either extends or reverts that change depending on dealt.
                var fireAspect = SlashImpactEffects.beforeHit(player, target);
                boolean dealt = pending.weapon.applySlashDamage(c, target, damage);
                if (dealt) {
                    pending.hits++;
                    if (hit.critical()) {
                        pending.criticalHits++;
                        player.m_5704_(target);
                        pending.weapon.onSlashCritical(c, target, hit.multiplier());
                    }
                    player.m_21335_(target);
                    // The spec's base knockback plus the enchantment bonus, applied only when the
                    // sum is positive.
                    float knockback = spec.knockback() + knockbackBonus;
                    if (knockback > 0.0F)
                        target.m_147240_(knockback,
                                player.m_20185_() - target.m_20185_(),
                                player.m_20189_() - target.m_20189_());
                    // The bonus sound plays once per dealt hit, not once per impact.
                    if (knockbackBonus > 0.0F)
                        SlashImpactEffects.playKnockbackSound(player);
                    EnchantmentHelper.m_44823_(target, player);
                    EnchantmentHelper.m_44896_(player, target);
                    fireAspect.afterDealt(target);
                } else {
                    fireAspect.afterMissed(target);
                }
                // Fires for every attempted target, dealt or not, after the dealt and missed
                // effects.
                pending.weapon.onSlashHit(c, target, damage, dealt);
            }
            // Counts as a miss whenever no damage was dealt, including when targets were found but
            // all were rejected.
            if (pending.hits == 0) {
                pending.weapon.onSlashMiss(c);
            } else {
                sound(player, pending.criticalHits > 0
                        ? pending.weapon.slashCriticalSound(c) : spec.hitSound(), spec);
                // Durability is charged once per impact that dealt any hit, not once per target.
                if (spec.durabilityCost() > 0)
                    c.stack().m_41622_(spec.durabilityCost(), player, p -> p.m_21190_(c.hand()));
            }
        }
        // This also runs on the impact tick, so a short animation can resolve and end in the same
        // tick. Ending makes no broadcast.
        if (elapsed >= spec.animationTicks()) {
            state.pending = null;
            pending.weapon.onSlashEnd(c, pending.hits);
        }
    }

    /**
     * Callers must ensure pending is non-null. It is cleared before the callback so the weapon
     * sees no slash in flight.
     */
    private static void cancel(State state) {
        Pending pending = state.pending;
        state.pending = null;
        pending.weapon.onSlashCancelled(pending.context);
        SlashRuntime.services().broadcast(pending.context, pending.sequence, true);
    }

    private static void sound(ServerPlayer player, SoundEvent sound, SlashSpec spec) {
        // A null sound is skipped; volume and pitch come from the spec.
        if (sound != null)
            player.m_9236_().m_5594_(null, player.m_20183_(), sound, SoundSource.PLAYERS,
                    spec.volume(), spec.pitch());
    }

    /**
     * Drops the entry, including any pending slash, with no weapon callback or broadcast.
     */
    public static void logout(ServerPlayer player) { STATES.remove(player.m_20148_()); }
    public static void clearAll() { STATES.clear(); }

    private static final class State {
        /**
         * The tick from which the next request is accepted; it starts at 0.
         */
        long ready;
        /**
         * MIN_VALUE means no slash has started yet, which blocks the combo continuation.
         */
        long lastStart = Long.MIN_VALUE;
        int combo;
        int sequence;
        Item lastItem;
        Pending pending;
    }
    /**
     * One in-flight slash, from request() until it ends or is cancelled.
     */
    private static final class Pending {
        final SlashContext context;
        final ISlashWeapon weapon;
        /**
         * Captured once so tick() can detect a level change.
         */
        final ServerLevel level;
        final long start;
        final int sequence;
        boolean resolved;
        int hits;
        int criticalHits;
        boolean criticalEligible;

        Pending(SlashContext c, ISlashWeapon w, long start, int seq) {
            context = c;
            weapon = w;
            level = c.player().m_284548_();
            this.start = start;
            sequence = seq;
            // Seeds eligibility from the player's state at the moment of the request.
            criticalEligible = SlashCriticalPolicy.eligible(c.player());
        }
    }
}

/*
 * Drives server-side casting through one CastSession per player UUID, fed by two inputs. The use
 * key calls beginUse, tickUse and releaseUse, and the spell wheel calls its begin, cast, end and
 * cancel handlers; a per-tick call times wheel holds, bills channels and aborts casts whose staff
 * or use is gone. Every cast passes through begin or finishCharge. Both run check for passivity,
 * staff acceptance, cooldown and mana, and then perform, which posts the cast events, runs the
 * spell, pays and starts the cooldown. A session must be idle before a new cast begins;
 * finishCharge, stopChannel and abort all return it to idle.
 */
package org.prisalor.rottenruins.gameplay.magic.casting;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.magic.CastResult;
import org.prisalor.rottenruins.api.magic.MagicCastEvent;
import org.prisalor.rottenruins.core.magic.casting.CastingState;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.MagicRuntime;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.spell.CastingStaff;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.spell.ManaReserve;
import org.prisalor.rottenruins.gameplay.magic.state.ManaAccount;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.jetbrains.annotations.Nullable;

/**
 * The cast path on the server: checks (staff, spell, passive, cooldown, mana), the charge and channel
 * sessions of right-click and wheel casts, mana spending from the player or the staff's reserve,
 * cooldowns and the cast events.
 * <p>
 * IMMEDIATELY casts at once; CHARGE charges while held and casts on release when the charge reaches
 * the spell's minimum ratio; KEEP casts when the channel starts, bills keepCostPerSecond every 20
 * ticks, pulses onKeepTick every keepTriggerInterval ticks and calls onKeepStop on release. The
 * cooldown starts when the cast (or the channel) ends.
 */
public final class MagicHandle {
    /** Ticks a wheel CAST/END may arrive late and still count as held. */
    private static final int WHEEL_RELEASE_TOLERANCE = 2;
    /** Reach for spells that need an entity target and declare no range. */
    private static final double DEFAULT_TARGET_RANGE = 24.0D;

    /**
     * One session per player UUID, created on first begin and removed only by clear; the map is a
     * plain HashMap with no locking.
     */
    private static final Map<UUID, CastSession> SESSIONS = new HashMap<>();

    private MagicHandle() {
    }

    // -- lookups (both sides) --

    @Nullable
    public static SpellInventory getPool(@Nullable Player player) {
        // A null player gives null, so callers can pass an absent player.
        return player == null ? null : MagicRuntime.services().inventory(player);
    }

    @Nullable
    public static ManaAccount getMana(@Nullable Player player) {
        return player == null ? null : MagicRuntime.services().mana(player);
    }

    /** The spell in the pool's selected slot, or EMPTY. */
    public static ItemStack selectedSpell(@Nullable Player player) {
        SpellInventory pool = getPool(player);
        // An invalid selected slot gives EMPTY, just as a missing pool does.
        if (pool == null || !pool.isValidSlot(pool.getSelectedSlot())) return ItemStack.f_41583_;
        return pool.getStackInSlot(pool.getSelectedSlot());
    }

    @Nullable
    public static CastSession peekState(ServerPlayer player) {
        // Looks up without creating, so it answers null for a player who never began a cast or was
        // cleared.
        return SESSIONS.get(player.m_20148_());
    }

    public static boolean isCasting(ServerPlayer player) {
        CastSession session = peekState(player);
        return session != null && !session.isIdle();
    }

    private static CastSession session(ServerPlayer player) {
        // Created lazily and then reused: between casts a session is reset to idle, not replaced.
        return SESSIONS.computeIfAbsent(player.m_20148_(), id -> new CastSession());
    }

    /** Drops the player's session (logout, death); a running channel ends with its stop hook. */
    public static void clear(ServerPlayer player) {
        CastSession session = SESSIONS.remove(player.m_20148_());
        // The session is removed before stopChannel, so the onKeepStop hook and the cooldown still
        // run but no session remains afterwards; a charge is simply discarded.
        if (session != null && session.isChanneling()) stopChannel(player, session, session.getHeldTicks());
    }

    // -- right click (StaffBase) --

    /** The use key went down with a staff in hand: casts, or starts charging / channeling. */
    public static CastResult beginUse(ServerPlayer player, InteractionHand hand) {
        SpellInventory pool = getPool(player);
        if (pool == null) return CastResult.REJECTED;
        return begin(player, pool, hand, pool.getSelectedSlot(), CastingState.Source.RIGHT_CLICK);
    }

    /** One tick of holding the use key. */
    public static void tickUse(ServerPlayer player, int heldTicks) {
        CastSession session = peekState(player);
        // Wheel sessions ignore the use key's count; their hold time comes from tick instead.
        if (session != null && !session.isIdle() && !session.isWheelSession()) session.setHeldTicks(heldTicks);
    }

    /** The use key was let go: a charge casts, a channel stops. */
    public static CastResult releaseUse(ServerPlayer player, int heldTicks) {
        CastSession session = peekState(player);
        // Nothing to release counts as success, so a release after an abort or a cancel is not
        // reported as a failure.
        if (session == null || session.isIdle() || session.isWheelSession()) return CastResult.SUCCESS;
        session.setHeldTicks(heldTicks);
        // A charge is decided on the final held count; any other non-idle session here is a
        // channel.
        if (session.isCharging()) return finishCharge(player, session, heldTicks);
        stopChannel(player, session, heldTicks);
        return CastResult.SUCCESS;
    }

    // -- wheel --

    public static CastResult handleWheelBegin(ServerPlayer player, int poolSlot) {
        SpellInventory pool = getPool(player);
        if (pool == null) return CastResult.REJECTED;
        if (!pool.isValidSlot(poolSlot)) return CastResult.INVALID_SLOT;
        return begin(player, pool, InteractionHand.MAIN_HAND, poolSlot, CastingState.Source.WHEEL);
    }

    /** Casts the wheel's charge on this slot, or casts at once when nothing is charging. */
    public static CastResult handleWheelCast(ServerPlayer player, int poolSlot) {
        SpellInventory pool = getPool(player);
        if (pool == null) return CastResult.REJECTED;
        if (!pool.isValidSlot(poolSlot)) return CastResult.INVALID_SLOT;
        CastSession session = peekState(player);
        // A CAST for the slot that is charging from the wheel releases that charge, with the held
        // ticks taken from the session's timing.
        if (session != null && session.isCharging() && session.isWheelSession() && session.getSlot() == poolSlot) {
            int required = MagicStats.chargeTicks(player, session.getSpell());
            return finishCharge(player, session, session.timing().wheelReleaseTicks(required, WHEEL_RELEASE_TOLERANCE));
        }
        // Any other running cast blocks a second one.
        if (session != null && !session.isIdle()) return CastResult.REJECTED;
        IMagicBaseItem spell = MagicStats.spellOf(pool.getStackInSlot(poolSlot));
        // A CAST without a BEGIN cannot charge, so a spell that needs charge time is refused here
        // instead of being cast with none.
        if (spell != null && spell.getUsingType() == UsingType.CHARGE && spell.baseChargeTicks() > 0) {
            return CastResult.NOT_CHARGED;
        }
        CastResult result = begin(player, pool, InteractionHand.MAIN_HAND, poolSlot, CastingState.Source.WHEEL);
        // An IMMEDIATELY spell begun from the wheel waits for its CAST: it is that CAST.
        CastSession now = peekState(player);
        // For a wheel source, begin only arms the cast with beginCharging, so it is fired here at
        // once with zero held ticks; this also covers a CHARGE spell whose base charge is zero.
        if (result.isSuccess() && now != null && now.isCharging()) return finishCharge(player, now, 0);
        return result;
    }

    public static CastResult handleWheelEnd(ServerPlayer player) {
        CastSession session = peekState(player);
        // Only a wheel session can be ended from the wheel; a right-click cast answers NOT_ACTIVE.
        if (session == null || session.isIdle() || !session.isWheelSession()) return CastResult.NOT_ACTIVE;
        if (session.isCharging()) {
            int required = MagicStats.chargeTicks(player, session.getSpell());
            return finishCharge(player, session, session.timing().wheelReleaseTicks(required, WHEEL_RELEASE_TOLERANCE));
        }
        stopChannel(player, session, session.getHeldTicks());
        return CastResult.SUCCESS;
    }

    public static CastResult handleWheelCancel(ServerPlayer player) {
        CastSession session = peekState(player);
        if (session == null || session.isIdle() || !session.isWheelSession()) return CastResult.NOT_ACTIVE;
        if (session.isChanneling()) {
            stopChannel(player, session, session.getHeldTicks());
        } else {
            // A wheel charge is dropped with no cast, no mana spent and no cooldown.
            session.reset();
        }
        return CastResult.SUCCESS;
    }

    // -- server tick --

    /** Each server tick of the player: wheel hold time, channel billing and pulses. */
    public static void tick(ServerPlayer player) {
        CastSession session = peekState(player);
        if (session == null || session.isIdle()) return;
        // The staff is looked up in the session's hand every tick, so moving it out of that hand
        // aborts the cast.
        ItemStack staffStack = player.m_21120_(session.getHand());
        boolean staffHeld = !staffStack.m_41619_() && staffStack.m_41720_() instanceof CastingStaff;
        if (session.isWheelSession()) {
            if (!staffHeld) {
                abort(player, session);
                return;
            }
            // Wheel hold time advances through the session's timing, not through the use key.
            session.setHeldTicks(session.timing().nextWheelTick());
        } else if (!player.m_6117_() || !staffHeld) {
            // The use ended without a release (item switched, use stopped).
            abort(player, session);
            return;
        }
        // A charge needs no per-tick work; only a channel goes on to billing and pulses.
        if (!session.isChanneling()) return;

        ItemStack spellStack = session.getSpell();
        IMagicBaseItem spell = MagicStats.spellOf(spellStack);
        if (spell == null) {
            // A spell stack that no longer resolves resets the session without onKeepStop or a
            // cooldown.
            session.reset();
            return;
        }
        CastingStaff staff = (CastingStaff) staffStack.m_41720_();
        // On billing ticks, every 20 ticks, the keep cost is first checked and then paid. The
        // channel stops if the cost cannot be paid or if paying emptied the staff's reserve.
        if (session.timing().tickBilling()) {
            int cost = MagicStats.keepCostPerSecond(player, spellStack);
            if (!canPay(player, staff, staffStack, spell, cost)) {
                notifyResult(player, CastResult.NOT_ENOUGH_MANA);
                stopChannel(player, session, session.getHeldTicks());
                return;
            }
            // pay answers true when the reserve ran out, and onReserveEmpty has already run inside
            // pay because the channel is on this hand.
            if (pay(player, session.getHand(), staff, staffStack, spell, cost)) {
                stopChannel(player, session, session.getHeldTicks());
                return;
            }
        }
        int interval = spell.keepTriggerInterval();
        // On a pulse tick, a spell that needs a target stops the channel when the locked target is
        // null or fails m_6084_.
        if (session.timing().tickPulse(interval)) {
            LivingEntity target = session.getLockedTarget();
            if (spell.needsTarget() && (target == null || !target.m_6084_())) {
                stopChannel(player, session, session.getHeldTicks());
                return;
            }
            // onKeepTick answering false ends the channel, which runs its stop hook and sets the
            // pending cooldown.
            if (!spell.onKeepTick(player, spellStack, session.getHeldTicks(), interval, target)) {
                stopChannel(player, session, session.getHeldTicks());
            }
        }
    }

    // -- aim --

    /** The block or entity the player looks at within range, else eye + look × range. */
    public static Vec3 resolveAimPoint(ServerPlayer player, double range) {
        Vec3 eye = player.m_20299_(1.0F);
        // The block hit shortens the ray, so entities behind a wall are not found.
        Vec3 end = blockOnRay(player, eye, range);
        EntityHitResult entity = entityOnRay(player, eye, end);
        // An entity hit wins over the block point; with neither, the point lies at full range
        // along the look.
        return entity != null ? entity.m_82450_() : end;
    }

    /** Where the look ray from the eye stops: the first block within range, else eye + look × range. */
    private static Vec3 blockOnRay(ServerPlayer player, Vec3 eye, double range) {
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(range));
        HitResult block = player.m_9236_().m_45547_(
                new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Fluid.NONE lets the ray pass through fluids, so it stops only on collision shapes.
        return block.m_6662_() != HitResult.Type.MISS ? block.m_82450_() : end;
    }

    @Nullable
    private static EntityHitResult entityOnRay(ServerPlayer player, Vec3 eye, Vec3 end) {
        // Only LivingEntity candidates that pass m_6084_ and fail m_5833_ count.
        AABB box = player.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.0D);
        return ProjectileUtil.m_37304_(player.m_9236_(), player, eye, end, box,
                e -> e instanceof LivingEntity && e.m_6084_() && !e.m_5833_());
    }

    @Nullable
    private static LivingEntity findTarget(ServerPlayer player, IMagicBaseItem spell, ItemStack spellStack) {
        // Spells with a positive base range use MagicStats.targetRange; all others reach 24
        // blocks.
        double range = spell.baseTargetRange() > 0.0D ? MagicStats.targetRange(player, spellStack) : DEFAULT_TARGET_RANGE;
        Vec3 eye = player.m_20299_(1.0F);
        EntityHitResult hit = entityOnRay(player, eye, blockOnRay(player, eye, range));
        Entity entity = hit == null ? null : hit.m_82443_();
        // A hit on an entity that is not living gives null, which callers turn into NO_TARGET.
        return entity instanceof LivingEntity living ? living : null;
    }

    /** The result's line on the caster's action bar (rotten_ruins.wheel.result.*). */
    public static void notifyResult(ServerPlayer player, CastResult result) {
        // The key is the enum name in lower case: NOT_ENOUGH_MANA shows
        // rotten_ruins.wheel.result.not_enough_mana in red, while successes show in white.
        player.m_5661_(Component.m_237115_("rotten_ruins.wheel.result." + result.name().toLowerCase(Locale.ROOT))
                .m_130940_(result.isSuccess() ? ChatFormatting.WHITE : ChatFormatting.RED), true);
    }

    // -- the rules --

    private static CastResult begin(ServerPlayer player, SpellInventory pool, InteractionHand hand, int slot,
                                    CastingState.Source source) {
        ItemStack staffStack = player.m_21120_(hand);
        // Staff and slot are validated before a session is created, so those failures leave no
        // session behind.
        if (staffStack.m_41619_() || !(staffStack.m_41720_() instanceof CastingStaff staff)) return CastResult.INVALID_STAFF;
        if (!pool.isValidSlot(slot)) return CastResult.NO_SPELL;
        CastSession session = session(player);
        // Only an idle session may start a cast, so a charge or channel in progress rejects a
        // second one.
        if (!session.isIdle()) return CastResult.REJECTED;
        ItemStack spellStack = pool.getStackInSlot(slot);
        IMagicBaseItem spell = MagicStats.spellOf(spellStack);
        if (spell == null) return CastResult.NO_SPELL;
        // Mana and cooldown are checked up front even for a charge, and checked again by
        // finishCharge at release.
        CastResult check = check(player, pool, staff, staffStack, spell, spellStack);
        if (!check.isSuccess()) return check;

        switch (spell.getUsingType()) {
            case CHARGE -> {
                // A charge starts without casting or paying anything.
                session.beginCharging(spellStack, slot, hand, source);
                return CastResult.SUCCESS;
            }
            case KEEP -> {
                LivingEntity target = spell.needsTarget() ? findTarget(player, spell, spellStack) : null;
                if (spell.needsTarget() && target == null) return CastResult.NO_TARGET;
                // A channel casts once at start with zero held ticks and a ratio of 1.0 and pays
                // the normal mana cost; tick bills the keep cost afterwards.
                MagicCastContext context = new MagicCastContext(slot, hand, 0, 1.0F, target);
                // startCooldown is false: the cooldown is worked out now but kept as pending, and
                // only stopChannel sets it, so it starts when the channel ends.
                CastResult result = perform(player, pool, hand, spellStack, spell, context, source, false);
                if (result.isSuccess()) {
                    session.beginChanneling(spellStack, slot, hand, target, source);
                    session.setPendingCooldownTicks(cooldownFor(player, spellStack, spell, context));
                }
                return result;
            }
            default -> {
                if (source == CastingState.Source.WHEEL) {
                    // The wheel's BEGIN arms the cast; its CAST fires it (no charge needed).
                    session.beginCharging(spellStack, slot, hand, source);
                    return CastResult.SUCCESS;
                }
                LivingEntity target = spell.needsTarget() ? findTarget(player, spell, spellStack) : null;
                if (spell.needsTarget() && target == null) return CastResult.NO_TARGET;
                return perform(player, pool, hand, spellStack, spell, MagicCastContext.instant(hand, slot, target), source, true);
            }
        }
    }

    private static CastResult finishCharge(ServerPlayer player, CastSession session, int heldTicks) {
        ItemStack spellStack = session.getSpell();
        int slot = session.getSlot();
        InteractionHand hand = session.getHand();
        CastingState.Source source = session.timing().source();
        // The session is reset before anything else, so every outcome, a failed check included,
        // leaves the player idle and the charge consumed.
        session.reset();
        IMagicBaseItem spell = MagicStats.spellOf(spellStack);
        SpellInventory pool = getPool(player);
        if (spell == null || pool == null) return CastResult.NO_SPELL;
        ItemStack staffStack = player.m_21120_(hand);
        // The staff is checked again in case the hand changed while charging.
        if (staffStack.m_41619_() || !(staffStack.m_41720_() instanceof CastingStaff staff)) return CastResult.INVALID_STAFF;
        int required = MagicStats.chargeTicks(player, spellStack);
        // The held count is judged against the required ticks and the spell's minChargeRatio, and
        // the resulting ratio goes into the cast context.
        CastingState.ChargeDecision decision = CastingState.evaluateCharge(heldTicks, required, spell.minChargeRatio());
        if (!decision.allowed()) return CastResult.NOT_CHARGED;
        CastResult check = check(player, pool, staff, staffStack, spell, spellStack);
        if (!check.isSuccess()) return check;
        // The target is found at release time, from where the player looks now.
        LivingEntity target = spell.needsTarget() ? findTarget(player, spell, spellStack) : null;
        if (spell.needsTarget() && target == null) return CastResult.NO_TARGET;
        MagicCastContext context = new MagicCastContext(slot, hand, heldTicks, decision.ratio(), target);
        return perform(player, pool, hand, spellStack, spell, context, source, true);
    }

    private static void stopChannel(ServerPlayer player, CastSession session, int releaseTicks) {
        ItemStack spellStack = session.getSpell();
        IMagicBaseItem spell = MagicStats.spellOf(spellStack);
        // Read before reset so that the value stored at channel start is the one applied.
        int cooldown = session.getPendingCooldownTicks();
        // Reset comes before onKeepStop, so the session is already idle while the hook runs.
        session.reset();
        if (spell == null) return;
        spell.onKeepStop(player, spellStack, releaseTicks);
        SpellInventory pool = getPool(player);
        if (pool != null && cooldown > 0) pool.setCooldown(MagicStats.magicId(spellStack), cooldown);
    }

    /** The cast ended without a release: a charge is dropped, a channel stops. */
    private static void abort(ServerPlayer player, CastSession session) {
        if (session.isChanneling()) {
            stopChannel(player, session, session.getHeldTicks());
        } else {
            session.reset();
        }
    }

    private static CastResult check(ServerPlayer player, SpellInventory pool, CastingStaff staff, ItemStack staffStack,
                                    IMagicBaseItem spell, ItemStack spellStack) {
        // The order decides the reported reason: a passive spell reports PASSIVE_SPELL even when
        // it is also on cooldown or unaffordable.
        if (spell.isPassive()) return CastResult.PASSIVE_SPELL;
        if (!staff.accepts(staffStack, spell)) return CastResult.REJECTED;
        ResourceLocation id = MagicStats.magicId(spellStack);
        if (pool.onCooldown(id)) return CastResult.ON_COOLDOWN;
        // Only the cast cost is checked here; tick checks a channel's keep cost at each billing
        // tick.
        if (!canPay(player, staff, staffStack, spell, MagicStats.manaCost(player, spellStack))) {
            return CastResult.NOT_ENOUGH_MANA;
        }
        return CastResult.SUCCESS;
    }

    /** Runs the spell with its events; on success pays the cost, starts the cooldown and wears the staff. */
    private static CastResult perform(ServerPlayer player, SpellInventory pool, InteractionHand hand, ItemStack spellStack,
                                      IMagicBaseItem spell, MagicCastContext context, CastingState.Source source,
                                      boolean startCooldown) {
        ItemStack staffStack = player.m_21120_(hand);
        CastingStaff staff = (CastingStaff) staffStack.m_41720_();
        ItemStack other = player.m_21120_(hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        // The special-use flag comes from the staff together with the item in the other hand.
        MagicCastContext ctx = context.withSpecialUse(spell.isSpecialUse(staffStack, other));

        MagicCastEvent event = new MagicCastEvent(player, spellStack, spell, ctx, source);
        // A true answer from beforeCast or a cancelled event stops the cast before the spell runs,
        // with nothing paid.
        if (MagicRuntime.services().beforeCast(event) || event.isCanceled()) return CastResult.CANCELLED;
        boolean success = spell.cast(player, spellStack, ctx);
        // The Post event is sent whether or not the spell succeeded, and it carries the outcome.
        MagicRuntime.services().afterCast(new MagicCastEvent.Post(player, spellStack, spell, ctx, success));
        // A failed spell is not charged and starts no cooldown.
        if (!success) return CastResult.REJECTED;

        // Payment comes only after the spell reports success.
        boolean emptied = pay(player, hand, staff, staffStack, spell, MagicStats.manaCost(player, spellStack));
        if (startCooldown) {
            int cooldown = cooldownFor(player, spellStack, spell, ctx);
            if (cooldown > 0) pool.setCooldown(MagicStats.magicId(spellStack), cooldown);
        }
        staff.onCastComplete(player, hand, staffStack);
        // onReserveEmpty runs only if the emptied stack is still the very one in hand after
        // onCastComplete, so a staff that onCastComplete replaced is not signalled again.
        if (emptied && staff instanceof ManaReserve reserve && player.m_21120_(hand) == staffStack) {
            reserve.onReserveEmpty(player, hand, staffStack);
        }
        return CastResult.SUCCESS;
    }

    private static int cooldownFor(ServerPlayer player, ItemStack spellStack, IMagicBaseItem spell, MagicCastContext ctx) {
        // The rounded product of the base ticks and the spell's multiplier, never negative: 40
        // ticks at 1.5 give 60, and a negative multiplier gives 0.
        return Math.max(0, Math.round(MagicStats.cooldownTicks(player, spellStack) * spell.cooldownMultiplier(ctx)));
    }

    private static boolean canPay(ServerPlayer player, CastingStaff staff, ItemStack staffStack, IMagicBaseItem spell, int cost) {
        // A non-positive cost, or the flag f_35937_ of player.m_150110_() being set, makes any
        // cast affordable.
        if (cost <= 0 || player.m_150110_().f_35937_) return true;
        // A staff that backs this spell pays from its own reserve only; the player's mana is not
        // consulted.
        if (staff instanceof ManaReserve reserve && reserve.usesReserve(spell)) return reserve.mana(staffStack) >= cost;
        ManaAccount mana = getMana(player);
        return mana != null && mana.getMana() >= cost;
    }

    /**
     * Spends from the staff's reserve when it backs the spell, else from the player.
     *
     * @return whether the reserve ran out
     */
    private static boolean pay(ServerPlayer player, InteractionHand hand, CastingStaff staff, ItemStack staffStack,
                               IMagicBaseItem spell, int cost) {
        if (cost <= 0 || player.m_150110_().f_35937_) return false;
        if (staff instanceof ManaReserve reserve && reserve.usesReserve(spell)) {
            // A left value of zero counts as empty: 10 in reserve at a cost of 10 leaves 0 and
            // answers true.
            int left = reserve.mana(staffStack) - cost;
            reserve.setMana(staffStack, left);
            if (left <= 0) {
                // Outside a channel on this hand the caller handles the empty reserve, so it is
                // not signalled here.
                if (isChannelOn(player, hand)) reserve.onReserveEmpty(player, hand, staffStack);
                return true;
            }
            return false;
        }
        ManaAccount mana = getMana(player);
        // Player mana is spent without a new balance check and relies on an earlier canPay.
        if (mana != null) mana.spend(cost);
        return false;
    }

    /** Channel billing swaps the emptied wand itself; a cast swaps it after onCastComplete. */
    private static boolean isChannelOn(ServerPlayer player, InteractionHand hand) {
        CastSession session = peekState(player);
        // True only while a channel runs in this same hand. During the cast that starts a channel,
        // the session is not yet channeling, so perform signals the empty reserve instead.
        return session != null && session.isChanneling() && session.getHand() == hand;
    }
}

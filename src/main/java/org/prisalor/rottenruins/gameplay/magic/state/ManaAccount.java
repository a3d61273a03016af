package org.prisalor.rottenruins.gameplay.magic.state;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.prisalor.rottenruins.api.magic.ManaRestoreEvent;
import org.prisalor.rottenruins.core.magic.state.ManaState;
import org.prisalor.rottenruins.gameplay.magic.MagicRuntime;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.jetbrains.annotations.Nullable;

/**
 * Mana balance for a player.
 *
 * @implNote Mana is stored as a whole {@code int}; fractional restores are
 * carried by the underlying state until they add up to whole points.
 * Regeneration is configured per second and applied per 20 Hz tick.
 */
public final class ManaAccount {
    private final Player owner;
    private final ManaState state;

    /**
     * On the logical client, the maximum last received from the server is used
     * once a sync has arrived.
     */
    private int syncedMaximum = -1;
    /**
     * Starts at -1, so the first isDirty check differs from any non-negative maximum and forces an
     * initial sync.
     */
    private int lastSentMaximum = -1;

    /**
     * Creates an account initialized to the current maximum.
     */
    public ManaAccount(Player owner) {
        // A new account starts full.
        this(owner, MagicStats.maxMana(owner));
    }

    /** Creates an account with the given balance and the owner's current maximum. */
    public ManaAccount(Player owner, int startingMana) {
        this.owner = owner;
        state = new ManaState(startingMana, MagicStats.maxMana(owner));
    }

    public Player getOwner() {
        return this.owner;
    }

    /** Whole-point mana balance. */
    public int getMana() {
        return state.mana();
    }

    public int getMaxMana() {
        // syncedMaximum becomes positive only through applyServerState, which floors it at 1;
        // until then the locally computed maximum is used.
        if (this.owner.m_9236_().m_5776_() && this.syncedMaximum > 0) return this.syncedMaximum;
        return MagicStats.maxMana(this.owner);
    }

    /**
     * Passive regeneration in mana per second.
     */
    public double getRegenPerSecond() {
        return MagicStats.manaRegenPerSecond(this.owner);
    }

    /** Assigns a balance, bounded by the owner's current maximum. */
    public void setMana(int mana) {
        // Bounded by getMaxMana, so a synced client clamps against the server's maximum.
        state.set(mana, getMaxMana());
    }

    /** Attempts to deduct mana. */
    public boolean spend(int amount) {
        return state.spend(amount);
    }

    public boolean isFull() {
        return state.isFull(getMaxMana());
    }

    /** Fraction of the current maximum, suitable for UI progress rendering. */
    public float getFillRatio() {
        return state.fillRatio(getMaxMana());
    }

    /**
     * Adds mana through an unspecified source.
     * <p>
     * Non-positive requests are ignored rather than treated as spending.
     */
    public int addMana(int amount) {
        // A zero or negative amount returns 0 and fires no event.
        return applyRestore(amount, ManaRestoreEvent.Cause.OTHER, null);
    }

    /** Adds mana through the restore event path and reports the accepted amount. */
    public int addMana(int amount, ManaRestoreEvent.Cause cause, @Nullable LivingEntity killed) {
        return applyRestore(amount, cause, killed);
    }

    /** Awards the victim-scaled kill refund. */
    public int addKillRefund(LivingEntity victim) {
        return applyRestore(MagicStats.killMana(this.owner, victim), ManaRestoreEvent.Cause.KILL, victim);
    }

    /**
     * Advances passive regeneration for one 20 Hz server tick.
     * <p>
     * A full balance clears any carried fraction.
     */
    public void tickRegen() {
        // Clearing at full stops a leftover fraction from carrying into the next refill.
        if (isFull()) {
            state.clearRestoreFraction();
            return;
        }
        // Per-tick share, e.g. 4 mana/s gives 0.2 per tick, so a whole point lands every fifth
        // tick.
        applyRestore(getRegenPerSecond() / 20.0, ManaRestoreEvent.Cause.REGEN, null);
    }

    /**
     * Routes all mana-increasing sources through the pre/post restore events.
     * Returns the whole points actually added, which may be zero.
     */
    private int applyRestore(double requested, ManaRestoreEvent.Cause cause, @Nullable LivingEntity killed) {
        // NaN, infinities, zero and negatives stop here, so listeners never see them.
        if (!Double.isFinite(requested) || requested <= 0.0) return 0;

        ManaRestoreEvent event = new ManaRestoreEvent(this.owner, cause, killed, (float) requested);
        // Either the pre hook returning true or a listener cancelling suppresses the restore.
        if (MagicRuntime.services().beforeRestore(event) || event.isCanceled()) return 0;

        // Reread because pre listeners may have changed the amount.
        float amount = event.getAmount();
        int accepted = state.restore(amount, getMaxMana());
        // Post fires only when a whole point was added; fraction-only ticks stay silent.
        if (accepted > 0) {
            MagicRuntime.services().afterRestore(new ManaRestoreEvent.Post(this.owner, cause, amount, accepted));
        }
        return accepted;
    }

    // -- network sync --
    public boolean isDirty() {
        // A changed maximum alone also needs a sync, even with an unchanged balance.
        return state.isDirty() || this.lastSentMaximum != getMaxMana();
    }

    public void clearDirty() {
        state.clearDirty();
        this.lastSentMaximum = getMaxMana();
    }

    public ManaState.View networkState() {
        return state.view(getMaxMana());
    }

    public void applyServerState(ManaState.View view) {
        // The floor of 1 guarantees getMaxMana treats any received view as synced.
        this.syncedMaximum = Math.max(1, view.maximum());
        state.applyRemote(view);
        // Keeps the maximum part of isDirty false after applying server state.
        this.lastSentMaximum = this.syncedMaximum;
    }

    // -- persistence --
    public ManaState.Stored storedState() {
        return state.stored();
    }

    public void loadState(ManaState.Stored stored) {
        state.load(stored, getMaxMana());
    }
}

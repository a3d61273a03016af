/*
 * Tracks one in-progress cast: the timing phase is delegated to a CastingState, alongside the
 * spell stack, slot, hand and optional target the cast began with. beginCharging or
 * beginChanneling first moves the timing into its phase, then binds the cast data. Charging always
 * clears any locked target. reset returns the timing, the pending cooldown and the bound data to
 * their starting values, so one session can be reused across casts. Phase queries and held ticks
 * read straight from the CastingState.
 */
package org.prisalor.rottenruins.gameplay.magic.casting;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.core.magic.casting.CastingState;
import org.jetbrains.annotations.Nullable;

public final class CastSession {
    private final CastingState timing = new CastingState();
    private ItemStack spell = ItemStack.f_41583_;
    /**
     * -1 marks that no slot is bound, both before the first cast and after reset.
     */
    private int slot = -1;
    private InteractionHand hand = InteractionHand.MAIN_HAND;
    @Nullable private LivingEntity lockedTarget;
    private int pendingCooldownTicks;

    public CastingState timing() { return timing; }
    public CastingState.Phase getPhase() { return timing.phase(); }
    public boolean isIdle() { return timing.isIdle(); }
    public boolean isCharging() { return timing.isCharging(); }
    public boolean isChanneling() { return timing.isChanneling(); }
    public boolean isWheelSession() { return timing.source() == CastingState.Source.WHEEL; }
    public ItemStack getSpell() { return spell; }
    public int getSlot() { return slot; }
    public InteractionHand getHand() { return hand; }
    public int getHeldTicks() { return timing.heldTicks(); }
    public void setHeldTicks(int ticks) { timing.updateHeldTicks(ticks); }
    @Nullable public LivingEntity getLockedTarget() { return lockedTarget; }
    public int getPendingCooldownTicks() { return pendingCooldownTicks; }
    /**
     * Negative input is clamped, e.g. -5 stores 0.
     */
    public void setPendingCooldownTicks(int ticks) { pendingCooldownTicks = Math.max(0, ticks); }

    /**
     * Neither begin method touches pendingCooldownTicks, so a value set earlier survives into the
     * new cast until reset.
     */
    public void beginCharging(ItemStack spell, int slot, InteractionHand hand, CastingState.Source source) {
        timing.beginCharging(source);
        bind(spell, slot, hand, null);
    }

    public void beginChanneling(ItemStack spell, int slot, InteractionHand hand, @Nullable LivingEntity lockedTarget,
                                CastingState.Source source) {
        timing.beginChanneling(source);
        bind(spell, slot, hand, lockedTarget);
    }

    /**
     * Overwrites all four fields together, so nothing from a previous cast is left behind.
     */
    private void bind(ItemStack spell, int slot, InteractionHand hand, @Nullable LivingEntity lockedTarget) {
        this.spell = spell;
        this.slot = slot;
        this.hand = hand;
        this.lockedTarget = lockedTarget;
    }

    public void reset() {
        timing.reset();
        pendingCooldownTicks = 0;
        // Uses the same spell, slot and hand values the fields are initialised with.
        bind(ItemStack.f_41583_, -1, InteractionHand.MAIN_HAND, null);
    }
}

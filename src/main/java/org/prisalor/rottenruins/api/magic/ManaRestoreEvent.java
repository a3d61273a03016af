/*
 * Lets listeners adjust or cancel a mana restore before it happens. The amount is the only mutable
 * field, so setAmount changes what the caller reads back through getAmount. Post is a separate,
 * non-cancelable Event that carries the requested float amount beside the whole-point count
 * actually accepted.
 */
package org.prisalor.rottenruins.api.magic;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import org.jetbrains.annotations.Nullable;

/**
 * Fired before mana is restored to a player; listeners may change the amount or cancel the restore.
 * {@link Post} reports the whole points that were actually added.
 */
@Cancelable
public class ManaRestoreEvent extends Event {
    public enum Cause { REGEN, KILL, OTHER }

    private final Player player;
    private final Cause cause;
    @Nullable private final LivingEntity killed;
    /**
     * Not final, so listeners may raise, lower or zero it; nothing here clamps the value, so a
     * negative amount passes through unchanged.
     */
    private float amount;

    public ManaRestoreEvent(Player player, Cause cause, @Nullable LivingEntity killed, float amount) {
        this.player = player;
        this.cause = cause;
        this.killed = killed;
        this.amount = amount;
    }

    public Player getPlayer() { return player; }
    public Cause getCause() { return cause; }
    /** The victim for {@link Cause#KILL}, otherwise null. */
    @Nullable public LivingEntity getKilled() { return killed; }
    public float getAmount() { return amount; }
    public void setAmount(float amount) { this.amount = amount; }

    public static class Post extends Event {
        private final Player player;
        private final Cause cause;
        private final float amount;
        /**
         * The whole points actually added, which can differ from the float amount.
         */
        private final int accepted;

        public Post(Player player, Cause cause, float amount, int accepted) {
            this.player = player;
            this.cause = cause;
            this.amount = amount;
            this.accepted = accepted;
        }

        public Player getPlayer() { return player; }
        public Cause getCause() { return cause; }
        public float getAmount() { return amount; }
        public int getAccepted() { return accepted; }
    }
}

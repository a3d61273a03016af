/*
 * Pre-cast event on the Forge bus: a listener gets the caster, spell stack, spell item, context
 * and cast source, and can cancel the event to stop the cast. The nested Post is a separate Event
 * subclass, not a MagicCastEvent, so a listener for MagicCastEvent never receives it and must
 * subscribe to Post separately. Post drops the source and adds whether the cast succeeded.
 */
package org.prisalor.rottenruins.api.magic;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.prisalor.rottenruins.core.magic.casting.CastingState;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;

/**
 * Fired on the Forge bus before a spell is cast; cancelling it vetoes the cast (no mana is spent and
 * no cooldown starts). {@link Post} follows every cast that ran.
 */
@Cancelable
public class MagicCastEvent extends Event {
    private final ServerPlayer caster;
    private final ItemStack spell;
    private final IMagicBaseItem magic;
    private final MagicCastContext context;
    private final CastingState.Source source;

    /**
     * All fields are final and set once, and the getters return the same objects, so listeners
     * that change the stack or context act on the very objects the caller passed in.
     */
    public MagicCastEvent(ServerPlayer caster, ItemStack spell, IMagicBaseItem magic,
                          MagicCastContext context, CastingState.Source source) {
        this.caster = caster;
        this.spell = spell;
        this.magic = magic;
        this.context = context;
        this.source = source;
    }

    public ServerPlayer getCaster() { return caster; }
    public ItemStack getSpell() { return spell; }
    public IMagicBaseItem getMagic() { return magic; }
    public MagicCastContext getContext() { return context; }
    public CastingState.Source getSource() { return source; }

    /** After the spell ran; success is what the spell's cast returned. Not cancelable. */
    public static class Post extends Event {
        private final ServerPlayer caster;
        private final ItemStack spell;
        private final IMagicBaseItem magic;
        private final MagicCastContext context;
        private final boolean success;

        /**
         * Not cancelable and carries no CastingState.Source; the success flag is stored exactly as
         * given.
         */
        public Post(ServerPlayer caster, ItemStack spell, IMagicBaseItem magic, MagicCastContext context,
                    boolean success) {
            this.caster = caster;
            this.spell = spell;
            this.magic = magic;
            this.context = context;
            this.success = success;
        }

        public ServerPlayer getCaster() { return caster; }
        public ItemStack getSpell() { return spell; }
        public IMagicBaseItem getMagic() { return magic; }
        public MagicCastContext getContext() { return context; }
        public boolean isSuccess() { return success; }
    }
}

// Stand-in for Minecraft's EntityArgument: an entity selector argument (one or many, entities or players only).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * There is no listSuggestions override, so this stub suggests nothing for the argument, while
 * Minecraft suggests selectors and online player names.
 */
public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType TOO_MANY = new SimpleCommandExceptionType(new LiteralMessage("Only one entity is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType ONLY_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
    private static final SimpleCommandExceptionType NO_ENTITIES = new SimpleCommandExceptionType(new LiteralMessage("No entity was found"));
    private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    /** entity */
    public static EntityArgument m_91449_() { return new EntityArgument(true, false); }

    /** entities */
    public static EntityArgument m_91460_() { return new EntityArgument(false, false); }

    /** players */
    public static EntityArgument m_91470_() { return new EntityArgument(false, true); }

    /** getEntity */
    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<? extends Entity> found = context.getArgument(name, EntitySelector.class).m_121160_(context.getSource());
        if (found.isEmpty()) throw NO_ENTITIES.create();
        if (found.size() > 1) throw TOO_MANY.create();
        return found.get(0);
    }

    /** getEntities */
    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<? extends Entity> found = context.getArgument(name, EntitySelector.class).m_121160_(context.getSource());
        if (found.isEmpty()) throw NO_ENTITIES.create();
        return found;
    }

    /** getPlayers */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, EntitySelector.class).m_121166_(context.getSource());
        if (found.isEmpty()) throw NO_PLAYERS.create();
        return found;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector = EntitySelector.parse(reader);
        if (single && selector.allowsMany() || playersOnly && selector.includesEntities() && !selector.isSelfSelector()) {
            reader.setCursor(start);
            throw (single && selector.allowsMany() ? TOO_MANY : ONLY_PLAYERS).createWithContext(reader);
        }
        return selector;
    }
}

// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permission; feedback goes to its CommandSource.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private static final SimpleCommandExceptionType NOT_ENTITY = new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    @Nullable
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, @Nullable Entity entity) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
    }

    /** withPermission */
    public CommandSourceStack m_81325_(int permission) {
        // A new stack even when the level is unchanged; Minecraft returns the same stack then.
        return new CommandSourceStack(source, worldPosition, rotation, level, permission, textName, displayName, server, entity);
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getPosition */
    public Vec3 m_81371_() { return worldPosition; }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** getEntity */
    @Nullable
    public Entity m_81373_() { return entity; }

    /** getEntityOrException */
    public Entity m_81374_() throws CommandSyntaxException {
        if (entity == null) throw NOT_ENTITY.create();
        return entity;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw NOT_PLAYER.create();
    }

    /** getPlayer */
    @Nullable
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /** sendSuccess: to the source (the console prints "[feedback] text"); no other operators are online to inform */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored here; Minecraft also relays the message to other operators.
        if (source.m_6999_()) source.m_213846_(message.get());
    }

    /** sendFailure: to the source (the console prints "[error] text") */
    public void m_81352_(Component message) {
        // A server source prints straight to standard output, skipping acceptsFailure, and no
        // message is styled red as in Minecraft.
        if (source instanceof MinecraftServer) System.out.println("[error] " + message.getString());
        else if (source.m_7028_()) source.m_213846_(message);
    }
}

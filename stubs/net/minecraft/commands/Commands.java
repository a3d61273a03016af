// Stand-in for Minecraft's Commands: the server's command dispatcher with plain versions of the vanilla commands the mod is driven with, and command execution with errors sent to the source.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public class Commands {
    private static final DynamicCommandExceptionType FAILED = new DynamicCommandExceptionType(m -> new LiteralMessage(String.valueOf(m)));
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Registers the vanilla commands below, then posts RegisterCommandsEvent (as Forge does here). */
    public Commands(CommandSelection selection, CommandBuildContext context) {
        registerVanilla();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, selection, context));
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** performPrefixedCommand: runs a line (a leading "/" is dropped); errors go to the source as failures; returns the result, 0 on failure */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        return m_242674_(dispatcher.parse(line, source), line);
    }

    /** performCommand */
    public int m_242674_(ParseResults<CommandSourceStack> parse, String command) {
        CommandSourceStack source = parse.getContext().getSource();
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(e.getRawMessage() instanceof Component c ? c : Component.m_237113_(e.getRawMessage().getString()));
            // Brigadier's plain context is sent: up to ten characters before the cursor, then
            // "<--[HERE]"; Minecraft sends a styled, clickable version.
            if (e.getInput() != null && e.getCursor() >= 0) source.m_81352_(Component.m_237113_(e.getContext()));
        } catch (Exception e) {
            // Minecraft sends a translatable failure message with the error in its hover text
            // instead.
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
            e.printStackTrace(System.out);
        }
        return 0;
    }

    private static <T> T lookup(IForgeRegistry<T> registry, ResourceLocation id, String what) throws CommandSyntaxException {
        T value = registry.containsKey(id) ? registry.getValue(id) : null;
        if (value == null) throw FAILED.create("Unknown " + what + " '" + id + "'");
        return value;
    }

    private static void feedback(CommandContext<CommandSourceStack> ctx, String text) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(text), true);
    }

    private interface Run {
        int run(CommandContext<CommandSourceStack> ctx, Collection<? extends Entity> targets) throws CommandSyntaxException;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> op(String name) {
        return m_82127_(name).requires(s -> s.m_6761_(2));
    }

    private void registerVanilla() {
        // summon <entity> [pos]
        dispatcher.register(op("summon").then(m_82129_("entity", ResourceLocationArgument.m_106984_())
                .executes(ctx -> summon(ctx, ctx.getSource().m_81371_()))
                .then(m_82129_("pos", Vec3Argument.m_120841_()).executes(ctx -> summon(ctx, Vec3Argument.m_120844_(ctx, "pos"))))));
        // give <targets> <item> [count]
        dispatcher.register(op("give").then(m_82129_("targets", EntityArgument.m_91470_())
                .then(m_82129_("item", ResourceLocationArgument.m_106984_()).executes(ctx -> give(ctx, 1))
                        .then(m_82129_("count", IntegerArgumentType.integer(1)).executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "count")))))));
        // setblock <pos> <block>
        dispatcher.register(op("setblock").then(m_82129_("pos", Vec3Argument.m_120841_())
                .then(m_82129_("block", ResourceLocationArgument.m_106984_()).executes(ctx -> {
                    Block block = lookup(ForgeRegistries.BLOCKS, ResourceLocationArgument.m_107011_(ctx, "block"), "block");
                    // Any coordinates are accepted, with none of the loaded-position check of
                    // Minecraft's setblock.
                    BlockPos pos = BlockPos.m_274446_(Vec3Argument.m_120844_(ctx, "pos"));
                    if (!ctx.getSource().m_81372_().m_46597_(pos, block.m_49966_())) throw FAILED.create("Could not set the block");
                    feedback(ctx, "Changed the block at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
                    return 1;
                }))));
        // effect give <targets> <effect> [seconds] [amplifier] / effect clear <targets> [effect]
        dispatcher.register(op("effect")
                .then(m_82127_("give").then(m_82129_("targets", EntityArgument.m_91460_()).then(m_82129_("effect", ResourceLocationArgument.m_106984_())
                        .executes(ctx -> effect(ctx, 30, 0))
                        .then(m_82129_("seconds", IntegerArgumentType.integer(1, 1000000)).executes(ctx -> effect(ctx, IntegerArgumentType.getInteger(ctx, "seconds"), 0))
                                .then(m_82129_("amplifier", IntegerArgumentType.integer(0, 255)).executes(ctx -> effect(ctx,
                                        IntegerArgumentType.getInteger(ctx, "seconds"), IntegerArgumentType.getInteger(ctx, "amplifier"))))))))
                .then(m_82127_("clear").then(m_82129_("targets", EntityArgument.m_91460_()).executes(ctx -> clear(ctx, null))
                        .then(m_82129_("effect", ResourceLocationArgument.m_106984_()).executes(ctx -> clear(ctx,
                                lookup(ForgeRegistries.MOB_EFFECTS, ResourceLocationArgument.m_107011_(ctx, "effect"), "effect")))))));
        // kill [targets]
        Run kill = (ctx, targets) -> {
            targets.forEach(Entity::m_6074_);
            // The count form is used even for one target; Minecraft names a single killed entity.
            feedback(ctx, "Killed " + targets.size() + " entities");
            return targets.size();
        };
        dispatcher.register(op("kill").executes(ctx -> kill.run(ctx, List.of(ctx.getSource().m_81374_())))
                .then(m_82129_("targets", EntityArgument.m_91460_()).executes(ctx -> kill.run(ctx, EntityArgument.m_91461_(ctx, "targets")))));
        // tp <location> / tp <targets> <location>
        Run tp = (ctx, targets) -> {
            Vec3 to = Vec3Argument.m_120844_(ctx, "location");
            // Targets stay in their level with rotation kept and no bounds check; Minecraft's tp
            // rejects positions outside the world.
            targets.forEach(e -> e.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_));
            feedback(ctx, "Teleported " + targets.size() + " entities to " + to.f_82479_ + ", " + to.f_82480_ + ", " + to.f_82481_);
            return targets.size();
        };
        dispatcher.register(op("tp").then(m_82129_("location", Vec3Argument.m_120841_()).executes(ctx -> tp.run(ctx, List.of(ctx.getSource().m_81374_()))))
                .then(m_82129_("targets", EntityArgument.m_91460_()).then(m_82129_("location", Vec3Argument.m_120841_())
                        .executes(ctx -> tp.run(ctx, EntityArgument.m_91461_(ctx, "targets"))))));
        // reload
        dispatcher.register(op("reload").executes(ctx -> {
            MinecraftServer server = ctx.getSource().m_81377_();
            feedback(ctx, "Reloading!");
            server.m_129891_().m_10506_();
            // Only the packs already selected are reloaded; Minecraft also enables newly found
            // packs the world has not disabled.
            server.m_129861_(server.m_129891_().m_10523_()).exceptionally(e -> {
                ctx.getSource().m_81352_(Component.m_237113_("Failed to reload data, keeping old data"));
                return null;
            });
            return 0;
        }));
    }

    private static int summon(CommandContext<CommandSourceStack> ctx, Vec3 pos) throws CommandSyntaxException {
        EntityType<?> type = lookup(ForgeRegistries.ENTITY_TYPES, ResourceLocationArgument.m_107011_(ctx, "entity"), "entity type");
        Entity entity = type.m_20615_(ctx.getSource().m_81372_());
        if (entity == null) throw FAILED.create("Unable to summon entity");
        entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), entity.m_146909_());
        // Added without Minecraft's checks: no spawnable-bounds test, no finalizeSpawn for mobs,
        // no duplicate-UUID failure.
        ctx.getSource().m_81372_().m_7967_(entity);
        feedback(ctx, "Summoned new " + entity.m_5446_().getString() + " (id " + entity.m_19879_() + ")");
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        Item item = lookup(ForgeRegistries.ITEMS, ResourceLocationArgument.m_107011_(ctx, "item"), "item");
        Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "targets");
        for (ServerPlayer player : players) {
            // One stack holds the whole count, even past the item's maximum stack size; Minecraft
            // splits it into full stacks and caps the total.
            ItemStack stack = new ItemStack(item, count);
            // No pickup delay is cleared and no pickup sound is played, unlike Minecraft's give.
            if (!player.m_150109_().m_36054_(stack) && !stack.m_41619_()) player.m_36176_(stack, false);
            player.f_36096_.m_38946_();
        }
        feedback(ctx, "Gave " + count + " [" + ForgeRegistries.ITEMS.getKey(item) + "] to " + players.size() + " players");
        return players.size();
    }

    private static int effect(CommandContext<CommandSourceStack> ctx, int seconds, int amplifier) throws CommandSyntaxException {
        MobEffect effect = lookup(ForgeRegistries.MOB_EFFECTS, ResourceLocationArgument.m_107011_(ctx, "effect"), "effect");
        int applied = 0;
        for (Entity entity : EntityArgument.m_91461_(ctx, "targets")) {
            // Instant effects get seconds times twenty ticks too; Minecraft uses the seconds
            // unscaled for them, or one tick by default.
            if (entity instanceof LivingEntity living && living.m_7292_(new MobEffectInstance(effect, seconds * 20, amplifier))) applied++;
        }
        if (applied == 0) throw FAILED.create("Unable to apply this effect (target is either immune to effects, or has something stronger)");
        feedback(ctx, "Applied effect " + ForgeRegistries.MOB_EFFECTS.getKey(effect) + " to " + applied + " targets");
        return applied;
    }

    private static int clear(CommandContext<CommandSourceStack> ctx, MobEffect effect) throws CommandSyntaxException {
        int cleared = 0;
        for (Entity entity : EntityArgument.m_91461_(ctx, "targets")) {
            if (entity instanceof LivingEntity living && (effect == null ? living.m_21219_() : living.m_21195_(effect))) cleared++;
        }
        if (cleared == 0) throw FAILED.create("No effect to remove");
        feedback(ctx, "Removed effects from " + cleared + " targets");
        return cleared;
    }

    public enum CommandSelection {
        INTEGRATED
    }
}

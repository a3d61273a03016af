/*
 * Registers the server command tree under "rotten_ruins story" that starts stories, fires story
 * events, sets story flags and shows or clears on-screen story text for chosen players. The
 * register handler builds the tree, and three builder methods supply the play, plain-text and
 * font-styled text branches. Story data is read from a fresh StoryCatalog snapshot on each
 * suggestion and execution. Font keys are resolved through StoryFonts, with an error on unknown
 * keys. Most executions return how many players were acted on, so command blocks and result checks
 * can see the effect.
 */
package org.prisalor.rottenruins.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed on the Forge event bus, so register runs whenever the server rebuilds its command
 * dispatcher.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StoryTextCommand {
    /**
     * Thrown by font() when StoryFonts.find has no preset for the typed key; the message lists the
     * accepted keys in the same order as the preset suggestions.
     */
    private static final SimpleCommandExceptionType UNKNOWN_FONT =
            new SimpleCommandExceptionType(Component.m_237113_("未知字体。可选：default, wenkai, xiaowei, mashan"));
    /**
     * Shared by the font argument of both font-message branches; it suggests every preset key, but
     * typing still accepts any word and validation happens only in font().
     */
    private static final SuggestionProvider<CommandSourceStack> FONT_SUGGESTIONS = (ctx, builder) ->
            net.minecraft.commands.SharedSuggestionProvider.m_82981_(
                    org.prisalor.rottenruins.gameplay.story.StoryFonts.PRESETS.stream()
                            .map(org.prisalor.rottenruins.gameplay.story.StoryFonts.Preset::key), builder);

    private StoryTextCommand() {
    }

    /**
     * Takes the unknown story id as its argument so the translated message can name it.
     */
    private static final DynamicCommandExceptionType UNKNOWN_STORY =
            new DynamicCommandExceptionType(
                    value -> Component.m_237110_("rotten_ruins.story.unknown", value));

    /**
     * Every subcommand hangs below the "story" node, so the requires check with level 2 placed
     * there gates all of them at once.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("rotten_ruins")
                .then(Commands.m_82127_("story")
                        .requires(source -> source.m_6761_(2))
                        .then(definitionCommand())
                        .then(Commands.m_82127_("list").executes(ctx -> {
                            // Ids are sorted as strings, so the listing is stable between runs
                            // regardless of the catalog map's iteration order; an empty catalog
                            // yields an empty message and a result of 0.
                            java.util.List<String> ids = org.prisalor.rottenruins.gameplay.story.StoryCatalog
                                    .snapshot().stories().keySet().stream().map(Object::toString).sorted().toList();
                            ctx.getSource().m_288197_(() -> Component.m_237113_(String.join(", ", ids)), false);
                            // Returns the number of known stories rather than a success flag.
                            return ids.size();
                        }))
                        .then(Commands.m_82127_("trigger")
                                .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                        .then(Commands.m_82129_("event", StringArgumentType.word())
                                                .suggests((ctx, builder) -> net.minecraft.commands.SharedSuggestionProvider.m_82981_(
                                                        org.prisalor.rottenruins.gameplay.story.StoryCatalog.snapshot().rules()
                                                                .stream().map(org.prisalor.rottenruins.core.story.StoryRule
                                                                        ::event).distinct(), builder))
                                                .executes(ctx -> {
                                                    // Counts only players for whom StoryDirector.trigger
                                                    // reported true, so the result is how many players
                                                    // actually reacted, not how many were selected.
                                                    int count = 0;
                                                    for (var player : EntityArgument.m_91477_(ctx, "players")) {
                                                        // Each player gets their own context from
                                                        // StoryDirector.context, built just before the
                                                        // trigger for that player.
                                                        if (org.prisalor.rottenruins.gameplay.story.StoryDirector.trigger(
                                                                player, StringArgumentType.getString(ctx, "event"),
                                                                org.prisalor.rottenruins.gameplay.story.StoryDirector
                                                                        .context(player))) {
                                                            count++;
                                                        }
                                                    }
                                                    return count;
                                                }))))
                        .then(Commands.m_82127_("flag")
                                .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                        .then(Commands.m_82129_("flag", ResourceLocationArgument.m_106984_())
                                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool()).executes(ctx -> {
                                                    // Suggestions for event come from the distinct
                                                    // events of all catalog rules, but any word is
                                                    // accepted and passed through unchanged.
                                                    var players = EntityArgument.m_91477_(ctx, "players");
                                                    for (var player : players) {
                                                        // The flag id is passed as its full string form, for
                                                        // example "rotten_ruins:gate_open", and the same
                                                        // value is applied to every selected player.
                                                        org.prisalor.rottenruins.gameplay.story.StoryDirector.flag(
                                                                player, ResourceLocationArgument.m_107011_(ctx, "flag")
                                                                        .toString(), BoolArgumentType.getBool(ctx, "enabled"));
                                                    }
                                                    // Returns the selection size whether or not any flag
                                                    // actually changed.
                                                    return players.size();
                                                })))))
                        .then(message("show", false))
                        .then(message("append", true))
                        .then(fontMessage("show_font", false))
                        .then(fontMessage("append_font", true))
                        .then(Commands.m_82127_("preview")
                                .then(Commands.m_82129_("font", StringArgumentType.word())
                                        .suggests((ctx, builder) -> net.minecraft.commands.SharedSuggestionProvider
                                                .m_82981_(java.util.stream.Stream.concat(
                                                        org.prisalor.rottenruins.gameplay.story.StoryFonts.PRESETS
                                                                .stream().map(org.prisalor.rottenruins.gameplay.story
                                                                        .StoryFonts.Preset::key),
                                                        java.util.stream.Stream.of("all")), builder))
                                        .executes(StoryTextCommand::preview)))
                        .then(Commands.m_82127_("clear").then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                .executes(ctx -> {
                                    // Cancels the director before clearing the text, so a story in
                                    // progress is stopped before the text it shows is removed.
                                    var players = EntityArgument.m_91477_(ctx, "players");
                                    players.forEach(player -> {
                                        org.prisalor.rottenruins.gameplay.story.StoryDirector.cancel(player);
                                        org.prisalor.rottenruins.gameplay.story.StoryText.clear(player);
                                    });
                                    return players.size();
                                })))));
    }

    /**
     * Builds "play <players> <story>", resolving the story id against the current catalog snapshot
     * at execution time.
     */
    private static com.mojang.brigadier.builder.ArgumentBuilder<CommandSourceStack, ?> definitionCommand() {
        return Commands.m_82127_("play")
                .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("story", ResourceLocationArgument.m_106984_())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82926_(
                                        org.prisalor.rottenruins.gameplay.story.StoryCatalog.snapshot().stories().keySet(),
                                        builder))
                                .executes(ctx -> {
                                    // The story is looked up before the player selector is
                                    // resolved, so an unknown id fails the whole command and no
                                    // player is touched.
                                    ResourceLocation id = ResourceLocationArgument.m_107011_(ctx, "story");
                                    var story = org.prisalor.rottenruins.gameplay.story.StoryCatalog.snapshot()
                                            .stories().get(id);
                                    if (story == null) {
                                        throw UNKNOWN_STORY.create(id);
                                    }
                                    // Every selected player receives the same story object through
                                    // StoryDirector.play; the result is the number of players.
                                    var players = EntityArgument.m_91477_(ctx, "players");
                                    for (var player : players) {
                                        org.prisalor.rottenruins.gameplay.story.StoryDirector.play(player, story);
                                    }
                                    return players.size();
                                })));
    }

    /**
     * Same argument chain as message plus a font word between angle and text; append decides
     * whether the text replaces current story text (show_font) or is added to it (append_font).
     */
    private static com.mojang.brigadier.builder.ArgumentBuilder<CommandSourceStack, ?> fontMessage(
            String name, boolean append) {
        return Commands.m_82127_(name)
                .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 600))
                                .then(Commands.m_82129_("angle", FloatArgumentType.floatArg(-180.0F, 180.0F))
                                        .then(Commands.m_82129_("font", StringArgumentType.word())
                                                .suggests(FONT_SUGGESTIONS)
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(ctx -> {
                                    // Resolved first, so an unknown font key throws before players
                                    // are resolved or any text is built.
                                    var preset = font(ctx);
                                    Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "players");
                                    // A typed backslash followed by n becomes a real line break,
                                    // so "line one\nline two" shows on two lines; the font style
                                    // wraps the whole text.
                                    Component text = Component.m_237113_(
                                                    StringArgumentType.getString(ctx, "text").replace("\\n", "\n"))
                                            .m_130938_(style -> style.m_131150_(preset.resource()));
                                    // Ignore text whose serialized JSON is too long
                                    if (Component.Serializer.m_130703_(text).length() > 4096) {
                                        // Text over 4096 characters of serialized JSON is dropped
                                        // for all players at once and the command reports 0
                                        // without an error message.
                                        return 0;
                                    }
                                    for (ServerPlayer player : players) {
                                        // Seconds are converted to ticks at 20 per second, so the
                                        // allowed range 1 to 600 becomes 20 to 12000 ticks; the
                                        // 1.6 and 0.0 arguments are fixed for every command send.
                                        org.prisalor.rottenruins.gameplay.story.StoryText.send(player, text,
                                                IntegerArgumentType.getInteger(ctx, "seconds") * 20,
                                                FloatArgumentType.getFloat(ctx, "angle"), 1.6, 0.0, append);
                                    }
                                    return players.size();
                                }))))));
    }

    /**
     * Returns the preset for the "font" argument or throws UNKNOWN_FONT; callers rely on a
     * non-null result.
     */
    private static org.prisalor.rottenruins.gameplay.story.StoryFonts.Preset font(CommandContext<CommandSourceStack> ctx)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        var preset = org.prisalor.rottenruins.gameplay.story.StoryFonts.find(
                StringArgumentType.getString(ctx, "font"));
        if (preset == null) {
            throw UNKNOWN_FONT.create();
        }
        return preset;
    }

    /**
     * Shows the opening sample in one font or in every preset to the player running the command,
     * then tells the sender the order used.
     */
    private static int preview(CommandContext<CommandSourceStack> ctx)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        // The preview always goes to the command's own player, never to a selector, unlike the
        // other branches.
        ServerPlayer player = ctx.getSource().m_81375_();
        // "all" is checked before font() is called, so it never reaches StoryFonts.find and cannot
        // raise UNKNOWN_FONT.
        boolean all = StringArgumentType.getString(ctx, "font").equals("all");
        var fonts = all ? org.prisalor.rottenruins.gameplay.story.StoryFonts.PRESETS
                : java.util.List.of(font(ctx));
        // Only the first sample is sent with append false, which resets the current text; each
        // later preset is appended, so with "all" the samples appear in PRESETS order.
        boolean append = false;
        for (var font : fonts) {
            var sample = Component.m_237115_("rotten_ruins.story.opening")
                    .m_130938_(style -> style.m_131150_(font.resource()));
            // Each sample lasts 80 ticks, that is 4 seconds, with no tilt.
            org.prisalor.rottenruins.gameplay.story.StoryText.send(player, sample, 80, 0.0F, 1.6, 0.0, append);
            append = true;
        }
        // Builds a line such as "key（name） → key（name）" in the same order the samples were sent,
        // so the sender can match each sample to its key.
        String order = fonts.stream()
                .map(font -> font.key() + "（" + font.displayName() + "）")
                .collect(java.util.stream.Collectors.joining(" → "));
        ctx.getSource().m_288197_(() -> Component.m_237113_("剧情字体预览：" + order), false);
        // Returns 1 for a single font and the preset count for "all".
        return fonts.size();
    }

    /**
     * Builds the unstyled show and append branches; apart from the missing font argument and style
     * it follows the same rules as fontMessage, including the 4096-character limit and tick
     * conversion.
     */
    private static com.mojang.brigadier.builder.ArgumentBuilder<CommandSourceStack, ?> message(
            String name, boolean append) {
        return Commands.m_82127_(name)
                .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 600))
                                .then(Commands.m_82129_("angle", FloatArgumentType.floatArg(-180.0F, 180.0F))
                                        .then(Commands.m_82129_("text", StringArgumentType.greedyString())
                                                .executes(ctx -> {
                                    Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "players");
                                    // Unlike fontMessage, no font style is applied, so the text
                                    // uses whatever default the StoryText display gives it.
                                    Component text = Component.m_237113_(
                                            StringArgumentType.getString(ctx, "text").replace("\\n", "\n"));
                                    // Ignore text whose serialized JSON is too long
                                    if (Component.Serializer.m_130703_(text).length() > 4096) {
                                        // Returns 0 before any send, so an over-long text reaches
                                        // no player at all.
                                        return 0;
                                    }
                                    for (ServerPlayer player : players) {
                                        org.prisalor.rottenruins.gameplay.story.StoryText.send(player, text,
                                                IntegerArgumentType.getInteger(ctx, "seconds") * 20,
                                                FloatArgumentType.getFloat(ctx, "angle"), 1.6, 0.0, append);
                                    }
                                    // Returns the selection size once every player has been sent
                                    // the text.
                                    return players.size();
                                })))));
    }
}

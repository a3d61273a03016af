// Stand-in for the player's keyboard and chat: console lines run as the player's commands, plus host lines that tick, use items, attack, press keys and click screens.
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraft.client.Camera;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import org.joml.Matrix4f;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

final class Console {
    private Console() {
    }

    static void run(MinecraftServer server, ServerPlayer player, InputStream input) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("stop")) break;
            try {
                handle(server, player, line);
            } catch (RuntimeException e) {
                Game.OUT.println("[error] " + line + ": " + e);
            }
            // After a respawn the player list holds a new player for the profile; later lines are that player's.
            ServerPlayer current = server.m_6846_().m_11259_(player.m_20148_());
            if (current != null) player = current;
        }
    }

    private static void handle(MinecraftServer server, ServerPlayer player, String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "tick" -> {
                tick(server, words.length > 1 ? Integer.parseInt(words[1]) : 1);
                printWhere(player);
            }
            case "use" -> use(player);
            case "release" -> release(player);
            case "useon" -> useOn(player, new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
            case "attack" -> attack(player, Integer.parseInt(words[1]));
            case "key" -> {
                KeyMapping key = KeyMapping.byName(words[1]);
                if (key == null) {
                    Game.OUT.println("[error] no key mapping " + words[1]);
                } else {
                    key.press();
                    tick(server, 1);
                }
            }
            case "click" -> click(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "keypress" -> keypress(Integer.parseInt(words[1]));
            case "screen" -> printScreen();
            case "hud" -> printHud();
            case "block" -> printBlock(player, new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
            case "hand" -> printHand(player);
            case "jei" -> jei(words);
            case "respawn" -> respawn(server, player);
            case "tooltip" -> printTooltip();
            case "hold" -> hold(server, words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
            // A line without a slash still runs as a command here, whereas in the game such text
            // is sent as a chat message.
            default -> command(server, player, line.startsWith("/") ? line.substring(1) : line);
        }
    }

    /** A client command (registered through RegisterClientCommandsEvent) runs on the client, as Forge's ClientCommandHandler does. */
    private static void command(MinecraftServer server, ServerPlayer player, String command) {
        String root = command.split("\\s+")[0];
        if (Game.CLIENT_COMMANDS.getRoot().getChild(root) != null) {
            try {
                Game.CLIENT_COMMANDS.execute(command, player.m_20203_());
            } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                Game.OUT.println("[error] " + e.getMessage());
            }
        } else {
            server.m_129892_().m_230957_(player.m_20203_(), command);
        }
        Minecraft.m_91087_().runTasks();
    }

    static void tick(MinecraftServer server, int ticks) {
        Minecraft mc = Minecraft.m_91087_();
        // Each step ticks the server and then the client in lockstep, whereas in the game the
        // integrated server ticks on its own thread, so the two need not alternate.
        for (int i = 0; i < ticks; i++) {
            server.tick();
            if (mc.f_91074_ != null) mc.f_91074_.syncFromServer();
            mc.m_91398_();
        }
    }

    /** Uses the main-hand item; as the game does, an item on the player's cooldown is not used (PASS). */
    private static void use(ServerPlayer player) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        if (player.m_36335_().m_41519_(stack.m_41720_())) {
            Game.OUT.println("[use] PASS");
            return;
        }
        // Only the server's stack is used here, whereas the game calls use on the client's copy
        // first and then on the server's.
        InteractionResultHolder<ItemStack> result = stack.m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        if (result.m_19095_() != stack) player.m_21008_(InteractionHand.MAIN_HAND, result.m_19095_());
        Game.OUT.println("[use] " + result.m_19089_());
    }

    /** Where the player is after ticking: its dimension and position. */
    private static void printWhere(ServerPlayer player) {
        Game.OUT.println("[tick] " + player.m_7755_().getString() + " in " + player.m_9236_().m_46472_().m_135782_()
                + String.format(java.util.Locale.ROOT, " at %.2f, %.2f, %.2f", player.m_20185_(), player.m_20186_(), player.m_20189_()));
    }

    /** Lets go of the use key: the item in use hears how long it was held (releaseUsing). */
    private static void release(ServerPlayer player) {
        if (!player.m_6117_()) {
            Game.OUT.println("[error] no item is in use");
            return;
        }
        ItemStack stack = player.m_21211_();
        player.m_21253_();
        Game.OUT.println("[release] " + stack);
    }

    private static void useOn(ServerPlayer player, BlockPos pos) {
        // The hit is always the centre of the block's top face, whereas in the game it comes from
        // where the crosshair meets the block.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        // The block is always asked first, even for a sneaking player, whereas the game lets a
        // sneaking player with an item in hand skip the block and use the item.
        InteractionResult result = player.m_9236_().m_8055_(pos).m_60664_(player.m_9236_(), player, InteractionHand.MAIN_HAND, hit);
        if (!result.m_19077_()) {
            result = player.m_21120_(InteractionHand.MAIN_HAND).m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        }
        Game.OUT.println("[useon] " + result);
    }

    private static void attack(ServerPlayer player, int id) {
        Entity target = player.m_9236_().m_6815_(id);
        if (target == null) {
            Game.OUT.println("[error] no entity with id " + id);
            return;
        }
        // Any entity in the level can be hit at any distance here, whereas the server's packet
        // handler refuses targets beyond reach.
        player.m_5706_(target);
        Game.OUT.println("[attack] " + target);
    }

    private static void click(double x, double y) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            Game.OUT.println("[error] no screen is open");
            return;
        }
        screen.m_6375_(x, y, 0);
        screen.m_6348_(x, y, 0);
        Minecraft.m_91087_().runTasks();
        printScreen();
    }

    /** What the debug screen shows of the block at a spot: its state, and its block entity's saved data. */
    private static void printBlock(ServerPlayer player, BlockPos pos) {
        BlockState state = player.m_9236_().m_8055_(pos);
        BlockEntity entity = player.m_9236_().m_7702_(pos);
        Game.OUT.println("[block] " + state + (entity == null ? "" : " " + entity.m_187482_()));
    }

    /** What JEI shows: `jei` lists the plugins, categories and their recipes; `jei transfer TYPE N` presses recipe N's transfer button over the open menu. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void jei(String[] words) {
        if (words.length >= 4 && words[1].equals("transfer")) {
            IRecipeCategory category = PluginLoader.categories().stream()
                    .filter(c -> c.getRecipeType().getUid().toString().equals(words[2])).findFirst().orElse(null);
            List<Object> recipes = category == null ? List.of() : PluginLoader.recipes(category.getRecipeType());
            int index = Integer.parseInt(words[3]);
            if (index < 0 || index >= recipes.size()) {
                Game.OUT.println("[error] no JEI recipe " + words[2] + " #" + index);
                return;
            }
            Minecraft mc = Minecraft.m_91087_();
            PluginLoader.TransferResult result = PluginLoader.transfer(mc.f_91074_.f_36096_, category.getRecipeType(),
                    recipes.get(index), mc.f_91074_, false, true);
            Game.OUT.println("[jei] transfer " + (!result.handled() ? "not possible for the open menu"
                    : result.error() == null ? "sent" : "refused: " + result.error()));
            mc.runTasks();
            return;
        }
        for (IModPlugin plugin : PluginLoader.plugins()) Game.OUT.println("[jei] plugin " + plugin.getPluginUid());
        for (IRecipeCategory category : PluginLoader.categories()) {
            RecipeType type = category.getRecipeType();
            Game.OUT.println("[jei] category " + type.getUid() + " \"" + category.getTitle().getString() + "\" catalysts "
                    + PluginLoader.catalysts(type).stream().map(c -> ForgeRegistries.ITEMS.getKey(((ItemStack) c).m_41720_())).toList());
            List<Object> recipes = PluginLoader.recipes(type);
            for (int i = 0; i < recipes.size(); i++) {
                StringBuilder line = new StringBuilder("[jei]   #" + i + ":");
                String arrow = " ->";
                for (PluginLoader.Slot slot : (List<PluginLoader.Slot>) PluginLoader.layout(type, recipes.get(i))) {
                    if (slot.stacks().isEmpty()) continue;
                    ItemStack shown = slot.stacks().get(0);
                    if (slot.role() == RecipeIngredientRole.OUTPUT) line.append(arrow);
                    line.append(' ').append(shown.m_41613_()).append(' ').append(ForgeRegistries.ITEMS.getKey(shown.m_41720_()));
                }
                Game.OUT.println(line);
            }
        }
    }

    /** The stack in the player's main hand, with its tag. */
    private static void printHand(ServerPlayer player) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        Game.OUT.println("[hand] " + stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_())
                + (stack.m_41782_() ? " " + stack.m_41783_() : ""));
    }

    /** A key typed into the open screen (GLFW key code, e.g. 256 = Escape), then the screen is printed. */
    private static void keypress(int keyCode) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) {
            Game.OUT.println("[error] no screen is open");
            return;
        }
        // Only keyPressed reaches the screen, with no scancode or modifiers, whereas a real
        // keystroke also sends keyReleased and, for printable keys, charTyped.
        screen.m_7933_(keyCode, 0, 0);
        Minecraft.m_91087_().runTasks();
        printScreen();
    }

    private static void printScreen() {
        Screen screen = Minecraft.m_91087_().f_91080_;
        Game.OUT.println("[screen] " + (screen == null ? "none" : screen.getClass().getName() + " \"" + screen.m_96636_().getString() + "\""));
        if (screen == null) return;
        for (GuiEventListener child : screen.m_6702_()) {
            if (child instanceof AbstractWidget widget) {
                Game.OUT.println("[widget] " + widget.getClass().getSimpleName() + " \"" + widget.m_6035_().getString() + "\" at "
                        + widget.m_252754_() + "," + widget.m_252907_() + " size " + widget.m_5711_() + "x" + widget.m_93694_()
                        + (widget.f_93623_ ? "" : " (inactive)"));
            } else {
                Game.OUT.println("[widget] " + child.getClass().getSimpleName());
            }
        }
    }

    /**
     * The death screen's respawn button: the client asks, the server refuses while the player lives, otherwise its player
     * list makes the new player (Clone, then PlayerRespawnEvent) and the client's player follows it.
     */
    private static void respawn(MinecraftServer server, ServerPlayer player) {
        if (player.m_21223_() > 0.0F) {
            Game.OUT.println("[error] the player is alive");
            return;
        }
        ServerPlayer reborn = server.m_6846_().m_11236_(player, false);
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_ != null && mc.f_91073_.m_46472_() == reborn.m_9236_().m_46472_() ? mc.f_91073_ : new ClientLevel(reborn.m_9236_());
        mc.setLevelAndPlayer(level, new LocalPlayer(level, reborn));
        mc.m_91152_(null);
        BlockPos at = reborn.m_20183_();
        Game.OUT.println("[respawn] " + reborn.m_7755_().getString() + " at " + at.m_123341_() + " " + at.m_123342_() + " " + at.m_123343_());
    }

    /**
     * Holds a key mapping's key down for N client ticks with the pointer at X Y, then lets it go, as the keyboard handler
     * does: the press goes to the open screen, or with none open sets the mapping down and clicks it; the open screen is
     * rendered with the pointer after each tick; the release sets the mapping up whatever is open; then one more tick, and
     * the open screen is printed.
     */
    private static void hold(MinecraftServer server, String name, int ticks, int x, int y) {
        KeyMapping key = KeyMapping.byName(name);
        if (key == null) {
            Game.OUT.println("[error] no key mapping " + name);
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        int code = key.getKey().m_84873_();
        InputConstants.hold(code, true);
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_7933_(code, 0, 0);
        } else {
            key.m_7249_(true);
            key.press();
        }
        for (int i = 0; i < ticks; i++) {
            tick(server, 1);
            Screen screen = mc.f_91080_;
            if (screen != null) screen.m_88315_(new GuiGraphics(mc, MultiBufferSource.m_109898_(new BufferBuilder(256))), x, y, mc.m_91296_());
        }
        InputConstants.hold(code, false);
        key.m_7249_(false);
        tick(server, 1);
        printScreen();
    }

    /** The tooltip a hovered slot holding the client player's main-hand stack shows (none for an empty slot). */
    private static void printTooltip() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        player.syncFromServer();
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) return;
        for (Component line : stack.m_41651_(player, TooltipFlag.f_256752_)) Game.OUT.println("[tooltip] " + line.getString());
    }

    /** Draws one frame: the level's render stages, then the in-game GUI (RenderGuiEvent.Pre, every overlay in order between its RenderGuiOverlayEvent.Pre and Post, RenderGuiEvent.Post); prints the GUI's text and items, then the text drawn in the world. */
    private static void printHud() {
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics graphics = new GuiGraphics(mc, MultiBufferSource.m_109898_(new BufferBuilder(256)));
        float partialTick = mc.m_91296_();
        int width = mc.m_91268_().m_85445_(), height = mc.m_91268_().m_85446_();
        List<String> world = renderLevel(mc, partialTick, width, height);
        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(mc.m_91268_(), graphics, partialTick))) {
            ForgeGui gui = new ForgeGui(mc);
            for (NamedGuiOverlay overlay : Game.overlays.overlays()) {
                // As Forge's GUI draws each overlay: RenderGuiOverlayEvent.Pre (cancelling skips it), the overlay, then Post.
                if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.m_91268_(), graphics, partialTick, overlay))) continue;
                overlay.overlay().render(gui, graphics, partialTick, width, height);
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), graphics, partialTick, overlay));
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.m_91268_(), graphics, partialTick));
        }
        Game.OUT.println("[hud] " + graphics.drawnText().size() + " text(s)");
        for (String text : graphics.drawnText()) Game.OUT.println("[hud] " + text);
        for (ItemStack item : graphics.drawnItems()) Game.OUT.println("[hud] item " + ForgeRegistries.ITEMS.getKey(item.m_41720_()));
        for (String text : world) Game.OUT.println("[hud] world " + text);
    }

    /**
     * The level part of a frame, before the GUI as GameRenderer does: the camera at the client player's eyes, the view turned
     * as it looks, RenderLevelStageEvent at each stage in order; answers the text drawn in the world (such as story text).
     */
    private static List<String> renderLevel(Minecraft mc, float partialTick, int width, int height) {
        if (mc.f_91074_ == null || mc.f_91073_ == null) return List.of();
        mc.f_91062_.takeDrawn();
        Camera camera = mc.f_91063_.m_109153_();
        camera.follow(mc.f_91074_, partialTick);
        // The field of view is fixed at 70 degrees, the game's default, whereas the game reads it
        // from the options and changes it for effects such as sprinting.
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0), (float) width / height, 0.05F, 256.0F);
        PoseStack pose = new PoseStack();
        pose.m_252781_(Axis.f_252529_.m_252977_(camera.m_90589_()));
        pose.m_252781_(Axis.f_252436_.m_252977_(camera.m_90590_() + 180.0F));
        // Only five stages are posted, whereas the game also posts the block layer stages (solid,
        // cutout, translucent), AFTER_BLOCK_ENTITIES and AFTER_WEATHER.
        for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_SKY, RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS, RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_LEVEL)) {
            // The event's level renderer is null here, whereas the game passes its LevelRenderer.
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, null, pose, projection, (int) mc.f_91073_.m_46467_(), partialTick, camera));
        }
        return mc.f_91062_.takeDrawn();
    }
}

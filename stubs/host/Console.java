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
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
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
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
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

    /** Draws the in-game GUI once (RenderGuiEvent.Pre, every overlay in order, RenderGuiEvent.Post) and prints the text drawn. */
    private static void printHud() {
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics graphics = new GuiGraphics(mc, MultiBufferSource.m_109898_(new BufferBuilder(256)));
        float partialTick = mc.m_91296_();
        int width = mc.m_91268_().m_85445_(), height = mc.m_91268_().m_85446_();
        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(mc.m_91268_(), graphics, partialTick))) {
            ForgeGui gui = new ForgeGui(mc);
            for (NamedGuiOverlay overlay : Game.overlays.overlays()) overlay.overlay().render(gui, graphics, partialTick, width, height);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.m_91268_(), graphics, partialTick));
        }
        Game.OUT.println("[hud] " + graphics.drawnText().size() + " text(s)");
        for (String text : graphics.drawnText()) Game.OUT.println("[hud] " + text);
    }
}

// Stand-in for FML's mod loading and the game's main loop: constructs the @Mod class, registers its subscribers, fires the loading events, then runs the console, the GameTests or datagen.
package host;

import com.mojang.brigadier.CommandDispatcher;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import mezz.jei.api.IModPlugin;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

public final class Game {
    static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    static final PrintStream OUT = System.out;
    static final List<ModScan.Found> SCAN = new ArrayList<>();
    static final CommandDispatcher<CommandSourceStack> CLIENT_COMMANDS = new CommandDispatcher<>();
    static String modId;
    static RegisterGuiOverlaysEvent overlays;

    private Game() {
    }

    public static int run(String[] args) throws Exception {
        List<String> flags = List.of(args);
        SCAN.addAll(ModScan.scan());
        Bootstrap.m_135870_();
        loadMods();
        if (flags.contains("--data")) {
            return DataGen.run();
        }
        // A new world gets a random seed unless one is given (-Drottenruins.seed=N), as the world screen's seed field does.
        // The GameTest server makes its world with seed 0, as vanilla's GameTestServer does.
        Long seed = Long.getLong("rottenruins.seed", flags.contains("--gametest") ? 0L : null);
        MinecraftServer server = seed == null ? new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"))
                : new MinecraftServer(FMLPaths.GAMEDIR.get().resolve("world"), seed);
        server.start();
        try {
            ServerPlayer player = server.login("Dev");
            joinClient(player);
            if (flags.contains("--gametest")) {
                return GameTests.runAll(server);
            }
            Console.run(server, player, System.in);
            return 0;
        } finally {
            server.stop();
            OUT.println("[host] stopped");
        }
    }

    /** Reads the mod ids that META-INF/mods.toml declares. */
    static List<String> declaredModIds() throws Exception {
        List<String> ids = new ArrayList<>();
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("META-INF/mods.toml is missing from the class path");
            // Only modId values in double quotes are read, whereas FML parses the file as TOML,
            // where single-quoted values count too.
            Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) ids.add(m.group(1));
        }
        return ids;
    }

    static void loadMods() throws Exception {
        List<String> modIds = declaredModIds();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (ModScan.Found found : SCAN) {
            if (!found.annotation().equals(MOD)) continue;
            if (!modIds.contains(found.value())) {
                throw new IllegalStateException("@Mod(\"" + found.value() + "\") is not declared in mods.toml " + modIds);
            }
            modId = found.value();
            OUT.println("[host] constructing mod " + found.value() + " from " + found.className());
            ModLoadingContext.get().setActiveNamespace(modId);
            Class.forName(found.className(), true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance();
        }
        for (ModScan.Found found : SCAN) {
            // Subscribers register whatever side their annotation names, whereas FML skips those
            // whose Dist does not match the running side.
            if (!found.annotation().equals(SUBSCRIBER) || !(found.modid().isEmpty() || modIds.contains(found.modid()))) continue;
            Class<?> type = Class.forName(found.className(), true, Game.class.getClassLoader());
            ("MOD".equals(found.bus()) ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        // Forge fires the block and item registries first, then the rest.
        List<MappedRegistry<?>> registries = BuiltInRegistries.all();
        registries.sort((a, b) -> Integer.compare(order(a), order(b)));
        for (MappedRegistry<?> registry : registries) {
            modBus.post(new RegisterEvent(registry.m_123023_()));
        }
        modBus.post(new EntityAttributeCreationEvent());
        EntityAttributeModificationEvent modification = new EntityAttributeModificationEvent();
        modBus.post(modification);
        modification.apply();
        modBus.post(new SpawnPlacementRegisterEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
        Minecraft mc = Minecraft.m_91087_();
        RegisterClientReloadListenersEvent reloadListeners = new RegisterClientReloadListenersEvent();
        modBus.post(reloadListeners);
        ClientResources.reload(mc, reloadListeners.getListeners());
        postAll(modBus, new FMLClientSetupEvent(), new RegisterKeyMappingsEvent(mc.f_91066_),
                new EntityRenderersEvent.RegisterRenderers(), new RegisterParticleProvidersEvent(mc.f_91061_),
                new RegisterShadersEvent(mc.m_91098_()), overlays = new RegisterGuiOverlaysEvent(),
                new RegisterColorHandlersEvent.Block(mc.blockColors), new RegisterColorHandlersEvent.Item(mc.itemColors));
        makeRenderers(modBus, mc);
        ModLoadingContext.get().setActiveNamespace(null);
    }

    /**
     * As the game's first resource reload: makes the entity and block entity renderers from the registered providers, posts
     * AddLayers with the player renderers, and names each of the mod's entity, block entity, particle and menu types that
     * got no renderer, provider or screen (the game could not draw or open it).
     */
    static void makeRenderers(IEventBus modBus, Minecraft mc) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityRenderDispatcher(), mc.m_91291_());
        Map<EntityType<?>, EntityRenderer<?>> entities = EntityRenderers.m_174049_(context);
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntities =
                BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context(mc.m_91291_()));
        Map<String, EntityRenderer<?>> skins = new LinkedHashMap<>();
        skins.put("default", new PlayerRenderer(context, false));
        skins.put("slim", new PlayerRenderer(context, true));
        modBus.post(new EntityRenderersEvent.AddLayers(skins, context));
        missing(ForgeRegistries.ENTITY_TYPES, t -> !entities.containsKey(t), "no renderer for entity type");
        // A block entity needs a renderer only when one of its blocks is not drawn as a plain block model (a furnace has none).
        missing(ForgeRegistries.BLOCK_ENTITY_TYPES, t -> !blockEntities.containsKey(t) && ForgeRegistries.BLOCKS.getValues().stream()
                .map(Block::m_49966_).anyMatch(s -> t.m_155262_(s) && s.m_60799_() != RenderShape.MODEL), "no renderer for block entity type");
        missing(ForgeRegistries.PARTICLE_TYPES, t -> !mc.f_91061_.hasProvider(t), "no particle provider for");
        missing(ForgeRegistries.MENU_TYPES, t -> !MenuScreens.hasScreen(t), "no screen for menu");
    }

    private static <V> void missing(IForgeRegistry<V> registry, java.util.function.Predicate<V> lacks, String what) {
        for (ResourceLocation id : new java.util.TreeSet<>(registry.getKeys())) {
            if (id.m_135827_().equals(modId) && lacks.test(registry.getValue(id))) OUT.println("[host] " + what + " " + id);
        }
    }

    private static void postAll(IEventBus bus, Event... events) {
        for (Event event : events) bus.post(event);
    }

    private static int order(MappedRegistry<?> registry) {
        String path = registry.m_123023_().m_135782_().m_135815_();
        return path.equals("block") ? 0 : path.equals("item") ? 1 : 2;
    }

    /** The single-player client joins: its level and player stand for the server's, and client commands register. */
    static void joinClient(ServerPlayer player) {
        ClientLevel level = new ClientLevel(player.m_9236_());
        Minecraft.m_91087_().setLevelAndPlayer(level, new LocalPlayer(level, player));
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(CLIENT_COMMANDS));
        startJei();
    }

    /** JEI starts on the client once it has joined a world: every @JeiPlugin class on the class path, made and called in JEI's order. */
    static void startJei() {
        List<IModPlugin> plugins = new ArrayList<>();
        for (ModScan.Found found : SCAN) {
            if (!found.annotation().equals("Lmezz/jei/api/JeiPlugin;")) continue;
            try {
                plugins.add((IModPlugin) Class.forName(found.className(), true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("JEI plugin " + found.className() + " could not be made", e);
            }
        }
        PluginLoader.load(plugins);
    }
}

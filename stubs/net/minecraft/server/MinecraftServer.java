// Stand-in for Minecraft's MinecraftServer: an in-process server holding the levels, players, commands and reloadable data, with host-facing start/login/tick/stop.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagManager;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.damagesource.DamageEffects;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer implements CommandSource {
    private final Path worldPath;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final PackRepository packRepository;
    private final Thread serverThread = Thread.currentThread();
    private final RegistryAccess.Frozen registries = new RegistryAccess.Frozen() { };
    private final GameRules gameRules = new GameRules();
    private final long seed;
    private MultiPackResourceManager resourceManager;
    private RecipeManager recipeManager;
    private LootDataManager lootData;
    private ServerAdvancementManager advancements;
    private Commands commands;
    private int tickCount;

    /** Host-facing: a server over a world folder (datapacks/ inside it are offered as "file/<name>" packs) and a world seed. */
    public MinecraftServer(Path worldPath, long seed) {
        this.worldPath = worldPath;
        this.seed = seed;
        this.packRepository = new PackRepository(worldPath.resolve("datapacks"));
    }

    /** Host-facing: as above with a random seed, as a new world gets when none is given. */
    public MinecraftServer(Path worldPath) {
        this(worldPath, new Random().nextLong());
    }

    /** Host-facing: becomes the current server, loads the data (fails loudly when it cannot), makes the levels (overworld, nether, end, every data/<ns>/dimension/*.json and every LevelStem in the "dimension" registry), then posts ServerStartingEvent and ServerStartedEvent. */
    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        m_129861_(packRepository.m_10523_()).join();
        loadDamageTypes();
        loadWorldgen();
        registerPlains();
        addLevel(new ResourceLocation("overworld"), -64, 384);
        addLevel(new ResourceLocation("the_nether"), 0, 256);
        addLevel(new ResourceLocation("the_end"), 0, 256);
        resourceManager.m_214159_("dimension", id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            try (Reader reader = resource.m_215508_()) {
                JsonElement type = JsonParser.parseReader(reader).getAsJsonObject().get("type");
                int[] range = buildRange(type != null && type.isJsonPrimitive() ? new ResourceLocation(type.getAsString()) : null);
                addLevel(new ResourceLocation(file.m_135827_(), path.substring("dimension/".length(), path.length() - 5)), range[0], range[1]);
            } catch (Exception e) {
                System.out.println("[server] cannot read dimension " + file + ": " + e);
            }
        });
        MappedRegistry<LevelStem> stems = BuiltInRegistries.registry(Registries.f_256862_);
        for (ResourceLocation id : stems.m_6566_()) {
            LevelStem stem = stems.m_7745_(id);
            DimensionType type = stem.f_63975_().m_203334_();
            ServerLevel level = addLevel(id, type.f_156647_(), type.f_156648_());
            if (stem.f_63976_() != null) level.m_7726_().setGenerator(stem.f_63976_(), null);
        }
        ServerLifecycleHooks.handleServerStarting(this);
        ServerLifecycleHooks.handleServerStarted(this);
    }

    /** Vanilla's built-in minecraft:plains, with its climate and colours: the biome a level has where none was set. */
    private static void registerPlains() {
        MappedRegistry<Biome> biomes = BuiltInRegistries.registry(Registries.f_256952_);
        ResourceLocation plains = new ResourceLocation("minecraft", "plains");
        if (biomes.m_7804_(plains)) return;
        biomes.put(plains, new Biome.BiomeBuilder().m_264558_(true).m_47609_(0.8F).m_47611_(0.4F)
                .m_47603_(new BiomeSpecialEffects.Builder().m_48019_(12638463).m_48034_(4159204).m_48037_(329011).m_48040_(7907327).m_48018_())
                .m_47605_(new MobSpawnSettings.Builder().m_48381_())
                .m_47601_(new BiomeGenerationSettings.Builder(null, null).m_255380_())
                .m_47592_());
    }

    /** The data-driven damage types: every data/<ns>/damage_type/*.json joins the "minecraft:damage_type" registry at world load, as vanilla's registry loading does. */
    private void loadDamageTypes() {
        MappedRegistry<DamageType> types = BuiltInRegistries.registry(Registries.f_268580_);
        resourceManager.m_214159_("damage_type", id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring("damage_type/".length(), path.length() - 5));
            try (Reader reader = resource.m_215508_()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                DamageScaling scaling = DamageScaling.valueOf(json.get("scaling").getAsString().toUpperCase(Locale.ROOT));
                DamageEffects effects = json.has("effects") ? DamageEffects.valueOf(json.get("effects").getAsString().toUpperCase(Locale.ROOT)) : DamageEffects.HURT;
                // An id already in the registry keeps its old entry, unlike vanilla, where the top
                // data pack's file is the one loaded; a file that fails is only printed, where
                // vanilla's registry loading stops the world from opening.
                if (!types.m_7804_(id)) types.put(id, new DamageType(json.get("message_id").getAsString(), scaling, json.get("exhaustion").getAsFloat(), effects));
            } catch (Exception e) {
                System.out.println("[server] cannot read damage type " + file + ": " + e);
            }
        });
    }

    /** The data-driven worldgen entries a level reads: features, then placed features, then biomes (each refers to the one
     *  before), read from data/<ns>/worldgen/<kind>/*.json through their codecs into their registries at world load. */
    private void loadWorldgen() {
        loadEntries("worldgen/configured_feature", Registries.f_256911_, ConfiguredFeature.DIRECT_CODEC);
        loadEntries("worldgen/placed_feature", Registries.f_256988_, PlacedFeature.DIRECT_CODEC);
        loadEntries("worldgen/biome", Registries.f_256952_, Biome.DIRECT_CODEC);
    }

    private <T> void loadEntries(String folder, ResourceKey<? extends net.minecraft.core.Registry<T>> key, com.mojang.serialization.Codec<T> codec) {
        MappedRegistry<T> registry = BuiltInRegistries.registry(key);
        resourceManager.m_214159_(folder, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(folder.length() + 1, path.length() - 5));
            try (Reader reader = resource.m_215508_()) {
                T value = codec.parse(com.mojang.serialization.JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow(false, e -> {});
                // As with damage types, an id already registered is not replaced, and a file that
                // fails to parse is skipped rather than stopping the world load.
                if (!registry.m_7804_(id)) registry.put(id, value);
            } catch (Exception e) {
                System.out.println("[server] cannot read " + folder + " " + file + ": " + e);
            }
        });
    }

    /** The build range (min y, height) of a dimension type: vanilla's overworld -64..320, nether and end 0..256; others from data/<ns>/dimension_type. */
    private int[] buildRange(@Nullable ResourceLocation type) {
        if (type == null || type.toString().startsWith("minecraft:overworld")) return new int[] {-64, 384};
        var file = resourceManager.m_213713_(new ResourceLocation(type.m_135827_(), "dimension_type/" + type.m_135815_() + ".json"));
        // A dimension type in the minecraft namespace is never read from data, so a pack
        // overriding one still gets 0..256 here (or -64..384 for overworld ids), while vanilla
        // uses the pack's min_y and height.
        if (!type.m_135827_().equals("minecraft") && file.isPresent()) {
            try (Reader reader = file.get().m_215508_()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                return new int[] {json.get("min_y").getAsInt(), json.get("height").getAsInt()};
            } catch (Exception e) {
                System.out.println("[server] cannot read dimension type " + type + ": " + e);
            }
        }
        return new int[] {0, 256};
    }

    /** The level of a dimension, made on first use. */
    private ServerLevel addLevel(ResourceLocation id, int minY, int height) {
        return levels.computeIfAbsent(ResourceKey.m_135785_(Registries.f_256858_, id), key -> new ServerLevel(this, key, minY, height, seed, gameRules));
    }

    /** Host-facing: logs in an operator (level 4) player with this name, placed at the overworld spawn. */
    public ServerPlayer login(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        playerList.m_5749_(profile);
        ServerPlayer player = new ServerPlayer(this, m_129783_(), profile);
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        connection.openMemoryChannel();
        playerList.m_11261_(connection, player);
        return player;
    }

    /** Host-facing: one server tick (ServerTickEvent START, each level's tick, ServerTickEvent END). */
    public void tick() {
        m_5705_(() -> true);
    }

    /** tickServer */
    public void m_5705_(BooleanSupplier haveTime) {
        // Only the events and the level ticks run; vanilla's tickServer also ticks the functions,
        // the connections and the player list, and autosaves every 6000 ticks.
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        for (ServerLevel level : List.copyOf(levels.values())) level.m_8793_(haveTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }

    /** Host-facing: posts ServerStoppingEvent, logs the players out, posts ServerStoppedEvent and stops being the current server. */
    public void stop() {
        ServerLifecycleHooks.handleServerStopping(this);
        // Nothing is saved: Minecraft's stopServer saves the players and every level before
        // closing them, while here players are only removed.
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) playerList.m_11286_(player);
        ServerLifecycleHooks.handleServerStopped(this);
        if (resourceManager != null) resourceManager.close();
    }

    /** reloadResources: the selected packs' data goes through every reload listener (prepare all, then apply all); on failure the old data and selection stay and the future fails */
    public CompletableFuture<Void> m_129861_(Collection<String> selectedIds) {
        List<String> previous = List.copyOf(packRepository.m_10523_());
        packRepository.m_10509_(selectedIds);
        MultiPackResourceManager manager = new MultiPackResourceManager(PackType.SERVER_DATA, packRepository.m_10524_());
        RecipeManager recipes = new RecipeManager();
        LootDataManager loot = new LootDataManager();
        ServerAdvancementManager advancementManager = new ServerAdvancementManager(loot);
        // There is no function library listener, so data/<ns>/functions is not loaded, unlike
        // vanilla's reloadable resources, which also load functions.
        List<PreparableReloadListener> listeners = new ArrayList<>(List.of(new TagManager(), loot, recipes, advancementManager, new LootModifierManager()));
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        listeners.addAll(event.getListeners());
        CompletableFuture<Void> done = reload(listeners, manager);
        if (done.isCompletedExceptionally()) {
            System.out.println("[resources] Failed to reload data packs " + selectedIds + ", keeping old data");
            packRepository.m_10509_(previous);
            manager.close();
            return done;
        }
        if (resourceManager != null) resourceManager.close();
        resourceManager = manager;
        recipeManager = recipes;
        lootData = loot;
        advancements = advancementManager;
        commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() { });
        playerList.m_11315_();
        return done;
    }

    /** managedBlock: the stand-in queues no server tasks and its reload finishes at once, so this only waits */
    public void m_18701_(BooleanSupplier isDone) {
        while (!isDone.getAsBoolean()) Thread.onSpinWait();
    }

    /** Host-facing (the client's resources reload the same way): every listener prepares, then, if none failed, all apply. */
    public static CompletableFuture<Void> reload(List<PreparableReloadListener> listeners, ResourceManager manager) {
        List<CompletableFuture<Void>> gates = new ArrayList<>();
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> m_6769_(T value) {
                CompletableFuture<Void> gate = new CompletableFuture<>();
                gates.add(gate);
                return gate.thenApply(v -> value);
            }
        };
        List<CompletableFuture<Void>> stages = new ArrayList<>();
        for (PreparableReloadListener listener : listeners) {
            try {
                stages.add(listener.m_5540_(barrier, manager, InactiveProfiler.f_18554_, InactiveProfiler.f_18554_, Runnable::run, Runnable::run));
            } catch (RuntimeException e) {
                stages.add(CompletableFuture.failedFuture(e));
            }
        }
        for (CompletableFuture<Void> stage : stages) if (stage.isCompletedExceptionally()) return stage;
        gates.forEach(gate -> gate.complete(null));
        return CompletableFuture.allOf(stages.toArray(CompletableFuture[]::new));
    }

    /** sendSystemMessage: console output */
    @Override
    public void m_213846_(Component message) {
        System.out.println("[feedback] " + message.getString());
    }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getLevel */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** getRecipeManager */
    public RecipeManager m_129894_() { return recipeManager; }

    /** getLootData */
    public LootDataManager m_278653_() { return lootData; }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }

    /** getResourceManager */
    public ResourceManager m_177941_() { return resourceManager; }

    /** getPackRepository */
    public PackRepository m_129891_() { return packRepository; }

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) { return worldPath.resolve(resource.m_78187_()).normalize(); }

    /** registryAccess */
    public RegistryAccess.Frozen m_206579_() { return registries; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** isSameThread */
    public boolean m_18695_() { return Thread.currentThread() == serverThread; }

    /** isPvpAllowed: on, as in single-player */
    public boolean m_129799_() { return true; }

    /** getProfilePermissions */
    public int m_129944_(GameProfile profile) { return playerList.opLevel(profile); }
}

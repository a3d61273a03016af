// Stand-in for Minecraft's Level: holds block states, block entities, entities, time and weather; no engine.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor, AutoCloseable {
    private static final ResourceKey<net.minecraft.core.Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension"));
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("minecraft", "overworld"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final int minY, height;
    protected GameRules gameRules = new GameRules();
    protected Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime, dayTime;
    /** Biome given where none was set: minecraft:plains from the registries. */
    @Nullable private Holder<Biome> defaultBiome;

    /** Block states per column (x, z), then by y; air is never stored. */
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<BlockPos> randomTicking = new LinkedHashSet<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<Integer, Entity> entitiesById = new HashMap<>();
    private final ArrayDeque<Runnable> neighborUpdates = new ArrayDeque<>();
    private boolean updatingNeighbors;
    private final WorldBorder worldBorder = new WorldBorder();
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    @Nullable private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean clientSide, int minY, int height) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.f_46443_ = clientSide;
        this.minY = minY;
        this.height = height;
    }

    // ---- identity, registries, rules ----

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override public RegistryAccess m_9598_() { return registryAccess; }

    @Override public boolean m_5776_() { return f_46443_; }

    @Override public int m_141937_() { return minY; }

    @Override public int m_141928_() { return height; }

    @Override public RandomSource m_213780_() { return f_46441_; }

    @Override @Nullable public MinecraftServer m_7654_() { return null; }

    /** scheduleTick: a plain level keeps no block ticks (the server level does) */
    @Override public void m_186460_(BlockPos pos, Block block, int delay) {}

    /** getGameRules */
    public GameRules m_46469_() { return gameRules; }

    @Override public Difficulty m_46791_() { return difficulty; }

    @Override public DifficultyInstance m_6436_(BlockPos pos) {
        // Inhabited time is always 0 here, where Minecraft passes the chunk's inhabited time, so
        // local difficulty never grows with time spent in a chunk.
        return new DifficultyInstance(difficulty, dayTime, 0L, m_46940_());
    }

    /** getMoonBrightness */
    public float m_46940_() { return new float[]{1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F}[m_46941_()]; }

    /** getMoonPhase */
    public int m_46941_() { return (int) (dayTime / 24000L % 8L + 8L) % 8; }

    /** getRecipeManager: the server's */
    public RecipeManager m_7465_() { return m_7654_() == null ? null : m_7654_().m_129894_(); }

    /** damageSources */
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    /** getWorldBorder */
    public WorldBorder m_6857_() { return worldBorder; }

    /** getLightEngine: no light is computed */
    public LevelLightEngine m_5518_() { return lightEngine; }

    // ---- time and weather ----

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    // ---- blocks ----

    private static long column(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        TreeMap<Integer, BlockState> col = columns.get(column(pos.m_123341_(), pos.m_123343_()));
        BlockState s = col == null ? null : col.get(pos.m_123342_());
        // Unset positions and positions outside the build height both give plain air; Minecraft
        // gives void air outside the build height.
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /** isLoaded */
    public boolean m_46749_(BlockPos pos) { return !m_151570_(pos); }

    /**
     * Every position counts as having a loaded chunk; Minecraft asks the chunk source whether that
     * chunk is loaded.
     */
    @Override public boolean m_46805_(BlockPos pos) { return true; }

    private void store(BlockPos pos, BlockState state) {
        long key = column(pos.m_123341_(), pos.m_123343_());
        if (state.m_60795_()) {
            TreeMap<Integer, BlockState> col = columns.get(key);
            if (col != null) {
                col.remove(pos.m_123342_());
                if (col.isEmpty()) columns.remove(key);
            }
        } else {
            columns.computeIfAbsent(key, k -> new TreeMap<>()).put(pos.m_123342_(), state);
        }
        if (state.m_60823_()) randomTicking.add(pos); else randomTicking.remove(pos);
        chunkAt(pos.m_123341_() >> 4, pos.m_123343_() >> 4).m_8092_(true);
    }

    @Override
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        store(pos, state);
        boolean moved = (flags & 64) != 0;
        Block block = state.m_60734_();
        if (!f_46443_) old.m_60753_(this, pos, state, moved);
        else if (!old.m_60713_(block) && old.m_155947_()) m_46747_(pos);
        if (!m_8055_(pos).m_60713_(block)) return false;
        if (!f_46443_) state.m_60696_(this, pos, old, moved);
        if (state.m_155947_()) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) block).m_142194_(pos, state);
                if (be != null) m_151523_(be);
            } else {
                be.m_155250_(state);
            }
        }
        // Flag 2 is never read and light is not rechecked, so no client hears of the change;
        // Minecraft calls sendBlockUpdated when flag 2 is set and rechecks light in the chunk.
        if (m_8055_(pos) == state) {
            if ((flags & 1) != 0) {
                m_6289_(pos, old.m_60734_());
                if (!f_46443_ && state.m_60807_()) m_46717_(pos, block);
            }
            if ((flags & 16) == 0 && recursionLeft > 0) {
                int f = flags & -34;
                old.m_60758_(this, pos, f, recursionLeft - 1);
                state.m_60705_(this, pos, f, recursionLeft - 1);
                state.m_60758_(this, pos, f, recursionLeft - 1);
            }
        }
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    @Override
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0));
    }

    @Override
    public boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity entity, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        FluidState fluid = m_6425_(pos);
        // The breaking entity is ignored and no tool is passed to the drops, unlike Minecraft,
        // which hands both to dropResources and also plays the break effect and emits a
        // block-destroy game event.
        if (drop) Block.m_49892_(state, this, pos, state.m_155947_() ? m_7702_(pos) : null);
        return m_6933_(pos, fluid.m_76188_(), 3, recursionLeft);
    }

    @Override
    public void m_6289_(BlockPos pos, Block block) { m_46672_(pos, block); }

    /** updateNeighborsAt: neighbours are told in vanilla order (west, east, down, up, north, south) */
    public void m_46672_(BlockPos pos, Block block) {
        for (Direction d : new Direction[]{Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH}) {
            m_46586_(pos.m_121945_(d), block, pos);
        }
    }

    /** neighborChanged(pos, block, fromPos): queued so that updates run one after another, as vanilla's updater does */
    public void m_46586_(BlockPos pos, Block block, BlockPos fromPos) {
        if (f_46443_) return;
        // Updates run first in, first out, so those queued by an update wait behind all earlier
        // ones; Minecraft's collecting updater runs them depth-first and cuts off a chain past its
        // limit.
        neighborUpdates.add(() -> m_8055_(pos).m_60690_(this, pos, block, fromPos, false));
        if (updatingNeighbors) return;
        updatingNeighbors = true;
        try {
            while (!neighborUpdates.isEmpty()) neighborUpdates.poll().run();
        } finally {
            updatingNeighbors = false;
        }
    }

    /** updateNeighbourForOutputSignal: there are no comparators here, so nobody listens */
    public void m_46717_(BlockPos pos, Block block) {}

    /** sendBlockUpdated: no clients to tell */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> col = columns.get(column(x, z));
        if (col != null) {
            for (Map.Entry<Integer, BlockState> e : col.descendingMap().entrySet()) {
                if (type.m_64299_().test(e.getValue())) return e.getKey() + 1;
            }
        }
        return minY;
    }

    // ---- chunks and biomes ----

    private LevelChunk chunkAt(int x, int z) {
        return chunks.computeIfAbsent(column(x, z), k -> new LevelChunk(this, new ChunkPos(x, z)));
    }

    @Override public LevelChunk m_6325_(int x, int z) { return chunkAt(x, z); }

    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos pos) { return chunkAt(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        // The biome cell is read directly at pos >> 2, without the seeded jitter of Minecraft's
        // BiomeManager, so biome edges can fall elsewhere than in the game.
        Holder<Biome> held = m_46745_(pos).m_203495_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2);
        return held != null ? held : defaultBiomeHolder();
    }

    @Nullable
    private Holder<Biome> defaultBiomeHolder() {
        if (defaultBiome == null) {
            defaultBiome = registryAccess.m_175515_(Registries.f_256952_)
                    .m_203636_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", "plains"))).orElse(null);
        }
        return defaultBiome;
    }

    // ---- block entities ----

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** setBlockEntity: takes a block entity made for the block at its position */
    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        if (!m_8055_(pos).m_155947_()) return;
        be.m_142339_(this);
        be.m_6339_();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.m_7651_();
        be.onLoad();
    }

    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** tickBlockEntities: runs each block entity's ticker (from its block's getTicker) */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_46463_() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_() || blockEntities.get(be.m_58899_()) != be) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (!be.m_58903_().m_155262_(state) || !(state.m_60734_() instanceof EntityBlock eb)) continue;
            BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

    /** Random ticks: each held randomly-ticking block gets one with vanilla's chance of randomTickSpeed/4096 per tick. */
    protected void tickRandomBlocks(net.minecraft.server.level.ServerLevel level) {
        int speed = gameRules.m_46215_(GameRules.f_46143_);
        if (speed <= 0) return;
        for (BlockPos pos : new ArrayList<>(randomTicking)) {
            // Each held block rolls on its own: at speed 3 it ticks when the roll in 0..4095 is
            // below 3, that is 3 in 4096 per tick; Minecraft instead picks randomTickSpeed spots
            // in each 16x16x16 section, which gives the same mean, and it also random-ticks
            // fluids.
            if (f_46441_.m_188503_(4096) >= speed) continue;
            BlockState state = m_8055_(pos);
            if (state.m_60823_()) state.m_222963_(level, pos, f_46441_);
        }
    }

    // ---- entities ----

    @Override
    public boolean m_7967_(Entity entity) {
        // Only this same object, already held under its id, is turned away; Minecraft rejects any
        // entity whose UUID is already in the level.
        if (entity.m_213877_() || entitiesById.get(entity.m_19879_()) == entity) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        entitiesById.put(entity.m_19879_(), entity);
        return true;
    }

    /** getEntity(id) */
    @Nullable
    public Entity m_6815_(int id) {
        Entity e = entitiesById.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    /** Live entities held (players included). */
    public List<Entity> liveEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (!e.m_213877_()) out.add(e);
        return out;
    }

    /** Lets go of an entity that moves to another level (it stays alive). */
    public void releaseEntity(Entity entity) {
        entities.remove(entity);
        entitiesById.remove(entity.m_19879_(), entity);
    }

    /** Drops removed entities from the lists. */
    protected void dropRemoved() {
        entities.removeIf(e -> {
            if (!e.m_213877_()) return false;
            entitiesById.remove(e.m_19879_(), e);
            return true;
        });
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        // Parts of multipart entities are never returned; Minecraft's Level adds them to the
        // result as well.
        return EntityGetter.filter(entities, except, EntityTypeTest.m_156916_(Entity.class), box, filter);
    }

    @Override
    public <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        return EntityGetter.filter(entities, null, test, box, filter);
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !e.m_213877_()) out.add(p);
        return out;
    }

    // ---- ticks, sounds, explosions ----

    /** playSound(player, x, y, z, sound, source, volume, pitch): no sound output */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** playLocalSound: no sound output */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    /** broadcastEntityEvent: clients are not told (the client view is the server's entity here) */
    public void m_7605_(Entity entity, byte event) {}

    /** explode(source, x, y, z, radius, fire, interaction) */
    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        return m_254877_(source, null, null, x, y, z, radius, fire, interaction);
    }

    /** explode(source, damageSource, calculator, x, y, z, radius, fire, interaction): the explosion is made but has no effect (no engine) */
    public Explosion m_254877_(@Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
                               double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // MOB gives DESTROY even when mobGriefing is off, whereas Minecraft keeps the blocks in
        // that case.
        Explosion.BlockInteraction blocks = interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY;
        return new Explosion(this, source, damageSource, calculator, x, y, z, radius, fire, blocks);
    }

    @Override public void close() {}

    @Override public String toString() { return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]"; }

    public enum ExplosionInteraction {
        NONE, MOB
    }
}

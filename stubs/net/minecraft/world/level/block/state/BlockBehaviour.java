// Stand-in for Minecraft's BlockBehaviour: block properties and the overridable block hooks (plain default bodies).
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;
    protected final boolean f_60443_;
    protected final float f_60444_;
    protected final boolean f_60445_;
    protected final SoundType f_60446_;
    protected final float f_60447_;
    protected final float f_60448_;
    protected final float f_60449_;

    public BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
        this.f_60444_ = properties.explosionResistance;
        this.f_60445_ = properties.isRandomlyTicking;
        this.f_60446_ = properties.soundType;
        this.f_60447_ = properties.friction;
        this.f_60448_ = properties.speedFactor;
        this.f_60449_ = properties.jumpFactor;
    }

    /** updateIndirectNeighbourShapes */
    public void m_7742_(BlockState state, LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {}

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onPlace */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    /** onRemove: a block entity goes when its block is replaced by another block */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    /** neighborChanged */
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean movedByPiston) {}

    /** updateShape */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** randomTick */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** tick (scheduled) */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** isRandomlyTicking */
    public boolean m_6724_(BlockState state) { return f_60445_; }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }

    /** getCollisionShape */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60443_ ? state.m_60651_(level, pos, context) : Shapes.m_83040_();
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** hasAnalogOutputSignal */
    public boolean m_7923_(BlockState state) { return false; }

    /** getAnalogOutputSignal */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) { return 0; }

    /** rotate */
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }

    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }

    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}

    /** canBeReplaced(state, context): a replaceable block, unless the player places the same block */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        return state.m_247087_() && (context.m_43722_().m_41619_() || !context.m_43722_().m_150930_(m_7374_().m_5456_()));
    }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }

    /** getLootTable: blocks/<path> in the block's namespace */
    public ResourceLocation m_60589_() {
        if (f_60439_.drops != null) return f_60439_.drops;
        ResourceLocation id = BuiltInRegistries.registry(ForgeRegistries.Keys.BLOCKS).m_7981_((Block) this);
        return id == null ? new ResourceLocation("minecraft", "empty") : new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    /** getDrops(state, params): the block's loot table rolled with the params (and this state) */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        ResourceLocation id = m_60589_();
        if (id.equals(new ResourceLocation("minecraft", "empty"))) return List.of();
        ServerLevel level = params.m_287258_();
        LootParams p = params.m_287286_(LootContextParams.f_81461_, state).m_287235_(LootContextParamSets.f_81421_);
        return level.m_7654_().m_278653_().m_278676_(id).m_287195_(p);
    }

    /** asBlock */
    protected abstract Block m_7374_();

    public static class Properties {
        Function<BlockState, MapColor> mapColor = s -> MapColor.f_283808_;
        boolean hasCollision = true;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        float friction = 0.6F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        @Nullable ResourceLocation drops;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean liquid;
        boolean dynamicShape;
        PushReaction pushReaction = PushReaction.NORMAL;

        private Properties() {}

        /** of */
        public static Properties m_284310_() { return new Properties(); }

        /** copy(block) */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties o = block.f_60439_, p = new Properties();
            p.mapColor = o.mapColor; p.hasCollision = o.hasCollision; p.soundType = o.soundType; p.lightEmission = o.lightEmission;
            p.explosionResistance = o.explosionResistance; p.destroyTime = o.destroyTime; p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.isRandomlyTicking = o.isRandomlyTicking; p.friction = o.friction; p.speedFactor = o.speedFactor; p.jumpFactor = o.jumpFactor;
            p.canOcclude = o.canOcclude; p.isAir = o.isAir; p.replaceable = o.replaceable; p.liquid = o.liquid;
            p.dynamicShape = o.dynamicShape; p.pushReaction = o.pushReaction;
            return p;
        }

        /** mapColor */
        public Properties m_284180_(MapColor color) { this.mapColor = s -> color; return this; }

        /** noCollission */
        public Properties m_60910_() { this.hasCollision = false; this.canOcclude = false; return this; }

        /** noOcclusion */
        public Properties m_60955_() { this.canOcclude = false; return this; }

        /** sound */
        public Properties m_60918_(SoundType sound) { this.soundType = sound; return this; }

        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }

        /** strength(destroyTime, explosionResistance) */
        public Properties m_60913_(float destroy, float resist) { this.destroyTime = destroy; this.explosionResistance = Math.max(0.0F, resist); return this; }

        /** strength(both) */
        public Properties m_60978_(float f) { return m_60913_(f, f); }

        /** instabreak */
        public Properties m_60966_() { return m_60978_(0.0F); }

        /** randomTicks */
        public Properties m_60977_() { this.isRandomlyTicking = true; return this; }

        /** air */
        public Properties m_60996_() { this.isAir = true; return this; }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() { this.requiresCorrectToolForDrops = true; return this; }

        /** replaceable */
        public Properties m_280170_() { this.replaceable = true; return this; }

        /** liquid */
        public Properties m_278788_() { this.liquid = true; return this; }

        /** pushReaction */
        public Properties m_278166_(PushReaction reaction) { this.pushReaction = reaction; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, ImmutableMap<Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState m_7160_();

        /** getBlock */
        public Block m_60734_() { return f_61112_; }

        /** is(block) */
        public boolean m_60713_(Block block) { return f_61112_ == block; }

        /** is(tag) */
        public boolean m_204336_(TagKey<Block> tag) {
            return BuiltInRegistries.registry(ForgeRegistries.Keys.BLOCKS).isInTag(tag, f_61112_);
        }

        /** isAir */
        public boolean m_60795_() { return f_61112_.f_60439_.isAir; }

        /** getDestroySpeed */
        public float m_60800_(BlockGetter level, BlockPos pos) { return f_61112_.f_60439_.destroyTime; }

        /** canOcclude */
        public boolean m_60815_() { return f_61112_.f_60439_.canOcclude; }

        /** canBeReplaced */
        public boolean m_247087_() { return f_61112_.f_60439_.replaceable; }

        /** canBeReplaced(context) */
        public boolean m_60629_(BlockPlaceContext context) { return f_61112_.m_6864_(m_7160_(), context); }

        /** liquid */
        public boolean m_278721_() { return f_61112_.f_60439_.liquid; }

        /** blocksMotion: has a collision shape and is not a liquid */
        public boolean m_280555_() { return f_61112_.f_60443_ && !m_278721_(); }

        /** hasBlockEntity */
        public boolean m_155947_() { return f_61112_ instanceof EntityBlock; }

        /** getDrops */
        public List<ItemStack> m_287290_(LootParams.Builder params) { return f_61112_.m_49635_(m_7160_(), params); }

        /** getFluidState */
        public FluidState m_60819_() { return f_61112_.m_5888_(m_7160_()); }

        /** isRandomlyTicking */
        public boolean m_60823_() { return f_61112_.m_6724_(m_7160_()); }

        /** getRenderShape */
        public RenderShape m_60799_() { return f_61112_.m_7514_(m_7160_()); }

        /** getShape(level, pos) */
        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return m_60651_(level, pos, CollisionContext.m_82749_()); }

        /** getShape(level, pos, context) */
        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) { return f_61112_.m_5940_(m_7160_(), level, pos, context); }

        /** getCollisionShape(level, pos) */
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); }

        /** getCollisionShape(level, pos, context) */
        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) { return f_61112_.m_5939_(m_7160_(), level, pos, context); }

        /** isCollisionShapeFullBlock */
        public boolean m_60838_(BlockGetter level, BlockPos pos) { return isFull(m_60812_(level, pos)); }

        /** isSolidRender */
        public boolean m_60804_(BlockGetter level, BlockPos pos) { return m_60815_() && isFull(m_60808_(level, pos)); }

        /** isRedstoneConductor */
        public boolean m_60796_(BlockGetter level, BlockPos pos) { return !m_60795_() && m_60838_(level, pos); }

        /** isFaceSturdy: the collision shape covers the whole face */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) {
            // A face counts as sturdy only when a single box of the collision shape covers the
            // whole face; Minecraft projects the whole support shape onto the face, so boxes that
            // cover the face only together count there but not here.
            for (AABB b : m_60812_(level, pos).m_83299_()) {
                double lo = b.m_82340_(direction.m_122434_()), hi = b.m_82374_(direction.m_122434_());
                boolean touches = direction.m_122421_() == Direction.AxisDirection.POSITIVE ? hi >= 1.0 - 1.0E-7 : lo <= 1.0E-7;
                boolean covers = true;
                for (Direction.Axis a : Direction.Axis.values()) {
                    if (a != direction.m_122434_() && (b.m_82340_(a) > 1.0E-7 || b.m_82374_(a) < 1.0 - 1.0E-7)) covers = false;
                }
                if (touches && covers) return true;
            }
            return false;
        }

        /**
         * This is true only when one box spans the unit cube; Minecraft compares the whole shape
         * against a full block, so a cube built from several unmerged boxes counts there but not
         * here. isCollisionShapeFullBlock, isSolidRender and isRedstoneConductor all rest on this.
         */
        private static boolean isFull(VoxelShape shape) {
            for (AABB b : shape.m_83299_()) {
                if (b.f_82288_ <= 1.0E-7 && b.f_82289_ <= 1.0E-7 && b.f_82290_ <= 1.0E-7
                        && b.f_82291_ >= 1.0 - 1.0E-7 && b.f_82292_ >= 1.0 - 1.0E-7 && b.f_82293_ >= 1.0 - 1.0E-7) return true;
            }
            return false;
        }

        /** canSurvive */
        public boolean m_60710_(LevelReader level, BlockPos pos) { return f_61112_.m_7898_(m_7160_(), level, pos); }

        /** randomTick */
        public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213898_(m_7160_(), level, pos, random); }

        /** tick */
        public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213897_(m_7160_(), level, pos, random); }

        /** use */
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        /** onPlace */
        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { f_61112_.m_6807_(m_7160_(), level, pos, oldState, movedByPiston); }

        /** onRemove */
        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) { f_61112_.m_6810_(m_7160_(), level, pos, newState, movedByPiston); }

        /** neighborChanged */
        public void m_60690_(Level level, BlockPos pos, Block block, BlockPos fromPos, boolean movedByPiston) {
            f_61112_.m_6861_(m_7160_(), level, pos, block, fromPos, movedByPiston);
        }

        /** updateShape */
        public BlockState m_60728_(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            return f_61112_.m_7417_(m_7160_(), direction, neighborState, level, pos, neighborPos);
        }

        /** updateNeighbourShapes: each neighbour's shape is updated against this state */
        public void m_60705_(LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
            // Neighbours are visited in Direction.values() order (down, up, north, south, west,
            // east); Minecraft uses west, east, north, south, down, up, so neighbours update in a
            // different order here.
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState old = level.m_8055_(np);
                BlockState updated = old.m_60728_(d.m_122424_(), m_7160_(), level, np, pos);
                if (updated != old) {
                    // Minecraft destroys a neighbour that turned to air only on the server; this
                    // stub does it on either side.
                    if (updated.m_60795_()) level.m_7740_(np, (flags & 32) == 0, null, recursionLeft);
                    else level.m_6933_(np, updated, flags & ~32, recursionLeft);
                }
            }
        }

        /** updateIndirectNeighbourShapes */
        public void m_60758_(LevelAccessor level, BlockPos pos, int flags, int recursionLeft) { f_61112_.m_7742_(m_7160_(), level, pos, flags, recursionLeft); }

        /** rotate */
        public BlockState m_60717_(Rotation rotation) { return f_61112_.m_6843_(m_7160_(), rotation); }

        /** entityInside */
        public void m_60682_(Level level, BlockPos pos, Entity entity) { f_61112_.m_7892_(m_7160_(), level, pos, entity); }

        /** hasAnalogOutputSignal */
        public boolean m_60807_() { return f_61112_.m_7923_(m_7160_()); }

    }
}

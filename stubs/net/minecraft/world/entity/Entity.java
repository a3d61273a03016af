// Stand-in for Minecraft's Entity (with Forge's additions): id, position, motion, rotation, box, flags, tags, NBT and capabilities.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec2;

public abstract class Entity extends CapabilityProvider<Entity> implements CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** entityData */
    public final SynchedEntityData f_19804_;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** fallDistance */
    public float f_19789_;
    /** xo, yo, zo: position at the start of the tick */
    public double f_19854_, f_19855_, f_19856_;
    /** xOld, yOld, zOld */
    public double f_19790_, f_19791_, f_19792_;
    /** yRotO */
    public float f_19859_;
    /** xRotO */
    public float f_19860_;
    /** horizontalCollision */
    public boolean f_19862_;
    /** verticalCollision */
    public boolean f_19863_;
    /** hurtMarked */
    public boolean f_19864_;
    /** noCulling */
    public boolean f_19811_;
    /** hasImpulse */
    public boolean f_19812_;
    /** noPhysics */
    public boolean f_19794_;
    /** blocksBuilding */
    public boolean f_19850_;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb;
    private boolean onGround;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    @Nullable
    private RemovalReason removalReason;
    private final java.util.Set<String> tags = new java.util.LinkedHashSet<>();
    @Nullable
    private Component customName;
    private boolean invisible;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean silent;
    private int remainingFireTicks;
    private int ticksFrozen;
    /**
     * The game keeps these flags in synced entity data, so every change reaches
     * onSyncedDataUpdated, and flag 5 is invisibility. Here they are a plain byte that notifies
     * nothing, and invisibility is a separate field this byte never touches.
     */
    private byte sharedFlags;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;
    /** Forge's captured drops: while set, spawnAtLocation collects here instead of adding to the level */
    @Nullable
    protected java.util.Collection<net.minecraft.world.entity.item.ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.bb = dimensions.m_20384_(Vec3.f_82478_);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
        this.eyeHeight = this.m_6380_(Pose.STANDING, dimensions);
        // Forge's game constructor posts an EntityConstructing event just before gathering
        // capabilities, while this stub posts none.
        this.gatherCapabilities();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** getAddEntityPacket */
    public abstract Packet<ClientGamePacketListener> m_5654_();

    /** onSyncedDataUpdated: called by SynchedEntityData when a value changes */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    // ---- identity ----

    /** getId */
    public int m_19879_() { return id; }

    /** setId */
    public void m_20234_(int id) { this.id = id; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** setUUID */
    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    /** getRandom */
    public net.minecraft.util.RandomSource m_217043_() { return f_19796_; }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** level */
    public Level m_9236_() { return level; }

    /** setLevel */
    public void m_284535_(Level level) { this.level = level; }

    /** damageSources */
    public DamageSources m_269291_() { return level.m_269111_(); }

    // ---- position, motion, rotation ----

    /** position */
    public final Vec3 m_20182_() { return position; }

    /** getX */
    public final double m_20185_() { return position.f_82479_; }

    /** getY */
    public final double m_20186_() { return position.f_82480_; }

    /** getY(scale): the height at that share of the box, from its bottom */
    public double m_20227_(double scale) { return position.f_82480_ + m_20206_() * scale; }

    /** getZ */
    public final double m_20189_() { return position.f_82481_; }

    /** getEyeY */
    public final double m_20188_() { return position.f_82480_ + eyeHeight; }

    /** getEyeHeight */
    public final float m_20192_() { return eyeHeight; }

    /** getEyePosition */
    public final Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    /** getEyePosition(partialTick) */
    public Vec3 m_20299_(float partialTick) {
        double x = f_19854_ + (m_20185_() - f_19854_) * partialTick;
        double y = f_19855_ + (m_20186_() - f_19855_) * partialTick + eyeHeight;
        double z = f_19856_ + (m_20189_() - f_19856_) * partialTick;
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = dimensions.m_20384_(position);
    }

    /** setPos(Vec3) */
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    /** moveTo(x, y, z): sets position and the previous-tick positions */
    public void m_6027_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
        m_6034_(x, y, z);
        // The game's moveTo only places the entity and its old position and rotation, whereas this
        // one also recomputes the on-ground flag, skipping it while the level is null.
        if (level != null) onGround = feetRest();
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        // The game moves the entity only in a server level and carries passengers along, whereas
        // here it moves in any level and passengers stay put.
        m_7678_(x, y, z, yRot, xRot);
    }

    /** getPosition(partialTick) */
    public final Vec3 m_20318_(float partialTick) {
        return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partialTick, f_19855_ + (m_20186_() - f_19855_) * partialTick,
                f_19856_ + (m_20189_() - f_19856_) * partialTick);
    }

    /** chunkPosition */
    public net.minecraft.world.level.ChunkPos m_146902_() { return new net.minecraft.world.level.ChunkPos(m_20183_()); }

    /** getDirection: the horizontal direction the yaw faces */
    public net.minecraft.core.Direction m_6350_() { return net.minecraft.core.Direction.m_122364_(m_146908_()); }

    /** collideBoundingBox: plain, there are no collisions, so the movement comes back unchanged */
    public static Vec3 m_198894_(@Nullable Entity entity, Vec3 movement, AABB box, Level level, List<net.minecraft.world.phys.shapes.VoxelShape> shapes) {
        return movement;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    /** push(x, y, z): adds to the motion */
    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        this.f_19812_ = true;
    }

    /** push(Entity): separates two overlapping entities as vanilla does (no collision engine) */
    public void m_7334_(Entity other) {
        // Unlike the game, this neither skips entities with noPhysics nor asks isPushable, so
        // either side is pushed unless it carries passengers.
        if (m_20365_(other)) return;
        double dx = other.m_20185_() - m_20185_();
        double dz = other.m_20189_() - m_20189_();
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max >= 0.01) {
            max = Math.sqrt(max);
            dx /= max;
            dz /= max;
            double scale = Math.min(1.0, 1.0 / max);
            dx *= scale * 0.05;
            dz *= scale * 0.05;
            if (!this.m_20160_()) m_5997_(-dx, 0.0, -dz);
            if (!other.m_20160_()) other.m_5997_(dx, 0.0, dz);
        }
    }

    /** move: plain position += motion, no collisions; then, as the game's move does (unless noPhysics), the on-ground
     *  flag and the blocks the entity is inside (checkInsideBlocks) */
    public void m_6478_(MoverType type, Vec3 motion) {
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        if (f_19794_) return;
        // The game's move also calls checkFallDamage, but this one never does, so moving builds no
        // fall distance.
        onGround = feetRest();
        m_20101_();
    }

    /** Whether the feet rest on a block that collides: a collision shape meets the thin box just under the feet. */
    private boolean feetRest() {
        return !level.m_45756_(this, new AABB(bb.f_82288_, bb.f_82289_ - 1.0E-6, bb.f_82290_, bb.f_82291_, bb.f_82289_, bb.f_82293_));
    }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** setYRot */
    public void m_146922_(float yRot) { this.yRot = Float.isFinite(yRot) ? yRot : this.yRot; }

    /** getXRot */
    public float m_146909_() { return xRot; }

    /** setXRot */
    public void m_146926_(float xRot) { this.xRot = Float.isFinite(xRot) ? xRot : this.xRot; }

    /** getYHeadRot */
    public float m_6080_() { return 0.0F; }

    /** setYHeadRot */
    public void m_5616_(float yHeadRot) {
    }

    /** setYBodyRot */
    public void m_5618_(float yBodyRot) {
    }

    /** setRot */
    protected void m_19915_(float yRot, float xRot) {
        m_146922_(yRot % 360.0F);
        m_146926_(xRot % 360.0F);
    }

    /** getViewYRot */
    public float m_5675_(float partialTick) { return partialTick == 1.0F ? yRot : f_19859_ + (yRot - f_19859_) * partialTick; }

    /** getViewXRot */
    public float m_5686_(float partialTick) { return partialTick == 1.0F ? xRot : f_19860_ + (xRot - f_19860_) * partialTick; }

    /** getViewVector */
    public Vec3 m_20252_(float partialTick) {
        return m_20171_(m_5686_(partialTick), m_5675_(partialTick));
    }

    /** getLookAngle */
    public Vec3 m_20154_() { return m_20252_(1.0F); }

    /** calculateViewVector */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = (float) Math.cos(yaw);
        float sinYaw = (float) Math.sin(yaw);
        float cosPitch = (float) Math.cos(pitch);
        float sinPitch = (float) Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    // ---- box and dimensions ----

    /** getBoundingBox */
    public final AABB m_20191_() { return bb; }

    /** getBbWidth */
    public float m_20205_() { return dimensions.f_20377_; }

    /** getBbHeight */
    public float m_20206_() { return dimensions.f_20378_; }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    /** getStandingEyeHeight / getEyeHeight(pose, dimensions) */
    protected float m_6380_(Pose pose, EntityDimensions dimensions) { return dimensions.f_20378_ * 0.85F; }

    /** refreshDimensions */
    public void m_6210_() {
        // The game's version also posts Forge's size event and may shift a growing entity to free
        // space, whereas here dimensions, eye height and box are just rebuilt around the position.
        this.dimensions = m_6972_(pose);
        this.eyeHeight = m_6380_(pose, dimensions);
        this.bb = dimensions.m_20384_(position);
    }

    /** setPose */
    public void m_20124_(Pose pose) {
        this.pose = pose;
        m_6210_();
    }

    // ---- distances ----

    /** distanceTo */
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }

    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    // ---- state flags ----

    /** onGround */
    public boolean m_20096_() { return onGround; }

    /** setOnGround */
    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    /** isNoGravity */
    public boolean m_20068_() { return noGravity; }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    /** isInvisible */
    public boolean m_20145_() { return invisible; }

    /** setInvisible */
    public void m_6842_(boolean invisible) { this.invisible = invisible; }

    /** isInvulnerable */
    public boolean m_20147_() { return invulnerable; }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    /** isOnFire */
    public boolean m_6060_() { return remainingFireTicks > 0 && !m_5825_(); }

    /** fireImmune */
    public boolean m_5825_() { return type.m_20672_(); }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // The game first lets a living entity's fire protection shorten this; here 8 seconds
        // always raises the timer to at least 160 ticks.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    /** getRemainingFireTicks */
    public int m_20094_() { return remainingFireTicks; }

    /** clearFire */
    public void m_20095_() { remainingFireTicks = 0; }

    /** isInWater: asks the level for water at the block position */
    public boolean m_20069_() { return level.m_6425_(m_20183_()).m_205070_(net.minecraft.tags.FluidTags.f_13131_); }

    /** isInLava */
    public boolean m_20077_() { return level.m_6425_(m_20183_()).m_205070_(net.minecraft.tags.FluidTags.f_13132_); }

    /** isSpectator */
    public boolean m_5833_() { return false; }

    /** isPickable */
    public boolean m_6087_() { return false; }

    /** isPushable */
    public boolean m_6094_() { return false; }

    /** canBeCollidedWith */
    public boolean m_5829_() { return false; }

    /** isAttackable */
    public boolean m_6097_() { return true; }

    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distance) {
        double size = bb.m_82309_() * 64.0;
        if (Double.isNaN(size)) size = 1.0;
        return distance < size * size;
    }

    /** isAlliedTo */
    public boolean m_7307_(Entity other) { return false; }

    /** getSharedFlag */
    protected boolean m_20291_(int flag) { return (sharedFlags & 1 << flag) != 0; }

    /** setSharedFlag */
    public void m_20115_(int flag, boolean set) {
        sharedFlags = (byte) (set ? sharedFlags | 1 << flag : sharedFlags & ~(1 << flag));
    }

    /** isShiftKeyDown */
    public boolean m_6144_() { return m_20291_(1); }

    /** isCrouching */
    public boolean m_6047_() { return pose == Pose.CROUCHING; }

    /** setTicksFrozen */
    public void m_146917_(int ticks) { this.ticksFrozen = ticks; }

    /** getTicksFrozen */
    public int m_146888_() { return ticksFrozen; }

    /** getTicksRequiredToFreeze */
    public int m_146891_() { return 140; }

    /** getSoundSource */
    public net.minecraft.sounds.SoundSource m_5720_() { return net.minecraft.sounds.SoundSource.NEUTRAL; }

    /** getTeam: there is no scoreboard, so no team */
    @Nullable
    public net.minecraft.world.scores.Team m_5647_() { return null; }

    /** isSprinting */
    public boolean m_20142_() { return m_20291_(3); }

    /** setSprinting */
    public void m_6858_(boolean sprinting) { m_20115_(3, sprinting); }

    /** getPickRadius */
    public float m_6143_() { return 0.0F; }

    /** startSeenByPlayer: called by entity tracking, which the stand-in host does not run */
    public void m_6452_(net.minecraft.server.level.ServerPlayer player) {
    }

    /** stopSeenByPlayer */
    public void m_6457_(net.minecraft.server.level.ServerPlayer player) {
    }

    /** playSound: through the level (which plays nothing) unless silent */
    public void m_5496_(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
        if (!silent) level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    /** checkInsideBlocks: tells each block the box touches that the entity is inside it */
    protected void m_20101_() {
        AABB box = bb;
        BlockPos from = BlockPos.m_274561_(box.f_82288_ + 1.0E-7, box.f_82289_ + 1.0E-7, box.f_82290_ + 1.0E-7);
        BlockPos to = BlockPos.m_274561_(box.f_82291_ - 1.0E-7, box.f_82292_ - 1.0E-7, box.f_82293_ - 1.0E-7);
        for (BlockPos pos : BlockPos.m_121940_(from, to)) {
            level.m_8055_(pos).m_60682_(level, pos.m_7949_(), this);
            if (m_213877_()) return;
        }
    }

    /** resetFallDistance */
    public void m_183634_() { f_19789_ = 0.0F; }

    /** checkFallDamage: landing turns the fall distance into fall damage (vanilla Block.fallOn's default) */
    protected void m_7840_(double y, boolean onGround, net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {
        if (onGround) {
            // The state and position are ignored, so blocks whose fallOn softens or cancels the
            // damage make no difference, and no hit-ground game event is sent, unlike the game.
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            m_183634_();
        } else if (y < 0.0) {
            f_19789_ -= (float) y;
        }
    }

    /** causeFallDamage */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    // ---- damage ----

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        // The game also lets a creative player's source through invulnerability, and makes
        // fire-immune entities ignore fire damage and fall-immune types ignore falls. This stub
        // checks only removal and the invulnerable flag with its bypass tag.
        return m_213877_() || invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    /** hurt */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        m_5834_();
        return false;
    }

    /** markHurt */
    protected void m_5834_() { this.f_19864_ = true; }

    /** kill */
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    // ---- removal ----

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }

    /** isRemoved */
    public final boolean m_213877_() { return removalReason != null; }

    /** discard */
    public final void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** remove */
    public void m_142687_(RemovalReason reason) { m_146912_(reason); invalidateCaps(); }

    /** setRemoved */
    protected final void m_146912_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // The game dismounts the entity only for reasons that destroy it and then tells the level
        // callback, whereas here every reason, UNLOADED_WITH_PLAYER included, dismounts it and the
        // level is never told.
        m_20153_();
        for (Entity passenger : List.copyOf(passengers)) passenger.m_8127_();
    }

    // ---- riding ----

    /** isPassenger */
    public boolean m_20159_() { return vehicle != null; }

    /** isVehicle */
    public boolean m_20160_() { return !passengers.isEmpty(); }

    /** getVehicle */
    @Nullable
    public Entity m_20202_() { return vehicle; }

    /** isPassengerOfSameVehicle */
    public boolean m_20365_(Entity other) { return vehicle != null && vehicle == other.vehicle; }

    /** stopRiding */
    public void m_8127_() { m_20153_(); }

    /** removeVehicle */
    public void m_20153_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    // ---- names and tags ----

    /** getCustomName */
    @Nullable
    public Component m_7770_() { return customName; }

    /** setCustomName */
    public void m_6593_(@Nullable Component name) { this.customName = name; }

    /** hasCustomName */
    public boolean m_8077_() { return customName != null; }

    /** getName */
    public Component m_7755_() { return customName != null ? customName : m_5677_(); }

    /** getTypeName */
    protected Component m_5677_() { return type.m_20676_(); }

    /** getDisplayName */
    public Component m_5446_() { return m_7755_(); }

    // ---- commands ----

    /** sendSystemMessage: an entity that is not a player ignores it */
    @Override
    public void m_213846_(Component message) {
    }

    /** getPermissionLevel */
    protected int m_8088_() { return 0; }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), new Vec2(m_146909_(), m_146908_()), level instanceof ServerLevel sl ? sl : null,
                m_8088_(), m_7755_().getString(), m_5446_(), level.m_7654_(), this);
    }

    /** Forge: the entity's persistent data, saved under "ForgeData" */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** spawnAtLocation */
    @Nullable
    public net.minecraft.world.entity.item.ItemEntity m_19983_(net.minecraft.world.item.ItemStack stack) { return m_5552_(stack, 0.0F); }

    /** spawnAtLocation(stack, yOffset) */
    @Nullable
    public net.minecraft.world.entity.item.ItemEntity m_5552_(net.minecraft.world.item.ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        item.m_32010_(10);
        if (captureDrops != null) captureDrops.add(item);
        else level.m_7967_(item);
        return item;
    }

    // ---- ticking ----

    /** tick */
    public void m_8119_() { m_6075_(); }

    /** baseTick: remembers the old position and rotation, counts timers down; as in vanilla it does not move
     *  the entity (living entities move in travel, projectiles and items in their own tick) */
    public void m_6075_() {
        f_19854_ = f_19790_ = m_20185_();
        f_19855_ = f_19791_ = m_20186_();
        f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
        // The game burns the entity every 20 ticks outside lava and drains 4 ticks at a time when
        // it is fire-immune, whereas here the timer only drops by one and deals no damage.
        if (remainingFireTicks > 0) remainingFireTicks--;
        // In the game the level's entity loop raises tickCount before calling tick; here baseTick
        // raises it, so an override that skips super.m_6075_() freezes the count that infinite
        // effects use for timing.
        f_19797_++;
    }

    // ---- NBT ----

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(m_20185_()));
        pos.add(DoubleTag.m_128500_(m_20186_()));
        pos.add(DoubleTag.m_128500_(m_20189_()));
        tag.m_128365_("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82479_));
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82480_));
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82481_));
        tag.m_128365_("Motion", motion);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        // The game also saves Air, PortalCooldown, TicksFrozen, Glowing, CustomNameVisible and
        // HasVisualFire, none of which are written here.
        tag.m_128376_("Fire", (short) remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(net.minecraft.nbt.StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        // The game zeroes any saved motion component larger than 10, clamps the position to world
        // limits and rejects non-finite values. Here both are taken as stored, and a list of the
        // wrong length keeps the current value.
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) m_7678_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2), yRot, xRot);
        if (rotation.size() == 2) {
            m_146922_(rotation.m_128775_(0));
            m_146926_(rotation.m_128775_(1));
            f_19859_ = yRot;
            f_19860_ = xRot;
        }
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128448_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        // The game keeps the current name when none is saved and skips one that fails to parse,
        // whereas here a missing name clears it.
        customName = tag.m_128425_("CustomName", 8) ? Component.Serializer.m_130701_(tag.m_128461_("CustomName")) : null;
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128425_("Tags", 9)) {
            tags.clear();
            ListTag list = tag.m_128437_("Tags", 8);
            // The game keeps at most 1024 tags, while here every listed tag is kept.
            for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        }
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128425_("ForgeCaps", 10)) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    /** getEncodeId: the type's registry id, or null when the type is not saved */
    @Nullable
    protected final String m_20078_() {
        net.minecraft.resources.ResourceLocation key = EntityType.m_20613_(type);
        return type.m_20584_() && key != null ? key.toString() : null;
    }

    /** Forge: the full save tag with the type id */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        String id = m_20078_();
        if (id != null) tag.m_128359_("id", id);
        return m_20240_(tag);
    }

    /** Forge: loads a save tag */
    public void deserializeNBT(CompoundTag tag) { m_20258_(tag); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]";
    }

    /**
     * The game's enum also has UNLOADED_TO_CHUNK and CHANGED_DIMENSION, and each reason says
     * whether it destroys or saves the entity; these three carry nothing.
     */
    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_WITH_PLAYER
    }
}

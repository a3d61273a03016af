/*
 * Runs a 60-tick charge-up tied to a player who is blocking with a CrimsonVow, then places a
 * CrimsonVowFieldEntity where the player is looking. The server-side update stops early if the
 * owner is gone, dead, no longer blocking or using another item. Otherwise it advances the charge,
 * stores charge and radius in synced data, follows the owner and plays sound and particles. At
 * full charge, release aims a block ray, finds ground with groundYBelow, spawns the field, plays
 * impact feedback, starts the skill cooldown and removes this entity. The client branch only
 * copies the synced values into previous/shown pairs so charge(partialTick) and
 * radius(partialTick) can interpolate between updates.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

import org.prisalor.rottenruins.api.IBlockingWeapon;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.items.CrimsonVow;
import org.prisalor.rottenruins.overworld.registry.items.verdict.VerdictFeedback;
import org.jetbrains.annotations.Nullable;

public class CrimsonVowChargeEntity extends Entity {

    /**
     * Charge fraction from 0 to 1, written only by the server branch of the update and read back
     * on the client.
     */
    private static final EntityDataAccessor<Float> DATA_CHARGE =
            SynchedEntityData.m_135353_(CrimsonVowChargeEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Current radius, always MIN_RADIUS linearly interpolated toward MAX_RADIUS by the charge
     * fraction.
     */
    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(CrimsonVowChargeEntity.class, EntityDataSerializers.f_135029_);

    public static final int CHARGE_TICKS = 60;
    public static final float MIN_RADIUS = 0.85F;
    public static final float MAX_RADIUS = 4.6F;
    public static final double AIM_RANGE = 42.0D;
    /**
     * Number of blocks groundYBelow steps down; the scan covers fromY down to fromY - 24
     * inclusive, which is 25 positions.
     */
    private static final int GROUND_SCAN = 24;
    /** 过期未释放自动消失，不驻留世界 */
    private static final int MAX_LIFE = 20 * 13;

    /**
     * Stored as a UUID and resolved to a player on every lookup, so the owner can be looked up
     * again after a save and reload.
     */
    @Nullable private UUID ownerUUID;
    private int age;
    private int chargeTicks;
    /**
     * Previous/shown pairs are written only on the client, one copy per update, and are blended by
     * the partial tick.
     */
    private float prevCharge;
    private float shownCharge;
    private float prevRadius;
    private float shownRadius;

    public CrimsonVowChargeEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    @Override
    public void m_8097_() {
        f_19804_.m_135372_(DATA_CHARGE, 0.0F);
        f_19804_.m_135372_(DATA_RADIUS, MIN_RADIUS);
    }

    public float getCharge() {
        return f_19804_.m_135370_(DATA_CHARGE);
    }

    public float getRadius() {
        return f_19804_.m_135370_(DATA_RADIUS);
    }

    public int getAge() {
        return age;
    }

    /**
     * partialTick is clamped to 0..1 first, so a value outside that range returns one of the two
     * stored endpoints.
     */
    public float charge(float partialTick) {
        return Mth.m_14179_(Mth.m_14036_(partialTick, 0.0F, 1.0F), prevCharge, shownCharge);
    }

    public float radius(float partialTick) {
        return Mth.m_14179_(Mth.m_14036_(partialTick, 0.0F, 1.0F), prevRadius, shownRadius);
    }

    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    @Nullable
    public Player getOwner() {
        if (ownerUUID == null) {
            return null;
        }
        return m_9236_().m_46003_(ownerUUID);
    }

    @Override
    public void m_8119_() {
        // Leaves its vehicle if the vehicle no longer lists this entity as a passenger.
        if (m_20159_() && m_20202_() != null && !m_20202_().m_20365_(this)) {
            m_8127_();
        }

        // age is counted on both sides, but only the server compares it with MAX_LIFE.
        age++;

        if (m_9236_().m_5776_()) {
            prevCharge = shownCharge;
            shownCharge = getCharge();
            prevRadius = shownRadius;
            shownRadius = getRadius();
            return;
        }

        Player owner = getOwner();
        if (owner == null || !owner.m_6084_() || !IBlockingWeapon.isBlocking(owner)
                || !(owner.m_21211_().m_41720_() instanceof CrimsonVow)) {
            m_146870_();
            return;
        }

        if (age > MAX_LIFE) {
            m_146870_();
            return;
        }

        chargeTicks++;
        // Example: at chargeTicks 30 the charge is 0.5 and the radius is 0.85 + 0.5 × 3.75 =
        // 2.725; at 60 both reach their caps of 1 and 4.6.
        float charge = Mth.m_14036_(chargeTicks / (float) CHARGE_TICKS, 0.0F, 1.0F);
        f_19804_.m_135381_(DATA_CHARGE, charge);
        f_19804_.m_135381_(DATA_RADIUS, Mth.m_14179_(charge, MIN_RADIUS, MAX_RADIUS));
        // Keeps the entity on the owner each update, so the particles and the save position track
        // the player.
        m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());

        chargeFeedback(owner, charge);

        // Release runs on the same update that reaches full charge, and it discards this entity,
        // so it runs once.
        if (chargeTicks >= CHARGE_TICKS) {
            release(owner, charge);
        }
    }

    private void chargeFeedback(Player owner, float charge) {
        // A pulse sound on every 8th charge tick whose volume and pitch grow with charge, for
        // example volume 0.6 and pitch 1.45 at full charge.
        if (chargeTicks % 8 == 0) {
            m_9236_().m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                    SoundEvents.f_12376_, SoundSource.PLAYERS,
                    0.35F + 0.25F * charge, 0.7F + 0.75F * charge);
        }
        // Above 0.83 charge, roughly the last ten ticks, a second sound plays on every even tick.
        if (charge > 0.83F && chargeTicks % 2 == 0) {
            m_9236_().m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS,
                    0.3F, 1.4F + 0.5F * charge);
        }

        if (m_9236_() instanceof ServerLevel sl) {
            // The particle spread uses at least 0.6 even though the radius starts at 0.85. The
            // count is 1 + (int)(charge × 7), for example 4 at half charge.
            double r = Math.max(0.6, getRadius());
            sl.m_8767_(ParticleTypes.f_123745_,
                    owner.m_20185_(), owner.m_20186_() + 0.12D, owner.m_20189_(),
                    1 + (int) (charge * 7.0), r * 0.35, 0.05, r * 0.35, 0.01D);
            if (chargeTicks % 4 == 0) {
                // The angle advances 0.42 radians per tick and is sampled every 4th tick, so the
                // side particles circle the owner at the current radius.
                double angle = chargeTicks * 0.42D;
                sl.m_8767_(ParticleTypes.f_123784_,
                        owner.m_20185_() + Math.cos(angle) * r, owner.m_20186_() + 1.0D,
                        owner.m_20189_() + Math.sin(angle) * r, 2, 0.1D, 0.4D, 0.1D, 0.02D);
            }
        }
    }

    private void release(Player owner, float charge) {
        Vec3 eye = owner.m_146892_();
        Vec3 dir = owner.m_20154_();
        Vec3 end = eye.m_82549_(dir.m_82490_(AIM_RANGE));
        // Only collider shapes stop the ray, fluids are ignored, and the owner is passed as the
        // ray's entity context.
        BlockHitResult hit = m_9236_().m_45547_(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));

        double x;
        double y;
        double z;
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos bp = hit.m_82425_();
            // The scan starts two blocks above the hit block, so it can land on a block stacked on
            // top of it. If no ground is found, the top face of the hit block is used.
            double gy = groundYBelow(m_9236_(), bp.m_123341_(), bp.m_123343_(), bp.m_123342_() + 2);
            if (Double.isNaN(gy)) {
                gy = bp.m_123342_() + 1.0D;
            }
            x = hit.m_82450_().f_82479_;
            z = hit.m_82450_().f_82481_;
            y = gy;
        } else {
            x = end.f_82479_;
            z = end.f_82481_;
            // On a miss the ray end point is scanned straight down. If that also finds nothing,
            // the field floats at the end point's height.
            double gy = groundYBelow(m_9236_(), Mth.m_14107_(x), Mth.m_14107_(z), Mth.m_14107_(end.f_82480_));
            y = Double.isNaN(gy) ? end.f_82480_ : gy;
        }

        Vec3 center = new Vec3(x, y + 0.02D, z);
        // 14 is the radius requested for the field. When spawn returns a field, its own radius
        // replaces it, so the ring size follows the actual field.
        float radius = 14.0F;
        CrimsonVowFieldEntity field = CrimsonVowFieldEntity.spawn(
                m_9236_(), owner, center, radius, 400);
        if (field != null) {
            radius = field.getRadius();
        }

        // All impact effects are centred 0.25 above the field, and the ring spans 1.15 and 0.95
        // times the radius.
        Vec3 fx = center.m_82520_(0.0D, 0.25D, 0.0D);
        VerdictFeedback.impactRing(m_9236_(), fx, radius * 1.15F, radius * 0.95F, 1.0F);
        VerdictFeedback.playSound(m_9236_(), fx, SoundEvents.f_11736_, 1.0F, 0.85F);
        VerdictFeedback.playSound(m_9236_(), fx, SoundEvents.f_215771_, 0.8F, 0.6F);
        VerdictFeedback.burst(m_9236_(), fx, ParticleTypes.f_123745_, 60, 0.55D);
        VerdictFeedback.burst(m_9236_(), fx, ParticleTypes.f_123784_, 80, 0.85D);
        VerdictFeedback.shakeNear(owner, fx, 0.85F);
        VerdictFeedback.fovKick(owner, -2.6F);

        CrimsonVow.beginSkillCooldown(owner);
        owner.m_5810_();
        m_146870_();
    }

    /**
     * Returns the top of the first block with a non-empty collision shape at or below fromY. For
     * example, a block at y 64 whose shape tops out at 0.5 gives 64.5. It returns NaN if a
     * position fails the level check or nothing is found in range.
     */
    private static double groundYBelow(Level level, int x, int z, int fromY) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int limit = fromY - GROUND_SCAN;
        for (int y = fromY; y >= limit; y--) {
            pos.m_122178_(x, y, z);
            if (!level.m_46805_(pos)) {
                return Double.NaN;
            }
            BlockState state = level.m_8055_(pos);
            // Air and blocks without a collision shape are skipped, so the field settles onto
            // solid surfaces.
            if (state.m_60795_()) {
                continue;
            }
            VoxelShape shape = state.m_60812_(level, pos);
            if (shape.m_83281_()) {
                continue;
            }
            return y + shape.m_83297_(Direction.Axis.Y);
        }
        return Double.NaN;
    }

    @Override
    public boolean m_6783_(double distance) {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Missing integer keys read as 0. Owner and the synced floats are applied only when their
        // keys are present, so the defaults otherwise stay.
        age = tag.m_128451_("Age");
        chargeTicks = tag.m_128451_("Charge");
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
        }
        if (tag.m_128441_("Charge01")) {
            f_19804_.m_135381_(DATA_CHARGE, tag.m_128457_("Charge01"));
        }
        if (tag.m_128441_("Radius")) {
            f_19804_.m_135381_(DATA_RADIUS, tag.m_128457_("Radius"));
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("Charge", chargeTicks);
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        tag.m_128350_("Charge01", getCharge());
        tag.m_128350_("Radius", getRadius());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public static CrimsonVowChargeEntity spawn(Level level, Player owner) {
        // Discards any earlier charge from the same owner within 6 blocks of the owner's box, so
        // each owner keeps one charge in that area.
        for (CrimsonVowChargeEntity old : level.m_45976_(CrimsonVowChargeEntity.class,
                owner.m_20191_().m_82400_(6.0))) {
            if (owner.m_20148_().equals(old.ownerUUID)) {
                old.m_146870_();
            }
        }
        CrimsonVowChargeEntity e = new CrimsonVowChargeEntity(EntityTypeRegistry.CRIMSON_VOW_CHARGE.get(), level);
        e.m_6034_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        e.setOwner(owner);
        // Charge starts from zero and the minimum radius before the entity is added to the level.
        e.f_19804_.m_135381_(DATA_CHARGE, 0.0F);
        e.f_19804_.m_135381_(DATA_RADIUS, MIN_RADIUS);
        level.m_7967_(e);
        return e;
    }
}

/*
 * Flies a thrown projectile whose speeds, lifetimes, damage, trail and hit callbacks all come from
 * the IBoomerangItem it carries. The carried stack and a returning flag are synced to clients.
 * create places it just below the thrower's eye and gives it the look direction times the item's
 * outbound speed. Each server update checks lifetime and owner and switches to returning after
 * outboundTicks or on any hit. While returning it steers straight back to the owner and calls
 * onReturned once close. Targets are remembered by UUID so each is hit at most once per leg, and
 * that set is saved with the item, flag and age.
 */
package org.prisalor.rottenruins.overworld.registry.entities.projectile;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;

import org.prisalor.rottenruins.api.boomerang.BoomerangFlight;
import org.prisalor.rottenruins.api.boomerang.IBoomerangItem;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;

public class BoomerangEntity extends Projectile implements ItemSupplier, BoomerangFlight {
    /**
     * Synced so the client can render the carried item and read whether it is returning.
     */
    private static final EntityDataAccessor<ItemStack> ITEM = SynchedEntityData.m_135353_(BoomerangEntity.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Boolean> RETURNING = SynchedEntityData.m_135353_(BoomerangEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Server-side record of targets hit on the current leg; beginReturn clears it.
     */
    private final Set<UUID> hitTargets = new HashSet<>();
    /**
     * Server updates since launch, compared against the item's outbound and total lifetimes.
     */
    private int flightAge;

    public BoomerangEntity(EntityType<? extends BoomerangEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public static BoomerangEntity create(Level level, Player player, ItemStack stack) {
        BoomerangEntity projectile = new BoomerangEntity(EntityTypeRegistry.BOOMERANG.get(), level);
        projectile.f_19804_.m_135381_(ITEM, stack.m_255036_(1));
        projectile.m_5602_(player);
        // The eye position lowered by 0.15 is both the launch point and the point the return
        // flight aims at.
        projectile.m_146884_(player.m_146892_().m_82520_(0.0, -0.15, 0.0));
        // The speed is read from the item through the synced stack, so ITEM must be set before
        // this line.
        projectile.m_20256_(player.m_20154_().m_82490_(projectile.behavior().outboundSpeed(projectile.m_7846_())));
        projectile.updateFlightRotation();
        projectile.f_19859_ = projectile.m_146908_();
        projectile.f_19860_ = projectile.m_146909_();
        return projectile;
    }

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(ITEM, ItemStack.f_41583_);
        this.f_19804_.m_135372_(RETURNING, false);
    }

    @Override
    public ItemStack m_7846_() {
        return this.f_19804_.m_135370_(ITEM);
    }

    @Override
    public Projectile projectile() {
        return this;
    }

    @Override
    public boolean isReturning() {
        return this.f_19804_.m_135370_(RETURNING);
    }

    private IBoomerangItem behavior() {
        // The cast relies on the carried item implementing IBoomerangItem; the update checks this
        // first and removes the entity otherwise.
        return (IBoomerangItem) this.m_7846_().m_41720_();
    }

    @Override
    public void beginReturn() {
        // Only the first call switches state and clears the hit set, so targets hit going out can
        // be hit again coming back, and later calls change nothing.
        if (!this.isReturning()) {
            this.f_19804_.m_135381_(RETURNING, true);
            this.hitTargets.clear();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The item check runs on both sides, but only the server removes the entity.
        if (!(this.m_7846_().m_41720_() instanceof IBoomerangItem)) {
            if (!this.m_9236_().f_46443_) {
                this.m_146870_();
            }
            return;
        }
        IBoomerangItem behavior = this.behavior();
        if (this.m_9236_().f_46443_) {
            return;
        }
        Entity owner = this.m_19749_();
        // Expiry or an owner that isn't a Player passing the state checks in the same level
        // removes the entity without calling onReturned.
        if (++this.flightAge > behavior.maxLifetimeTicks(this.m_7846_())
                || !(owner instanceof Player player) || !player.m_6084_() || player.m_5833_() || player.m_9236_() != this.m_9236_()) {
            this.m_146870_();
            return;
        }
        // With outboundTicks 20, the return begins on the 20th update.
        if (!this.isReturning() && this.flightAge >= behavior.outboundTicks(this.m_7846_())) {
            this.beginReturn();
        }
        if (this.isReturning()) {
            // Velocity is recomputed every update toward the moving owner, at least 0.1 per
            // update.
            Vec3 delta = player.m_146892_().m_82520_(0.0, -0.15, 0.0).m_82546_(this.m_20182_());
            double speed = Math.max(0.1, behavior.returnSpeed(this.m_7846_()));
            // Catching within speed plus 0.4 keeps the last step from overshooting the owner; at
            // speed 1.2 the catch distance is 1.6 blocks.
            if (delta.m_82553_() <= speed + 0.4) {
                behavior.onReturned(this, player, this.m_7846_());
                this.m_146870_();
                return;
            }
            this.m_20256_(delta.m_82541_().m_82490_(speed));
        }
        Vec3 step = this.m_20184_();
        this.updateFlightRotation();
        // The returning leg searches only entities along the step, in the swept box grown by 0.3;
        // the outbound leg uses the other helper with the same filter.
        HitResult result = this.isReturning()
                ? ProjectileUtil.m_37304_(this.m_9236_(), this, this.m_20182_(), this.m_20182_().m_82549_(step), this.m_20191_().m_82369_(step).m_82400_(0.3), this::m_5603_)
                : ProjectileUtil.m_278158_(this, this::m_5603_);
        boolean blocked = false;
        // A hit is handled only when the Forge impact event is not cancelled; a block hit also
        // ends this step's movement at the hit point.
        if (result != null && result.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, result)) {
            this.m_6532_(result);
            blocked = result.m_6662_() == HitResult.Type.BLOCK;
        }
        // Skipped if a hit handler removed the entity; otherwise it moves and scatters a few trail
        // particles at random points along the segment just travelled.
        if (!this.m_213877_()) {
            Vec3 start = this.m_20182_();
            Vec3 end = blocked ? result.m_82450_() : start.m_82549_(step);
            this.m_146884_(end);
            ParticleOptions particle = behavior.trailParticle(this.m_7846_());
            if (particle != null && this.m_9236_() instanceof ServerLevel server) {
                int count = 2 + this.f_19796_.m_188503_(3);
                for (int i = 0; i < count; i++) {
                    Vec3 point = start.m_165921_(end, this.f_19796_.m_188500_())
                            .m_82520_(this.f_19796_.m_188583_() * 0.13, this.f_19796_.m_188583_() * 0.1, this.f_19796_.m_188583_() * 0.13);
                    server.m_8767_(particle, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.035, 0.035, 0.035, 0.012);
                }
            }
        }
    }

    private void updateFlightRotation() {
        Vec3 velocity = this.m_20184_();
        // Near-zero velocity would give meaningless angles, so the last rotation is kept.
        if (velocity.m_82556_() < 1.0E-8) {
            return;
        }
        this.m_146922_((float) Math.toDegrees(Math.atan2(-velocity.f_82479_, velocity.f_82481_)));
        this.m_146926_((float) -Math.toDegrees(Math.atan2(velocity.f_82480_, velocity.m_165924_())));
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // Beyond the base checks, excludes the owner, targets already hit this leg and any target
        // rejected by the owner-relation checks, including the player-versus-player check.
        Entity owner = this.m_19749_();
        return super.m_5603_(target)
                && target != owner
                && !this.hitTargets.contains(target.m_20148_())
                && (owner == null || !owner.m_7307_(target))
                && (!(owner instanceof Player player) || !(target instanceof Player other) || player.m_7099_(other));
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        // The target is recorded before damage so that later updates on this leg skip it;
        // onEntityHit learns whether damage was applied, and then the return starts.
        this.hitTargets.add(hit.m_82443_().m_20148_());
        boolean damaged = hit.m_82443_().m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), this.behavior().throwDamage(this.m_7846_()));
        this.behavior().onEntityHit(this, this.m_7846_(), hit, damaged);
        this.beginReturn();
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        super.m_8060_(hit);
        this.behavior().onBlockHit(this, this.m_7846_(), hit);
        // A block hit also turns the boomerang around.
        this.beginReturn();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("BoomerangItem", this.m_7846_().m_41739_(new CompoundTag()));
        tag.m_128379_("Returning", this.isReturning());
        // Age and hit UUIDs are saved so that a reload keeps the lifetime count and the per-leg
        // exclusions.
        tag.m_128405_("FlightAge", this.flightAge);
        ListTag targets = new ListTag();
        for (UUID uuid : this.hitTargets) {
            targets.add(NbtUtils.m_129226_(uuid));
        }
        tag.m_128365_("HitTargets", targets);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(ITEM, ItemStack.m_41712_(tag.m_128469_("BoomerangItem")));
        this.f_19804_.m_135381_(RETURNING, tag.m_128471_("Returning"));
        this.flightAge = tag.m_128451_("FlightAge");
        this.hitTargets.clear();
        // 11 is the NBT int-array type id, the form in which each UUID was written.
        for (Tag target : tag.m_128437_("HitTargets", 11)) {
            this.hitTargets.add(NbtUtils.m_129233_(target));
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

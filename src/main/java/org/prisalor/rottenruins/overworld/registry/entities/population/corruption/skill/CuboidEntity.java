/*
 * A box-shaped skill body whose three synced sizes define its hit area. The spawner configures it
 * through setSize, setOwner, setMaxAge, setOnHit and optionally moveTo. After that, each server
 * tick ages it, slides it in a straight line toward the moveTo destination, and passes every newly
 * touched living entity to onHit. The hit set records UUIDs, so a target that stays inside the box
 * across many ticks triggers onHit only once in this entity's life. The saved tag holds the sizes,
 * maxAge and age.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * 通用长方体技能实体（石墙、触手钩）：尺寸可调，可在给定刻数内匀速移到目标点，
 * 触碰到的生物（除主人外）各触发一次 onHit，寿命结束消失。
 */
public class CuboidEntity extends Entity {
    private static final EntityDataAccessor<Float> SIZE_X =
            SynchedEntityData.m_135353_(CuboidEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SIZE_Y =
            SynchedEntityData.m_135353_(CuboidEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SIZE_Z =
            SynchedEntityData.m_135353_(CuboidEntity.class, EntityDataSerializers.f_135029_);

    @Nullable
    private LivingEntity owner;
    @Nullable
    private BiConsumer<CuboidEntity, LivingEntity> onHit;
    /**
     * Holds UUIDs of targets already passed to onHit; add returning false in tick is what stops a
     * repeat call.
     */
    private final Set<UUID> hit = new HashSet<>();
    /**
     * Checked with > after the pre-increment, so the default 100 allows 100 active ticks and
     * removal happens on the 101st.
     */
    private int maxAge = 100;
    private int age;
    @Nullable
    private Vec3 moveFrom;
    @Nullable
    private Vec3 moveTo;
    /**
     * moveAge counts steps taken toward moveTicks; once they are equal, movement stops and the
     * entity stays at the destination.
     */
    private int moveTicks;
    private int moveAge;

    public CuboidEntity(EntityType<? extends CuboidEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /** 宽（x）、高（y）、深（z，沿移动方向）。 */
    public void setSize(float width, float height, float depth) {
        this.f_19804_.m_135381_(SIZE_X, width);
        this.f_19804_.m_135381_(SIZE_Y, height);
        this.f_19804_.m_135381_(SIZE_Z, depth);
    }

    public float getSizeX() {
        return this.f_19804_.m_135370_(SIZE_X);
    }

    public float getSizeY() {
        return this.f_19804_.m_135370_(SIZE_Y);
    }

    public float getSizeZ() {
        return this.f_19804_.m_135370_(SIZE_Z);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setOnHit(BiConsumer<CuboidEntity, LivingEntity> onHit) {
        this.onHit = onHit;
    }

    /** 在 ticks 刻内从当前位置匀速移动到 dest，并朝向移动方向。 */
    public void moveTo(Vec3 dest, int ticks) {
        // The start point is captured at call time, so a later moveTo restarts interpolation from
        // wherever the entity is then.
        this.moveFrom = this.m_20182_();
        this.moveTo = dest;
        // At least 1, so the fraction moveAge / moveTicks computed in tick stays finite.
        this.moveTicks = Math.max(1, ticks);
        this.moveAge = 0;
        Vec3 delta = dest.m_82546_(this.moveFrom);
        // Yaw is derived from the horizontal delta only: the angle m_14136_ returns for (z, x) is
        // converted from radians to degrees, and 90 is subtracted.
        this.m_146922_((float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * (180.0D / Math.PI)) - 90.0F);
    }

    /** 按尺寸（水平取宽与深中较大者，因方向可转）得到的碰撞范围。 */
    public AABB hitBox() {
        // Half of the larger horizontal size is used on both x and z. For example, width 3 and
        // depth 1 give a 3 by 3 footprint, rising from the entity's y by sizeY.
        double half = Math.max(this.getSizeX(), this.getSizeZ()) * 0.5D;
        return new AABB(this.m_20185_() - half, this.m_20186_(), this.m_20189_() - half,
                this.m_20185_() + half, this.m_20186_() + this.getSizeY(), this.m_20189_() + half);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SIZE_X, 1.0F);
        this.f_19804_.m_135372_(SIZE_Y, 1.0F);
        this.f_19804_.m_135372_(SIZE_Z, 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // The lifetime check runs before movement and hits, so on the removal tick neither
        // happens.
        if (++this.age > this.maxAge) {
            this.m_146870_();
            return;
        }
        // Linear steps: with moveTicks 4, the entity stands at 1/4, 1/2, 3/4 and then all of the
        // way to the destination on its first four ticks.
        if (this.moveTo != null && this.moveFrom != null && this.moveAge < this.moveTicks) {
            this.moveAge++;
            Vec3 pos = this.moveFrom.m_165921_(this.moveTo, this.moveAge / (double) this.moveTicks);
            this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
        // Without a callback the area query is skipped entirely, leaving the entity as pure
        // geometry.
        if (this.onHit == null) {
            return;
        }
        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, this.hitBox())) {
            // The owner and entities failing m_6084_ are skipped before the UUID is recorded, so
            // only targets that actually reach onHit are added to the hit set.
            if (target == this.owner || !target.m_6084_() || !this.hit.add(target.m_20148_())) {
                continue;
            }
            this.onHit.accept(this, target);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Restores only the sizes, maxAge and age; whoever spawns the entity supplies the other
        // settings again through the setters.
        this.setSize(tag.m_128457_("SizeX"), tag.m_128457_("SizeY"), tag.m_128457_("SizeZ"));
        this.maxAge = tag.m_128451_("MaxAge");
        this.age = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("SizeX", this.getSizeX());
        tag.m_128350_("SizeY", this.getSizeY());
        tag.m_128350_("SizeZ", this.getSizeZ());
        tag.m_128405_("MaxAge", this.maxAge);
        tag.m_128405_("Age", this.age);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

/*
 * Summons a spear projectile five blocks behind and five above the caster and flies it, on the
 * server only, in a fixed unit direction toward an aim point by up to SPEED blocks per update.
 * spawn works out the start point, the direction and the distance, and stores them on the entity
 * with the spell stack and the damage scale. Each update first sweeps the box covered by the
 * coming step and damages every living non-owner in it through the magic damage helpers. It then
 * moves the spear, subtracts the step from the remaining distance and leaves a trail. The spear
 * ends when that distance is used up or its age passes MAX_AGE, and finish makes sure the ending
 * burst plays once.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.magic;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.utils.SpellDamageUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * 神界契约神罚：在施法者身后上方召唤一支长枪影，沿固定方向飞向准星点，沿途伤害命中的实体。
 *
 * <p>实现为自驱动 {@link Projectile}：生成即绑定固定方向，生存期内每 tick 沿方向前进、扫描碰撞并造成法术伤害；
 * 走完距离或超出生存期即消散。</p>
 */
public class SpearOfJudgmentEntity extends Projectile implements ItemSupplier {
    /**
     * Tag keys for saving and loading; the direction is stored as three doubles whose keys are
     * TAG_DIRECTION with X, Y or Z appended.
     */
    private static final String TAG_DIRECTION = "HallSpearDirection";
    private static final String TAG_REMAINING = "HallSpearRemaining";
    private static final String TAG_DAMAGE_SCALE = "HallSpearDamageScale";
    private static final String TAG_SPELL = "HallSpearSpell";

    /** 飞行速度（格/tick）。 */
    public static final double SPEED = 1.6D;
    /** 碰撞扫描范围的外扩半径（格）。 */
    public static final double HIT_RADIUS = 0.8D;
    /** 生存期（tick）：10 秒。 */
    public static final int MAX_AGE = 200;
    /** 召唤点：身后距离（格）。 */
    public static final double SPAWN_BACK_OFFSET = 5.0D;
    /** 召唤点：人物上方高度（格）。 */
    public static final double SPAWN_UP_OFFSET = 5.0D;

    private static final DustParticleOptions JUDGMENT_DUST = new DustParticleOptions(new Vector3f(0.3F, 0.72F, 1.0F), 1.25F);

    /**
     * Direction set by spawn or read back from the tag; every step moves along it, and it is also
     * used to place the trail.
     */
    private Vec3 direction = Vec3.f_82478_;
    /**
     * Distance left in blocks; each update subtracts its step length, and the spear finishes once
     * this is about zero.
     */
    private double remaining;
    private float damageScale = 1.0F;
    private ItemStack spellStack = ItemStack.f_41583_;
    /**
     * Counts server updates; it is not written to the tag, so a reloaded spear counts its lifetime
     * again from zero.
     */
    private int age;
    /**
     * Set by finish so that a later update removes the entity without playing the burst again.
     */
    private boolean finished;

    public SpearOfJudgmentEntity(@NotNull EntityType<? extends Projectile> type, @NotNull Level level) {
        super(type, level);
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    /**
     * 在施法者身后上方生成一支法枪影，并绑定到施法者准星点的发射方向。
     *
     * @param caster      施法的服务端玩家（决定方向、所有者与伤害放大）
     * @param spellStack  触发本次技能的神界契约物品栈
     * @param aimPoint    法枪飞向的目标点
     * @param damageScale 伤害缩放系数
     * @return 生成的法枪实体；若起点距目标过近（无法确定方向）则返回 {@code null}
     */
    @Nullable
    public static SpearOfJudgmentEntity spawn(@NotNull ServerPlayer caster, @NotNull ItemStack spellStack, @NotNull Vec3 aimPoint, float damageScale) {
        Level level = caster.m_9236_();
        // Forward uses only the caster's yaw with zero pitch, so the start point is the same
        // whether the caster looks up or down; for a caster at (0,64,0) whose forward is (0,0,1),
        // the start is (0,69,-5).
        Vec3 forward = Vec3.m_82498_(0.0F, caster.m_146908_());
        Vec3 start = caster.m_20182_().m_82546_(forward.m_82490_(SPAWN_BACK_OFFSET)).m_82520_(0.0D, SPAWN_UP_OFFSET, 0.0D);
        Vec3 delta = aimPoint.m_82546_(start);
        double distance = delta.m_82553_();
        // Closer than half a block the direction is too uncertain, so nothing is spawned and
        // callers must handle null.
        if (distance < 0.5D) {
            return null;
        }
        // Normalises by the length already computed, and that length also becomes the flight
        // distance; delta (0,-5,12) gives distance 13 and dir about (0,-0.385,0.923).
        Vec3 dir = delta.m_82490_(1.0D / distance);

        SpearOfJudgmentEntity spear = new SpearOfJudgmentEntity(EntityTypeRegistry.SPEAR_OF_JUDGMENT.get(), level);
        spear.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        spear.m_5602_(caster);
        spear.direction = dir;
        spear.remaining = distance;
        spear.damageScale = damageScale;
        spear.spellStack = spellStack.m_41777_();

        // Yaw and pitch are worked out from the direction's horizontal X/Z length and its vertical
        // part, and converted from radians to degrees for display only; movement uses direction.
        float horizontal = Mth.m_14116_((float) (dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_));
        spear.m_146922_((float) (Mth.m_14136_(dir.f_82479_, dir.f_82481_) * (180.0D / Math.PI)));
        spear.m_146926_((float) (Mth.m_14136_(dir.f_82480_, horizontal) * (180.0D / Math.PI)));

        level.m_7967_(spear);
        level.m_6263_(null, start.f_82479_, start.f_82480_, start.f_82481_, SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 0.9F);
        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123810_, start.f_82479_, start.f_82480_, start.f_82481_, 22, 0.5D, 0.5D, 0.5D, 0.025D);
        }
        return spear;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Movement, hits and finishing all run only on the server; the client returns right after
        // the base update.
        if (this.m_9236_().m_5776_()) {
            return;
        }
        if (this.finished) {
            this.m_146870_();
            return;
        }
        // Age is increased before the check, so the spear can move during 200 updates and finishes
        // on the 201st.
        if (++this.age > MAX_AGE) {
            this.finish();
            return;
        }

        // The last step is shortened so the spear stops exactly at the aim point; with remaining
        // 13, eight full steps cover 12.8 and the ninth moves 0.2.
        double stepLength = Math.min(SPEED, this.remaining);
        Vec3 step = this.direction.m_82490_(stepLength);

        // Hits are tested over the step before the position changes, so targets at the start and
        // end of the step are both covered.
        this.hitAlongStep(step);
        this.m_6034_(this.m_20185_() + step.f_82479_, this.m_20186_() + step.f_82480_, this.m_20189_() + step.f_82481_);
        this.remaining -= stepLength;
        this.spawnTrail();

        // The small tolerance absorbs rounding left by repeated subtraction, so a value like 1e-15
        // still counts as arrived.
        if (this.remaining <= 0.0001D) {
            this.finish();
        }
    }

    private void hitAlongStep(@NotNull Vec3 step) {
        // The current box is stretched by the step and then grown by HIT_RADIUS on every side; no
        // target is remembered, so a target inside several sweeps is damaged on each of those
        // updates.
        AABB sweep = this.m_20191_().m_82369_(step).m_82400_(HIT_RADIUS);
        List<LivingEntity> hits = this.m_9236_().m_6443_(LivingEntity.class, sweep, this::canHit);
        for (LivingEntity target : hits) {
            this.damage(target);
        }
    }

    private boolean canHit(@NotNull LivingEntity target) {
        // Leaves out the owner and any target that fails either of the two state checks on the
        // target.
        return !this.isOwner(target) && target.m_6084_() && !target.m_5833_();
    }

    private boolean isOwner(@NotNull Entity target) {
        Entity owner = this.m_19749_();
        // Compares UUIDs, not instances; with no owner found, no target is excluded.
        return owner != null && owner.m_20148_().equals(target.m_20148_());
    }

    private void damage(@NotNull LivingEntity target) {
        IMagicBaseItem item = MagicStats.spellOf(this.spellStack);
        // Does nothing when the stack doesn't resolve to a magic item, as happens when a loaded
        // tag had no spell entry and the stack stayed at its default.
        if (item == null) {
            return;
        }
        ServerPlayer caster = this.ownerPlayer();
        SpellDamageUtil.prepareRepeatHit(target);
        // Base damage is scaled before the stat pass; baseDamage 10 with damageScale 1.5 gives 15,
        // and caster may be null here.
        float base = item.baseDamage() * this.damageScale;
        float amount = MagicStats.spellDamage(caster, this.spellStack, target, null, base);
        SpellDamageUtil.hurt(target, this.spellStack, caster, amount);
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), 9, 0.3D, 0.35D, 0.3D, 0.08D);
        }
    }

    @Nullable
    private ServerPlayer ownerPlayer() {
        // Null whenever the owner can't be found or isn't a server player, and damage then runs
        // with no caster.
        return this.m_19749_() instanceof ServerPlayer player ? player : null;
    }

    private void spawnTrail() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Trail particles sit 0.9 blocks behind the new position along the flight direction.
            Vec3 wake = this.m_20182_().m_82546_(this.direction.m_82490_(0.9D));
            serverLevel.m_8767_(JUDGMENT_DUST, wake.f_82479_, wake.f_82480_, wake.f_82481_, 4, 0.16D, 0.16D, 0.16D, 0.015D);
            serverLevel.m_8767_(ParticleTypes.f_123810_, wake.f_82479_, wake.f_82480_, wake.f_82481_, 2, 0.08D, 0.08D, 0.08D, 0.005D);
        }
    }

    private void finish() {
        // Guard so the burst and sound play once even when finish is reached from both the age
        // check and the distance check.
        if (this.finished) {
            return;
        }
        this.finished = true;
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 45, 0.7D, 0.7D, 0.7D, 0.12D);
            serverLevel.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 25, 0.5D, 0.5D, 0.5D, 0.08D);
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 0.9F, 0.9F);
        }
        this.m_146870_();
    }

    @Override
    @NotNull
    public ItemStack m_7846_() {
        return new ItemStack(RegisterItem.SPEAR_OF_JUDGMENT.get());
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
    public boolean m_6783_(double distance) {
        return true;
    }

    @Override
    public void m_8097_() {
        // 方向与剩余距离仅在服务端计算，无需同步数据。
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        // Direction is written as components; the spell entry is skipped for an empty stack, and
        // loading then keeps the default.
        tag.m_128347_(TAG_DIRECTION + "X", this.direction.f_82479_);
        tag.m_128347_(TAG_DIRECTION + "Y", this.direction.f_82480_);
        tag.m_128347_(TAG_DIRECTION + "Z", this.direction.f_82481_);
        tag.m_128347_(TAG_REMAINING, this.remaining);
        tag.m_128350_(TAG_DAMAGE_SCALE, this.damageScale);
        if (!this.spellStack.m_41619_()) {
            tag.m_128365_(TAG_SPELL, this.spellStack.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        Vec3 dir = new Vec3(
                tag.m_128459_(TAG_DIRECTION + "X"),
                tag.m_128459_(TAG_DIRECTION + "Y"),
                tag.m_128459_(TAG_DIRECTION + "Z"));
        // A zero or near-zero saved direction, including missing keys, which read as 0, falls back
        // to straight down; otherwise it is normalised again.
        this.direction = dir.m_82556_() < 1.0E-8D ? new Vec3(0.0D, -1.0D, 0.0D) : dir.m_82541_();
        // Clamped at zero, so a negative saved value ends the flight on the first update: the step
        // is 0 and the distance check finishes the spear.
        this.remaining = Math.max(0.0D, tag.m_128459_(TAG_REMAINING));
        // A missing key keeps the default scale of 1.0.
        if (tag.m_128441_(TAG_DAMAGE_SCALE)) {
            this.damageScale = tag.m_128457_(TAG_DAMAGE_SCALE);
        }
        if (tag.m_128441_(TAG_SPELL)) {
            this.spellStack = ItemStack.m_41712_(tag.m_128469_(TAG_SPELL));
        }
    }

    /** 剩余飞行距离（格）。 */
    public double getRemaining() {
        return this.remaining;
    }

    /** 固定飞行方向（单位向量）。 */
    @NotNull
    public Vec3 getFlightDirection() {
        return this.direction;
    }
}

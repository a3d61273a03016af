/*
 * Drives a scripted meteor strike on a fixed ground point, timed entirely by an age counter: 200
 * updates of a sky sign, 200 of descent, then an aftermath of at least 500 more. The position
 * helpers (signPos, headPos, trailEnd and the progress functions) derive every point from the
 * spawn position, the synced seed, and age plus a partial-update fraction, so each side can
 * compute the same path. In the server branch, where m_5776_ is false, m_8119_ plays opening
 * rumbles and runs impact once at age 400. Impact applies damage, knockback, shake and particles
 * and queues a crater. Every later call runs aftershocks and removes up to 700 crater blocks.
 * spawn is the entry point: it places the entity, records the owner and picks the seed.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.items.verdict.VerdictFeedback;
import org.jetbrains.annotations.Nullable;

public class MeteorEventEntity extends Entity {
    /**
     * Phase lengths in updates: the sign ends at age 200, impact fires at age 400 (SIGN_TICKS +
     * FALL_TICKS), and removal is allowed once age exceeds 900 and the crater queue is empty.
     */
    public static final int SIGN_TICKS = 200;
    public static final int FALL_TICKS = 200;
    public static final int AFTER_TICKS = 500;
    /**
     * Height of the sign above the spawn point; together with SIGN_OFFSET it places the sign 130
     * blocks up and 140 blocks out horizontally.
     */
    public static final float SIGN_HEIGHT = 130f;
    /** 天兆的像素方块最大尺寸。 */
    public static final float SIGN_MAX_SIZE = 16f;
    /** 陨石尾焰最大宽度。 */
    public static final float TRAIL_MAX_RADIUS = 3.2f;
    /** 陨石落地后影响的最大范围。 */
    public static final float BLAST_MAX_RADIUS = 46f;

    /**
     * The seed is synced entity data so the client derives the same sign angle as the server; it
     * holds the default 0 until spawn sets a value.
     */
    private static final EntityDataAccessor<Integer> DATA_SEED =
            SynchedEntityData.m_135353_(MeteorEventEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Counts calls to m_8119_; it is also written to the tag, so phase timing continues after a
     * reload.
     */
    private int age;
    private boolean impacted;
    @Nullable private UUID ownerUUID;
    /**
     * Latch for consumeClientImpact; it is not saved, so it starts false on every new instance.
     */
    private boolean clientImpactFired;

    public MeteorEventEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    @Override
    public void m_8097_() {this.f_19804_.m_135372_(DATA_SEED, 0);}

    public int getAge() {return age;}

    public int getSeed() {return this.f_19804_.m_135370_(DATA_SEED);}

    public boolean isImpacted() {return impacted;}

    /** 客户端一次性触发落地爆炸表现。 */
    public boolean consumeClientImpact() {
        // Returns true at most once per instance, and only after impacted is set, which m_8119_
        // does on either side when age reaches 400.
        if (!clientImpactFired && impacted) {
            clientImpactFired = true;
            return true;
        }
        return false;
    }

    // ========================= 轨迹 =========================

    /** 天兆位置（种子决定水平角，高空垂体位置）。 */
    public static final float SIGN_OFFSET = 140f;
    /** 头部下落轨迹的指数（越大越准时——前半速度慢，末段急坠）。 */
    public static final float FALL_EXPONENT = 4f;
    /** 尾焰最大长度。 */
    public static final float TRAIL_LENGTH = 58f;
    /** 落地爆炸地形破坏半径（方块内）。 */
    public static final float BLAST_RADIUS = 26f;
    /** 成坑下沉深度。 */
    public static final float BLAST_DEPTH = 12f;
    /** 落地爆炸的伤害/击退范围。 */
    public static final float BLAST_HURT_RADIUS = 44f;
    public static final float BLAST_DAMAGE = 160f;
    /** 每 tick 可销毁的方块数，分批挖坑。 */
    public static final int BLOCKS_PER_TICK = 700;

    public Vec3 signPos() {
        // Seed modulo 360 gives whole degrees, scaled to radians; e.g. seed 450 gives 90 degrees,
        // so the sign sits 140 blocks along +z and 130 above, with x unchanged.
        float ang = (getSeed() % 360) * 0.017453292F;
        return new Vec3(
                m_20185_() + Math.cos(ang) * SIGN_OFFSET,
                m_20186_() + SIGN_HEIGHT,
                m_20189_() + Math.sin(ang) * SIGN_OFFSET);
    }

    /** 陨石头部当前位置：天兆 → 落点的加速下落。 */
    public Vec3 headPos(float pt) {
        // f falls from 1 to 0 as fallProgress goes from 0 to 1, weighted by the fourth power: at
        // progress 0.5, f is 0.9375, so the head has covered only 6.25% of the path and covers
        // most of it near the end. Before age 200 progress is 0, so the head sits on the sign.
        float f = 1f - (float) Math.pow(fallProgress(pt), FALL_EXPONENT);
        Vec3 s = signPos();
        Vec3 e = m_20182_();
        return new Vec3(
                e.f_82479_ + (s.f_82479_ - e.f_82479_) * f,
                e.f_82480_ + (s.f_82480_ - e.f_82480_) * f,
                e.f_82481_ + (s.f_82481_ - e.f_82481_) * f);
    }

    /** 尾焰尾端：朝天兆方向延伸，长度不超过头部到天兆的距离。 */
    public Vec3 trailEnd(float pt) {
        Vec3 h = headPos(pt);
        Vec3 s = signPos();
        Vec3 d = s.m_82546_(h);
        double len = d.m_82553_();
        // Before the fall the head coincides with the sign, giving zero length; returning the head
        // here avoids dividing by zero.
        if (len < 1.0E-4) return h;
        // The desired length grows from 31.9 at progress 0 to 58 at progress 1, then is capped by
        // the remaining distance so the tail never passes the sign.
        float want = TRAIL_LENGTH * (0.55f + 0.45f * fallProgress(pt));
        double take = Math.min(len, want);
        return h.m_82549_(d.m_82490_(take / len));
    }

    /**
     * Clamped to 0..1; it reaches 1 at age 200 and stays there.
     */
    public float signProgress(float pt) {return Mth.m_14036_((age + pt) / (float) SIGN_TICKS, 0f, 1f);}

    public float fallProgress(float pt) {
        // Stays 0 until age 200, then rises linearly to 1 at age 400; pt adds a fraction between
        // whole ages.
        return Mth.m_14036_((age + pt - SIGN_TICKS) / (float) FALL_TICKS, 0f, 1f);
    }

    /** 落地后经过的 tick 数。 */
    public float afterTicks(float pt) {return Math.max(0f, age + pt - SIGN_TICKS - FALL_TICKS);}

    public void setOwner(@Nullable Entity owner) {this.ownerUUID = owner == null ? null : owner.m_20148_();}

    @Nullable
    public Player getOwner() {
        // Resolves the UUID against the level on every call rather than caching an entity; the
        // result may be null.
        return ownerUUID == null ? null : m_9236_().m_46003_(ownerUUID);
    }

    @Override
    public void m_8119_() {
        // Age advances first, so the first call sees age 1 and the opening rumbles play on the
        // second.
        age++;
        boolean server = !m_9236_().m_5776_();
        // 生成后在落点与天兆处各播放一声远方轰鸣。
        if (server && age == 2) {
            Vec3 at = m_20182_();
            boom(at, SoundEvents.f_11736_, 0.55f, 420.0);
            boom(signPos(), SoundEvents.f_11860_, 0.7f, 520.0);
        }
        // The flag is set on either side, while impact itself runs only on the server; the flag
        // limits it to a single run even though updates continue past age 400.
        if (age >= SIGN_TICKS + FALL_TICKS && !impacted) {
            impacted = true;
            if (server) impact();
        }

        // Aftershocks and crater removal run on every server call; both return early outside their
        // active windows.
        if (server) {
            aftermathTick();
            tickCrater();
        }

        boolean craterDone = crater == null || craterIndex >= crater.size();
        // The entity waits for the crater to finish even past that age.
        if (age > SIGN_TICKS + FALL_TICKS + AFTER_TICKS && craterDone) this.m_146870_();
    }

    /** 远景音：按感知半径换算音量。 */
    private void boom(Vec3 at, SoundEvent sound, float pitch, double maxDist) {
        // Volume is maxDist / 16 clamped to 1..40, e.g. 420 gives 26.25 and 520 gives 32.5.
        float vol = (float) Mth.m_14008_(maxDist / 16.0, 1.0, 40.0);
        m_9236_().m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, sound, SoundSource.PLAYERS, vol, pitch);
    }

    private void impact() {
        Vec3 c = m_20182_();
        // 落地爆炸：多层冲击环与粒子爆发。
        VerdictFeedback.impactRing(m_9236_(), c, 200f, 180f, 2.0f);
        VerdictFeedback.impactRing(m_9236_(), c, 120f, 120f, 1.8f);
        VerdictFeedback.impactRing(m_9236_(), c, 320f, 90f, 1.2f);
        // 伤害范围边缘的冲击环。
        VerdictFeedback.impactRing(m_9236_(), c, BLAST_HURT_RADIUS, 60f, 1.6f);
        VerdictFeedback.burst(m_9236_(), c, ParticleTypes.f_123812_, 20, 0);
        VerdictFeedback.burst(m_9236_(), c, ParticleTypes.f_123745_, 1600, 4.5);
        VerdictFeedback.burst(m_9236_(), c, ParticleTypes.f_123756_, 900, 3.6);
        VerdictFeedback.burst(m_9236_(), c, ParticleTypes.f_123810_, 500, 3.0);
        VerdictFeedback.burst(m_9236_(), c, ParticleTypes.f_123784_, 800, 3.0);
        // 坠击轰鸣（多层叠加）。
        boom(c, SoundEvents.f_215771_, 0.35f, 420.0);
        boom(c, SoundEvents.f_11913_, 0.4f, 380.0);
        boom(c, SoundEvents.f_12377_.m_203334_(), 0.35f, 320.0);
        boom(c, SoundEvents.f_12090_, 0.5f, 480.0);
        // 全域震屏：发射者额外吃满。
        AABB box = new AABB(c, c).m_82400_(140.0);
        for (Player p : m_9236_().m_45976_(Player.class, box)) {
            if (ownerUUID != null && p.m_20148_().equals(ownerUUID)) {
                VerdictFeedback.shake(p, 1.5f);
                VerdictFeedback.fovKick(p, 9f);
            } else {
                VerdictFeedback.shakeNear(p, c, 1.35f);
                VerdictFeedback.fovKick(p, 5f);
            }
        }
        // 坠击冲击波：对范围内除发射者外的生物造成随距离衰减的伤害与外飞击退。
        AABB hurtBox = new AABB(c, c).m_82400_(BLAST_HURT_RADIUS);
        for (LivingEntity v : m_9236_().m_45976_(LivingEntity.class, hurtBox)) {
            if (ownerUUID != null && v.m_20148_().equals(ownerUUID)) continue;
            double d = v.m_20182_().m_82554_(c);
            // Linear falloff: at 22 blocks f is 0.5, giving 80 damage, horizontal push 1.1 and
            // vertical push 1.0. Targets with f at or below 0.01, about 43.56 blocks out and
            // beyond, are skipped.
            float f = (float) Mth.m_14008_(1.0 - d / BLAST_HURT_RADIUS, 0.0, 1.0);
            if (f <= 0.01f) continue;
            v.m_6469_(m_9236_().m_269111_().m_269036_(this, getOwner()), BLAST_DAMAGE * f);
            Vec3 push = v.m_20182_().m_82546_(c).m_82541_().m_82490_(2.2 * f);
            v.m_5997_(push.f_82479_, 1.2 * f + 0.4, push.f_82481_);
        }

        // Crater positions are gathered once here and removed in batches by tickCrater on later
        // calls.
        queueCrater();
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123755_, c.f_82479_, c.f_82480_ + 1, c.f_82481_, 400, 30, 10, 30, 0.02);
        }
    }

    private void aftermathTick() {
        // 陨石落地后：每 0.5s 空中炸一枚，持续 10s。
        if (!impacted) return;
        // a counts updates since impact; impact itself runs at a = 0, so aftershocks start at a =
        // 10.
        int a = age - SIGN_TICKS - FALL_TICKS;
        if (a <= 0) return;
        // Fires at a = 10, 20, ..., 190, making 19 bursts, each 1.5 above the center at an angle
        // and distance from the level's random source, with distance scaled by 20 and offset by 4.
        if (a < 200 && (a % 10 == 0)) {
            double ang = m_9236_().f_46441_.m_188500_() * Math.PI * 2;
            double dist = 4 + m_9236_().f_46441_.m_188500_() * 20;
            Vec3 p = m_20182_().m_82520_(Math.cos(ang) * dist, 1.5, Math.sin(ang) * dist);
            VerdictFeedback.burst(m_9236_(), p, ParticleTypes.f_123813_, 6, 0.7);
            VerdictFeedback.burst(m_9236_(), p, ParticleTypes.f_123756_, 50, 1.4);
            VerdictFeedback.burst(m_9236_(), p, ParticleTypes.f_123745_, 60, 1.2);
            VerdictFeedback.impactRing(m_9236_(), p, BLAST_RADIUS, BLAST_MAX_RADIUS, 1.1f);
            boom(p, SoundEvents.f_11913_, 0.55f + m_9236_().f_46441_.m_188501_() * 0.3f, 160.0);
            AABB box = new AABB(p, p).m_82400_(64.0);
            for (Player pl : m_9236_().m_45976_(Player.class, box)) {
                VerdictFeedback.shakeNear(pl, p, 0.35f);
            }
        }
        // 余震每 45tick 补一声轰鸣。
        if (a > 20 && a % 45 == 0 && a < 440) {
            boom(m_20182_(), SoundEvents.f_12090_, 0.35f, 520.0);
        }
    }

    /** 待清除的坑体方块，按 BLOCKS_PER_TICK 分批移除。 */
    @Nullable private List<BlockPos> crater;
    private int craterIndex;

    private void queueCrater() {
        // r is 26, so the scan covers a 53 by 53 square of columns and keeps only those within
        // BLAST_RADIUS.
        int r = Mth.m_14167_(BLAST_RADIUS);
        BlockPos origin = m_20183_();
        List<BlockPos> list = new ArrayList<>();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double hd = Math.sqrt(dx * dx + dz * dz) / BLAST_RADIUS;
                if (hd > 1.0) continue;
                // Depth follows a paraboloid: 12 at the center, 9 at half radius (hd 0.5), 0 at
                // the rim. dy runs from 1 down to -depth, so each column also includes the block
                // one above origin.
                int depth = (int) (BLAST_DEPTH * (1.0 - hd * hd));
                for (int dy = 1; dy >= -depth; dy--) {
                    p.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    // Positions failing either level check, or with a negative m_60800_ value, are
                    // not queued.
                    if (!m_9236_().m_46805_(p) || m_9236_().m_46859_(p)) continue;
                    if (m_9236_().m_8055_(p).m_60800_(m_9236_(), p) < 0f) continue;
                    list.add(p.m_7949_());
                }
            }
        }
        // 从中心向外依次清除。
        list.sort(Comparator.comparingDouble(b -> b.m_123331_(origin)));
        this.crater = list;
        this.craterIndex = 0;
    }

    private void tickCrater() {
        if (crater == null || craterIndex >= crater.size()) return;
        // At most 700 removals per call; e.g. 2000 queued positions take three calls (700, 700,
        // 600).
        int end = Math.min(craterIndex + BLOCKS_PER_TICK, crater.size());
        while (craterIndex < end) {
            m_9236_().m_7731_(crater.get(craterIndex), Blocks.f_50016_.m_49966_(), 3);
            craterIndex++;
        }
        // Clearing the list makes craterDone true in m_8119_, which lets removal proceed.
        if (craterIndex >= crater.size()) crater = null;
    }

    @Override public boolean m_6783_(double d) {return true;}
    /**
     * Owner and Seed are read only when their keys are present, so a tag without them keeps a null
     * owner and the default seed 0.
     */
    @Override public void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        impacted = tag.m_128471_("Impacted");
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
        if (tag.m_128441_("Seed")) this.f_19804_.m_135381_(DATA_SEED, tag.m_128451_("Seed"));
    }
    /**
     * Only age, the impacted flag, owner and seed are written; clientImpactFired and the crater
     * queue are not.
     */
    @Override public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128379_("Impacted", impacted);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128405_("Seed", getSeed());
    }
    @Override public boolean m_6087_() {return false;}
    @Override public boolean m_6097_() {return false;}
    @Override public boolean m_5829_() {return false;}
    @Override public Packet<ClientGamePacketListener> m_5654_() {return NetworkHooks.getEntitySpawningPacket(this);}

    /**
     * The ground point becomes the impact center that every trajectory helper measures from. The
     * seed is drawn from the level random, bounded by 1 << 20, before the entity is added, so its
     * first synced value already fixes the sign angle.
     */
    public static MeteorEventEntity spawn(Level level, @Nullable Player owner, Vec3 ground) {
        MeteorEventEntity e = new MeteorEventEntity(EntityTypeRegistry.METEOR_EVENT.get(), level);
        e.m_6034_(ground.f_82479_, ground.f_82480_, ground.f_82481_);
        e.setOwner(owner);
        e.f_19804_.m_135381_(DATA_SEED, level.f_46441_.m_188503_(1 << 20));
        level.m_7967_(e);
        return e;
    }
}

/*
 * A falling fireball that moves by its starting velocity every tick, which nothing here changes,
 * so it travels in a straight line. spawn places it, sets that velocity and adds it to the level.
 * On clients, tick only trails particles and moves the entity locally. On the server, tick checks
 * the block at the next position: if it fails m_60795_, impact fires at the top face of that
 * block. impact plays effects, damages and ignites living entities within a sphere of radius 3,
 * and removes the meteorite. Otherwise it keeps moving until its age passes MAX_AGE.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;

/**
 * 陨石：召唤仪式降下的火球。按初速直线下落，触地时对周围造成灼烧伤害并炸出火花后消失。
 */
public class MeteoriteEntity extends Entity {
    /** 落地冲击半径与伤害。 */
    private static final double IMPACT_RADIUS = 3.0D;
    /**
     * Applied once to every living entity inside the impact sphere, with FIRE_SECONDS of burning
     * added afterwards.
     */
    private static final float IMPACT_DAMAGE = 10.0F;
    private static final int FIRE_SECONDS = 4;
    /** 最长飞行刻数（防止落入虚空后永远存在）。 */
    private static final int MAX_AGE = 200;

    public MeteoriteEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /** 在 pos 处以 velocity 生成一颗陨石并加入世界。 */
    public static MeteoriteEntity spawn(ServerLevel level, Vec3 pos, Vec3 velocity) {
        MeteoriteEntity meteorite = new MeteoriteEntity(EntityTypeRegistry.METEORITE.get(), level);
        meteorite.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        meteorite.m_20256_(velocity);
        level.m_7967_(meteorite);
        return meteorite;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = this.m_20184_();
        // The next position is computed before the side check, so client and server step the same
        // motion.
        Vec3 next = this.m_20182_().m_82549_(motion);
        // Clients never run the ground check; impact and removal come from the server.
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.05D, 0.0D);
            this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
            return;
        }
        // The block containing the next point; for example, a next y of 64.3 checks block y 64 and
        // impacts at y 65.0, on that block's top.
        BlockPos ground = BlockPos.m_274446_(next);
        if (!this.m_9236_().m_8055_(ground).m_60795_()) {
            this.impact(new Vec3(next.f_82479_, ground.m_123342_() + 1.0D, next.f_82481_));
            return;
        }
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        // A flight limit that ends the meteorite after about 200 ticks even if it never finds a
        // solid block.
        if (this.f_19797_ > MAX_AGE) {
            this.m_146870_();
        }
    }

    private void impact(Vec3 at) {
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123812_, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            level.m_8767_(ParticleTypes.f_123744_, at.f_82479_, at.f_82480_, at.f_82481_, 30, 1.0D, 0.5D, 1.0D, 0.08D);
            level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0F, 0.8F);
            // The box is the point grown by 3 on each axis, and the squared-distance check then
            // keeps a true sphere. A victim offset by (2.5, 0, 2.5) has 12.5 > 9 and is skipped.
            AABB area = new AABB(at, at).m_82400_(IMPACT_RADIUS);
            for (LivingEntity victim : level.m_45976_(LivingEntity.class, area)) {
                if (victim.m_20238_(at) <= IMPACT_RADIUS * IMPACT_RADIUS) {
                    victim.m_6469_(this.m_269291_().m_269036_(this, null), IMPACT_DAMAGE);
                    victim.m_20254_(FIRE_SECONDS);
                }
            }
        }
        // Removal happens outside the ServerLevel check, so the meteorite disappears even when no
        // effects or damage ran.
        this.m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

// Stand-in for Minecraft's AbstractHurtingProjectile: a powered projectile (fireball kind); tests hits, then moves with its power.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractHurtingProjectile extends Projectile {
    /** xPower, yPower, zPower: added to the motion each tick */
    public double f_36813_, f_36814_, f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
                                        double dx, double dy, double dz, Level level) {
        this(type, level);
        this.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length != 0.0) {
            this.f_36813_ = dx / length * 0.1;
            this.f_36814_ = dy / length * 0.1;
            this.f_36815_ = dz / length * 0.1;
        }
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter,
                                        double dx, double dy, double dz, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        this.m_5602_(shooter);
        this.m_19915_(shooter.m_146908_(), shooter.m_146909_());
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        Entity owner = this.m_19749_();
        // Minecraft also removes the projectile on the server when the chunk at its position is
        // not loaded, but here only a removed owner does that.
        if (!this.m_9236_().f_46443_ && owner != null && owner.m_213877_()) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
        if (this.m_5931_()) this.m_20254_(1);
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) this.m_6532_(hit);
        Vec3 v = this.m_20184_();
        double x = this.m_20185_() + v.f_82479_, y = this.m_20186_() + v.f_82480_, z = this.m_20189_() + v.f_82481_;
        this.m_37283_();
        float inertia = this.m_20069_() ? 0.8F : this.m_6884_();
        this.m_20256_(v.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(inertia));
        this.m_6034_(x, y, z);
    }

    /** shouldBurn */
    protected boolean m_5931_() { return true; }

    /** getInertia */
    protected float m_6884_() { return 0.95F; }

    @Override
    protected boolean m_5603_(Entity target) { return super.m_5603_(target) && !target.f_19794_; }

    /**
     * The projectile is pickable, yet Minecraft's hurt override is absent; that override turns a
     * struck projectile along the attacker's look and makes the attacker its owner, so a hit here
     * does not redirect it.
     */
    @Override
    public boolean m_6087_() { return true; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        net.minecraft.nbt.ListTag power = new net.minecraft.nbt.ListTag();
        power.add(net.minecraft.nbt.DoubleTag.m_128500_(f_36813_));
        power.add(net.minecraft.nbt.DoubleTag.m_128500_(f_36814_));
        power.add(net.minecraft.nbt.DoubleTag.m_128500_(f_36815_));
        tag.m_128365_("power", power);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128425_("power", 9)) {
            net.minecraft.nbt.ListTag power = tag.m_128437_("power", 6);
            if (power.size() == 3) {
                f_36813_ = power.m_128772_(0);
                f_36814_ = power.m_128772_(1);
                f_36815_ = power.m_128772_(2);
            }
        }
    }
}

// Stand-in for Minecraft's AbstractArrow: flies with vanilla drag and gravity, damages the first entity it crosses, sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    /** inGround */
    protected boolean f_36703_;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** A shooter's arrow: starts just below the shooter's eyes, owned by it */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
    }

    /** setBaseDamage */
    public void m_36781_(double damage) { this.baseDamage = damage; }

    /** getBaseDamage */
    public double m_36789_() { return baseDamage; }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // A stuck arrow does nothing more here, while in Minecraft it counts its life, is removed
        // after 1200 ticks and starts falling again once its block is gone.
        if (f_36703_) return;
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) this.m_6532_(hit);
        if (m_213877_() || f_36703_) return;
        Vec3 v = this.m_20184_();
        double x = this.m_20185_() + v.f_82479_, y = this.m_20186_() + v.f_82480_, z = this.m_20189_() + v.f_82481_;
        this.m_37283_();
        this.m_20256_(v.m_82490_(this.m_20069_() ? 0.6 : 0.99));
        if (!this.m_20068_()) this.m_20256_(this.m_20184_().m_82520_(0.0, -0.05, 0.0));
        this.m_6034_(x, y, z);
    }

    /** onHitEntity: damage grows with speed, as vanilla (no crit, piercing or knockback) */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        int damage = (int) Math.ceil(Math.max(0.0, Math.min(2.147483647E9, m_20184_().m_82553_() * baseDamage)));
        Entity owner = m_19749_();
        if (target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage)) {
            if (target instanceof LivingEntity living && owner instanceof LivingEntity attacker) living.m_6703_(attacker);
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
            m_146922_(m_146908_() + 180.0F);
        }
    }

    /** onHitBlock: stops at the hit point */
    @Override
    protected void m_8060_(BlockHitResult result) {
        // Minecraft stops 0.05 short of the hit point and plays the hit sound, but here the arrow
        // sits on the point with zero motion.
        super.m_8060_(result);
        Vec3 at = result.m_82450_();
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20256_(Vec3.f_82478_);
        f_36703_ = true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("inGround", f_36703_);
        tag.m_128347_("damage", baseDamage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36703_ = tag.m_128471_("inGround");
        if (tag.m_128425_("damage", 99)) baseDamage = tag.m_128459_("damage");
    }
}

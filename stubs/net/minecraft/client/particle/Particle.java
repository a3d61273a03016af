// Stand-in for Minecraft's Particle: a client particle with position, motion, age and box; ticks move it (no collisions).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    /** level */
    protected final ClientLevel f_107208_;
    /** xo, yo, zo */
    protected double f_107209_, f_107210_, f_107211_;
    /** x, y, z */
    protected double f_107212_, f_107213_, f_107214_;
    /** xd, yd, zd */
    protected double f_107215_, f_107216_, f_107217_;
    /** onGround */
    protected boolean f_107218_;
    /** hasPhysics */
    protected boolean f_107219_ = true;
    /** removed */
    protected boolean f_107220_;
    /** bbWidth, bbHeight */
    protected float f_107221_ = 0.6F, f_107222_ = 1.8F;
    /** random */
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    /** age */
    protected int f_107224_;
    /** lifetime */
    protected int f_107225_;
    /** gravity */
    protected float f_107226_;
    /** alpha */
    protected float f_107230_ = 1F;
    /** roll, oRoll */
    protected float f_107231_, f_107204_;
    /** friction */
    protected float f_172258_ = 0.98F;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107250_(0.2F, 0.2F);
        m_107264_(x, y, z);
        this.f_107209_ = x;
        this.f_107210_ = y;
        this.f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /**
     * Motion is stored exactly as given, whereas Minecraft's constructor adds random spread to
     * each component, rescales the result and adds a small upward push to yd.
     */
    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
    }

    /** tick: ages, applies gravity and friction, moves by the motion */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7F;
            f_107217_ *= 0.7F;
        }
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    /** move: shifts the box by the motion (no block collisions) */
    public void m_6257_(double dx, double dy, double dz) {
        if (dx != 0 || dy != 0 || dz != 0) {
            m_107259_(m_107277_().m_82386_(dx, dy, dz));
            m_107275_();
        }
    }

    /** getLightColor */
    protected int m_6355_(float partialTick) { return 0xF000F0; }

    /** remove */
    public void m_107274_() { f_107220_ = true; }

    /** isAlive */
    public boolean m_107276_() { return !f_107220_; }

    /** setLifetime */
    public void m_107257_(int lifetime) { f_107225_ = lifetime; }

    /** setParticleSpeed */
    public void m_172260_(double xd, double yd, double zd) {
        f_107215_ = xd;
        f_107216_ = yd;
        f_107217_ = zd;
    }

    /** setSize */
    protected void m_107250_(float width, float height) {
        if (width != f_107221_ || height != f_107222_) {
            f_107221_ = width;
            f_107222_ = height;
            AABB b = m_107277_();
            double cx = (b.f_82288_ + b.f_82291_ - width) / 2.0, cz = (b.f_82290_ + b.f_82293_ - width) / 2.0;
            m_107259_(new AABB(cx, b.f_82289_, cz, cx + width, b.f_82289_ + height, cz + width));
        }
    }

    /** setPos */
    public void m_107264_(double x, double y, double z) {
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
        float w = f_107221_ / 2.0F;
        m_107259_(new AABB(x - w, y, z - w, x + w, y + f_107222_, z + w));
    }

    /** getBoundingBox */
    public AABB m_107277_() { return bb; }

    /** setBoundingBox */
    public void m_107259_(AABB box) { bb = box; }

    /** setLocationFromBoundingbox */
    protected void m_107275_() {
        AABB b = m_107277_();
        f_107212_ = (b.f_82288_ + b.f_82291_) / 2.0;
        f_107213_ = b.f_82289_;
        f_107214_ = (b.f_82290_ + b.f_82293_) / 2.0;
    }
}

// Stand-in for Minecraft's PathNavigation: plain, holds the destination (a point or an entity) and steers the mob's
// move control straight at it each tick until it is reached; no path finding.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    /** mob */
    protected final Mob f_26494_;
    /** level */
    protected final Level f_26495_;
    /** speedModifier */
    protected double f_26497_;
    @Nullable
    private Vec3 targetPos;
    @Nullable
    private Entity targetEntity;
    private boolean canFloat;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        targetPos = new Vec3(x, y, z);
        targetEntity = null;
        f_26497_ = speed;
        // Always true here; the real navigation builds a path first and returns false when none
        // can be made to the point.
        return true;
    }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity entity, double speed) {
        targetEntity = entity;
        targetPos = null;
        f_26497_ = speed;
        // Likewise always true, while the real one returns false when no path to the entity
        // exists.
        return true;
    }

    /** isDone */
    public boolean m_26571_() { return targetPos == null && targetEntity == null; }

    /** stop */
    public void m_26573_() {
        targetPos = null;
        targetEntity = null;
    }

    /** setCanFloat */
    public void m_7008_(boolean canFloat) { this.canFloat = canFloat; }

    @Nullable
    private Vec3 destination() {
        if (targetEntity != null) return targetEntity.m_213877_() ? null : targetEntity.m_20182_();
        return targetPos;
    }

    /** whether the destination counts as reached (ground navigation compares horizontally) */
    protected boolean reached(Vec3 destination) {
        double dx = destination.f_82479_ - f_26494_.m_20185_();
        double dz = destination.f_82481_ - f_26494_.m_20189_();
        double reach = f_26494_.m_20205_() > 0.75F ? f_26494_.m_20205_() / 2.0F : 0.75F - f_26494_.m_20205_() / 2.0F;
        if (targetEntity != null) reach += 1.0 + targetEntity.m_20205_() / 2.0;
        return dx * dx + dz * dz < reach * reach;
    }

    /** tick: stops at the destination, otherwise sets the move control's wanted position to it */
    public void m_7638_() {
        Vec3 destination = destination();
        if (destination == null) {
            m_26573_();
            return;
        }
        if (reached(destination)) {
            m_26573_();
            return;
        }
        f_26494_.m_21566_().m_6849_(destination.f_82479_, destination.f_82480_, destination.f_82481_, f_26497_);
    }
}

// Stand-in for Minecraft's RandomStrollGoal: now and then walks to a random nearby point (no terrain check).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected double wantedX, wantedY, wantedZ;
    protected final double speedModifier;
    protected int interval;
    protected boolean forceTrigger;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_20160_()) return false;
        // Only the random roll gates the start here; the real goal by default also refuses to
        // start while the mob's no-action time is 100 ticks or more.
        if (!forceTrigger && mob.m_217043_().m_188503_(m_186073_(interval)) != 0) return false;
        Vec3 pos = getPosition();
        if (pos == null) return false;
        wantedX = pos.f_82479_;
        wantedY = pos.f_82480_;
        wantedZ = pos.f_82481_;
        forceTrigger = false;
        return true;
    }

    /** getPosition: plain, a random point up to 10 blocks away at the mob's height (no terrain or path check) */
    @Nullable
    protected Vec3 getPosition() {
        return mob.m_20182_().m_82520_(mob.m_217043_().m_188503_(21) - 10, 0, mob.m_217043_().m_188503_(21) - 10);
    }

    @Override
    public boolean m_8045_() { return !mob.m_21573_().m_26571_() && !mob.m_20160_(); }

    @Override
    public void m_8056_() { mob.m_21573_().m_26519_(wantedX, wantedY, wantedZ, speedModifier); }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
        super.m_8041_();
    }
}

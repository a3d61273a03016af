// Stand-in for Minecraft's LookAtPlayerGoal: now and then looks at the nearest entity of a class within range.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    @Nullable
    protected Entity lookAt;
    protected final float lookDistance;
    private int lookTime;
    protected final float probability;
    private final boolean onlyHorizontal;
    protected final Class<? extends LivingEntity> lookAtType;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this(mob, lookAtType, lookDistance, 0.02F);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this(mob, lookAtType, lookDistance, probability, false);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability, boolean onlyHorizontal) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.probability = probability;
        this.onlyHorizontal = onlyHorizontal;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= probability) return false;
        LivingEntity nearest = null;
        double best = (double) lookDistance * lookDistance;
        // Any live, non-spectator entity in the box can be chosen here; Minecraft's search also
        // requires line of sight and, for players, a riding check.
        for (LivingEntity e : mob.m_9236_().m_45976_(lookAtType, mob.m_20191_().m_82377_(lookDistance, 3.0, lookDistance))) {
            if (e == mob || !e.m_6084_() || e.m_5833_()) continue;
            double d = e.m_20275_(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());
            if (d <= best) {
                best = d;
                nearest = e;
            }
        }
        lookAt = nearest;
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && mob.m_20280_(lookAt) <= (double) (lookDistance * lookDistance) && lookTime > 0;
    }

    @Override
    public void m_8056_() { lookTime = m_183277_(40 + mob.m_217043_().m_188503_(40)); }

    @Override
    public void m_8041_() { lookAt = null; }

    @Override
    public void m_8037_() {
        if (lookAt != null && lookAt.m_6084_()) {
            double y = onlyHorizontal ? mob.m_20188_() : lookAt.m_20188_();
            mob.m_21563_().m_24946_(lookAt.m_20185_(), y, lookAt.m_20189_());
            --lookTime;
        }
    }
}

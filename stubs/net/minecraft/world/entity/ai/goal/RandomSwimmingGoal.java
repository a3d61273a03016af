// Stand-in for Minecraft's RandomSwimmingGoal: a stroll to a random point, which may be higher or lower (no water check).
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomSwimmingGoal extends RandomStrollGoal {
    public RandomSwimmingGoal(PathfinderMob mob, double speedModifier, int interval) {
        super(mob, speedModifier, interval);
    }

    /** plain: a random point up to 10 blocks across and 7 up or down (the real goal picks swimmable blocks) */
    @Nullable
    @Override
    protected Vec3 getPosition() {
        return mob.m_20182_().m_82520_(mob.m_217043_().m_188503_(21) - 10, mob.m_217043_().m_188503_(15) - 7, mob.m_217043_().m_188503_(21) - 10);
    }
}

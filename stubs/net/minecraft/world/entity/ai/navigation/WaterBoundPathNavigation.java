// Stand-in for Minecraft's WaterBoundPathNavigation: the plain navigation for swimming mobs; arrival is measured in 3D.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WaterBoundPathNavigation extends PathNavigation {
    public WaterBoundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean reached(Vec3 destination) {
        return super.reached(destination) && Math.abs(destination.f_82480_ - f_26494_.m_20186_()) < 1.0;
    }
}

// Stand-in for Minecraft's FlyingPathNavigation: the plain navigation for flying mobs; arrival is measured in 3D.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** setCanOpenDoors: held only */
    public void m_26440_(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

    @Override
    protected boolean reached(Vec3 destination) {
        return super.reached(destination) && Math.abs(destination.f_82480_ - f_26494_.m_20186_()) < 1.0;
    }
}

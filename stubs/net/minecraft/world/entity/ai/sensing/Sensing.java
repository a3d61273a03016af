// Stand-in for Minecraft's Sensing: a mob's line-of-sight checks, cached until the next AI step.
package net.minecraft.world.entity.ai.sensing;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;
    private final IntSet seen = new IntOpenHashSet();
    private final IntSet unseen = new IntOpenHashSet();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** tick: forgets the cached answers */
    public void m_26789_() {
        seen.clear();
        unseen.clear();
    }

    /** hasLineOfSight */
    public boolean m_148306_(Entity entity) {
        int id = entity.m_19879_();
        if (seen.contains(id)) return true;
        if (unseen.contains(id)) return false;
        boolean canSee = mob.m_142582_(entity);
        (canSee ? seen : unseen).add(id);
        return canSee;
    }
}

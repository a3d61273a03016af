/*
 * Beam marker for the verdict skill. It only fixes the base class's lifetime at 40 ticks, which is
 * two seconds at 20 ticks per second.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * 裁决光柱：裁决技能的光柱标记。
 */
public class VerdictBeamEntity extends TimedMarkerEntity {
    /** 存在时长（刻），到时移除。 */
    private static final int LIFETIME = 40;

    public VerdictBeamEntity(EntityType<?> type, Level level) {
        super(type, level, LIFETIME);
    }
}

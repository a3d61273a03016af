/*
 * Field marker for the verdict skill. It only fixes the base class's lifetime at 100 ticks, which
 * is five seconds at 20 ticks per second.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * 裁决领域：裁决技能的领域标记。
 */
public class VerdictFieldEntity extends TimedMarkerEntity {
    /** 存在时长（刻），到时移除。 */
    private static final int LIFETIME = 100;

    public VerdictFieldEntity(EntityType<?> type, Level level) {
        super(type, level, LIFETIME);
    }
}

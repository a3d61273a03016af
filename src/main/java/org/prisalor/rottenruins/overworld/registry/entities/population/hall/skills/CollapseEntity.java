/*
 * Gives TimedMarkerEntity a fixed lifetime of 60 ticks, the only behaviour this marker defines
 * itself.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * 坍缩：坍缩技能的区域标记。
 */
public class CollapseEntity extends TimedMarkerEntity {
    /** 存在时长（刻），到时移除。 */
    private static final int LIFETIME = 60;

    public CollapseEntity(EntityType<?> type, Level level) {
        super(type, level, LIFETIME);
    }
}

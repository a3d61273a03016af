/*
 * Gives TimedMarkerEntity a fixed lifetime of 100 ticks, which is all this marker defines itself.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * 黑洞：坍缩技能的黑洞标记。
 */
public class BlackHoleEntity extends TimedMarkerEntity {
    /** 存在时长（刻），到时移除。 */
    private static final int LIFETIME = 100;

    public BlackHoleEntity(EntityType<?> type, Level level) {
        super(type, level, LIFETIME);
    }
}

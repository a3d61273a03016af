/*
 * Gives TimedMarkerEntity a fixed lifetime of 80 ticks, the only behaviour this marker defines
 * itself.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * 重型炸弹 TNT：王庭重型轰炸投下的炸弹实体。
 */
public class HeavyBombTntEntity extends TimedMarkerEntity {
    /** 存在时长（刻），到时移除。 */
    private static final int LIFETIME = 80;

    public HeavyBombTntEntity(EntityType<?> type, Level level) {
        super(type, level, LIFETIME);
    }
}

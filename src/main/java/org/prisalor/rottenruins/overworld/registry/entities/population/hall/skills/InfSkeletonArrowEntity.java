package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * 畸骸骷髅炸弹：畸骸骷髅的投掷物，落地即消散。
 */
public class InfSkeletonArrowEntity extends TimedMarkerEntity {
    /** 存在时长（刻），到时移除。 */
    private static final int LIFETIME = 100;

    public InfSkeletonArrowEntity(EntityType<?> type, Level level) {
        super(type, level, LIFETIME);
    }
}

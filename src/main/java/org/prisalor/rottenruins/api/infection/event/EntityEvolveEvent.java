/*
 * Notification-only event carrying the level, the replaced entity and its replacement. It has no
 * cancel flag, so listeners can react to the change but cannot stop it.
 */
package org.prisalor.rottenruins.api.infection.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * 实体按转化规则（或兜底）被替换之后发布；此时结果实体已加入世界。
 */
public class EntityEvolveEvent extends Event {
    private final ServerLevel level;
    private final LivingEntity original;
    private final LivingEntity resultEntity;

    public EntityEvolveEvent(ServerLevel level, LivingEntity original, LivingEntity resultEntity) {
        this.level = level;
        this.original = original;
        this.resultEntity = resultEntity;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public LivingEntity getOriginal() {
        return original;
    }

    public LivingEntity getResultEntity() {
        return resultEntity;
    }
}

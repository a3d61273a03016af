/*
 * Carries the entity whose progress in one anomaly type has just filled, together with that type.
 * AnomalyEngine.onDamage posts it on the Forge event bus, and listeners may cancel it.
 */
package org.prisalor.rottenruins.event.impl;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

import org.prisalor.rottenruins.api.anomaly.AnomalyType;

/**
 * 某类异常进度攒满时发布；取消后不触发适应。
 */
@Cancelable
public class AnomalyTriggerEvent extends LivingEvent {
    private final AnomalyType anomalyType;

    public AnomalyTriggerEvent(LivingEntity entity, AnomalyType anomalyType) {
        super(entity);
        this.anomalyType = anomalyType;
    }

    public AnomalyType getAnomalyType() {
        return anomalyType;
    }
}

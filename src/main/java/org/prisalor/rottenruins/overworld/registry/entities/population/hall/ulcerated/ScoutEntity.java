/*
 * Sets up the common hall melee unit. The constructor fixes walk and run speed and hurt timing,
 * and createAttributes supplies its attribute builder. On the server side, every 20 ticks the tick
 * hands the entity to UlceratedFusion.tryFuse for a fusion scan.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.BaseInfectedEntity;

/**
 * 溃烂纠察：大厅最常见的溃烂体，近战；空闲时与附近的追猎者融合。
 */
public class ScoutEntity extends BaseUlceratedEntity {
    /** 融合扫描间隔，与追猎者相同，按实体 id 错开。 */
    private static final int FUSION_SCAN_INTERVAL = 20;
    public ScoutEntity(EntityType<? extends BaseInfectedEntity> type, Level level,
                       Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.setWalkSpeed(0.25F);
        this.setRunSpeed(0.3F);
        this.setDoHurtTime(20);
        this.setDoHurtDistance(1.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return hallMeleeAttributes(30.0D, 0.25D, 5.0D, 2.0D);
    }

    @Override
    protected void m_8099_() {
        // Hall melee goals are registered before the inherited goal setup runs.
        this.registerHallMeleeGoals(32.0D);
        super.m_8099_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Adding the entity id offsets each scout's scan. Id 7 scans at tick counts 13, 33 and 53,
        // so scouts spawned on the same tick do not all scan together.
        if (!this.m_9236_().m_5776_() && (this.f_19797_ + this.m_19879_()) % FUSION_SCAN_INTERVAL == 0) {
            UlceratedFusion.tryFuse(this);
        }
    }
}

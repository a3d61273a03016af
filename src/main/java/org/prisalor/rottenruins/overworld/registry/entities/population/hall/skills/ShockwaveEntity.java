/*
 * Holds the synced maximum radius and lifetime of a display-only expanding ring, and turns the
 * entity's tick count into a current radius for drawing. The setters write the synced data, and
 * getRadius reads it back. The saved tag carries both values, so a reloaded ring keeps its size
 * and duration.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * 冲击波：由中心向外扩散的圆环（只用于显示，ShockwaveRenderHandler 逐个绘制），
 * 半径在 lifetime 刻内从 0 增长到 maxRadius 后消失。
 */
public class ShockwaveEntity extends DisplayOnlyEntity {
    private static final EntityDataAccessor<Float> MAX_RADIUS =
            SynchedEntityData.m_135353_(ShockwaveEntity.class, EntityDataSerializers.f_135029_);

    public ShockwaveEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setMaxRadius(float radius) {
        this.f_19804_.m_135381_(MAX_RADIUS, radius);
    }

    public float getMaxRadius() {
        return this.f_19804_.m_135370_(MAX_RADIUS);
    }

    public void setLifetime(int ticks) {
        // Lifetime is raised to at least 1, so the division in getRadius never divides by zero,
        // even when a saved value is 0 or negative.
        this.f_19804_.m_135381_(LIFETIME, Math.max(1, ticks));
    }

    /** 当前（插值后的）半径。 */
    public float getRadius(float partialTick) {
        // The radius grows linearly with elapsed ticks plus the partial tick and stops at the
        // maximum. With radius 6 and lifetime 20, tick 5 at partial 0.5 gives 6 × 5.5 / 20 = 1.65.
        return this.getMaxRadius() * Math.min(1.0F, (this.f_19797_ + partialTick) / this.getLifetime());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(MAX_RADIUS, 6.0F);
        this.f_19804_.m_135372_(LIFETIME, 20);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Both values are read only when the radius key is present, so a tag without it keeps the
        // defaults of radius 6 and 20 ticks.
        if (tag.m_128441_("MaxRadius")) {
            this.setMaxRadius(tag.m_128457_("MaxRadius"));
            this.setLifetime(tag.m_128451_("Lifetime"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("MaxRadius", this.getMaxRadius());
        tag.m_128405_("Lifetime", this.getLifetime());
    }
}

/*
 * Configures a host variant only through options inherited from BaseHostEntity, with no state or
 * tick logic of its own; createAttributes supplies the base attribute values used for this type.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseHostEntity;

/**
 * 【腐化猪】——复用 {@link BaseHostEntity} 的群体冲锋、拖行（flesh pull）、
 * 吸血（lifesteal）、假死（fake death）。
 *
 * <p>拖行 {@code (0.8)} + 吸血 {@code (0.3f)}。</p>
 */
public class CorruptionPigEntity extends BaseHostEntity
{
    public CorruptionPigEntity(EntityType<? extends CorruptionPigEntity> entityType,
                                Level level, Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        // Unlike the cow, the walk animation is off, and flesh pull at 0.8 is enabled alongside
        // horde charge and lifesteal.
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.23F);
        this.setRunSpeed(0.31F);
        this.setFakeDeathEnabled(true); this.setFakeDeathChance(50);
        this.setFakeDeathDuration(45);
        this.enableHordeCharge(3, 12.0);
        this.enableFleshPull(0.8);
        this.enableLifesteal(0.30f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Same builder chain as the cow's, but with 8.0 in place of 20.0 and 3.0 in place of 1.0.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }
}

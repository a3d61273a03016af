/*
 * Configures a host variant only through options inherited from BaseHostEntity, combining bone
 * burst, horde charge and fake death with no extra logic of its own.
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
 * 【腐化羊】——复用 {@link BaseHostEntity} 的骨刺爆发（bone burst）、群体冲锋、假死（fake death）。
 */
public class CorruptionSheepEntity extends BaseHostEntity
{
    public CorruptionSheepEntity(EntityType<? extends CorruptionSheepEntity> entityType,
                                  Level level, Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.23F);
        this.setRunSpeed(0.31F);
        this.setFakeDeathEnabled(true); this.setFakeDeathChance(50);
        this.setFakeDeathDuration(45);
        // Bone burst takes 12 and 3f here, against 8 and 4f for the player clone; horde charge
        // uses 4 rather than the 3 of the cow and pig; no lifesteal or flesh pull is enabled.
        this.enableBoneBurst(12, 3f);
        this.enableHordeCharge(4, 12.0);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 9.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }
}

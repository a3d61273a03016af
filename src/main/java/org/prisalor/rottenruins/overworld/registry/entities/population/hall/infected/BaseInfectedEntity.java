/*
 * Shared base for hall infected mobs. It forwards the resources consumer to AbstractRottenEntity,
 * places subclasses in RottenFaction.HALL, and deals melee damage equal to the current f_22281_
 * value. The static helper builds the attribute set that each melee subclass's createAttributes
 * returns, so those subclasses differ only in four numbers.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;

/**
 * 大厅感染体基类（畸骸）：大厅阵营，默认近战按攻击力属性造成伤害。
 */
public abstract class BaseInfectedEntity extends AbstractRottenEntity {

    protected BaseInfectedEntity(EntityType<? extends BaseInfectedEntity> entityType, Level level,
                                 Consumer<AbstractRottenEntity> resources) {
        // Unlike BaseEcologicalEntity, the resources consumer goes to the parent constructor
        // instead of being run by the subclass.
        super(entityType, level, resources);
    }

    /** 大厅近战感染体的属性：生命、移速、攻击、护甲，索敌范围 32 格。 */
    protected static AttributeSupplier.Builder hallMeleeAttributes(double health, double speed, double attack, double armor) {
        // Parameters fill f_22276_, f_22279_, f_22281_ and f_22284_ in that order, and f_22277_ is
        // always 32. For example, BonecrusherEntity's (80, 0.2, 12, 10) gives health 80, speed
        // 0.2, attack 12 and armour 10.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, health)
                .m_22268_(Attributes.f_22279_, speed)
                .m_22268_(Attributes.f_22281_, attack)
                .m_22268_(Attributes.f_22284_, armor)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected RottenFaction faction() {
        return RottenFaction.HALL;
    }

    @Override
    protected boolean getAttack(LivingEntity target) {
        // The same attack rule as BaseEcologicalEntity: a single m_6469_ call using the live
        // f_22281_ value.
        return target.m_6469_(this.m_269291_().m_269333_(this), (float) this.m_21133_(Attributes.f_22281_));
    }
}

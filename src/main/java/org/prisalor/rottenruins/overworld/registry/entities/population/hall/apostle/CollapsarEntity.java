/*
 * Sets up a melee hall apostle. The constructor runs the resources consumer on the new instance,
 * then fixes walk and run speed, attack timing and reach through inherited setters.
 * createAttributes supplies its base attribute values. Goal registration adds the hall melee goals
 * with a 40 range ahead of the parent's own goals.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.apostle;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ecological.BaseEcologicalEntity;

/**
 * 萨米使徒（坍缩者）：大厅使徒，近战。
 */
public class CollapsarEntity extends BaseEcologicalEntity {

    public CollapsarEntity(EntityType<? extends Monster> type, Level level, Consumer<AbstractRottenEntity> resources) {
        super(type, level);
        // The speed and attack setters run after the consumer, so they have the final say on those
        // values if the consumer also sets them.
        resources.accept(this);
        this.setWalkSpeed(0.25F);
        this.setRunSpeed(0.3F);
        this.setDoHurtTime(30);
        this.setDoHurtDistance(1.5F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Built directly instead of through BaseInfectedEntity.hallMeleeAttributes: it uses 40
        // rather than 32 for f_22277_ and also sets f_22278_ to 0.5.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 150.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.5D);
    }

    @Override
    protected void m_8099_() {
        // Hall melee goals are registered before super.m_8099_, so they are in the selectors
        // before anything the parent adds.
        this.registerHallMeleeGoals(40.0D);
        super.m_8099_();
    }
}

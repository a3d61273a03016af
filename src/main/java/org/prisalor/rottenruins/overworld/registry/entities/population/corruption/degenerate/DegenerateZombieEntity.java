/*
 * Defines a degenerate mob that adds no skills or per-call logic of its own. The constructor
 * passes walk animation, walk and run speeds, a fake-death chance of 40 and a duration of 30 to
 * parent setters. createAttributes supplies its stat values.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.degenerate;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseDegenerateEntity;

/**
 * 腐化 · 变异僵尸 B「腐食者」
 * <ul>
 *     <li><b>高防御</b>：护甲值 6。</li>
 *     <li>继承 FakeDeath：40% 概率装死。</li>
 * </ul>
 */
public class DegenerateZombieEntity extends BaseDegenerateEntity {

    /**
     * 构造腐化变异僵尸。
     *
     * @param type      实体类型。
     * @param level     所在维度。
     * @param resources 传给父类的回调。
     */
    public DegenerateZombieEntity(EntityType<? extends DegenerateZombieEntity> type,
                                  Level level,
                                  Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        // The speeds match DegenerateVillagerEntity; only the fake-death chance (40 vs 50) and
        // duration (30 vs 45) differ.
        this.setHasWalkAnim(true);
        this.setWalkSpeed(0.23F);
        this.setRunSpeed(0.31F);
        this.setFakeDeathChance(40);
        this.setFakeDeathDuration(30);
    }

    /**
     * 注册属性：HP 22 / 攻 11 / 防 6。
     */
    public static AttributeSupplier.Builder createAttributes() {
        // Uses the same five attribute values as DegenerateVillagerEntity except f_22284_, which
        // is 6 here instead of 4.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 22.0D)
                .m_22268_(Attributes.f_22281_, 11.0D)
                .m_22268_(Attributes.f_22284_, 6.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }
}

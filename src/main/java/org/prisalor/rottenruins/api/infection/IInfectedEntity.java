/*
 * Marks an entity as infected; InfectedTargetGoal compares the reported type ids to exclude
 * same-type infected.
 */
package org.prisalor.rottenruins.api.infection;

import net.minecraft.resources.ResourceLocation;

/**
 * 感染者实体：报告自己所属的感染类型（rotten_ruins:hall / corruption / death），
 * 供阵营判断与 InfectedTargetGoal 的互斥规则使用。
 */
public interface IInfectedEntity {
    ResourceLocation getInfectionType();
}

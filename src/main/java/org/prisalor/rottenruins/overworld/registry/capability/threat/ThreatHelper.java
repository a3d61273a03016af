/*
 * Holds one static test for whether a living entity belongs to the hall side, checking mod
 * creatures by faction and other infected entities by infection type.
 */
package org.prisalor.rottenruins.overworld.registry.capability.threat;

import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.api.infection.IInfectedEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;

/**
 * 威胁判定工具。
 */
public final class ThreatHelper {
    private ThreatHelper() {
    }

    /** 大厅生物：大厅阵营的腐朽生物，或感染类型为大厅的感染者。 */
    public static boolean isHallCreature(LivingEntity entity) {
        if (entity instanceof AbstractRottenEntity rotten) {
            // For rotten entities only the faction counts; their infection type is not checked.
            return rotten.getFaction() == RottenFaction.HALL;
        }
        // Anything else qualifies only by implementing IInfectedEntity with a hall infection type.
        return entity instanceof IInfectedEntity infected && RottenFaction.isHall(infected.getInfectionType());
    }
}

// Stand-in for Minecraft's RequirementsStrategy: how criteria group into requirements (AND: each its own group; OR: one group).
package net.minecraft.advancements;

import java.util.Collection;

public interface RequirementsStrategy {
    /** AND */
    RequirementsStrategy f_15978_ = criteria -> {
        String[][] out = new String[criteria.size()][];
        int i = 0;
        for (String name : criteria) out[i++] = new String[]{name};
        return out;
    };
    /** OR */
    RequirementsStrategy f_15979_ = criteria -> new String[][]{criteria.toArray(new String[0])};

    /** createRequirements */
    String[][] m_15985_(Collection<String> criteria);
}

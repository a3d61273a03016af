// Stand-in for Minecraft's AdvancementProgress: the criteria one player has obtained for an advancement; done when every requirement group has one.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class AdvancementProgress {
    private final Map<String, CriterionProgress> criteria = new LinkedHashMap<>();
    private String[][] requirements = new String[0][];

    /** update: keeps progress of criteria that still exist, adds the new ones */
    public void m_8197_(Map<String, Criterion> criteria, String[][] requirements) {
        this.criteria.keySet().retainAll(criteria.keySet());
        for (String name : criteria.keySet()) this.criteria.computeIfAbsent(name, n -> new CriterionProgress());
        this.requirements = requirements;
    }

    /** isDone */
    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) if (!anyDone(group)) return false;
        return true;
    }

    private boolean anyDone(String[] group) {
        for (String name : group) { CriterionProgress p = criteria.get(name); if (p != null && p.m_8193_()) return true; }
        return false;
    }

    /** grantProgress */
    public boolean m_8196_(String name) {
        CriterionProgress p = criteria.get(name);
        if (p == null || p.m_8193_()) return false;
        p.m_8196_();
        return true;
    }
    /** getCriterion */
    @Nullable public CriterionProgress m_8214_(String name) { return criteria.get(name); }

    @Override public String toString() { return "AdvancementProgress{criteria=" + criteria.keySet() + ", done=" + m_8193_() + "}"; }
}

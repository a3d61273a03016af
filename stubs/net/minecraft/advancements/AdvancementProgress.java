// Stand-in for Minecraft's AdvancementProgress: the criteria one player has obtained for an advancement; done when every requirement group has one.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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

    /** hasProgress */
    public boolean m_8206_() { return criteria.values().stream().anyMatch(CriterionProgress::m_8193_); }
    /** grantProgress */
    public boolean m_8196_(String name) {
        CriterionProgress p = criteria.get(name);
        if (p == null || p.m_8193_()) return false;
        p.m_8196_();
        return true;
    }
    /** revokeProgress */
    public boolean m_8209_(String name) {
        CriterionProgress p = criteria.get(name);
        if (p == null || !p.m_8193_()) return false;
        p.m_8197_();
        return true;
    }
    /** getCriterion */
    @Nullable public CriterionProgress m_8214_(String name) { return criteria.get(name); }
    /** getRemainingCriteria */
    public Iterable<String> m_8219_() { List<String> out = new ArrayList<>(); criteria.forEach((n, p) -> { if (!p.m_8193_()) out.add(n); }); return out; }
    /** getCompletedCriteria */
    public Iterable<String> m_8220_() { List<String> out = new ArrayList<>(); criteria.forEach((n, p) -> { if (p.m_8193_()) out.add(n); }); return out; }
    /** getPercent */
    public float m_8213_() {
        if (criteria.isEmpty()) return 0.0F;
        int done = 0;
        for (String[] group : requirements) if (anyDone(group)) done++;
        return (float) done / (float) requirements.length;
    }

    @Override public String toString() { return "AdvancementProgress{criteria=" + criteria.keySet() + ", done=" + m_8193_() + "}"; }
}

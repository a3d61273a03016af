// Stand-in for Minecraft's GoalSelector: runs goals by priority and control flags, as vanilla does each AI step.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override
        public boolean m_8036_() { return false; }
    }) {
        @Override
        public boolean m_7620_() { return false; }
    };
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public GoalSelector() {
    }

    /** addGoal */
    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    /** removeGoal: stops the goal if it runs, then drops it */
    public void m_25363_(Goal goal) {
        WrappedGoal wrapped = new WrappedGoal(0, goal);
        availableGoals.stream().filter(wrapped::equals).forEach(WrappedGoal::m_8041_);
        availableGoals.remove(wrapped);
    }

    private static boolean goalCanBeReplacedForAllFlags(WrappedGoal goal, Map<Goal.Flag, WrappedGoal> locked) {
        for (Goal.Flag flag : goal.m_7684_()) if (!locked.getOrDefault(flag, NO_GOAL).m_26002_(goal)) return false;
        return true;
    }

    /** tick: stops goals that cannot continue, starts usable goals that win their flags, ticks the running ones */
    public void m_25373_() {
        for (WrappedGoal goal : availableGoals) {
            if (goal.m_7620_() && !goal.m_8045_()) goal.m_8041_();
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        for (WrappedGoal goal : availableGoals) {
            if (!goal.m_7620_() && goalCanBeReplacedForAllFlags(goal, lockedFlags) && goal.m_8036_()) {
                for (Goal.Flag flag : goal.m_7684_()) {
                    lockedFlags.getOrDefault(flag, NO_GOAL).m_8041_();
                    lockedFlags.put(flag, goal);
                }
                goal.m_8056_();
            }
        }
        m_186081_(true);
    }

    /** tickRunningGoals */
    public void m_186081_(boolean tickAll) {
        for (WrappedGoal goal : availableGoals) {
            if (goal.m_7620_() && (tickAll || goal.m_183429_())) goal.m_8037_();
        }
    }
}

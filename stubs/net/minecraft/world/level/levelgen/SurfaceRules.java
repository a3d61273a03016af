// Stand-in for Minecraft's SurfaceRules: the rule and condition types surface rules are made of, held as given (applying them is terrain generation: not here).
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.world.level.block.state.BlockState;

public class SurfaceRules {
    /** ON_FLOOR: the top block of a floor surface */
    public static final ConditionSource f_189375_ = new StoneDepthCheck(0, false, 0, CaveSurface.FLOOR);
    /** UNDER_FLOOR: the blocks just under a floor surface */
    public static final ConditionSource f_189376_ = new StoneDepthCheck(0, true, 0, CaveSurface.FLOOR);

    public interface RuleSource {}

    public interface ConditionSource {}

    public enum CaveSurface { CEILING, FLOOR }

    /** state */
    public static RuleSource m_189390_(BlockState state) { return new BlockRuleSource(state); }

    /** ifTrue */
    public static RuleSource m_189394_(ConditionSource condition, RuleSource rule) { return new TestRuleSource(condition, rule); }

    /** sequence */
    public static RuleSource m_198272_(RuleSource... rules) { return new SequenceRuleSource(List.of(rules)); }

    /** waterBlockCheck */
    public static ConditionSource m_189382_(int offset, int surfaceDepthMultiplier) { return new WaterConditionSource(offset, surfaceDepthMultiplier, false); }

    record BlockRuleSource(BlockState resultState) implements RuleSource {}

    record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {}

    record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource {}

    record StoneDepthCheck(int offset, boolean addSurfaceDepth, int secondaryDepthRange, CaveSurface surfaceType) implements ConditionSource {}

    record WaterConditionSource(int offset, int surfaceDepthMultiplier, boolean addStoneDepth) implements ConditionSource {}
}

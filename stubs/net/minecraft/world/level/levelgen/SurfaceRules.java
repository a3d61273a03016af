// Stand-in for Minecraft's SurfaceRules: the rule and condition types surface rules are made of, held as given (applying them is terrain generation: not here).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;

public class SurfaceRules {
    /** ON_FLOOR: the top block of a floor surface */
    public static final ConditionSource f_189375_ = new StoneDepthCheck(0, false, 0, CaveSurface.FLOOR);
    /** UNDER_FLOOR: the blocks just under a floor surface */
    public static final ConditionSource f_189376_ = new StoneDepthCheck(0, true, 0, CaveSurface.FLOOR);

    /**
     * Only block, condition and sequence rules decode, and only stone_depth and water conditions,
     * unlike Minecraft, which also has bandlands rules and conditions such as biome,
     * noise_threshold and vertical_gradient.
     */
    public interface RuleSource {
        /** CODEC: dispatched by "type" over the rule kinds below */
        Codec<RuleSource> CODEC = Codec.lazyInitialized(() -> dispatch(Map.of(
                "minecraft:block", BlockRuleSource.CODEC, "minecraft:condition", TestRuleSource.CODEC,
                "minecraft:sequence", SequenceRuleSource.CODEC)));
    }

    public interface ConditionSource {
        /** CODEC: dispatched by "type" over the condition kinds below */
        Codec<ConditionSource> CODEC = Codec.lazyInitialized(() -> dispatch(Map.of(
                "minecraft:stone_depth", StoneDepthCheck.CODEC, "minecraft:water", WaterConditionSource.CODEC)));
    }

    public enum CaveSurface { CEILING, FLOOR }

    private static <E> Codec<E> dispatch(Map<String, MapCodec<? extends E>> kinds) {
        return Codec.STRING.dispatch("type",
                e -> kinds.entrySet().stream().filter(k -> k.getValue() == codecOf(e)).findFirst().orElseThrow().getKey(),
                t -> {
                    MapCodec<? extends E> c = kinds.get(t);
                    // An unknown type id throws IllegalArgumentException here, unlike Minecraft,
                    // whose codec reports it as a decode error.
                    if (c == null) throw new IllegalArgumentException("Unknown surface rule type: " + t);
                    return c.codec();
                });
    }

    private static MapCodec<?> codecOf(Object kind) {
        if (kind instanceof BlockRuleSource) return BlockRuleSource.CODEC;
        if (kind instanceof TestRuleSource) return TestRuleSource.CODEC;
        if (kind instanceof SequenceRuleSource) return SequenceRuleSource.CODEC;
        if (kind instanceof StoneDepthCheck) return StoneDepthCheck.CODEC;
        return WaterConditionSource.CODEC;
    }

    /** state */
    public static RuleSource m_189390_(BlockState state) { return new BlockRuleSource(state); }

    /** ifTrue */
    public static RuleSource m_189394_(ConditionSource condition, RuleSource rule) { return new TestRuleSource(condition, rule); }

    /** sequence */
    public static RuleSource m_198272_(RuleSource... rules) { return new SequenceRuleSource(List.of(rules)); }

    /** waterBlockCheck */
    public static ConditionSource m_189382_(int offset, int surfaceDepthMultiplier) { return new WaterConditionSource(offset, surfaceDepthMultiplier, false); }

    record BlockRuleSource(BlockState resultState) implements RuleSource {
        static final MapCodec<BlockRuleSource> CODEC = BlockState.f_61039_.fieldOf("result_state").xmap(BlockRuleSource::new, BlockRuleSource::resultState);
    }

    record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {
        static final MapCodec<TestRuleSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                ConditionSource.CODEC.fieldOf("if_true").forGetter(TestRuleSource::ifTrue),
                RuleSource.CODEC.fieldOf("then_run").forGetter(TestRuleSource::thenRun)).apply(i, TestRuleSource::new));
    }

    record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource {
        static final MapCodec<SequenceRuleSource> CODEC = RuleSource.CODEC.listOf().fieldOf("sequence").xmap(SequenceRuleSource::new, SequenceRuleSource::sequence);
    }

    record StoneDepthCheck(int offset, boolean addSurfaceDepth, int secondaryDepthRange, CaveSurface surfaceType) implements ConditionSource {
        /**
         * An unknown surface_type such as "wall" makes valueOf throw IllegalArgumentException, and
         * any letter case such as "Floor" is accepted; Minecraft's codec reports the unknown name
         * as a decode error.
         */
        static final MapCodec<StoneDepthCheck> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("offset").forGetter(StoneDepthCheck::offset),
                Codec.BOOL.fieldOf("add_surface_depth").forGetter(StoneDepthCheck::addSurfaceDepth),
                Codec.INT.fieldOf("secondary_depth_range").forGetter(StoneDepthCheck::secondaryDepthRange),
                Codec.STRING.xmap(s -> CaveSurface.valueOf(s.toUpperCase(Locale.ROOT)), c -> c.name().toLowerCase(Locale.ROOT))
                        .fieldOf("surface_type").forGetter(StoneDepthCheck::surfaceType)).apply(i, StoneDepthCheck::new));
    }

    record WaterConditionSource(int offset, int surfaceDepthMultiplier, boolean addStoneDepth) implements ConditionSource {
        static final MapCodec<WaterConditionSource> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("offset").forGetter(WaterConditionSource::offset),
                Codec.INT.fieldOf("surface_depth_multiplier").forGetter(WaterConditionSource::surfaceDepthMultiplier),
                Codec.BOOL.fieldOf("add_stone_depth").forGetter(WaterConditionSource::addStoneDepth)).apply(i, WaterConditionSource::new));
    }
}

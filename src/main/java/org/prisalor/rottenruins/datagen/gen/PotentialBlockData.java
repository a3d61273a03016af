/*
 * Generates blockstates, block models and item models for the mod's powered blocks. Models that
 * already exist are looked up by path, reused for block and item, and rotated from each block's
 * facing. The source wire is the exception: its six models are built by wireModel and combined in
 * a multipart blockstate keyed on power and per-side connection.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.stream.IntStream;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.RedstoneSide;
import net.minecraftforge.client.model.generators.BlockModelBuilder;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ConfiguredModel;
import net.minecraftforge.client.model.generators.ModelBuilder;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.client.model.generators.MultiPartBlockStateBuilder;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.GroundingStakeBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceMachineBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceWireBlock;

public final class PotentialBlockData extends BlockStateProvider {
    public PotentialBlockData(PackOutput output, ExistingFileHelper helper) {
        super(output, "rotten_ruins", helper);
    }

    @Override
    public String m_6055_() {
        return "Potential Blocks: rotten_ruins";
    }

    @Override
    protected void registerStatesAndModels() {
        ModelFile.ExistingModelFile analyzer = models().getExistingFile(modLoc("block/analyzer"));
        horizontalBlock(RegisterBlock.ANALYZER.get(), analyzer);
        simpleBlockItem(RegisterBlock.ANALYZER.get(), analyzer);

        machine(RegisterBlock.SOURCE_FILTER.get(), "source_filter");
        machine(RegisterBlock.SOURCE_COLLECTOR.get(), "source_collector");
        machine(RegisterBlock.POTENTIAL_CRAFTING_TABLE.get(), "potential_crafting_table");

        ModelFile.ExistingModelFile stakeModel = models().getExistingFile(modLoc("block/grounding_stake"));
        getVariantBuilder(RegisterBlock.GROUNDING_STAKE.get()).forAllStates(state -> {
            Direction facing = state.m_61143_(GroundingStakeBlock.f_52588_);
            return ConfiguredModel.builder().modelFile(stakeModel)
                    .rotationX(facing == Direction.UP ? 0 : facing == Direction.DOWN ? 180 : 90)
                    .rotationY(facing.m_122434_().m_122479_() ? ((int) facing.m_122435_() + 180) % 360 : 0)
                    .build();
        });
        simpleBlockItem(RegisterBlock.GROUNDING_STAKE.get(), stakeModel);

        // Source Wire -------------------------------------------------------------------------------
        SourceWireBlock wire = RegisterBlock.SOURCE_WIRE.get();
        MultiPartBlockStateBuilder mp = getMultipartBuilder(wire);
        for (boolean on : new boolean[]{false, true}) {
            // The off pass covers only power 0 and the on pass 1 to 15, so each power level
            // matches parts from one pass only; power 7 draws only _on models.
            Integer[] powers = on ? IntStream.rangeClosed(1, 15).boxed().toArray(Integer[]::new) : new Integer[]{0};
            BlockModelBuilder dot = wireModel("dot", on), side = wireModel("side", on), up = wireModel("up", on);
            // center dot, drawn for every power level of this group
            mp.part().modelFile(dot).addModel()
                    .condition(SourceWireBlock.POWER, powers).end();
            // The same side and up models are reused for all four directions, turned by the part's
            // Y rotation.
            for (Direction hor : Direction.Plane.HORIZONTAL) {
                int rot = ((int) hor.m_122435_() + 180) % 360; // +180 so that north maps to 0
                EnumProperty<RedstoneSide> side_prop = SourceWireBlock.SIDES.get(hor);
                // spur toward a connected side (SIDE or UP)
                mp.part().modelFile(side).rotationY(rot).addModel()
                        .condition(SourceWireBlock.POWER, powers)
                        .condition(side_prop, RedstoneSide.SIDE, RedstoneSide.UP).end();
                // spur climbing the wall, only for UP
                mp.part().modelFile(up).rotationY(rot).addModel()
                        .condition(SourceWireBlock.POWER, powers)
                        .condition(side_prop, RedstoneSide.UP).end();
            }
        }
        // The wire item reuses no block model; it is a flat generated item showing the vanilla
        // redstone dust dot.
        itemModels().withExistingParent("source_wire", mcLoc("item/generated"))
                .texture("layer0", mcLoc("block/redstone_dust_dot"));
    }

    // Helpers -------------------------------------------------------------------------------
    private void machine(SourceMachineBlock block, String name) {
        ModelFile.ExistingModelFile model = models().getExistingFile(modLoc("block/" + name));
        // Leaving POWER out of the variants means only FACING picks a model; an angle of 90 gives
        // (90 + 180) % 360 = 270.
        getVariantBuilder(block).forAllStatesExcept(state -> ConfiguredModel.builder()
                .modelFile(model)
                .rotationY(((int) state.m_61143_(SourceMachineBlock.FACING).m_122435_() + 180) % 360)
                .build(), SourceMachineBlock.POWER);
        simpleBlockItem(block, model);
    }

    private BlockModelBuilder wireModel(String type, boolean lit) {
        // Names encode type and lit state, such as source_wire_side_on; only the dot uses the dot
        // texture.
        BlockModelBuilder b = models().getBuilder("source_wire_" + type + (lit ? "_on" : "_off"))
                .ao(false).renderType("minecraft:cutout")
                .texture("particle", mcLoc("block/redstone_dust_dot"))
                .texture("line", mcLoc("block/redstone_dust_" + (type.equals("dot") ? "dot" : "line0")));
        int e = lit ? 15 : 0;
        ModelBuilder<BlockModelBuilder>.ElementBuilder el = b.element().shade(false);  // faces are not shaded
        // The wall spur is a full 16 by 16 plane a quarter unit from the north edge, with the
        // north face's u flipped so it reads the same from both sides.
        if (type.equals("up")) { // wall spur
            el.from(0, 0, 0.25f).to(16, 16, 0.25f)
                    .face(Direction.SOUTH).texture("#line").tintindex(0).uvs(0, 0, 16, 16).emissivity(e, e).end()
                    .face(Direction.NORTH).texture("#line").tintindex(0).uvs(16, 0, 0, 16).emissivity(e, e).end();
        } else { // floor segment / center dot
            int L = type.equals("dot") ? 16 : 8; // dot: full tile; side: half tile
            // A flat plane a quarter unit above the floor from z 0 to L; with L = 8 the side
            // segment covers the north half, and the down face flips v.
            el.from(0, 0.25f, 0).to(16, 0.25f, L)
                    .face(Direction.UP).texture("#line").tintindex(0).uvs(0, 0, 16, L).emissivity(e, e).end()
                    .face(Direction.DOWN).texture("#line").tintindex(0).uvs(0, L, 16, 0).emissivity(e, e).end();
        }
        el.end();
        return b;
    }
}

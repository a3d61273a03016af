/*
 * Generates block-state, block-model and item-model data for the corruption blocks through Forge's
 * BlockStateProvider. registerStatesAndModels passes each block to a helper suited to its shape: a
 * two-half grass, a three-section crop, a horizontally facing block that reuses a model it does
 * not create, and remains blocks whose model is built here and rotated toward six facings. Every
 * helper derives file paths from the block's registry path via name(), and suffixed texture paths
 * via extend().
 */
package org.prisalor.rottenruins.datagen.gen.corruption;

import java.util.Objects;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ConfiguredModel;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption.CorruptionVariableHeightCropBlock;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionBlocks;
import org.prisalor.rottenruins.utils.ModUtils;

public class CorruptionBlockStateData extends BlockStateProvider {
    
    public CorruptionBlockStateData(PackOutput output, ExistingFileHelper exFileHelper) {
        super(output, "rotten_ruins", exFileHelper);
    }
    
    @Override
    public String m_6055_() {
        return "Corruption Block States: rotten_ruins";
    }
    
    @Override
    protected void registerStatesAndModels() {
        // Grass
        corruptionGrassWithItem(CorruptionBlocks.CORRUPTION_GRASS.get());
        
        // Plants
        corruptionCropBlockWithItem(CorruptionBlocks.VARIABLE_HEIGHT_CROP.get());
        
        // Blocks
        
        horizontalBlockStateWithItem(CorruptionBlocks.FLESHBED.get()); // 存在方向朝向
        // These blocks need a six-direction facing property, because the state mapping reads it
        // for every state and covers UP and DOWN.
        directionComplexBlockWithItem(CorruptionBlocks.HOST_REMAINS_SMALL.get()); // 存在方向朝向
        directionComplexBlockWithItem(CorruptionBlocks.HOST_REMAINS_MEDIUM.get());
        directionComplexBlockWithItem(CorruptionBlocks.HOST_REMAINS_LARGE.get());
        directionComplexBlockWithItem(CorruptionBlocks.DEGENERATE_REMAINS_SMALL.get());
        directionComplexBlockWithItem(CorruptionBlocks.DEGENERATE_REMAINS_MEDIUM.get());
        directionComplexBlockWithItem(CorruptionBlocks.DEGENERATE_REMAINS_LARGE.get());
        directionComplexBlockWithItem(CorruptionBlocks.REFACTORED_REMAINS_SMALL.get());
        directionComplexBlockWithItem(CorruptionBlocks.REFACTORED_REMAINS_MEDIUM.get());
        directionComplexBlockWithItem(CorruptionBlocks.REFACTORED_REMAINS_LARGE.get());

    }

    /**
     * Lower and upper halves point to the same cross model, so both halves look identical; the
     * item is a flat generated sprite of the same texture.
     */
    private void corruptionGrassWithItem(Block block) {
        ResourceLocation texture = blockTexture(block);
        ModelFile model = models().cross(name(block), texture).renderType("cutout");
        EnumProperty<DoubleBlockHalf> half = BlockStateProperties.f_61401_;
        getVariantBuilder(block)
            .partialState().with(half, DoubleBlockHalf.LOWER)
            .modelForState().modelFile(model).addModel()
            .partialState().with(half, DoubleBlockHalf.UPPER)
            .modelForState().modelFile(model).addModel();
        itemModels()
            .withExistingParent(name(block), mcLoc("item/generated"))
            .texture("layer0", texture);
    }

    /**
     * Texture paths add a suffix to the block texture, e.g. block/<name> becomes
     * block/<name>_bottom, block/<name>_middle and block/<name>_top, each needing its own file.
     */
    private void corruptionCropBlockWithItem(Block block) {
        ResourceLocation bottomTexture = extend(blockTexture(block), "_bottom");
        ResourceLocation middleTexture = extend(blockTexture(block), "_middle");
        ResourceLocation topTexture = extend(blockTexture(block), "_top");

        ModelFile bottomModel = models()
            .cross(name(block) + "_bottom", bottomTexture)
            .renderType("cutout");
        ModelFile middleModel = models()
            .cross(name(block) + "_middle", middleTexture)
            .renderType("cutout");
        ModelFile topModel = models()
            .cross(name(block) + "_top", topTexture)
            .renderType("cutout");

        // The switch expression has no default, so adding a StemSection value stops compilation
        // until a model is chosen for it.
        getVariantBuilder(block).forAllStates(state -> {
            CorruptionVariableHeightCropBlock.StemSection section = state.m_61143_(CorruptionVariableHeightCropBlock.SECTION);
            ModelFile model = switch (section) {
                case BOTTOM -> bottomModel;
                case MIDDLE -> middleModel;
                case TOP -> topModel;
            };
            return ConfiguredModel.builder().modelFile(model).build();
        });

        // The inventory icon uses the top section's texture.
        itemModels().withExistingParent(name(block), "item/generated").texture("layer0", topTexture);
    }

    private void crossBlockWithItem(Block block) {
        simpleBlock(block, models().cross(name(block), blockTexture(block)).renderType("cutout"));
        itemModels().withExistingParent(name(block), "item/generated").texture("layer0", blockTexture(block));
    }

    /**
     * Builds one model with a flat plane 0.01 above the floor, whose up and down faces carry the
     * main texture, plus two full-height vertical planes through the block centre turned +45° and
     * -45° about Y and textured with the "_side" texture. The up face's UVs run 16,16 to 0,0,
     * turning that texture by 180°.
     */
    private void directionComplexBlockWithItem(Block block) {
    ResourceLocation texture = blockTexture(block);
    ResourceLocation secondlayerTexture = extend(texture, "_side");
    // The same "block/<name>" path names the model and serves as the item's parent, so the item
    // reuses this block model.
    String modelPath = "block/" + name(block);
    // Texture keys "4" and "6" are the variables that the faces reference as "#4" and "#6";
    // renaming one means changing both places.
    ModelFile model = models().getBuilder(modelPath).renderType("cutout")
            .texture("4", texture)
            .texture("6", secondlayerTexture)
            .texture("particle", texture)
            .element()
                .from(0, 0.01f, 0)
                .to(16, 0.01f, 16)
                .face(Direction.UP)
                    .uvs(16, 16, 0, 0)
                    .texture("#4")
                    .end()
                .face(Direction.DOWN)
                    .uvs(16, 0, 0, 16)
                    .texture("#4")
                    .end()
                .end()
            .element()
                .from(0, 0, 8)
                .to(16, 16, 8)
                .rotation().origin(8, 0, 8).axis(Direction.Axis.Y).angle(45).rescale(true).end()
                .face(Direction.NORTH)
                    .uvs(0, 0, 16, 16)
                    .texture("#6")
                    .end()
                .face(Direction.SOUTH)
                    .uvs(0, 0, 16, 16)
                    .texture("#6")
                    .end()
                .end()
            .element()
                .from(0, 0, 8)
                .to(16, 16, 8)
                .rotation().origin(8, 0, 8).axis(Direction.Axis.Y).angle(-45).rescale(true).end()
                .face(Direction.NORTH)
                    .uvs(0, 0, 16, 16)
                    .texture("#6")
                    .end()
                .face(Direction.SOUTH)
                    .uvs(0, 0, 16, 16)
                    .texture("#6")
                    .end()
                .end();

    // The model is built lying on the floor, which is the UP case. DOWN turns it 180° about X. The
    // horizontal facings tilt it 90° about X and then turn it about Y, e.g. EAST gives x=90, y=90
    // and WEST gives x=90, y=270.
    getVariantBuilder(block).forAllStates(state -> {
        Direction facing = state.m_61143_(BlockStateProperties.f_61372_);
        int xRot = 0;
        int yRot = 0;
        switch (facing) {
            case UP -> xRot = 0;
            case DOWN -> xRot = 180;
            case NORTH -> xRot = 90;
            case EAST -> {
                xRot = 90;
                yRot = 90;
            }
            case SOUTH -> {
                xRot = 90;
                yRot = 180;
            }
            case WEST -> {
                xRot = 90;
                yRot = 270;
            }
        }
        return ConfiguredModel.builder()
            .modelFile(model)
            .rotationX(xRot)
            .rotationY(yRot)
            .build();
    });

    itemModels().withExistingParent(name(block), ModUtils.modLoc(modelPath));
}

    /**
     * Points at "block/<name>" without generating that model; UncheckedModelFile skips the
     * existence check, so the model JSON has to come from elsewhere. NORTH and anything not listed
     * fall into default with no rotation.
     */
    private void horizontalBlockStateOnly(Block block) {
        ResourceLocation modelLocation = ModUtils.modLoc("block/" + name(block));
        ModelFile model = new ModelFile.UncheckedModelFile(modelLocation);
        getVariantBuilder(block).forAllStates(state -> {
            Direction facing = state.m_61143_(BlockStateProperties.f_61374_);
            int yRot = switch (facing) {
                case EAST -> 90;
                case SOUTH -> 180;
                case WEST -> 270;
                default -> 0;
            };
            return ConfiguredModel.builder().modelFile(model).rotationY(yRot).build();
        });
    }

    /**
     * The item model takes the unrotated block model as its parent.
     */
    private void horizontalBlockStateWithItem(Block block) {
        horizontalBlockStateOnly(block);
        ResourceLocation modelLocation = ModUtils.modLoc("block/" + name(block));
        ModelFile model = new ModelFile.UncheckedModelFile(modelLocation);
        itemModels().getBuilder(name(block)).parent(model);
    }
    
    /**
     * Returns the registry path without its namespace, or an empty string for a block that has no
     * registry key.
     */
    private String name(Block block) {
        return ForgeRegistries.BLOCKS.getKey(block) == null ? "" : Objects.requireNonNull(ForgeRegistries.BLOCKS.getKey(block)).m_135815_();
    }

    /**
     * Keeps the namespace and appends the suffix to the path only, so block/x with "_side" becomes
     * block/x_side.
     */
    private ResourceLocation extend(ResourceLocation base, String suffix) {
        return new ResourceLocation(base.m_135827_(), base.m_135815_() + suffix);
    }
}

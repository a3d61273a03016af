// Stand-in for Minecraft's BlockMatchTest: passes the states of one block.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Has no test method; Minecraft's version tests whether a state is this block.
 */
public class BlockMatchTest extends RuleTest {
    static final MapCodec<BlockMatchTest> CODEC = ResourceLocation.f_135803_
            .xmap(id -> new BlockMatchTest(BuiltInRegistries.registry(ForgeRegistries.Keys.BLOCKS).m_7745_(id)),
                    t -> BuiltInRegistries.registry(ForgeRegistries.Keys.BLOCKS).m_7981_(t.block))
            .fieldOf("block");
    private final Block block;

    public BlockMatchTest(Block block) {
        this.block = block;
    }
}

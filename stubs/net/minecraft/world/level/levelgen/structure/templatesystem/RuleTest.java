// Stand-in for Minecraft's RuleTest: a test on a block state, written with its "predicate_type".
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;

public abstract class RuleTest {
    private static final ResourceLocation BLOCK_MATCH = new ResourceLocation("minecraft", "block_match");
    /**
     * Always block_match; Minecraft also has tag_match and others.
     */
    public static final Codec<RuleTest> CODEC = ResourceLocation.f_135803_.dispatch("predicate_type", t -> BLOCK_MATCH, id -> BlockMatchTest.CODEC.codec());
}

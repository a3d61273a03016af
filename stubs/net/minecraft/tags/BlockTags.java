// Stand-in for Minecraft's BlockTags: the vanilla Block tag keys this mod reads.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private static final ResourceKey<Registry<Block>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "block"));
    /** PLANKS */ public static final TagKey<Block> f_13090_ = bind("planks");
    /** WOODEN_BUTTONS */ public static final TagKey<Block> f_13092_ = bind("wooden_buttons");
    /** BUTTONS */ public static final TagKey<Block> f_13093_ = bind("buttons");
    /** STONE_BUTTONS */ public static final TagKey<Block> f_279568_ = bind("stone_buttons");
    /** WOODEN_DOORS */ public static final TagKey<Block> f_13095_ = bind("wooden_doors");
    /** WOODEN_STAIRS */ public static final TagKey<Block> f_13096_ = bind("wooden_stairs");
    /** WOODEN_SLABS */ public static final TagKey<Block> f_13097_ = bind("wooden_slabs");
    /** WOODEN_FENCES */ public static final TagKey<Block> f_13098_ = bind("wooden_fences");
    /** FENCE_GATES */ public static final TagKey<Block> f_13055_ = bind("fence_gates");
    /** WOODEN_PRESSURE_PLATES */ public static final TagKey<Block> f_13100_ = bind("wooden_pressure_plates");
    /** STONE_PRESSURE_PLATES */ public static final TagKey<Block> f_13101_ = bind("stone_pressure_plates");
    /** WOODEN_TRAPDOORS */ public static final TagKey<Block> f_13102_ = bind("wooden_trapdoors");
    /** DOORS */ public static final TagKey<Block> f_13103_ = bind("doors");
    /** LOGS_THAT_BURN */ public static final TagKey<Block> f_13105_ = bind("logs_that_burn");
    /** LOGS */ public static final TagKey<Block> f_13106_ = bind("logs");
    /** SAND */ public static final TagKey<Block> f_13029_ = bind("sand");
    /** STAIRS */ public static final TagKey<Block> f_13030_ = bind("stairs");
    /** SLABS */ public static final TagKey<Block> f_13031_ = bind("slabs");
    /** WALLS */ public static final TagKey<Block> f_13032_ = bind("walls");
    /** LEAVES */ public static final TagKey<Block> f_13035_ = bind("leaves");
    /** TRAPDOORS */ public static final TagKey<Block> f_13036_ = bind("trapdoors");
    /** FENCES */ public static final TagKey<Block> f_13039_ = bind("fences");
    /** CLIMBABLE */ public static final TagKey<Block> f_13082_ = bind("climbable");
    /** DIRT */ public static final TagKey<Block> f_144274_ = bind("dirt");
    /** MINEABLE_WITH_AXE */ public static final TagKey<Block> f_144280_ = bind("mineable/axe");
    /** MINEABLE_WITH_HOE */ public static final TagKey<Block> f_144281_ = bind("mineable/hoe");
    /** MINEABLE_WITH_PICKAXE */ public static final TagKey<Block> f_144282_ = bind("mineable/pickaxe");
    /** MINEABLE_WITH_SHOVEL */ public static final TagKey<Block> f_144283_ = bind("mineable/shovel");
    /** NEEDS_DIAMOND_TOOL */ public static final TagKey<Block> f_144284_ = bind("needs_diamond_tool");
    /** REPLACEABLE_BY_TREES */ public static final TagKey<Block> f_278411_ = bind("replaceable_by_trees");
    /** SWORD_EFFICIENT */ public static final TagKey<Block> f_278398_ = bind("sword_efficient");

    private static TagKey<Block> bind(String name) { return TagKey.m_203882_(REGISTRY, new ResourceLocation("minecraft", name)); }
}

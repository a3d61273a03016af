// Stand-in for Minecraft's ItemTags: the vanilla Item tag keys this mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /** PLANKS */ public static final TagKey<Item> f_13168_ = bind("planks");
    /** WOODEN_BUTTONS */ public static final TagKey<Item> f_13170_ = bind("wooden_buttons");
    /** BUTTONS */ public static final TagKey<Item> f_13171_ = bind("buttons");
    /** STONE_BUTTONS */ public static final TagKey<Item> f_279629_ = bind("stone_buttons");
    /** WOODEN_DOORS */ public static final TagKey<Item> f_13173_ = bind("wooden_doors");
    /** WOODEN_STAIRS */ public static final TagKey<Item> f_13174_ = bind("wooden_stairs");
    /** WOODEN_SLABS */ public static final TagKey<Item> f_13175_ = bind("wooden_slabs");
    /** WOODEN_FENCES */ public static final TagKey<Item> f_13176_ = bind("wooden_fences");
    /** FENCE_GATES */ public static final TagKey<Item> f_254662_ = bind("fence_gates");
    /** WOODEN_PRESSURE_PLATES */ public static final TagKey<Item> f_13177_ = bind("wooden_pressure_plates");
    /** WOODEN_TRAPDOORS */ public static final TagKey<Item> f_13178_ = bind("wooden_trapdoors");
    /** DOORS */ public static final TagKey<Item> f_13179_ = bind("doors");
    /** LOGS_THAT_BURN */ public static final TagKey<Item> f_13181_ = bind("logs_that_burn");
    /** LOGS */ public static final TagKey<Item> f_13182_ = bind("logs");
    /** SAND */ public static final TagKey<Item> f_13137_ = bind("sand");
    /** STAIRS */ public static final TagKey<Item> f_13138_ = bind("stairs");
    /** SLABS */ public static final TagKey<Item> f_13139_ = bind("slabs");
    /** WALLS */ public static final TagKey<Item> f_13140_ = bind("walls");
    /** LEAVES */ public static final TagKey<Item> f_13143_ = bind("leaves");
    /** TRAPDOORS */ public static final TagKey<Item> f_13144_ = bind("trapdoors");
    /** FENCES */ public static final TagKey<Item> f_13147_ = bind("fences");

    private static TagKey<Item> bind(String name) { return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("minecraft", name)); }
}

// Stand-in for Minecraft's PlacementModifierType: the registered kinds of placement modifiers and their codecs.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface PlacementModifierType<P extends PlacementModifier> {
    ResourceKey<Registry<PlacementModifierType<?>>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/placement_modifier_type"));
    PlacementModifierType<CountPlacement> COUNT = register("count", () -> CountPlacement.CODEC);
    PlacementModifierType<InSquarePlacement> IN_SQUARE = register("in_square", () -> InSquarePlacement.CODEC);
    PlacementModifierType<HeightRangePlacement> HEIGHT_RANGE = register("height_range", () -> HeightRangePlacement.CODEC);
    /**
     * Only these four are registered here; Minecraft also registers rarity_filter, heightmap and
     * other modifier types.
     */
    PlacementModifierType<BiomeFilter> BIOME_FILTER = register("biome", () -> BiomeFilter.CODEC);

    Codec<P> codec();

    private static <P extends PlacementModifier> PlacementModifierType<P> register(String name, java.util.function.Supplier<Codec<P>> codec) {
        PlacementModifierType<P> type = codec::get;
        MappedRegistry<PlacementModifierType<?>> registry = BuiltInRegistries.registry(REGISTRY);
        registry.put(new ResourceLocation("minecraft", name), type);
        return type;
    }
}

// Stand-in for Minecraft's PlacementModifier: one step of a placed feature's placement, written with its "type" (moving positions needs the real game).
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public abstract class PlacementModifier {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<PlacementModifier> CODEC = typeCodec().dispatch("type", PlacementModifier::type, t -> (Codec) t.codec());

    private static Codec<PlacementModifierType<?>> typeCodec() {
        MappedRegistry<PlacementModifierType<?>> types = BuiltInRegistries.registry(PlacementModifierType.REGISTRY);
        return ResourceLocation.f_135803_.xmap(types::m_7745_, types::m_7981_);
    }

    public abstract PlacementModifierType<?> type();
}

// Stand-in for Minecraft's LootContextParamSets: the vanilla parameter sets these loot rolls use, by their JSON names.
package net.minecraft.world.level.storage.loot.parameters;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these six names resolve through get; other vanilla sets such as fishing or gift give null
 * here, unlike the real class.
 */
public class LootContextParamSets {
    private static final BiMap<ResourceLocation, LootContextParamSet> REGISTRY = HashBiMap.create();
    /** EMPTY */ public static final LootContextParamSet f_81410_ = register("empty", b -> {});
    /** CHEST */ public static final LootContextParamSet f_81411_ = register("chest", b -> b.m_81406_(LootContextParams.f_81460_).m_81408_(LootContextParams.f_81455_));
    /** ENTITY */ public static final LootContextParamSet f_81415_ = register("entity", b -> b.m_81406_(LootContextParams.f_81455_).m_81406_(LootContextParams.f_81460_).m_81406_(LootContextParams.f_81457_).m_81408_(LootContextParams.f_81458_).m_81408_(LootContextParams.f_81459_).m_81408_(LootContextParams.f_81456_));
    /** ADVANCEMENT_REWARD */ public static final LootContextParamSet f_81418_ = register("advancement_reward", b -> b.m_81406_(LootContextParams.f_81455_).m_81406_(LootContextParams.f_81460_));
    /** ADVANCEMENT_ENTITY */ public static final LootContextParamSet f_81419_ = register("advancement_entity", b -> b.m_81406_(LootContextParams.f_81455_).m_81406_(LootContextParams.f_81460_));
    /** BLOCK */ public static final LootContextParamSet f_81421_ = register("block", b -> b.m_81406_(LootContextParams.f_81461_).m_81406_(LootContextParams.f_81460_).m_81406_(LootContextParams.f_81463_).m_81408_(LootContextParams.f_81455_).m_81408_(LootContextParams.f_81464_));

    private static LootContextParamSet register(String name, Consumer<LootContextParamSet.Builder> setup) {
        LootContextParamSet.Builder builder = new LootContextParamSet.Builder();
        setup.accept(builder);
        LootContextParamSet set = builder.m_81405_();
        // A repeated name silently replaces the earlier set here; the real register throws
        // IllegalStateException.
        REGISTRY.put(new ResourceLocation("minecraft", name), set);
        return set;
    }

    /** get */
    @Nullable public static LootContextParamSet m_81429_(ResourceLocation id) { return REGISTRY.get(id); }
    /** getKey */
    @Nullable public static ResourceLocation m_81426_(LootContextParamSet set) { return REGISTRY.inverse().get(set); }
}

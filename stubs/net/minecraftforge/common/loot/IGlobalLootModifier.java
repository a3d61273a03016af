// Stand-in for Forge's IGlobalLootModifier: a change applied to every rolled loot list; its codec is registered and named by "type".
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootJson;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;
import org.jetbrains.annotations.NotNull;

public interface IGlobalLootModifier {
    /** The "conditions" array in vanilla loot-condition JSON. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encode(LootItemCondition[] input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(JsonOps.INSTANCE.convertTo(ops, LootJson.conditions(input)));
        }
        @Override public <T> DataResult<Pair<LootItemCondition[], T>> decode(DynamicOps<T> ops, T input) {
            try {
                JsonElement json = ops.convertTo(JsonOps.INSTANCE, input);
                // A value that is not a JSON array decodes to no conditions here, where Forge's
                // codec parses it with Gson and reports an error.
                return DataResult.success(Pair.of(LootJson.conditions(json.isJsonArray() ? json.getAsJsonArray() : new JsonArray()), input));
            } catch (RuntimeException e) {
                return DataResult.error(e::getMessage);
            }
        }
    };
    Codec<IGlobalLootModifier> DIRECT_CODEC = Codec.lazyInitialized(() -> BuiltInRegistries.registry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).m_194605_())
            .dispatch("type", IGlobalLootModifier::codec, Function.identity());

    @NotNull ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}

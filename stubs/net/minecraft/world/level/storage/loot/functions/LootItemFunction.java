// Stand-in for Minecraft's LootItemFunction: changes a rolled stack ({"function": type, ...} in JSON).
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    /** The vanilla JSON form. */
    JsonObject toJson();

    /** decorate: hands each stack through the function before the consumer */
    static Consumer<ItemStack> m_80724_(BiFunction<ItemStack, LootContext, ItemStack> function, Consumer<ItemStack> consumer, LootContext context) {
        return stack -> consumer.accept(function.apply(stack, context));
    }

    /** Applies the functions in order. */
    static BiFunction<ItemStack, LootContext, ItemStack> compose(LootItemFunction[] functions) {
        return (stack, context) -> { for (LootItemFunction f : functions) stack = f.apply(stack, context); return stack; };
    }

    interface Builder {
        /** build */
        LootItemFunction m_7453_();
    }
}

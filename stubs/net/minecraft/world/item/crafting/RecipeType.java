// Stand-in for Minecraft's RecipeType: a kind of recipe, registered by id (vanilla crafting and Forge's simple()).
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    /** CRAFTING */
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");

    /** register */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(String name) {
        // The registered type's toString gives "minecraft:crafting" here, while Minecraft's
        // registered vanilla types give the bare name, "crafting".
        RecipeType<T> type = simple(new ResourceLocation("minecraft", name));
        BuiltInRegistries.registry(Registries.f_256954_).put(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** Forge: an unregistered type named by its id (the caller registers it). */
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation name) {
        String id = name.toString();
        return new RecipeType<>() {
            @Override public String toString() { return id; }
        };
    }
}

// Stand-in for JEI's RecipeType: a recipe category's id and recipe class.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/**
 * Lacks JEI's getRecipeClass. Equality needs both the same uid and the very same recipe class.
 */
public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new ResourceLocation(namespace, path), recipeClass);
    }

    public ResourceLocation getUid() { return uid; }

    @Override public boolean equals(Object o) { return o instanceof RecipeType<?> r && r.uid.equals(uid) && r.recipeClass == recipeClass; }

    @Override public int hashCode() { return uid.hashCode(); }

    @Override public String toString() { return "RecipeType[" + uid + "]"; }
}

// Stand-in for JEI's RecipeIngredientRole: the role of a recipe slot.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    /**
     * JEI also has CATALYST and RENDER_ONLY.
     */
    INPUT, OUTPUT
}

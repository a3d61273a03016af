// Stand-in for Minecraft's FoodProperties: the food values of an edible item, made with its Builder.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    /**
     * The Builder always passes false for canAlwaysEat and fastFood, since this stub's Builder has
     * no alwaysEat() or fast() as vanilla's Builder does, so both getters always return false
     * here.
     */
    private final boolean canAlwaysEat;
    private final boolean fastFood;

    FoodProperties(int nutrition, float saturationModifier, boolean canAlwaysEat, boolean fastFood) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
        this.fastFood = fastFood;
    }

    /** getNutrition */
    public int m_38744_() {
        return nutrition;
    }

    /** getSaturationModifier */
    public float m_38745_() {
        return saturationModifier;
    }

    /** canAlwaysEat */
    public boolean m_38747_() {
        return canAlwaysEat;
    }

    /** isFastFood */
    public boolean m_38748_() {
        return fastFood;
    }

    /** Builds food values; the mod sets only nutrition and saturation. */
    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        /** nutrition */
        public Builder m_38760_(int nutrition) { this.nutrition = nutrition; return this; }
        /** saturationMod */
        public Builder m_38758_(float saturationModifier) { this.saturationModifier = saturationModifier; return this; }
        /** build */
        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturationModifier, false, false); }
    }
}

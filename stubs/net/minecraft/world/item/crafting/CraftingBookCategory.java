// Stand-in for Minecraft's CraftingBookCategory: the recipe-book tab of a crafting recipe ("category" in JSON).
package net.minecraft.world.item.crafting;

import java.util.Locale;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    /** getSerializedName */
    public String m_7912_() { return name().toLowerCase(Locale.ROOT); }

    /** The category named in JSON, MISC when absent or unknown (as vanilla's codec default). */
    static CraftingBookCategory byName(String name) {
        for (CraftingBookCategory c : values()) if (c.m_7912_().equals(name)) return c;
        return MISC;
    }
}

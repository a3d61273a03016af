// Stand-in for Minecraft's NumberProvider: a number drawn for a loot roll.
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    /** getFloat */
    float m_142688_(LootContext context);
    /** getInt */
    default int m_142683_(LootContext context) { return Math.round(m_142688_(context)); }
    /** The vanilla JSON form (a bare number for constants). */
    JsonElement toJson();
}

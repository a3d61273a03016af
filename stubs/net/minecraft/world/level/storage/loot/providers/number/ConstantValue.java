// Stand-in for Minecraft's ConstantValue: a fixed number (written in JSON as the bare number).
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import net.minecraft.world.level.storage.loot.LootContext;

public final class ConstantValue implements NumberProvider {
    final float value;

    public ConstantValue(float value) { this.value = value; }

    /** exactly */
    public static ConstantValue m_165692_(float value) { return new ConstantValue(value); }

    @Override public float m_142688_(LootContext context) { return value; }
    @Override public JsonElement toJson() { return new JsonPrimitive(value); }
}

// Stand-in for Minecraft's UniformGenerator: a number drawn evenly between two numbers ({"type": "minecraft:uniform", "min", "max"}).
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.LootContext;

public class UniformGenerator implements NumberProvider {
    final NumberProvider min, max;

    public UniformGenerator(NumberProvider min, NumberProvider max) { this.min = min; this.max = max; }

    /** between */
    public static UniformGenerator m_165780_(float min, float max) { return new UniformGenerator(ConstantValue.m_165692_(min), ConstantValue.m_165692_(max)); }

    @Override public int m_142683_(LootContext context) {
        int lo = min.m_142683_(context), hi = max.m_142683_(context);
        // When the rounded max is below the min, this stub returns the min; vanilla passes the
        // non-positive bound to nextInt, which throws.
        return lo >= hi ? lo : context.m_230907_().m_188503_(hi - lo + 1) + lo;
    }
    @Override public float m_142688_(LootContext context) {
        float lo = min.m_142688_(context), hi = max.m_142688_(context);
        return lo >= hi ? lo : context.m_230907_().m_188501_() * (hi - lo) + lo;
    }
    @Override public JsonElement toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "minecraft:uniform");
        o.add("min", min.toJson());
        o.add("max", max.toJson());
        return o;
    }
}

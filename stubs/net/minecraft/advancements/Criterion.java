// Stand-in for Minecraft's Criterion: a named trigger instance of an advancement ({"trigger", "conditions"} in JSON).
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.resources.ResourceLocation;

public class Criterion {
    @Nullable private final CriterionTriggerInstance trigger;

    public Criterion(CriterionTriggerInstance trigger) { this.trigger = trigger; }

    /** getTrigger */
    @Nullable public CriterionTriggerInstance m_11416_() { return trigger; }

    /** criterionFromJson: the registered trigger named by "trigger" reads "conditions" */
    public static Criterion m_11429_(JsonObject json, DeserializationContext context) {
        // A missing "trigger" key fails here with a NullPointerException, unlike Minecraft, which
        // reads the key through GsonHelper and throws a JsonSyntaxException.
        ResourceLocation id = new ResourceLocation(json.get("trigger").getAsString());
        CriterionTrigger<?> t = CriteriaTriggers.m_10597_(id);
        if (t == null) throw new JsonSyntaxException("Invalid criterion trigger: " + id);
        JsonObject conditions = json.has("conditions") ? json.getAsJsonObject("conditions") : new JsonObject();
        return new Criterion(t.m_5868_(conditions, context));
    }

    /** criteriaFromJson */
    public static Map<String, Criterion> m_11417_(JsonObject json, DeserializationContext context) {
        Map<String, Criterion> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) out.put(e.getKey(), m_11429_(e.getValue().getAsJsonObject(), context));
        return out;
    }

    /** serializeToJson */
    public JsonElement m_11425_() {
        if (trigger == null) throw new JsonSyntaxException("Missing trigger");
        JsonObject o = new JsonObject();
        o.addProperty("trigger", trigger.m_7294_().toString());
        JsonObject conditions = trigger.m_7683_(SerializationContext.f_64768_);
        if (conditions.size() != 0) o.add("conditions", conditions);
        return o;
    }
}

// Stand-in for Minecraft's Advancement (with its Builder and Forge's save): id, parent, display, rewards, criteria and requirements; read from and written to vanilla JSON.
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.data.ExistingFileHelper;

public class Advancement {
    @Nullable private final Advancement parent;
    @Nullable private final DisplayInfo display;
    private final AdvancementRewards rewards;
    private final ResourceLocation id;
    private final Map<String, Criterion> criteria;
    private final String[][] requirements;
    private final Set<Advancement> children = new LinkedHashSet<>();
    private final boolean sendsTelemetryEvent;

    public Advancement(ResourceLocation id, @Nullable Advancement parent, @Nullable DisplayInfo display, AdvancementRewards rewards,
                       Map<String, Criterion> criteria, String[][] requirements, boolean sendsTelemetryEvent) {
        this.id = id; this.parent = parent; this.display = display; this.rewards = rewards;
        this.criteria = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(criteria)); this.requirements = requirements; this.sendsTelemetryEvent = sendsTelemetryEvent;
        // Each new Advancement adds itself to its parent's children in this stub; in Minecraft the
        // constructor leaves the parent alone, and the advancement list links a child to its
        // parent when the child is added.
        if (parent != null) parent.m_138317_(this);
    }

    /** deconstruct */
    public Advancement.Builder m_138313_() {
        return new Advancement.Builder(parent == null ? null : parent.m_138327_(), display, rewards, criteria, requirements, sendsTelemetryEvent);
    }
    /** getDisplay */
    @Nullable public DisplayInfo m_138320_() { return display; }
    /** getChatComponent: the title in square brackets */
    public Component m_138330_() { return Component.m_237113_("[").m_7220_(display == null ? Component.m_237113_(id.toString()) : display.m_14977_()).m_7220_(Component.m_237113_("]")); }
    /** getRewards */
    public AdvancementRewards m_138321_() { return rewards; }
    /** getCriteria */
    public Map<String, Criterion> m_138325_() { return criteria; }
    /** addChild */
    public void m_138317_(Advancement child) { children.add(child); }
    /** getId */
    public ResourceLocation m_138327_() { return id; }
    /** getRequirements */
    public String[][] m_138329_() { return requirements; }

    @Override public boolean equals(Object o) { return this == o || o instanceof Advancement a && id.equals(a.id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "SimpleAdvancement{id=" + id + ", parent=" + (parent == null ? "null" : parent.id) + "}"; }

    public static class Builder {
        @Nullable private ResourceLocation parentId;
        @Nullable private Advancement parent;
        @Nullable private DisplayInfo display;
        private AdvancementRewards rewards = AdvancementRewards.f_9978_;
        private Map<String, Criterion> criteria = new LinkedHashMap<>();
        @Nullable private String[][] requirements;
        private RequirementsStrategy requirementsStrategy = RequirementsStrategy.f_15978_;
        private final boolean sendsTelemetryEvent;

        Builder(@Nullable ResourceLocation parentId, @Nullable DisplayInfo display, AdvancementRewards rewards, Map<String, Criterion> criteria,
                String[][] requirements, boolean sendsTelemetryEvent) {
            this.parentId = parentId; this.display = display; this.rewards = rewards; this.criteria = new LinkedHashMap<>(criteria);
            this.requirements = requirements; this.sendsTelemetryEvent = sendsTelemetryEvent;
        }

        private Builder(boolean sendsTelemetryEvent) { this.sendsTelemetryEvent = sendsTelemetryEvent; }

        /** advancement */
        public static Builder m_138353_() { return new Builder(true); }
        /** parent(Advancement) */
        public Builder m_138398_(Advancement parent) { this.parent = parent; this.parentId = parent.m_138327_(); return this; }
        /** display */
        public Builder m_138371_(ItemLike icon, Component title, Component description, @Nullable ResourceLocation background,
                                 FrameType frame, boolean showToast, boolean announceChat, boolean hidden) {
            return m_138358_(new DisplayInfo(new ItemStack(icon.m_5456_()), title, description, background, frame, showToast, announceChat, hidden));
        }
        /** display(DisplayInfo) */
        public Builder m_138358_(DisplayInfo display) { this.display = display; return this; }
        /** addCriterion(name, instance) */
        public Builder m_138386_(String name, CriterionTriggerInstance instance) { return m_138383_(name, new Criterion(instance)); }
        /** addCriterion(name, criterion) */
        public Builder m_138383_(String name, Criterion criterion) {
            if (criteria.containsKey(name)) throw new IllegalArgumentException("Duplicate criterion " + name);
            criteria.put(name, criterion);
            return this;
        }
        /** requirements(strategy) */
        public Builder m_138360_(RequirementsStrategy strategy) { this.requirementsStrategy = strategy; return this; }

        /** canBuild: resolves the parent by id */
        public boolean m_138392_(Function<ResourceLocation, Advancement> lookup) {
            if (parentId == null) return true;
            if (parent == null) parent = lookup.apply(parentId);
            return parent != null;
        }

        /** build */
        public Advancement m_138403_(ResourceLocation id) {
            if (!m_138392_(r -> null)) throw new IllegalStateException("Tried to build incomplete advancement!");
            if (requirements == null) requirements = requirementsStrategy.m_15985_(criteria.keySet());
            return new Advancement(id, parent, display, rewards, criteria, requirements, sendsTelemetryEvent);
        }

        /** Forge's save: builds, hands it to the consumer (the file helper's existence tracking is left out) */
        public Advancement save(Consumer<Advancement> consumer, ResourceLocation id, ExistingFileHelper fileHelper) {
            Advancement a = m_138403_(id);
            consumer.accept(a);
            return a;
        }

        /** serializeToJson */
        public JsonObject m_138400_() {
            if (requirements == null) requirements = requirementsStrategy.m_15985_(criteria.keySet());
            JsonObject o = new JsonObject();
            if (parent != null) o.addProperty("parent", parent.m_138327_().toString());
            else if (parentId != null) o.addProperty("parent", parentId.toString());
            if (display != null) o.add("display", display.m_14979_());
            JsonElement r = rewards.m_9997_();
            if (!r.isJsonNull()) o.add("rewards", r);
            JsonObject c = new JsonObject();
            criteria.forEach((name, criterion) -> c.add(name, criterion.m_11425_()));
            o.add("criteria", c);
            JsonArray req = new JsonArray();
            for (String[] group : requirements) { JsonArray g = new JsonArray(); for (String s : group) g.add(s); req.add(g); }
            o.add("requirements", req);
            o.addProperty("sends_telemetry_event", sendsTelemetryEvent);
            return o;
        }

        /** fromJson */
        public static Builder m_138380_(JsonObject json, DeserializationContext context) {
            ResourceLocation parent = json.has("parent") ? new ResourceLocation(json.get("parent").getAsString()) : null;
            DisplayInfo display = json.has("display") ? DisplayInfo.m_14981_(json.getAsJsonObject("display")) : null;
            AdvancementRewards rewards = json.has("rewards") ? AdvancementRewards.m_9991_(json.getAsJsonObject("rewards")) : AdvancementRewards.f_9978_;
            Map<String, Criterion> criteria = Criterion.m_11417_(json.getAsJsonObject("criteria"), context);
            if (criteria.isEmpty()) throw new JsonSyntaxException("Advancement criteria cannot be empty");
            JsonArray req = json.has("requirements") ? json.getAsJsonArray("requirements") : new JsonArray();
            String[][] requirements = new String[req.size()][];
            for (int i = 0; i < req.size(); i++) {
                JsonArray g = req.get(i).getAsJsonArray();
                requirements[i] = new String[g.size()];
                for (int j = 0; j < g.size(); j++) requirements[i][j] = g.get(j).getAsString();
            }
            if (requirements.length == 0) requirements = RequirementsStrategy.f_15978_.m_15985_(criteria.keySet());
            Set<String> used = new HashSet<>();
            for (String[] group : requirements) {
                if (group.length == 0 && criteria.isEmpty()) throw new JsonSyntaxException("Requirement entry cannot be empty");
                for (String s : group) { if (!criteria.containsKey(s)) throw new JsonSyntaxException("Unknown required criterion '" + s + "'"); used.add(s); }
            }
            for (String s : criteria.keySet()) if (!used.contains(s)) throw new JsonSyntaxException("Advancement completes without criterion '" + s + "' defined, but it's not used in requirements");
            boolean telemetry = json.has("sends_telemetry_event") && json.get("sends_telemetry_event").getAsBoolean();
            return new Builder(parent, display, rewards, criteria, requirements, telemetry);
        }

        @Override public String toString() { return "Task Advancement{parentId=" + parentId + ", criteria=" + criteria.keySet() + ", requirements=" + Arrays.deepToString(requirements) + "}"; }
    }
}

// Stand-in for Minecraft's EntityPredicate: an entity test by entity type (the other vanilla fields are not read here); builds advancement player contexts.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemEntityPropertyCondition;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityPredicate {
    /** ANY */
    public static final EntityPredicate f_36550_ = new EntityPredicate(null);
    @Nullable private final EntityType<?> type;

    private EntityPredicate(@Nullable EntityType<?> type) { this.type = type; }

    /** matches(ServerLevel, Vec3, Entity) */
    public boolean m_36607_(ServerLevel level, @Nullable Vec3 origin, @Nullable Entity entity) {
        if (this == f_36550_) return true;
        if (entity == null) return false;
        return type == null || entity.m_6095_() == type;
    }

    /** wrap: as the single entity-properties condition on "this" */
    public static ContextAwarePredicate m_285787_(EntityPredicate predicate) {
        return predicate == f_36550_ ? ContextAwarePredicate.f_285567_
                : ContextAwarePredicate.m_286108_(new LootItemEntityPropertyCondition(predicate, LootContext.EntityTarget.THIS));
    }

    /** fromJson(json, key, context): an array of conditions, or an entity predicate object, or absent (any) */
    public static ContextAwarePredicate m_285855_(JsonObject json, String key, DeserializationContext context) {
        JsonElement e = json.get(key);
        if (e == null || e.isJsonNull()) return ContextAwarePredicate.f_285567_;
        if (e.isJsonArray()) return ContextAwarePredicate.m_286108_(context.m_25874_(e.getAsJsonArray(), key));
        return m_285787_(m_36614_(e));
    }

    /** createContext: a loot context with the entity as "this" at the player's position */
    public static LootContext m_36616_(ServerPlayer player, Entity entity) {
        LootParams params = new LootParams.Builder(player.m_284548_()).m_287286_(LootContextParams.f_81455_, entity)
                .m_287286_(LootContextParams.f_81460_, player.m_20182_()).m_287235_(LootContextParamSets.f_81419_);
        return new LootContext.Builder(params).m_78975_(null);
    }

    /** serializeToJson */
    public JsonElement m_36606_() {
        if (this == f_36550_) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        if (type != null) o.addProperty("type", String.valueOf(BuiltInRegistries.registry(ForgeRegistries.Keys.ENTITY_TYPES).m_7981_(type)));
        return o;
    }

    /** fromJson */
    public static EntityPredicate m_36614_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) return f_36550_;
        JsonObject o = json.getAsJsonObject();
        if (!o.has("type")) return new EntityPredicate(null);
        // Only a single entity type id is accepted here, so a "#"-prefixed tag fails as an id,
        // while Minecraft reads it as an entity type tag.
        ResourceLocation id = new ResourceLocation(o.get("type").getAsString());
        EntityType<?> type = BuiltInRegistries.registry(ForgeRegistries.Keys.ENTITY_TYPES).m_7745_(id);
        if (type == null) throw new JsonSyntaxException("Unknown entity type '" + id + "'");
        return new EntityPredicate(type);
    }

    public static class Builder {
        @Nullable private EntityType<?> type;

        /** entity */
        public static Builder m_36633_() { return new Builder(); }
        /** of(EntityType) */
        public Builder m_36636_(EntityType<?> type) { this.type = type; return this; }
        /** build */
        public EntityPredicate m_36662_() { return new EntityPredicate(type); }
    }
}

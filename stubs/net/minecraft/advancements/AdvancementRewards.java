// Stand-in for Minecraft's AdvancementRewards: experience, loot tables, recipes and a function granted on completion (only loot is given here).
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class AdvancementRewards {
    /** EMPTY */
    public static final AdvancementRewards f_9978_ = new AdvancementRewards(0, new ResourceLocation[0], new ResourceLocation[0], null);
    private final int experience;
    private final ResourceLocation[] loot, recipes;
    @Nullable private final ResourceLocation function;

    public AdvancementRewards(int experience, ResourceLocation[] loot, ResourceLocation[] recipes, @Nullable ResourceLocation function) {
        this.experience = experience; this.loot = loot; this.recipes = recipes; this.function = function;
    }

    /** grant: rolls the loot tables and gives the items (experience, recipes and functions need the real game) */
    public void m_9989_(ServerPlayer player) {
        // Unlike vanilla, no luck is set on these loot parameters; Minecraft passes the player's
        // luck.
        LootParams params = new LootParams.Builder(player.m_284548_()).m_287286_(LootContextParams.f_81455_, player)
                .m_287286_(LootContextParams.f_81460_, player.m_20182_()).m_287235_(LootContextParamSets.f_81418_);
        for (ResourceLocation id : loot) {
            for (ItemStack stack : player.m_284548_().m_7654_().m_278653_().m_278676_(id).m_287195_(params)) {
                // An item that does not fit is dropped with the normal pickup delay and no owner,
                // and no pickup sound plays; vanilla clears the delay, targets the player, plays
                // the sound and syncs the open menu.
                if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
            }
        }
    }

    /** deserialize */
    public static AdvancementRewards m_9991_(JsonObject json) {
        return new AdvancementRewards(json.has("experience") ? json.get("experience").getAsInt() : 0, ids(json, "loot"), ids(json, "recipes"),
                json.has("function") ? new ResourceLocation(json.get("function").getAsString()) : null);
    }

    private static ResourceLocation[] ids(JsonObject json, String key) {
        if (!json.has(key)) return new ResourceLocation[0];
        JsonArray a = json.getAsJsonArray(key);
        ResourceLocation[] out = new ResourceLocation[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = new ResourceLocation(a.get(i).getAsString());
        return out;
    }

    /** serializeToJson */
    public JsonElement m_9997_() {
        if (this == f_9978_) return com.google.gson.JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        if (experience != 0) o.addProperty("experience", experience);
        if (loot.length > 0) { JsonArray a = new JsonArray(); for (ResourceLocation r : loot) a.add(r.toString()); o.add("loot", a); }
        if (recipes.length > 0) { JsonArray a = new JsonArray(); for (ResourceLocation r : recipes) a.add(r.toString()); o.add("recipes", a); }
        if (function != null) o.addProperty("function", function.toString());
        return o;
    }
}

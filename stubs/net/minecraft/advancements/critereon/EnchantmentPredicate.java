// Stand-in for Minecraft's EnchantmentPredicate: an enchantment (or any) within a level range.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentPredicate {
    /** ANY */
    public static final EnchantmentPredicate f_30465_ = new EnchantmentPredicate();
    /** NONE */
    public static final EnchantmentPredicate[] f_30466_ = new EnchantmentPredicate[0];
    @Nullable private final Enchantment enchantment;
    private final MinMaxBounds.Ints level;

    public EnchantmentPredicate() { this(null, MinMaxBounds.Ints.f_55364_); }

    public EnchantmentPredicate(@Nullable Enchantment enchantment, MinMaxBounds.Ints level) { this.enchantment = enchantment; this.level = level; }

    /** containedIn */
    public boolean m_30476_(Map<Enchantment, Integer> enchantments) {
        if (enchantment != null) {
            Integer l = enchantments.get(enchantment);
            return l != null && (level.m_55327_() || level.m_55390_(l));
        }
        if (level.m_55327_()) return true;
        for (int l : enchantments.values()) if (level.m_55390_(l)) return true;
        return false;
    }

    /** serializeToJson */
    public JsonElement m_30473_() {
        if (this == f_30465_) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        if (enchantment != null) o.addProperty("enchantment", String.valueOf(BuiltInRegistries.registry(ForgeRegistries.Keys.ENCHANTMENTS).m_7981_(enchantment)));
        o.add("levels", level.m_55328_());
        return o;
    }

    /** fromJson */
    public static EnchantmentPredicate m_30474_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) return f_30465_;
        JsonObject o = json.getAsJsonObject();
        Enchantment e = null;
        if (o.has("enchantment")) {
            ResourceLocation id = new ResourceLocation(o.get("enchantment").getAsString());
            e = BuiltInRegistries.registry(ForgeRegistries.Keys.ENCHANTMENTS).m_7745_(id);
            if (e == null) throw new JsonSyntaxException("Unknown enchantment '" + id + "'");
        }
        return new EnchantmentPredicate(e, MinMaxBounds.Ints.m_55373_(o.get("levels")));
    }

    /** fromJsonArray */
    public static EnchantmentPredicate[] m_30480_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) return f_30466_;
        JsonArray a = json.getAsJsonArray();
        EnchantmentPredicate[] out = new EnchantmentPredicate[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = m_30474_(a.get(i));
        return out;
    }
}

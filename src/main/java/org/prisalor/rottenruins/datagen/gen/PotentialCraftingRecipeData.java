/*
 * Generates the mod's potential-crafting recipe JSON files as a data provider. When m_213708_
 * runs, buildRecipes and spellRecipes declare each recipe through a small fluent Builder, and its
 * save call appends an immutable Entry to the shared recipes list. The method then turns every
 * Entry into a JSON object and writes it through the pack-output path provider. It returns one
 * future that completes when all the writes do. Ingredients are serialized by CraftIngredient
 * itself, while the output stack and optional output time are encoded here.
 */
package org.prisalor.rottenruins.datagen.gen;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

import org.prisalor.rottenruins.overworld.crafting.CraftIngredient;
import org.prisalor.rottenruins.overworld.registry.PotentialCraftingRecipes;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.utils.ModUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Lightweight potential crafting recipe data provider.
 *
 * <p>Writes the recipe JSON directly into the data pack's {@code recipes} folder
 * instead of going through the vanilla recipe builders.</p>
 */
public final class PotentialCraftingRecipeData implements DataProvider {
    /**
     * Resolves recipe ids to file locations under the data pack's recipes folder; set once in the
     * constructor and used for every write.
     */
    private final PackOutput.PathProvider pathProvider;
    /**
     * Filled only by Builder.save, in declaration order, and read by m_213708_ after buildRecipes
     * has run.
     */
    private final List<Entry> recipes = new ArrayList<>();

    public PotentialCraftingRecipeData(PackOutput output) {
        this.pathProvider = output.m_245269_(PackOutput.Target.DATA_PACK, "recipes");
    }

    /**
     * Builds the recipe list first, then emits one JSON file per entry and joins the write futures
     * with allOf, so the returned future completes exceptionally if any single write fails.
     */
    @Override
    public CompletableFuture<?> m_213708_(@NotNull CachedOutput cachedOutput) {
        buildRecipes();
        List<CompletableFuture<?>> futures = new ArrayList<>(this.recipes.size());
        for (Entry recipe : this.recipes) {
            JsonObject root = new JsonObject();
            // Every file gets the same type id from PotentialCraftingRecipes.modLoc(), which
            // selects the recipe serializer that reads it.
            root.addProperty("type", PotentialCraftingRecipes.modLoc().toString());

            JsonArray ingredients = new JsonArray();
            // Ingredient order and duplicates are kept as declared: four identical requires calls
            // become four array elements, not one element with a count.
            for (CraftIngredient ingredient : recipe.ingredients) {
                ingredients.add(ingredient.toJson());
            }
            root.add("ingredients", ingredients);

            ItemStack output = recipe.output;
            // Compact form: a stack whose m_41613_ is 1 and whose m_41783_ is null is written as a
            // bare item id string. Anything else becomes an object with item, plus count only when
            // it differs from 1 and nbt only when a tag is present. For example, the hall planks
            // output of two yields {"item": id, "count": 2} with no nbt key.
            if (output.m_41613_() == 1 && output.m_41783_() == null) {
                root.addProperty("output", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(output.m_41720_())));
            } else {
                JsonObject result = new JsonObject();
                result.addProperty("item", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(output.m_41720_())));
                if (output.m_41613_() != 1) result.addProperty("count", output.m_41613_());
                // The tag goes in as its toString text, not as a nested JSON object.
                if (output.m_41783_() != null) result.addProperty("nbt", output.m_41783_().toString());
                root.add("output", result);
            }
            // Only positive times are written, and 0 or a negative value omits the outputtime key
            // entirely, so of the recipes here only the domite crystal one (300) carries it.
            if (recipe.outputTime > 0) root.addProperty("outputtime", recipe.outputTime);

            // The entry id picks the target file through pathProvider; each write's future is
            // collected so none is dropped from the combined result.
            futures.add(DataProvider.m_253162_(cachedOutput, root, this.pathProvider.m_245731_(recipe.id)));
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    @Override
    public @NotNull String m_6055_() {
        return "Potential Crafting Recipes: rotten_ruins";
    }

    /**
     * Declares the non-spell recipes and then the spell recipes; a chain is recorded only once it
     * reaches save.
     */
    private void buildRecipes() {
        // Four of the same vanilla item plus one charge sand give a single mana bottle; if that
        // stack has no tag it is written in the compact string form.
        add("potential_crafting/mana_bottle", 0)
            .requires(Items.f_42590_).requires(Items.f_42590_)
            .requires(Items.f_42590_).requires(Items.f_42590_)
            .requires(RegisterItem.SOURCE_CHARGE_SAND.get())
            .save(new ItemStack(RegisterItem.MANA_BOTTLE.get()));

        // Tag ingredients accept any item in that tag; two of them yield a stack of two hall
        // planks, so the output uses the object form with count 2.
        add("potential_crafting/hall_planks_from_any_planks", 0)
            .requires(ItemTags.f_13168_)
            .requires(ItemTags.f_13168_)
            .save(new ItemStack(Item.m_41439_(RegisterBlock.HALL_PLANKS.get()), 2));

        // Built once here for the ingredient below: a tag holding a single Charged flag set to
        // true, so the ingredient is described as a mana bottle carrying that tag rather than the
        // bare item.
        CompoundTag charged = new CompoundTag();
        charged.m_128379_("Charged", true);
        // The only recipe with an output time, written as outputtime 300. It consumes a charged
        // bottle plus two crystals and returns three crystals, a net gain of one.
        add("potential_crafting/domite_crystal_from_charged_bottle", 300)
            .requires(CraftIngredient.of(RegisterItem.MANA_BOTTLE.get(), charged))
            .requires(RegisterItem.DOMITE_CRYSTAL.get())
            .requires(RegisterItem.DOMITE_CRYSTAL.get())
            .save(new ItemStack(RegisterItem.DOMITE_CRYSTAL.get(), 3));

        spellRecipes();
    }

    /**
     * Each spell recipe takes exactly one of the mod's mana plates, alongside vanilla and mod
     * items that are repeated by calling requires once per unit.
     */
    private void spellRecipes() {
        add("potential_crafting/fire_ball", 0)
            .requires(Items.f_42613_).requires(Items.f_42613_).requires(Items.f_42613_)
            .requires(Items.f_42585_).requires(Items.f_42585_)
            .requires(Items.f_42542_).requires(Items.f_42792_)
            .requires(RegisterItem.FIRE_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.FIRE_BALL.get()));

        add("potential_crafting/tidal_pulse", 0)
            .requires(Items.f_42447_).requires(Items.f_42715_).requires(Items.f_42716_)
            .requires(Items.f_42192_).requires(Items.f_42192_).requires(Items.f_42192_)
            .requires(Items.f_42194_)
            .requires(RegisterItem.WATER_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.TIDAL_PULSE.get()));

        add("potential_crafting/suppression_field", 0)
            .requires(Items.f_42584_).requires(Items.f_42584_)
            .requires(Items.f_42545_).requires(Items.f_42545_)
            .requires(Items.f_42729_).requires(RegisterItem.VOID_ESSENCE.get())
            .requires(RegisterItem.VOID_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.SUPPRESSION_FIELD.get()));

        add("potential_crafting/briar_snare", 0)
            .requires(Items.f_42029_)
            .requires(ItemTags.f_13182_).requires(ItemTags.f_13182_)
            .requires(ItemTags.f_13182_).requires(ItemTags.f_13182_)
            .requires(Items.f_42675_).requires(Items.f_42499_).requires(Items.f_42499_)
            .requires(RegisterItem.NATURE_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.BRIAR_SNARE.get()));

        // Items.f_42690_ is paired with a StoredEnchantments tag naming minecraft:smite at level
        // 1, so this slot is that item with that tag rather than the bare item.
        add("potential_crafting/purifying_light", 0)
            .requires(Items.f_42054_).requires(Items.f_42054_).requires(Items.f_42054_)
            .requires(CraftIngredient.of(Items.f_42690_, storedEnchantment("minecraft:smite")))
            .requires(Items.f_42586_).requires(Items.f_42586_).requires(Items.f_41913_)
            .requires(RegisterItem.LIGHT_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.PURIFYING_LIGHT.get()));

        add("potential_crafting/arcane_step", 0)
            .requires(Items.f_42584_).requires(Items.f_42584_)
            .requires(RegisterItem.INF_ENDER_PEAR.get())
            .requires(RegisterItem.VOID_SHARD.get())
            .requires(RegisterItem.VOID_ESSENCE.get())
            .requires(Items.f_42730_)
            .requires(RegisterItem.VOID_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.ARCANE_STEP.get()));

        add("potential_crafting/soul_drink", 0)
            .requires(Items.f_220195_).requires(Items.f_220194_).requires(Items.f_42612_)
            .requires(Items.f_42679_).requires(Items.f_42679_)
            .requires(Items.f_220224_).requires(Items.f_220224_).requires(Items.f_220224_)
            .requires(Items.f_220224_).requires(Items.f_220224_)
            .requires(RegisterItem.DEATH_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.SOUL_DRINK.get()));

        // Fifteen ingredients, the longest list in this provider; Builder puts no limit on how
        // many slots a recipe has.
        add("potential_crafting/olympiad_cube", 0)
            .requires(Items.f_42686_).requires(RegisterItem.DEATH_STAR.get())
            .requires(Items.f_42729_).requires(Items.f_42729_).requires(Items.f_42437_).requires(Items.f_42683_)
            .requires(Items.f_42735_).requires(Items.f_42735_).requires(Items.f_42735_)
            .requires(Items.f_220224_).requires(Items.f_220224_).requires(Items.f_220224_)
            .requires(Items.f_220224_).requires(Items.f_220224_)
            .requires(RegisterItem.MYSTERIOUS_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.OLYMPIAD_CUBE.get()));

        add("potential_crafting/sprint", 0)
            .requires(Items.f_42714_).requires(Items.f_42714_).requires(Items.f_151041_)
            .requires(CraftIngredient.of(Items.f_42690_, storedEnchantment("minecraft:riptide")))
            .requires(Items.f_42688_).requires(Items.f_42688_).requires(Items.f_42688_)
            .requires(RegisterItem.LIGHT_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.SPRINT.get()));

        add("potential_crafting/shield_ward", 0)
            .requires(Items.f_42740_).requires(Items.f_42740_).requires(Items.f_41913_)
            .requires(Items.f_42419_).requires(Items.f_42419_).requires(Items.f_42341_)
            .requires(Items.f_42436_).requires(RegisterItem.NATURE_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.SHIELD_WARD.get()));

        add("potential_crafting/bark_armor", 0)
            .requires(ItemTags.f_13182_).requires(ItemTags.f_13182_).requires(ItemTags.f_13182_)
            .requires(ItemTags.f_13182_).requires(ItemTags.f_13182_)
            .requires(Items.f_42355_).requires(Items.f_42355_)
            .requires(Items.f_42740_).requires(Items.f_42787_)
            .requires(RegisterItem.NATURE_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.BARK_ARMOR.get()));

        // Items.f_42589_ is paired with the tag from waterBottle, whose Potion key is
        // minecraft:water.
        add("potential_crafting/freezing_rain", 0)
            .requires(Items.f_151055_).requires(Items.f_151055_).requires(Items.f_42447_)
            .requires(Items.f_42364_)
            .requires(CraftIngredient.of(Items.f_42589_, waterBottle()))
            .requires(Items.f_42363_).requires(Items.f_42363_)
            .requires(RegisterItem.WATER_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.FREEZING_RAIN.get()));

        add("potential_crafting/flame_slash", 0)
            .requires(Items.f_42448_).requires(Items.f_42585_).requires(Items.f_42686_)
            .requires(Items.f_42586_).requires(Items.f_42418_).requires(Items.f_42383_)
            .requires(RegisterItem.FIRE_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.FLAME_SLASH.get()));

        // Fourteen ingredients: four, two, one, one, three and two of the listed items plus the
        // light mana plate.
        add("potential_crafting/holy_wings", 0)
            .requires(Items.f_42714_).requires(Items.f_42714_).requires(Items.f_42714_
            ).requires(Items.f_42714_).requires(Items.f_42688_).requires(Items.f_42688_
            ).requires(Items.f_41855_).requires(Items.f_42204_)
            .requires(Items.f_42402_).requires(Items.f_42402_
                ).requires(Items.f_42402_)
            .requires(Items.f_42054_).requires(Items.f_42054_)
            .requires(RegisterItem.LIGHT_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.HOLY_WINGS.get()));

        add("potential_crafting/black_hole", 0)
            .requires(RegisterItem.VOID_ESSENCE.get()).requires(RegisterItem.VOID_ESSENCE.get()).requires(RegisterItem.VOID_ESSENCE.get()).requires(Items.f_42729_)
            .requires(Items.f_220224_).requires(Items.f_220224_)
            .requires(Items.f_42735_).requires(Items.f_42735_).requires(Items.f_42735_)
            .requires(Items.f_41999_).requires(Items.f_41999_)
            .requires(RegisterItem.VOID_MANA_PLATE.get())
            .save(new ItemStack(RegisterItem.BLACK_HOLE.get()));
    }

    /**
     * Builds a tag of the shape StoredEnchantments: [{id, lvl}] with lvl passed as the short 1. A
     * fresh tag is made per call, so the smite and riptide ingredients never share an instance.
     */
    private static CompoundTag storedEnchantment(String id) {
        CompoundTag enchantment = new CompoundTag();
        enchantment.m_128359_("id", id);
        enchantment.m_128376_("lvl", (short) 1);
        ListTag list = new ListTag();
        list.add(enchantment);

        CompoundTag tag = new CompoundTag();
        tag.m_128365_("StoredEnchantments", list);
        return tag;
    }

    /**
     * Fresh single-key tag each call, with Potion set to minecraft:water.
     */
    private static CompoundTag waterBottle() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Potion", "minecraft:water");
        return tag;
    }

    /**
     * Starts a recipe under the given path; nothing is recorded until save is called on the
     * returned Builder.
     */
    private Builder add(String path, int outputTime) {
        return new Builder(path, outputTime);
    }

    /**
     * Snapshot of a saved recipe; ingredients holds a List.copyOf copy, so later requires calls on
     * the same Builder cannot change an entry already saved.
     */
    private record Entry(ResourceLocation id, List<CraftIngredient> ingredients, ItemStack output, int outputTime) {}

    /**
     * A non-static inner class, so that save can append to the enclosing provider's recipes list.
     */
    private final class Builder {
        private final String path;
        private final int outputTime;
        private final List<CraftIngredient> ingredients = new ArrayList<>();

        private Builder(String path, int outputTime) {
            this.path = path;
            this.outputTime = outputTime;
        }

        /**
         * All requires overloads end here. Items go through CraftIngredient.of on their m_5456_
         * value and tags through CraftIngredient.of(tag), and each call adds exactly one slot.
         */
        private @NotNull Builder requires(@NotNull CraftIngredient ingredient) {
            this.ingredients.add(ingredient);
            return this;
        }

        private @NotNull Builder requires(@NotNull ItemLike item) {
            return requires(CraftIngredient.of(item.m_5456_()));
        }

        private @NotNull Builder requires(@NotNull TagKey<Item> tag) {
            return requires(CraftIngredient.of(tag));
        }

        /**
         * Turns the path into the entry id with ModUtils.modLoc and records the output and time.
         * List.copyOf throws if any collected ingredient is null.
         */
        private void save(@NotNull ItemStack output) {
            PotentialCraftingRecipeData.this.recipes.add(
                new Entry(ModUtils.modLoc(this.path), List.copyOf(this.ingredients), output, this.outputTime));
        }
    }
}

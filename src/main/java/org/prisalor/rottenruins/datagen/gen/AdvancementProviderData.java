/*
 * Generates the mod's advancement tree as data. The provider hands a single generator to the Forge
 * base class. That generator builds a root unlocked by the mod's first-join trigger, then death
 * and magic nodes, then a magic sub-tree of obtain, milestone and item-set advancements. One path
 * string per advancement forms its resource id and its title and description translation keys, so
 * all three stay aligned. Each builder is saved before it serves as a parent, because save returns
 * the Advancement that children link to.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.FrameType;
import net.minecraft.advancements.RequirementsStrategy;
import net.minecraft.advancements.critereon.ConsumeItemTrigger;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.common.data.ForgeAdvancementProvider;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.advancement.FirstJoinTrigger;
import org.prisalor.rottenruins.advancement.SourceMilestoneTrigger;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.utils.ModUtils;

public class AdvancementProviderData extends ForgeAdvancementProvider {

    public static final String ROOT_PATH = "root";
    public static final String DEATH_PATH = "death";
    public static final String MAGIC_PATH = "magic";
    /**
     * Paths may contain slashes; this one nests void essence under magic in both the id and the
     * translation keys.
     */
    public static final String VOID_ESSENCE_PATH = MAGIC_PATH + "/void_essence";
    /**
     * Prefixes the magic folder: sourcePath("field_meter") gives magic/field_meter, whose title
     * key is advancements.rotten_ruins.magic/field_meter.title.
     */
    public static String sourcePath(String sourcePath) {
        return MAGIC_PATH + "/" + sourcePath;
    }

    public AdvancementProviderData(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                   ExistingFileHelper fileHelper) {
        super(output, registries, fileHelper, List.of(new RuinsAdvancements()));
    }

    /**
     * The id uses the same path as both translation keys, so renaming a path changes the id and
     * both keys together.
     */
    public static ResourceLocation id(String advancementPath) {
        return ModUtils.modLoc(advancementPath);
    }

    public static String titleKey(String advancementPath) {
        return "advancements.rotten_ruins." + advancementPath + ".title";
    }

    public static String descriptionKey(String advancementPath) {
        return "advancements.rotten_ruins." + advancementPath + ".description";
    }

    private static Component title(String advancementPath) {
        return Component.m_237115_(titleKey(advancementPath));
    }

    private static Component description(String advancementPath) {
        return Component.m_237115_(descriptionKey(advancementPath));
    }

    /**
     * This is the shared start for every non-root node. It links the parent and sets the icon, the
     * translated title and description, and the frame. It passes null where the root passes its
     * background texture.
     */
    public static Advancement.Builder node(Advancement parent, String advancementPath, ItemLike icon, FrameType frame) {
        return Advancement.Builder.m_138353_()
                .m_138398_(parent)
                .m_138371_(icon, title(advancementPath), description(advancementPath), null, frame, true, true, false);
    }

    private static final class RuinsAdvancements implements ForgeAdvancementProvider.AdvancementGenerator {

        private static final ResourceLocation BACKGROUND =
                ModUtils.modLoc("textures/block/infection_cobblestone_block.png");

        @Override
        public void generate(HolderLookup.Provider registries, Consumer<Advancement> saver, ExistingFileHelper fileHelper) {
            // The root has no parent and is saved first; its returned Advancement is the parent of
            // the death and magic branches.
            Advancement root = Advancement.Builder.m_138353_()
                    .m_138371_(RegisterItem.HALL_BONE_FRAGMENTS.get(), title(ROOT_PATH), description(ROOT_PATH),
                            BACKGROUND, FrameType.TASK, true, true, false)
                    .m_138386_("first_join", new FirstJoinTrigger.TriggerInstance(ContextAwarePredicate.f_285567_))
                    .save(saver, id(ROOT_PATH), fileHelper);

            buildBranches(root, saver, fileHelper);
        }

        private static void buildBranches(Advancement root, Consumer<Advancement> saver, ExistingFileHelper fileHelper) {
            node(root, DEATH_PATH, RegisterItem.DEATH_STAR.get(), FrameType.GOAL)
                    .m_138386_("death_star", InventoryChangeTrigger.TriggerInstance
                            .m_43199_(RegisterItem.DEATH_STAR.get()))
                    .save(saver, id(DEATH_PATH), fileHelper);

            // The magic node is kept because both the source branch and the void essence node hang
            // from it.
            Advancement magic = node(root, MAGIC_PATH, RegisterItem.SOURCE_CHARGE_SAND.get(), FrameType.GOAL)
                    .m_138386_("source_charge_sand", InventoryChangeTrigger.TriggerInstance
                            .m_43199_(RegisterItem.SOURCE_CHARGE_SAND.get()))
                    .save(saver, id(MAGIC_PATH), fileHelper);
            buildSourceBranch(magic, saver, fileHelper);

            // Unlike the obtain-style nodes, this one uses a consume-item trigger, so eating void
            // essence is what counts.
            node(magic, VOID_ESSENCE_PATH, RegisterItem.VOID_ESSENCE.get(), FrameType.TASK)
                    .m_138386_("eat_void_essence", ConsumeItemTrigger.TriggerInstance
                            .m_23703_(RegisterItem.VOID_ESSENCE.get()))
                    .save(saver, id(VOID_ESSENCE_PATH), fileHelper);
        }

        /**
         * Three chains grow from magic. The first runs field meter, then high potential, then
         * grounding stake. The second runs wire, filter and tuned filter, which forks into void
         * tuning and into collector, powered circuit and the bottle sets. The third runs from the
         * plate base to the plate sets. Each call needs the Advancement returned for its parent,
         * so this order must hold.
         */
        private static void buildSourceBranch(Advancement magic, Consumer<Advancement> saver, ExistingFileHelper fileHelper) {
            Advancement meter = obtain(magic, "field_meter", RegisterItem.SIMPLE_FIELD_METER.get(), saver, fileHelper);
            Advancement high = milestone(meter, "high_potential", RegisterItem.SIMPLE_FIELD_METER.get(),
                    SourceMilestoneTrigger.Milestone.HIGH_POTENTIAL, saver, fileHelper);
            obtain(high, "grounding_stake", RegisterBlock.GROUNDING_STAKE.get(), saver, fileHelper);

            Advancement wire = obtain(magic, "source_wire", RegisterBlock.SOURCE_WIRE.get(), saver, fileHelper);
            Advancement filter = obtain(wire, "source_filter", RegisterBlock.SOURCE_FILTER.get(), saver, fileHelper);
            Advancement tuned = milestone(filter, "tuned_filter", RegisterBlock.SOURCE_FILTER.get(),
                    SourceMilestoneTrigger.Milestone.TUNED_FILTER, saver, fileHelper);
            milestone(tuned, "void_tuning", RegisterItem.VOID_MANA_BOTTLE.get(),
                    SourceMilestoneTrigger.Milestone.VOID_TUNING, saver, fileHelper);

            Advancement collector = obtain(tuned, "source_collector", RegisterBlock.SOURCE_COLLECTOR.get(), saver, fileHelper);
            Advancement circuit = milestone(collector, "powered_circuit", RegisterBlock.SOURCE_COLLECTOR.get(),
                    SourceMilestoneTrigger.Milestone.POWERED_CIRCUIT, saver, fileHelper);
            // The same seven bottles feed both element_bottle and all_bottles. Those two nodes
            // carry identical criteria and differ only in frame and requirements strategy.
            ItemLike[] bottles = {
                    RegisterItem.LIGHT_MANA_BOTTLE.get(),
                    RegisterItem.FIRE_MANA_BOTTLE.get(),
                    RegisterItem.WATER_MANA_BOTTLE.get(),
                    RegisterItem.NATURE_MANA_BOTTLE.get(),
                    RegisterItem.DEATH_MANA_BOTTLE.get(),
                    RegisterItem.VOID_MANA_BOTTLE.get(),
                    RegisterItem.MYSTERIOUS_MANA_BOTTLE.get()
            };
            // The water bottle only supplies the icon; the criteria come from the whole array.
            Advancement firstBottle = obtainSet(circuit, "element_bottle", RegisterItem.WATER_MANA_BOTTLE.get(),
                    false, bottles, saver, fileHelper);
            obtainSet(firstBottle, "all_bottles", RegisterItem.MYSTERIOUS_MANA_BOTTLE.get(),
                    true, bottles, saver, fileHelper);

            Advancement base = obtain(magic, "source_plate", RegisterItem.SOURCE_MANA_PLATE.get(), saver, fileHelper);
            ItemLike[] plates = {
                    RegisterItem.LIGHT_MANA_PLATE.get(),
                    RegisterItem.FIRE_MANA_PLATE.get(),
                    RegisterItem.WATER_MANA_PLATE.get(),
                    RegisterItem.NATURE_MANA_PLATE.get(),
                    RegisterItem.DEATH_MANA_PLATE.get(),
                    RegisterItem.VOID_MANA_PLATE.get(),
                    RegisterItem.MYSTERIOUS_MANA_PLATE.get()
            };
            Advancement firstPlate = obtainSet(base, "element_plate", RegisterItem.WATER_MANA_PLATE.get(),
                    false, plates, saver, fileHelper);
            obtainSet(firstPlate, "all_plates", RegisterItem.MYSTERIOUS_MANA_PLATE.get(),
                    true, plates, saver, fileHelper);
        }

        /**
         * Builds a TASK node with one criterion, obtain, fired by the inventory-change trigger for
         * the same item that serves as its icon.
         */
        private static Advancement obtain(Advancement parent, String sourcePath, ItemLike item,
                                          Consumer<Advancement> saver, ExistingFileHelper fileHelper) {
            String path = sourcePath(sourcePath);
            return node(parent, path, item, FrameType.TASK)
                    .m_138386_("obtain", InventoryChangeTrigger.TriggerInstance.m_43199_(item))
                    .save(saver, id(path), fileHelper);
        }

        /**
         * Builds a GOAL node whose single criterion, perform, comes from SourceMilestoneTrigger
         * for the given milestone. The icon is chosen freely; tuned_filter, for example, reuses
         * the filter block.
         */
        private static Advancement milestone(Advancement parent, String sourcePath, ItemLike icon,
                                             SourceMilestoneTrigger.Milestone milestone,
                                             Consumer<Advancement> saver, ExistingFileHelper fileHelper) {
            String path = sourcePath(sourcePath);
            return node(parent, path, icon, FrameType.GOAL)
                    .m_138386_("perform", SourceMilestoneTrigger.criterion(milestone))
                    .save(saver, id(path), fileHelper);
        }

        /**
         * Adds one inventory-change criterion per item, named obtain_ plus the item's registry
         * path, so two entries with the same path would produce the same criterion name. The all
         * flag chooses both the frame (CHALLENGE or TASK) and which of two requirements strategies
         * combines the criteria.
         */
        private static Advancement obtainSet(Advancement parent, String sourcePath, ItemLike icon, boolean all,
                                             ItemLike[] items, Consumer<Advancement> saver,
                                             ExistingFileHelper fileHelper) {
            String path = sourcePath(sourcePath);
            Advancement.Builder builder = node(parent, path, icon, all ? FrameType.CHALLENGE : FrameType.TASK);
            for (ItemLike item : items) {
                builder.m_138386_("obtain_" + ForgeRegistries.ITEMS.getKey(item.m_5456_()).m_135815_(),
                        InventoryChangeTrigger.TriggerInstance.m_43199_(item));
            }
            // The strategy is set after every criterion has been added; the all flag selects
            // between the two strategy constants.
            builder.m_138360_(all ? RequirementsStrategy.f_15978_ : RequirementsStrategy.f_15979_);
            return builder.save(saver, id(path), fileHelper);
        }
    }
}

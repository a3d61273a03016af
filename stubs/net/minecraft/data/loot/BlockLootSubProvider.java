// Stand-in for Minecraft's BlockLootSubProvider (with Forge's getKnownBlocks): block loot tables and the vanilla helpers that build them.
package net.minecraft.data.loot;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockLootSubProvider implements LootTableSubProvider {
    private static final ResourceLocation EMPTY = new ResourceLocation("minecraft", "empty");
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    protected final Map<ResourceLocation, LootTable.Builder> map = new LinkedHashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
    }

    /** generate */
    protected abstract void m_245660_();

    /** Every known block with a loot table must have had one added; tables for other ids fail, as in vanilla. */
    @Override
    public void m_245126_(BiConsumer<ResourceLocation, LootTable.Builder> output) {
        m_245660_();
        Set<ResourceLocation> done = new HashSet<>();
        for (Block block : getKnownBlocks()) {
            ResourceLocation id = block.m_60589_();
            // Unlike vanilla, blocks are not filtered by enabledFeatures here, so a block whose
            // feature flag is off still needs a table.
            if (!id.equals(EMPTY) && done.add(id)) {
                LootTable.Builder builder = map.remove(id);
                if (builder == null) throw new IllegalStateException("Missing loottable '" + id + "' for '" + ForgeRegistries.BLOCKS.getKey(block) + "'");
                output.accept(id, builder);
            }
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
    }

    protected Iterable<Block> getKnownBlocks() {
        return BuiltInRegistries.registry(ForgeRegistries.Keys.BLOCKS);
    }

    private LootPool.Builder explosionCondition(ItemLike item, LootPool.Builder pool) {
        return explosionResistant.contains(item.m_5456_()) ? pool : pool.m_79080_(ExplosionCondition.m_81661_());
    }

    /** createSingleItemTable */
    protected LootTable.Builder createSingleItemTable(ItemLike item) {
        return LootTable.m_79147_().m_79161_(explosionCondition(item, LootPool.m_79043_().m_165133_(ConstantValue.m_165692_(1.0F)).m_79076_(LootItem.m_79579_(item))));
    }

    /** createSinglePropConditionTable */
    protected <T extends Comparable<T> & StringRepresentable> LootTable.Builder m_245178_(Block block, Property<T> property, T value) {
        return LootTable.m_79147_().m_79161_(explosionCondition(block, LootPool.m_79043_().m_165133_(ConstantValue.m_165692_(1.0F))
                .m_79076_(LootItem.m_79579_(block).m_79080_(LootItemBlockStatePropertyCondition.m_81769_(block)
                        .m_81784_(StatePropertiesPredicate.Builder.m_67693_().m_67700_(property, value.m_7912_()))))));
    }

    /** createDoorTable */
    protected LootTable.Builder m_247398_(Block door) {
        return m_245178_(door, BlockStateProperties.f_61401_, DoubleBlockHalf.LOWER);
    }

    /** dropSelf */
    protected void m_245724_(Block block) {
        m_246125_(block, block);
    }

    /** dropOther */
    protected void m_246125_(Block block, ItemLike drop) {
        m_247577_(block, createSingleItemTable(drop));
    }

    /** add */
    protected void m_247577_(Block block, LootTable.Builder builder) {
        map.put(block.m_60589_(), builder);
    }
}

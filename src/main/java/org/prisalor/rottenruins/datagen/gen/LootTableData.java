/*
 * Generates loot tables for the mod's blocks and entities by giving LootTableProvider two
 * sub-providers, one per loot context parameter set. The block sub-provider walks every registered
 * block in the rotten_ruins namespace and picks a table shape per block, and getKnownBlocks
 * applies the same filter. The entity sub-provider writes a few hand-built tables, then reuses
 * three cumulative drop templates for grouped corruption mobs, built from two pool helpers.
 * getKnownEntityTypes lists exactly the types that m_246942_ gives a table.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.EntityLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.LootingEnchantFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.LootItemKilledByPlayerCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceWithLootingCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionBlocks;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionItems;

public class LootTableData extends LootTableProvider {
    public LootTableData(PackOutput output) {
        // Each SubProviderEntry pairs a sub-provider constructor with the context parameter set
        // its tables are built under.
        super(output, Set.of(), List.of(
                new SubProviderEntry(ModBlockLoot::new, LootContextParamSets.f_81421_),
                new SubProviderEntry(ModEntityLoot::new, LootContextParamSets.f_81415_)
        ));
    }

    public static class ModBlockLoot extends BlockLootSubProvider {
        protected ModBlockLoot() {
            super(Set.of(), FeatureFlags.f_244280_.m_247355_());
        }

        @Override
        protected void m_245660_() {
            // Blocks are picked by their registry key's namespace, so a new rotten_ruins block
            // gets a table here with no edit; a block needing a special drop needs its own branch
            // before the final else.
            ForgeRegistries.BLOCKS.getEntries().stream()
                    .filter(e -> e.getKey().m_135782_().m_135827_().equals("rotten_ruins"))
                    .forEach(e -> {
                        Block b = e.getValue();
                        // Branches compare block instances by identity, and the first match wins;
                        // both mineral blocks drop their ore item, not themselves.
                        if (b == RegisterBlock.DOMITE_MINERAL.get())
                            this.m_246125_(RegisterBlock.DOMITE_MINERAL.get(), RegisterItem.DOMITE_ORE.get());
                        else if (b == RegisterBlock.DOMERITE_MINERAL.get())
                            this.m_246125_(RegisterBlock.DOMERITE_MINERAL.get(), RegisterItem.DOMERITE_ORE.get());
                        else if (b == CorruptionBlocks.CORRUPTION_GRASS.get())
                            this.m_247577_(b, m_245178_(b, BlockStateProperties.f_61401_, DoubleBlockHalf.LOWER));
                        else if (b instanceof DoorBlock db)
                            this.m_247577_(b, this.m_247398_(db));
                        else
                            this.m_245724_(b);
                    });
        }
        @Override
        protected Iterable<Block> getKnownBlocks() {
            // This must keep the same filter as m_245660_, or the known blocks and the generated
            // tables would disagree.
            return ForgeRegistries.BLOCKS.getEntries().stream()
                    .filter(e -> e.getKey().m_135782_().m_135827_().equals("rotten_ruins"))
                    .map(Map.Entry::getValue)
                    .collect(Collectors.toList());
        }
    }

    public static class ModEntityLoot extends EntityLootSubProvider {
        protected ModEntityLoot() {
            super(FeatureFlags.f_244280_.m_247355_());
        }
        @Override
        public void m_246942_() {
            // Both conditions must pass, a player kill and a 0.1 random chance, so about one
            // player kill in ten drops a single dagger and other deaths drop nothing.
            m_245309_(EntityTypeRegistry.DEATH_HUNTER.get(), LootTable.m_79147_().m_79161_(LootPool.m_79043_()
                    .m_165133_(ConstantValue.m_165692_(1f))
                    .m_79080_(LootItemKilledByPlayerCondition.m_81901_())
                    .m_79080_(LootItemRandomChanceCondition.m_81927_(0.1f))
                    .m_79076_(LootItem.m_79579_(RegisterItem.DEATH_DAGGER.get())) ));
            // A single roll picks one entry, so each kill yields tendons or bone fragments, never
            // both, with a uniform count of 0 to 2 that can be nothing.
            m_245309_(EntityTypeRegistry.INF_PLAYER.get(), LootTable.m_79147_().m_79161_(LootPool.m_79043_()
                    .m_165133_(ConstantValue.m_165692_(1f))
                    .m_79076_(LootItem.m_79579_(RegisterItem.HALL_TENDON.get())
                            .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(0, 2))))
                    .m_79076_(LootItem.m_79579_(RegisterItem.HALL_BONE_FRAGMENTS.get())
                            .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(0, 2))))));
            // Same one-roll shape: the chosen entry gives 1 to 3 cores, 1 to 3 fragments, or
            // exactly one tendon.
            m_245309_(EntityTypeRegistry.BONECRUSHER.get(), LootTable.m_79147_().m_79161_(LootPool.m_79043_()
                    .m_165133_(ConstantValue.m_165692_(1f))
                    .m_79076_(LootItem.m_79579_(RegisterItem.BONECRUSHER_CORE.get())
                            .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(1, 3))))
                    .m_79076_(LootItem.m_79579_(RegisterItem.HALL_BONE_FRAGMENTS.get())
                            .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(1, 3))))
                    .m_79076_(LootItem.m_79579_(RegisterItem.HALL_TENDON.get())
                            .m_79078_(SetItemCountFunction.m_165412_(ConstantValue.m_165692_(1f))))
            ));

            // Each entity type gets its own template call, so no two types share one builder.
            hostTypes().forEach(et -> m_245309_(et, hostDrops()));
            degenerateTypes().forEach(et -> m_245309_(et, degenerateDrops()));
            refactoredTypes().forEach(et -> m_245309_(et,  refactoredDrops()));

            // Adds a rare head and 1 to 2 teeth on top of the full refactored template.
            m_245309_(CorruptionEntityTypes.LONG_ARM_BEAST.get(), refactoredDrops()
                    .m_79161_(rareDrop(CorruptionItems.LONG_ARM_BEAST_HEAD.get()))
                    .m_79161_(materialDrop(CorruptionItems.LONG_ARM_BEAST_TOOTH.get(), 1, 2))
            );
        }

        // Drop helpers ---------------------------------------------------------------------------------------------------------

        private static LootPool.Builder materialDrop(ItemLike item, int min, int max) {
            // The count is uniform between min and max, then looting adds a uniform 0 to 1 per
            // Looting level; HOST_MEAT at 1 to 2 with Looting III can reach 5.
            return LootPool.m_79043_()
                    .m_165133_(ConstantValue.m_165692_(1f))
                    .m_79076_(LootItem.m_79579_(item)
                            .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(min, max)))
                            .m_79078_(LootingEnchantFunction.m_165229_(UniformGenerator.m_165780_(0f, 1f)))
                    );
        }

        private static LootPool.Builder rareDrop(ItemLike item) {
            // The chance starts at 0.25 and rises 0.05 per Looting level, so Looting III gives
            // 0.25 + 3 × 0.05 = 0.40.
            return LootPool.m_79043_()
                    .m_165133_(ConstantValue.m_165692_(1f))
                    .m_79080_(LootItemRandomChanceWithLootingCondition.m_81963_(0.25f, 0.05f))
                    .m_79076_(LootItem.m_79579_(item));
        }

        private static LootTable.Builder hostDrops() {
            // Four independent pools, each rolled separately, so one kill can drop all four items;
            // only host meat has a minimum above zero.
            return LootTable.m_79147_()
                    .m_79161_(materialDrop(CorruptionItems.HOST_MEAT.get(), 1, 2))
                    .m_79161_(materialDrop(CorruptionItems.LIVE_MEAT.get(), 0, 1))
                    .m_79161_(materialDrop(CorruptionItems.HOST_CARAPACE.get(), 0, 1))
                    .m_79161_(materialDrop(CorruptionItems.INFECTION_BONE.get(), 0, 2));
        }

        private static LootTable.Builder degenerateDrops() {
            // Degenerate mobs keep every host pool and add three, seven pools in all.
            return hostDrops(). m_79161_(rareDrop(CorruptionItems.DEGENERATE_HEART.get()))
                    .m_79161_(materialDrop(CorruptionItems.ACID_SAC.get(), 0, 1))
                    .m_79161_(materialDrop(CorruptionItems.ACID_BALL.get(), 0, 2));
        }

        private static LootTable.Builder refactoredDrops() {
            // Refactored mobs stack host, degenerate and these two pools, nine in total.
            return degenerateDrops()
                    .m_79161_(materialDrop(CorruptionItems.CHITIN_POLYMER.get(), 0, 2))
                    .m_79161_(materialDrop(CorruptionItems.HARD_FRAGMENTS.get(), 1, 3));
        }

        // Entity Type Groups ---------------------------------------------------------------------------------------------------
        private static Stream<EntityType<?>> hostTypes() {
            // A method, not a stored stream, because a stream is consumed once and these groups
            // are read in both m_246942_ and getKnownEntityTypes.
            return Stream.of(
                    CorruptionEntityTypes.CORRUPTION_ZOMBIE.get(),
                    CorruptionEntityTypes.CORRUPTION_PLAYER.get(),
                    CorruptionEntityTypes.CORRUPTION_COW.get(),
                    CorruptionEntityTypes.CORRUPTION_SHEEP.get(),
                    CorruptionEntityTypes.CORRUPTION_PIG.get(),
                    CorruptionEntityTypes.CORRUPTION_BAT.get(),
                    CorruptionEntityTypes.CORRUPTION_SKELETON.get(),
                    CorruptionEntityTypes.CORRUPTION_BONE_RUINS.get(),
                    CorruptionEntityTypes.CORRUPTION_VILLAGER.get(),
                    CorruptionEntityTypes.CORRUPTION_WOLF.get(),
                    CorruptionEntityTypes.CORRUPTION_CHICKEN.get()
            );
        }
        private static Stream<EntityType<?>> degenerateTypes() {
            return Stream.of(
                    CorruptionEntityTypes.DEGENERATE_PIG.get(),
                    CorruptionEntityTypes.DEGENERATE_ZOMBIE.get(),
                    CorruptionEntityTypes.DEGENERATE_VILLAGER.get(),
                    CorruptionEntityTypes.DEGENERATE_COW.get()
            );
        }
        private static Stream<EntityType<?>> refactoredTypes() {
            return Stream.of(
                    CorruptionEntityTypes.ATTACKER.get(),
                    CorruptionEntityTypes.BEARER.get(),
                    CorruptionEntityTypes.SHOCKER.get()
            );
        }

        // All entity types that get a loot table here
        protected Stream<EntityType<?>> getKnownEntityTypes() {
            // Yields 22 types; a type added to a group helper appears here automatically, but a
            // new hand-built table also needs an entry in the first list.
            return Stream.concat(
                    Stream.of(
                            EntityTypeRegistry.INF_PLAYER.get(),
                            EntityTypeRegistry.DEATH_HUNTER.get(),
                            EntityTypeRegistry.BONECRUSHER.get(),
                            CorruptionEntityTypes.LONG_ARM_BEAST.get()
                    ),
                    Stream.of(hostTypes(), degenerateTypes(), refactoredTypes()).flatMap(s -> s)
            );
        }
    }
}

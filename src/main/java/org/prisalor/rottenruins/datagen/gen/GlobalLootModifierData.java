/*
 * Generates the global loot modifier entries for the rotten_ruins namespace during data
 * generation. The Forge provider calls start(), which names each modifier and attaches its
 * conditions, all of which must pass before the modifier acts. Two modifiers target the loot
 * tables of an entity and of a block. The rest go through addStructureSpell, which turns a vanilla
 * chest name, a spell item and a chance into one spell modifier.
 */
package org.prisalor.rottenruins.datagen.gen;

import net.minecraft.advancements.critereon.EnchantmentPredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemEntityPropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemKilledByPlayerCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.predicates.MatchTool;
import net.minecraftforge.common.data.GlobalLootModifierProvider;
import net.minecraftforge.common.loot.LootTableIdCondition;

import org.prisalor.rottenruins.overworld.loot.SourceChargeSandLootModifier;
import org.prisalor.rottenruins.overworld.loot.StructureSpellLootModifier;
import org.prisalor.rottenruins.overworld.loot.VoidShardLootModifier;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;

public final class GlobalLootModifierData extends GlobalLootModifierProvider {

    /**
     * A chance from 0 to 1; 0.4 means the final roll passes four times in ten once every earlier
     * condition has held.
     */
    public static final float SOURCE_CHARGE_SAND_DROP_CHANCE = 0.4f;

    public GlobalLootModifierData(PackOutput output) {
        super(output, "rotten_ruins");
    }

    @Override
    protected void start() {
        // Three conditions, in order: the loot table must be the one whose id comes from this
        // entity type, a player must have made the kill, and a 0.2 roll must pass, so the modifier
        // acts on about one in five such kills.
        add("void_shard_from_enderman", new VoidShardLootModifier(new LootItemCondition[]{
                LootTableIdCondition.builder(EntityType.f_20566_.m_20677_()).m_6409_(),
                LootItemKilledByPlayerCondition.m_81901_().m_6409_(),
                LootItemRandomChanceCondition.m_81927_(0.2f).m_6409_()
        }));

        // Four conditions must all hold: the loot table id taken from the block, the entity in the
        // THIS slot of the loot context matching one entity type, the tool test on an enchantment
        // with a level bound of 1, and the SOURCE_CHARGE_SAND_DROP_CHANCE roll.
        add("source_charge_sand_from_gravel", new SourceChargeSandLootModifier(new LootItemCondition[]{
                LootTableIdCondition.builder(Blocks.f_49994_.m_60589_()).m_6409_(),
                LootItemEntityPropertyCondition.m_81864_(
                        LootContext.EntityTarget.THIS,
                        EntityPredicate.Builder.m_36633_().m_36636_(EntityType.f_20532_)
                ).m_6409_(),
                MatchTool.m_81997_(
                        ItemPredicate.Builder.m_45068_().m_45071_(
                                new EnchantmentPredicate(
                                        Enchantments.f_44985_,
                                        MinMaxBounds.Ints.m_55386_(1)
                                )
                        )
                ).m_81807_().m_6409_(),
                LootItemRandomChanceCondition.m_81927_(SOURCE_CHARGE_SAND_DROP_CHANCE).m_6409_()
        }));

        // The bastion chests share one spell; the treasure chest gets 0.5 against 0.3 for the
        // other bastion chests.
        addStructureSpell("bastion_bridge", RegisterItem.FIRE_BALL.get(), 0.3f);
        addStructureSpell("bastion_hoglin_stable", RegisterItem.FIRE_BALL.get(), 0.3f);
        addStructureSpell("bastion_other", RegisterItem.FIRE_BALL.get(), 0.3f);
        addStructureSpell("bastion_treasure", RegisterItem.FIRE_BALL.get(), 0.5f);
        addStructureSpell("shipwreck_treasure", RegisterItem.TIDAL_PULSE.get(), 0.3f);
        addStructureSpell("jungle_temple", RegisterItem.BRIAR_SNARE.get(), 0.3f);
        addStructureSpell("desert_pyramid", RegisterItem.SPRINT.get(), 0.3f);
    }

    /**
     * One string gives both the modifier name and the chest table: the chest "jungle_temple"
     * yields the modifier spell_from_jungle_temple, guarded by the table
     * minecraft:chests/jungle_temple and a roll of the given chance. The namespace is fixed, so
     * only vanilla chest tables can match, and a repeated chest name repeats the modifier name.
     */
    private void addStructureSpell(String chest, Item spell, float chance) {
        add("spell_from_" + chest, new StructureSpellLootModifier(new LootItemCondition[]{
                LootTableIdCondition.builder(new ResourceLocation("minecraft", "chests/" + chest)).m_6409_(),
                LootItemRandomChanceCondition.m_81927_(chance).m_6409_()
        }, spell));
    }
}

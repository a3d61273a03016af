/*
 * A global loot modifier that adds one source charge sand item to the generated drops whenever its
 * configured loot conditions pass; it has no settings beyond those conditions.
 */
package org.prisalor.rottenruins.overworld.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.jetbrains.annotations.NotNull;

public final class SourceChargeSandLootModifier extends LootModifier {
    /**
     * Decodes only the standard conditions list, which is handed to the constructor as the
     * predicate array.
     */
    public static final Codec<SourceChargeSandLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
        .apply(instance, SourceChargeSandLootModifier::new));

    public SourceChargeSandLootModifier(LootItemCondition[] predicates) {
        super(predicates);
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        generatedLoot.add(new ItemStack(RegisterItem.SOURCE_CHARGE_SAND.get()));
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}

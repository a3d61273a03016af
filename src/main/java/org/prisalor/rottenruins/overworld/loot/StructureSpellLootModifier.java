/*
 * A global loot modifier that adds one stack of an item chosen in its data to the generated drops
 * whenever its loot conditions pass, so one class can serve any item named in its configuration.
 */
package org.prisalor.rottenruins.overworld.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public final class StructureSpellLootModifier extends LootModifier {
    /**
     * Besides the conditions, reads a required item field resolved by id through the item
     * registry's codec, so an unknown id fails decoding. forGetter lets the same codec write the
     * item back out.
     */
    public static final Codec<StructureSpellLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
        .and(BuiltInRegistries.f_257033_.m_194605_().fieldOf("item")
            .forGetter(modifier -> modifier.item))
        .apply(instance, StructureSpellLootModifier::new));

    private final Item item;

    public StructureSpellLootModifier(LootItemCondition[] predicates, Item item) {
        super(predicates);
        this.item = item;
    }

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        generatedLoot.add(new ItemStack(item));
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}

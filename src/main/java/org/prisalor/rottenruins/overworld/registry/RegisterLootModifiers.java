/*
 * Registers the codecs of three global loot modifiers with Forge's deferred register under the
 * rotten_ruins namespace, so loot modifier JSON can name them. SERIALIZERS must be registered on a
 * mod event bus for these entries to take effect.
 */
package org.prisalor.rottenruins.overworld.registry;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.overworld.loot.SourceChargeSandLootModifier;
import org.prisalor.rottenruins.overworld.loot.StructureSpellLootModifier;
import org.prisalor.rottenruins.overworld.loot.VoidShardLootModifier;

public final class RegisterLootModifiers {
    /**
     * Entry ids combine this namespace with each name, e.g. rotten_ruins:void_shard.
     */
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "rotten_ruins");

    /**
     * Suppliers delay reading each CODEC until the registry event fires, and each RegistryObject
     * resolves only after that.
     */
    public static final RegistryObject<Codec<SourceChargeSandLootModifier>> SOURCE_CHARGE_SAND =
            SERIALIZERS.register("source_charge_sand", () -> SourceChargeSandLootModifier.CODEC);
    public static final RegistryObject<Codec<StructureSpellLootModifier>> STRUCTURE_SPELL =
            SERIALIZERS.register("structure_spell", () -> StructureSpellLootModifier.CODEC);
    public static final RegistryObject<Codec<VoidShardLootModifier>> VOID_SHARD =
            SERIALIZERS.register("void_shard", () -> VoidShardLootModifier.CODEC);

    private RegisterLootModifiers() {
        // utility class
    }
}

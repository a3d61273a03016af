/*
 * Registers block entity types with Forge's deferred register under the "rotten_ruins" namespace.
 * Each static field queues a named supplier, and nothing is built until the register runs those
 * suppliers. The block `.get()` calls therefore sit inside lambdas, so each block is only read
 * once block registration has produced it. The two helper methods queue further entries the same
 * way.
 */
package org.prisalor.rottenruins.overworld.registry;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.overworld.registry.blockentity.DeathCoreBlockEntity;
import org.prisalor.rottenruins.overworld.registry.blockentity.FleshbedBlockEntity;
import org.prisalor.rottenruins.overworld.registry.blockentity.PotentialCraftingTableBlockEntity;
import org.prisalor.rottenruins.overworld.registry.blockentity.SourceMachineBlockEntity;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionBlocks;

public class RegisterBlockEntities {
    /**
     * Must stay the first static field: static initializers run in source order, so any field
     * above it would call register on a null reference.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "rotten_ruins");

    public static final RegistryObject<BlockEntityType<FleshbedBlockEntity>> FLESHBED =
            BLOCK_ENTITIES.register("fleshbed",
                    () -> BlockEntityType.Builder.m_155273_(
                            FleshbedBlockEntity::new,
                            CorruptionBlocks.FLESHBED.get()  // 传入 RegistryObject 的值（Block对象）
                    ).m_58966_(null)
            );

    /**
     * Filter and collector share SourceMachineBlockEntity and differ only in the boolean passed to
     * its constructor, which is false here and true for SOURCE_COLLECTOR.
     */
    public static final RegistryObject<BlockEntityType<SourceMachineBlockEntity>> SOURCE_FILTER =
            BLOCK_ENTITIES.register("source_filter",
                    () -> BlockEntityType.Builder.m_155273_(
                            (pos, state) -> new SourceMachineBlockEntity(pos, state, false),
                            RegisterBlock.SOURCE_FILTER.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<SourceMachineBlockEntity>> SOURCE_COLLECTOR =
            BLOCK_ENTITIES.register("source_collector",
                    () -> BlockEntityType.Builder.m_155273_(
                            (pos, state) -> new SourceMachineBlockEntity(pos, state, true),
                            RegisterBlock.SOURCE_COLLECTOR.get()
                    ).m_58966_(null)
            );

    public static final RegistryObject<BlockEntityType<PotentialCraftingTableBlockEntity>> POTENTIAL_CRAFTING_TABLE =
            BLOCK_ENTITIES.register("potential_crafting_table",
                    () -> BlockEntityType.Builder.m_155273_(
                            PotentialCraftingTableBlockEntity::new,
                            RegisterBlock.POTENTIAL_CRAFTING_TABLE.get()
                    ).m_58966_(null)
            );

    /**
     * 通用注册方法
     */
    public static <T extends BlockEntityType<?>> RegistryObject<T> registerBlockEntity(String name, Supplier<T> supplier) {
        // Thin wrapper that keeps the caller's exact type T in the returned RegistryObject, for
        // callers that build the whole type themselves.
        return BLOCK_ENTITIES.register(name, supplier);
    }

    /**
     * 为方块注册方块实体类型
     */
    public static <T extends BlockEntity> RegistryObject<BlockEntityType<T>> registerBlockEntityForBlocks(
            String name,
            BlockEntityType.BlockEntitySupplier<T> factory,
            Block[] blocks) {

        // One type, and the one factory, cover every block in the array. Since the lambda captures
        // the array, editing it before the supplier runs changes which blocks are included.
        return BLOCK_ENTITIES.register(name,
                () -> BlockEntityType.Builder.m_155273_(factory, blocks).m_58966_(null)
        );
    }

    /**
     * Although it sits after the methods, this field is still initialized in source order, right
     * after POTENTIAL_CRAFTING_TABLE, with BLOCK_ENTITIES already set.
     */
    public static final RegistryObject<BlockEntityType<DeathCoreBlockEntity>> DEATH_CORE =
            BLOCK_ENTITIES.register("death_core",
                    () -> BlockEntityType.Builder.m_155273_(
                            DeathCoreBlockEntity::new,
                            RegisterBlock.DEATH_CORE.get()
                    ).m_58966_(null)
            );
}

/*
 * Declares the mod's corruption blocks in a deferred block register under the rotten_ruins
 * namespace, and pairs each one with a plain BlockItem of the same name in CorruptionItems.ITEMS.
 * Small property helpers start each block from an existing vanilla block's properties. All entries
 * are built through the block helper during static initialisation, so loading this class queues
 * both the block and its item. Nothing is created until the registers are attached to the event
 * bus and the registry events call the suppliers.
 */
package org.prisalor.rottenruins.overworld.registry.corruption;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption.CorruptionGrassBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption.CorruptionSpreadBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption.CorruptionVariableHeightCropBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption.FleshbedBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption.RemainsBlock;

public class CorruptionBlocks {
    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, "rotten_ruins");

    /**
     * Every block goes through here, so each block name is also used as its item name, and no
     * block is registered without an item.
     */
    private static RegistryObject<Block> block(String name, Supplier<Block> supplier) {
        RegistryObject<Block> registered = BLOCKS.register(name, supplier);
        // registered.get() sits inside the item lambda, so it is only resolved when the item
        // supplier runs, after the block has been created; calling it eagerly here would fail
        // because the block does not exist yet.
        CorruptionItems.ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }

    /**
     * Each helper builds a new Properties object on every call, and the callers invoke them inside
     * their suppliers, so chained changes on one block never carry over to another.
     */
    private static BlockBehaviour.Properties stone() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50069_);
    }

    private static BlockBehaviour.Properties soil() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50493_);
    }

    private static BlockBehaviour.Properties organic() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50451_);
    }

    /**
     * Plant entries stack four further property changes and a plant sound type on top of the base
     * copy.
     */
    private static BlockBehaviour.Properties plant() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50092_)
            .m_60910_()
            .m_60966_()
            .m_60918_(SoundType.f_56758_)
            .m_60955_();
    }

    /**
     * BLOCKS must be declared above these fields, because static initialisers run top to bottom
     * and block() would otherwise register into a null register.
     */
    public static final RegistryObject<Block> SPREAD_DIRT =
        block("spread_dirt", () -> new CorruptionSpreadBlock(soil().m_60977_()));

    public static final RegistryObject<Block> SPREAD_STONE =
        block("spread_stone", () -> new CorruptionSpreadBlock(stone().m_60977_()));

    public static final RegistryObject<Block> INFECTION_COBBLESTONE_BLOCK =
        block("infection_cobblestone_block", () -> new CorruptionSpreadBlock(stone().m_60977_()));

    /**
     * Leaves and wood copy their vanilla bases inline instead of through a helper, but still end
     * with the same m_60977_() call as the other spread blocks.
     */
    public static final RegistryObject<Block> SPREAD_INFECTION_LEAVES =
        block("spread_infection_leaves", () -> new CorruptionSpreadBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50050_).m_60977_()));

    public static final RegistryObject<Block> SPREAD_INFECTION_WOOD =
        block("spread_infection_wood", () -> new CorruptionSpreadBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60977_()));

    public static final RegistryObject<Block> CORRUPTION_GRASS =
        block("corruption_grass", () -> new CorruptionGrassBlock(plant().m_60977_()));

    /**
     * Unlike the spread and plant entries, these pass organic() through unchanged, with no
     * m_60977_() call.
     */
    public static final RegistryObject<Block> CORRUPTION_TRACHEA =
        block("corruption_trachea", () -> new Block(organic()));

    public static final RegistryObject<Block> CONNECT_BLOCK =
        block("connect_block", () -> new Block(organic()));

    public static final RegistryObject<Block> DECIDUAL_TISSUE_BLOCK =
        block("decidual_tissue_block", () -> new Block(organic()));

    /**
     * The constructor reference needs a no-argument FleshbedBlock constructor, so this block's
     * properties are chosen inside that class.
     */
    public static final RegistryObject<Block> FLESHBED =
        block("fleshbed", FleshbedBlock::new);

    public static final RegistryObject<Block> VARIABLE_HEIGHT_CROP =
        block("variable_height_crop", () -> new CorruptionVariableHeightCropBlock(plant().m_60977_()));

    public static final RegistryObject<Block> SPIRACLE_BLOCK =
        block("spiracle_block", () -> new Block(organic()));

    /**
     * All nine remains entries share the same no-argument constructor; each supplier call makes a
     * separate instance under its own name, so they differ here only by registry name.
     */
    public static final RegistryObject<Block> DEGENERATE_REMAINS_SMALL =
        block("degenerate_remains_small", RemainsBlock::new);
    public static final RegistryObject<Block> DEGENERATE_REMAINS_MEDIUM =
        block("degenerate_remains_medium", RemainsBlock::new);
    public static final RegistryObject<Block> DEGENERATE_REMAINS_LARGE =
        block("degenerate_remains_large", RemainsBlock::new);
    public static final RegistryObject<Block> HOST_REMAINS_SMALL =
        block("host_remains_small", RemainsBlock::new);
    public static final RegistryObject<Block> HOST_REMAINS_MEDIUM =
        block("host_remains_medium", RemainsBlock::new);
    public static final RegistryObject<Block> HOST_REMAINS_LARGE =
        block("host_remains_large", RemainsBlock::new);
    public static final RegistryObject<Block> REFACTORED_REMAINS_SMALL =
        block("refactored_remains_small", RemainsBlock::new);
    public static final RegistryObject<Block> REFACTORED_REMAINS_MEDIUM =
        block("refactored_remains_medium", RemainsBlock::new);
    public static final RegistryObject<Block> REFACTORED_REMAINS_LARGE =
        block("refactored_remains_large", RemainsBlock::new);
}

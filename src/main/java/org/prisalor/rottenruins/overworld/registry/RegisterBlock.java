/*
 * Queues every block of the hall set on one deferred register: terrain, plants, wood and stone
 * kits, ores, source machines and the rift. Each entry goes through block(), which also queues a
 * BlockItem with the same id on RegisterItem.ITEMS, so every block gets an item. Shared Properties
 * helpers give each family its base behaviour, and entries chain their own changes onto a fresh
 * copy. Fields that other blocks read, such as HALL_PLANKS and HALL_STONE for the stairs, are
 * declared before the blocks that read them.
 */
package org.prisalor.rottenruins.overworld.registry;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.DeadBushBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SandBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.overworld.registry.blocks.impl.AnalyzerBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.DeathCoreBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.FleshRiftBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.GroundingStakeBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.PotentialCraftingTableBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceMachineBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceWireBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SpreadBlock;

/**
 * 大厅方块注册：地形、木材与石材套件、植物、矿物与源能机器。
 * 每个方块都带一个同名 BlockItem（注册到 RegisterItem.ITEMS）。
 */
public class RegisterBlock {
    /**
     * Must stay above the block fields, since static initializers run in text order and block()
     * uses BLOCKS.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "rotten_ruins");

    /**
     * Registers a block and a matching BlockItem under the same name. The item supplier reads the
     * block lazily, because Forge fills items after blocks.
     */
    private static <B extends Block> RegistryObject<B> block(String name, Supplier<B> supplier) {
        // The register holds the supplier and builds the block only when the registry runs it. The
        // returned RegistryObject is captured by the item supplier below.
        RegistryObject<B> registered = BLOCKS.register(name, supplier);
        // Reading RegisterItem.ITEMS runs RegisterItem's static initializer first if it has not
        // run yet, so the item register already exists when the first block item is added.
        RegisterItem.ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }

    /** These helpers run inside the suppliers, so properties are built when the block is made. */
    private static BlockBehaviour.Properties stone() {
        // Each helper call returns a new Properties copied from a vanilla block, so a chained
        // change such as the sandstones' m_60978_(0.8F) affects only that one block.
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50069_);
    }

    private static BlockBehaviour.Properties planks() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50705_);
    }

    private static BlockBehaviour.Properties plant() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50034_);
    }

    /** Machines: pickaxe-mined metal blocks. */
    private static BlockBehaviour.Properties metal() {
        // Built from scratch rather than copied from a vanilla block. The analyzer, grounding
        // stake, source filter, collector and crafting table all start from here.
        return BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.5F, 6.0F).m_60918_(SoundType.f_56743_);
    }

    /** Buttons and plates have no collision and break at 0.5. */
    private static BlockBehaviour.Properties switchProps() {
        // HALL_STONE_PRESSURE_PLATE chains m_60999_ onto this base; every other button and plate
        // uses it unchanged.
        return BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(0.5F);
    }

    // ==================== 地形 ====================

    /** Both spread blocks tick randomly: grass decays to hall dirt, hall dirt to dirt (see SpreadBlock). */
    public static final RegistryObject<Block> HALL_GRASS_BLOCK =
            block("hall_grass_block", () -> new SpreadBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50440_).m_60977_()));
    /**
     * Uses the same SpreadBlock class as the grass; here the two differ only in the vanilla block
     * their properties are copied from.
     */
    public static final RegistryObject<Block> HALL_DIRT =
            block("hall_dirt", () -> new SpreadBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50493_).m_60977_()));
    public static final RegistryObject<Block> HALL_STONE =
            block("hall_stone", () -> new Block(stone()));
    /**
     * RotatedPillarBlock lets the pillar be placed along any axis, like a log.
     */
    public static final RegistryObject<Block> HALL_PILLAR =
            block("hall_pillar", () -> new RotatedPillarBlock(stone()));
    /** Falling ash sand; the int is the colour of the dust it sheds. */
    public static final RegistryObject<Block> HALL_ASH_SAND =
            block("hall_ash_sand", () -> new SandBlock(0x8A8580, BlockBehaviour.Properties.m_60926_(Blocks.f_49992_)));
    /**
     * The plain, cut and chiseled sandstones share a break strength of 0.8 on the stone base; only
     * the smooth one sets two values, 2.0 and 6.0.
     */
    public static final RegistryObject<Block> HALL_SANDSTONE =
            block("hall_sandstone", () -> new Block(stone().m_60978_(0.8F)));
    public static final RegistryObject<Block> HALL_ASH_CUT_SANDSTONE =
            block("hall_ash_cut_sandstone", () -> new Block(stone().m_60978_(0.8F)));
    public static final RegistryObject<Block> HALL_ASH_SMOOTH_SANDSTONE =
            block("hall_ash_smooth_sandstone", () -> new Block(stone().m_60913_(2.0F, 6.0F)));
    public static final RegistryObject<Block> HALL_ASH_COLLAPSED_CHISELED_SANDSTONE =
            block("hall_ash_collapsed_chiseled_sandstone", () -> new Block(stone().m_60978_(0.8F)));

    // ==================== 植物 ====================

    public static final RegistryObject<Block> HALL_LOG =
            block("hall_log", () -> new RotatedPillarBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_49999_)));
    public static final RegistryObject<Block> HALL_LEAVES =
            block("hall_leaves", () -> new LeavesBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50050_)));
    /**
     * Takes the plant base, adds random ticks so the vine can grow, and lowers break strength to
     * 0.2.
     */
    public static final RegistryObject<Block> HALL_VINE =
            block("hall_vine", () -> new VineBlock(plant().m_60977_().m_60978_(0.2F)));
    /**
     * plant() is also the base of the vine, the flower and the dead bush; only the vine chains
     * changes onto it.
     */
    public static final RegistryObject<Block> HALL_GRASS =
            block("hall_grass", () -> new TallGrassBlock(plant()));
    /** Like the oxeye daisy: suspicious stew from it gives 8 ticks of regeneration. */
    public static final RegistryObject<Block> HALL_FLOWER =
            block("hall_flower", () -> new FlowerBlock(() -> MobEffects.f_19605_, 8, plant()));
    public static final RegistryObject<Block> HALL_ASH_DEAD_BUSH =
            block("hall_ash_dead_bush", () -> new DeadBushBlock(plant()));
    /**
     * The cactus is built from scratch with random ticks, which CactusBlock needs to grow, and a
     * break strength of 0.4.
     */
    public static final RegistryObject<Block> HALL_ASH_CACTUS =
            block("hall_ash_cactus", () -> new CactusBlock(BlockBehaviour.Properties.m_284310_().m_60977_().m_60978_(0.4F)));

    // ==================== 木材套件 ====================

    public static final RegistryObject<Block> HALL_PLANKS =
            block("hall_planks", () -> new Block(planks()));
    /**
     * The base-state supplier reads HALL_PLANKS only when the stair asks for it; HALL_PLANKS is
     * queued earlier in the same register, so it exists by then.
     */
    public static final RegistryObject<Block> HALL_STAIRS =
            block("hall_stairs", () -> new StairBlock(() -> HALL_PLANKS.get().m_49966_(), planks()));
    public static final RegistryObject<Block> HALL_SLAB =
            block("hall_slab", () -> new SlabBlock(planks()));
    public static final RegistryObject<Block> HALL_FENCE =
            block("hall_fence", () -> new FenceBlock(planks()));
    public static final RegistryObject<Block> HALL_FENCE_GATE =
            block("hall_fence_gate", () -> new FenceGateBlock(planks(), WoodType.f_61830_));
    public static final RegistryObject<Block> HALL_DOOR =
            block("hall_door", () -> new DoorBlock(planks().m_60955_(), BlockSetType.f_271198_));
    /**
     * The door, trapdoor, wooden button and wooden plate share one BlockSetType, so the set's
     * sounds and open/press behaviour match.
     */
    public static final RegistryObject<Block> HALL_TRAPDOOR =
            block("hall_trapdoor", () -> new TrapDoorBlock(planks().m_60955_(), BlockSetType.f_271198_));
    /** Wooden buttons stay pressed 30 ticks and arrows can press them, as vanilla's oak button. */
    public static final RegistryObject<Block> HALL_BUTTON =
            block("hall_button", () -> new ButtonBlock(switchProps(), BlockSetType.f_271198_, 30, true));
    /**
     * EVERYTHING makes the wooden plate trigger on any entity, unlike the stone plate below.
     */
    public static final RegistryObject<Block> HALL_PRESSURE_PLATE =
            block("hall_pressure_plate", () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.EVERYTHING, switchProps(), BlockSetType.f_271198_));

    // ==================== 石材套件 ====================

    public static final RegistryObject<Block> HALL_STONE_STAIRS =
            block("hall_stone_stairs", () -> new StairBlock(() -> HALL_STONE.get().m_49966_(), stone()));
    public static final RegistryObject<Block> HALL_STONE_SLAB =
            block("hall_stone_slab", () -> new SlabBlock(stone()));
    public static final RegistryObject<Block> HALL_STONE_WALL =
            block("hall_stone_wall", () -> new WallBlock(stone()));
    /** Stone buttons stay pressed 20 ticks and ignore arrows; stone plates react to mobs only. */
    public static final RegistryObject<Block> HALL_STONE_BUTTON =
            block("hall_stone_button", () -> new ButtonBlock(switchProps(), BlockSetType.f_271479_, 20, false));
    public static final RegistryObject<Block> HALL_STONE_PRESSURE_PLATE =
            block("hall_stone_pressure_plate", () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.MOBS, switchProps().m_60999_(), BlockSetType.f_271479_));

    // ==================== 矿物 ====================

    /** The loot tables drop DOMITE_ORE / DOMERITE_ORE; both need a diamond tool (BlockTagData). */
    public static final RegistryObject<Block> DOMITE_MINERAL =
            block("domite_mineral", () -> new Block(stone().m_60913_(3.0F, 3.0F)));
    /**
     * Same properties as DOMITE_MINERAL; the two blocks differ only in their id and their loot
     * tables.
     */
    public static final RegistryObject<Block> DOMERITE_MINERAL =
            block("domerite_mineral", () -> new Block(stone().m_60913_(3.0F, 3.0F)));

    // ==================== 源能机器 ====================

    public static final RegistryObject<Block> ANALYZER = block("analyzer", () -> new AnalyzerBlock(metal()));
    public static final RegistryObject<Block> GROUNDING_STAKE =
            block("grounding_stake", () -> new GroundingStakeBlock(metal().m_60955_()));

    /** Wires carry no collision and break at once, like redstone dust. */
    public static final RegistryObject<SourceWireBlock> SOURCE_WIRE =
            block("source_wire", () -> new SourceWireBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_()));
    /** The filter tunes the element band; the collector (flag true) turns mana bottles into element bottles. */
    public static final RegistryObject<SourceMachineBlock> SOURCE_FILTER =
            block("source_filter", () -> new SourceMachineBlock(metal(), false));
    /**
     * Same class as SOURCE_FILTER; only the constructor's boolean makes this block the collector.
     */
    public static final RegistryObject<SourceMachineBlock> SOURCE_COLLECTOR =
            block("source_collector", () -> new SourceMachineBlock(metal(), true));
    /**
     * Typed as SourceMachineBlock although it builds a PotentialCraftingTableBlock. This compiles
     * because that class is a SourceMachineBlock, and block() infers its type from the field.
     */
    public static final RegistryObject<SourceMachineBlock> POTENTIAL_CRAFTING_TABLE =
            block("potential_crafting_table", () -> new PotentialCraftingTableBlock(metal().m_60955_()));

    // ==================== 其他 ====================

    public static final RegistryObject<Block> DEATH_CORE = block("death_core", DeathCoreBlock::new);
    /** The rift to the heall dimension: no collision, unbreakable, lit like a portal. */
    public static final RegistryObject<Block> FLESH_RIFT =
            block("flesh_rift", () -> new FleshRiftBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60913_(-1.0F, 3600000.0F).m_60953_(state -> 11)));
}

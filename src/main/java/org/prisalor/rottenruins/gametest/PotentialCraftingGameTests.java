/*
 * Game tests for the potential crafting table block entity and the mana_bottle recipe, which is
 * looked up by id. Each test places the table at the offset from stationPos and works through its
 * slots, requestStart, and the static tick method, which is called in a loop instead of waiting on
 * the world. setup places stone and then the table with a chosen POWER value, and fills slot i
 * with ingredient i. The tests use 15 as full power and 0 as none. The cases cover shapeless
 * matching, craft time at full power, no progress without power, one item per ring slot, and loss
 * of ingredients when a craft is interrupted.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.overworld.crafting.PotentialCraftingRecipe;
import org.prisalor.rottenruins.overworld.registry.PotentialCraftingRecipes;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.blockentity.PotentialCraftingTableBlockEntity;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceMachineBlock;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class PotentialCraftingGameTests {
    /**
     * Every test shares the relative position (8, 3, 8), passed through m_177449_, so setup and
     * the direct placements below address the same block.
     */
    private static BlockPos stationPos(GameTestHelper helper) {
        return helper.m_177449_(new BlockPos(8, 3, 8));
    }

    /** 放一座指定势能的合成台，并按配方塞好料。 */
    private static PotentialCraftingTableBlockEntity setup(GameTestHelper helper,
            PotentialCraftingRecipe recipe, int power) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = stationPos(helper);
        // 台下垫一块石头。
        level.m_46597_(pos.m_7495_(), Blocks.f_50069_.m_49966_());
        // POWER is set in the placed state itself, and the callers pass either 15 or 0.
        level.m_46597_(pos, RegisterBlock.POTENTIAL_CRAFTING_TABLE.get().m_49966_()
                .m_61124_(SourceMachineBlock.POWER, power));
        PotentialCraftingTableBlockEntity station =
                (PotentialCraftingTableBlockEntity) level.m_7702_(pos);
        helper.m_246336_(station != null, "合成台必须创建出方块实体");
        // Ingredient i goes into slot i, so the recipe's own order fills slots 0 upward, with
        // display() supplying each stack.
        for (int slot = 0; slot < recipe.ingredients().size(); slot++) {
            station.m_6836_(slot, recipe.ingredients().get(slot).display());
        }
        return station;
    }

    /**
     * 配方按组成而非顺序匹配：把料打乱摆放照样匹配。
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "potential_crafting", m_177042_ = 100)
    public static void recipeMatchesShapelessly(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        PotentialCraftingRecipe expected = PotentialCraftingRecipes.byId(level,
                new ResourceLocation("rotten_ruins", "potential_crafting/mana_bottle"));
        helper.m_246336_(expected != null, "mana_bottle 配方必须能从数据包加载到");
        BlockPos pos = stationPos(helper);
        // This table is placed without setting POWER and without a block beneath it, since only
        // findMatch is exercised.
        level.m_46597_(pos,
                RegisterBlock.POTENTIAL_CRAFTING_TABLE.get().m_49966_());
        PotentialCraftingTableBlockEntity station = (PotentialCraftingTableBlockEntity) level.m_7702_(pos);
        // 故意打乱摆放顺序。
        station.m_6836_(0, new ItemStack(RegisterItem.SOURCE_CHARGE_SAND.get()));
        station.m_6836_(14, new ItemStack(Items.f_42590_));
        station.m_6836_(7, new ItemStack(Items.f_42590_));
        station.m_6836_(3, new ItemStack(Items.f_42590_));
        station.m_6836_(11, new ItemStack(Items.f_42590_));
        PotentialCraftingRecipe found = PotentialCraftingRecipes.findMatch(level, station);
        helper.m_246336_(found != null, "打乱顺序后仍应匹配到配方");
        // The ids from m_6423_ are compared, so the match must be this exact recipe, not merely
        // some recipe.
        helper.m_246336_(found.m_6423_().equals(expected.m_6423_()), "匹配到的应该是 mana_bottle");
        // 组成上的边界：多一样就不对了。
        station.m_6836_(5, new ItemStack(Items.f_42329_));
        helper.m_246336_(PotentialCraftingRecipes.findMatch(level, station) == null,
                "多出的物品必须让配方失配");
        helper.m_177412_();
    }

    /**
     * 满势能时制作耗时减半，材料被消耗。
     * <p>
     * 逐 tick 调用方块实体自己的 {@code tick} 来验证。
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "potential_crafting", m_177042_ = 100)
    public static void fullPowerHalvesCraftTime(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        PotentialCraftingRecipe recipe = PotentialCraftingRecipes.byId(level,
                new ResourceLocation("rotten_ruins", "potential_crafting/mana_bottle"));
        helper.m_246336_(recipe != null, "配方必须存在");
        // baseTime is the recipe's own timeTicks. It sets the limit for the halving check and also
        // caps the loop below.
        int baseTime = recipe.timeTicks();

        PotentialCraftingTableBlockEntity station = setup(helper, recipe, 15);
        helper.m_246336_(station.requestStart(), "点按钮后应能开始合成");
        int ticks = 0;
        // The loop stops after baseTime ticks, so a craft that never finishes ends the loop and
        // fails the next assertion rather than spinning forever.
        while (station.isCrafting() && ticks < baseTime) {
            PotentialCraftingTableBlockEntity.tick(level, station.m_58899_(),
                    station.m_58900_(), station);
            ticks++;
        }
        helper.m_246336_(!station.isCrafting(), "满势能下必须完成合成");
        // The halving check uses integer division plus 2 ticks of slack: baseTime 200 allows up to
        // 102 ticks, and 101 allows 52.
        helper.m_246336_(ticks <= (baseTime / 2) + 2,
                "满势能应把时间减半：用了 " + ticks + " tick，基准 " + baseTime);

        helper.m_246336_(station.m_8020_(PotentialCraftingTableBlockEntity.OUTPUT_SLOT)
                .m_150930_(RegisterItem.MANA_BOTTLE.get()), "产物槽应是储魔瓶");
        // Slots 0 and 14 are sampled, and both must be empty after the craft.
        helper.m_246336_(station.m_8020_(0).m_41619_()
                && station.m_8020_(14).m_41619_(),
                "材料必须被消耗掉");
        helper.m_177412_();
    }

    /**
     * 没有势能时，点了按钮也不动。
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "potential_crafting", m_177042_ = 100)
    public static void noPowerMeansNoProgress(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        PotentialCraftingRecipe recipe = PotentialCraftingRecipes.byId(level,
                new ResourceLocation("rotten_ruins", "potential_crafting/mana_bottle"));
        helper.m_246336_(recipe != null, "配方必须存在");
        PotentialCraftingTableBlockEntity station = setup(helper, recipe, 0);

        // With POWER 0, requestStart must return false.
        helper.m_246336_(!station.requestStart(), "没有势能时点按钮也不该开始");
        // Ticking for twice the recipe time checks that ticks alone never start a craft or move
        // the progress.
        for (int tick = 0; tick < recipe.timeTicks() * 2; tick++) {
            PotentialCraftingTableBlockEntity.tick(level, station.m_58899_(),
                    station.m_58900_(), station);
        }
        helper.m_246336_(!station.isCrafting(), "没有势能时不该开始合成");
        helper.m_246336_(station.m_8020_(PotentialCraftingTableBlockEntity.OUTPUT_SLOT).m_41619_(),
                "没有势能时不该有产物");
        helper.m_246336_(station.progressPermille() == 0, "没有势能时进度必须停在 0");
        helper.m_177412_();
    }

    /**
     * 每格至多一个物品，已占用的格子拒绝再放。
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "potential_crafting", m_177042_ = 100)
    public static void oneItemPerSlot(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = stationPos(helper);
        level.m_46597_(pos,
                RegisterBlock.POTENTIAL_CRAFTING_TABLE.get().m_49966_());
        PotentialCraftingTableBlockEntity station = (PotentialCraftingTableBlockEntity) level.m_7702_(pos);
        // A stack of 16 is offered to slot 0, and only a count of 1 may be stored.
        station.m_6836_(0, new ItemStack(Items.f_42590_, 16));
        helper.m_246336_(station.m_8020_(0).m_41613_() == 1,
                "环形槽每格只能放 1 个");
        // m_7013_ must refuse slot 0, which is now occupied, and accept slot 1, which is still
        // empty.
        helper.m_246336_(!station.m_7013_(0, new ItemStack(Items.f_42590_)),
                "已占用的格子不能再塞");
        helper.m_246336_(station.m_7013_(1, new ItemStack(Items.f_42590_)),
                "空格子可以放");
        helper.m_177412_();
    }

    /**
     * 制作中途拆机：已投入的原料不可返还。
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "potential_crafting", m_177042_ = 100)
    public static void breakingMidCraftConsumesIngredients(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        PotentialCraftingRecipe recipe = PotentialCraftingRecipes.byId(level,
                new ResourceLocation("rotten_ruins", "potential_crafting/mana_bottle"));
        helper.m_246336_(recipe != null, "配方必须存在");
        PotentialCraftingTableBlockEntity station = setup(helper, recipe, 15);

        helper.m_246336_(station.requestStart(), "满势能下点按钮应能开始合成");
        helper.m_246336_(station.isCrafting(), "按钮生效后应进入合成中");

        // 直接调用拆机时的处理逻辑。
        station.dropRemainderAfterInterrupt();
        // Every ring slot from 0 to RING_SLOTS - 1 is checked, not only the ones setup filled.
        for (int slot = 0; slot < PotentialCraftingTableBlockEntity.RING_SLOTS; slot++) {
            helper.m_246336_(station.m_8020_(slot).m_41619_(),
                    "拆机时已投入的材料不可返还，槽位 " + slot + " 应已清空");
        }
        helper.m_246336_(!station.isCrafting(), "拆机后不应还处于合成中");
        helper.m_177412_();
    }
}

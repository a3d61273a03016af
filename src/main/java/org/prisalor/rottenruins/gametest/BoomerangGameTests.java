/*
 * Runs six game tests for the hall boomerang item and BoomerangEntity, covering launch cost and
 * cooldown, off-hand and f_35937_ launches, return without refunds, entity and block hits, and
 * save and load. Each test gets its player from player(). Each test that spawns a projectile or
 * cow calls m_146870_ on it before signalling success.
 */
package org.prisalor.rottenruins.gametest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.entities.projectile.BoomerangEntity;

/**
 * Gameplay contracts for the thrown boomerang item, projectile movement, and
 * persistence.
 */
@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class BoomerangGameTests {
    /**
     * The first launch must keep the same stack object in hand with count 1 and m_41773_ equal to
     * 1, and must put the item on cooldown. A second launch right away must change neither value.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "boomerang")
    public static void survivalLaunchAndCooldown(GameTestHelper helper) {
        Player player = player(helper);
        ItemStack stack = new ItemStack(RegisterItem.HALL_BOOMERANG.get());
        player.m_21008_(InteractionHand.MAIN_HAND, stack);

        stack.m_41682_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        helper.m_246336_(player.m_21205_() == stack
                        && stack.m_41613_() == 1 && stack.m_41773_() == 1,
                "Launch must retain the held stack and charge exactly one durability");
        helper.m_246336_(player.m_36335_().m_41519_(stack.m_41720_()),
                "Launch must start cooldown");

        stack.m_41682_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        helper.m_246336_(stack.m_41773_() == 1,
                "Cooldown must reject a second launch without charging durability");
        // Looks within 2 blocks around the player's bounding box for boomerangs whose owner is
        // this exact player. Exactly one must be found, the one from the first launch.
        List<BoomerangEntity> projectiles = helper.m_177100_().m_6443_(BoomerangEntity.class,
                player.m_20191_().m_82400_(2.0D), projectile -> projectile.m_19749_() == player);
        helper.m_246336_(projectiles.size() == 1, "Cooldown must prevent a second projectile");
        projectiles.forEach(Entity::m_146870_);
        helper.m_177412_();
    }

    /**
     * The main hand holds a vanilla item and the boomerang sits in the off hand. Only the off-hand
     * stack's m_41773_ may move, to 1.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "boomerang")
    public static void offhandAndCreativeCosts(GameTestHelper helper) {
        Player player = player(helper);
        ItemStack main = new ItemStack(Items.f_42398_);
        ItemStack stack = new ItemStack(RegisterItem.HALL_BOOMERANG.get());
        player.m_21008_(InteractionHand.MAIN_HAND, main);
        player.m_21008_(InteractionHand.OFF_HAND, stack);

        stack.m_41682_(helper.m_177100_(), player, InteractionHand.OFF_HAND);
        helper.m_246336_(player.m_21206_() == stack
                        && stack.m_41773_() == 1
                        && player.m_21205_() == main,
                "Offhand launch must charge only the offhand boomerang");

        // Calls m_41527_ on the player's cooldowns for the item and sets f_35937_ true before
        // launching again. The stack must then read exactly as it did after the first launch,
        // count 1 and value 1.
        player.m_36335_().m_41527_(stack.m_41720_());
        player.m_150110_().f_35937_ = true;
        stack.m_41682_(helper.m_177100_(), player, InteractionHand.OFF_HAND);
        helper.m_246336_(stack.m_41773_() == 1 && stack.m_41613_() == 1,
                "Creative launch must retain count and durability");
        helper.m_177100_().m_6443_(BoomerangEntity.class, player.m_20191_().m_82400_(2.0D),
                projectile -> projectile.m_19749_() == player).forEach(Entity::m_146870_);
        helper.m_177412_();
    }

    /**
     * The stack is preset to 10 through m_41721_. A projectile created at its owner, switched to
     * returning and ticked once must be removed. The held stack must stay at count 1 and value 10,
     * and the inventory must hold exactly one of the item.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "boomerang")
    public static void returnDoesNotRefundOrDuplicate(GameTestHelper helper) {
        Player player = player(helper);
        ItemStack stack = new ItemStack(RegisterItem.HALL_BOOMERANG.get());
        stack.m_41721_(10);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);

        BoomerangEntity projectile = BoomerangEntity.create(helper.m_177100_(), player, stack);
        projectile.beginReturn();
        projectile.m_8119_();
        helper.m_246336_(projectile.m_213877_(), "Projectile at its owner must finish returning");
        helper.m_246336_(player.m_21205_() == stack
                        && stack.m_41613_() == 1 && stack.m_41773_() == 10,
                "Returning must neither create an inventory stack nor repair/recharge the held item");
        helper.m_246336_(player.m_150109_().m_18947_(stack.m_41720_()) == 1,
                "Returning must not duplicate items");
        helper.m_177412_();
    }

    /**
     * A cow is placed 0.5 up and 2.5 along +z from the player, then the projectile gets at most
     * four ticks. By then it must be returning, the cow must have lost health, and the owner must
     * still be at full health.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "boomerang")
    public static void sweptEntityHitReturnsAndDamages(GameTestHelper helper) {
        Player player = player(helper);
        Cow cow = EntityType.f_20557_.m_20615_(helper.m_177100_());
        cow.m_21557_(true);
        cow.m_20242_(true);
        cow.m_146884_(player.m_20182_().m_82520_(0.0D, 0.5D, 2.5D));
        helper.m_177100_().m_7967_(cow);

        BoomerangEntity projectile = BoomerangEntity.create(helper.m_177100_(), player,
                new ItemStack(RegisterItem.HALL_BOOMERANG.get()));
        // The four-tick cap bounds the loop, and it stops early as soon as isReturning turns true.
        for (int tick = 0; tick < 4 && !projectile.isReturning(); tick++) projectile.m_8119_();

        helper.m_246336_(projectile.isReturning() && cow.m_21223_() < cow.m_21233_(),
                "Swept collision must damage a target and start the return leg");
        helper.m_246336_(player.m_21223_() == player.m_21233_(), "Owner must never be hit");
        projectile.m_146870_();
        cow.m_146870_();
        helper.m_177412_();
    }

    /**
     * A block set 2 along +z from the player's m_146892_ point must turn the boomerang back within
     * four ticks. That returning state and the item must then survive a copy made through a
     * CompoundTag.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "boomerang")
    public static void blockCollisionAndSavedReturn(GameTestHelper helper) {
        Player player = player(helper);
        BlockPos wall = BlockPos.m_274446_(player.m_146892_().m_82520_(0.0D, 0.0D, 2.0D));
        helper.m_177100_().m_46597_(wall, Blocks.f_50069_.m_49966_());

        BoomerangEntity projectile = BoomerangEntity.create(helper.m_177100_(), player,
                new ItemStack(RegisterItem.HALL_BOOMERANG.get()));
        for (int tick = 0; tick < 4 && !projectile.isReturning(); tick++) projectile.m_8119_();
        helper.m_246336_(projectile.isReturning(), "A wall must turn the boomerang back");

        CompoundTag saved = new CompoundTag();
        // projectile fills saved through m_7380_. A fresh entity built from the registered
        // BOOMERANG type then reads it through m_7378_, so the checks run only on the copy.
        projectile.m_7380_(saved);
        BoomerangEntity loaded = new BoomerangEntity(EntityTypeRegistry.BOOMERANG.get(), helper.m_177100_());
        loaded.m_7378_(saved);
        helper.m_246336_(loaded.isReturning() && loaded.m_7846_().m_150930_(RegisterItem.HALL_BOOMERANG.get()),
                "Saved projectile must retain its item and return state");
        projectile.m_146870_();
        loaded.m_146870_();
        // Puts a different block state back at the wall position so the placed block does not
        // remain.
        helper.m_177100_().m_46597_(wall, Blocks.f_50016_.m_49966_());
        helper.m_177412_();
    }

    /**
     * Starting 12 blocks above the player and moving 0.9 upward, the projectile must be returning
     * after 16 ticks with nothing in its way. After m_146870_ on the player, one more tick must
     * leave the projectile removed.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "boomerang")
    public static void timedReturnAndMissingOwnerCleanup(GameTestHelper helper) {
        Player player = player(helper);
        BoomerangEntity projectile = BoomerangEntity.create(helper.m_177100_(), player,
                new ItemStack(RegisterItem.HALL_BOOMERANG.get()));
        projectile.m_146884_(player.m_20182_().m_82520_(0.0D, 12.0D, 0.0D));
        projectile.m_20256_(new Vec3(0.0D, 0.9D, 0.0D));
        for (int tick = 0; tick < 16; tick++) projectile.m_8119_();
        helper.m_246336_(projectile.isReturning(), "Unobstructed flight must turn back after outbound duration");

        player.m_146870_();
        projectile.m_8119_();
        helper.m_246336_(projectile.m_213877_(), "A projectile without its owner must be removed");
        helper.m_177412_();
    }

    /**
     * Puts the player at the centre of relative block (2, 3, 2) with zero yaw and pitch, sets
     * f_35937_ false and calls m_20242_(true).
     */
    private static Player player(GameTestHelper helper) {
        Player player = helper.m_177368_();
        Vec3 position = Vec3.m_82539_(helper.m_177449_(new BlockPos(2, 3, 2)));
        player.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, 0.0F, 0.0F);
        player.m_150110_().f_35937_ = false;
        player.m_20242_(true);
        return player;
    }
}

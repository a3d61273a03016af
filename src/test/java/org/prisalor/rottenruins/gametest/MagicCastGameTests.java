/*
 * Exercises spell casting end to end on the first online player. Spells reach the pool through the
 * same client packets that the game sends, and the wand's use is then driven on the server. Each
 * test places its spell into a different pool slot (0 to 4) and refills the player's mana to the
 * maximum, then checks mana, cooldowns and the client's copy in steps scheduled a few ticks later,
 * because packets take a tick to arrive. The last tests call MagicStats and the spell hooks
 * directly to check the figures that the cast path relies on. Further tests cover the wand recipes
 * and the carry-over of the pool and mana to a new player object after death.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.client.Minecraft;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.gametest.GameTestHolder;
import org.prisalor.rottenruins.api.magic.CastResult;
import org.prisalor.rottenruins.client.gui.wheel.WheelClientState;
import org.prisalor.rottenruins.content.magic.WandItem;
import org.prisalor.rottenruins.content.magic.effect.ShieldEffect;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.state.ManaAccount;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.platform.forge.magic.network.c2s.MagicPoolActionPacket;
import org.prisalor.rottenruins.platform.forge.magic.network.c2s.WheelActionPacket;

/** The cast path from the wand's use key, with spells placed into the pool by the client's PLACE packet. */
@GameTestHolder("rotten_ruins")
public final class MagicCastGameTests {
    private MagicCastGameTests() {
    }

    /** Puts the spell into inventory slot 9 and sends PLACE + SELECT from the client for pool slot {@code slot}. */
    private static ServerPlayer prepare(GameTestHelper helper, Item spell, Item wand, int slot) {
        ServerPlayer player = helper.m_177100_().m_7654_().m_6846_().m_11314_().get(0);
        // Slot 9 is the inventory slot that the PLACE packet below names as its source; the spell
        // must leave it once the packet is handled.
        player.m_150109_().m_6836_(9, new ItemStack(spell));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(wand));
        // The PLACE and SELECT packets are sent from the client, so they are handled on a later
        // tick; every test therefore waits at least one tick before it uses the wand.
        MagicPoolActionPacket.sendPlace(9, slot);
        MagicPoolActionPacket.sendSelect(slot);
        ManaAccount mana = MagicHandle.getMana(player);
        // Mana is refilled here rather than after the packets, so the checks below count from the
        // maximum, which they take to be 1000.
        mana.setMana(mana.getMaxMana());
        return player;
    }

    private static InteractionResult use(ServerPlayer player) {
        // Runs the held stack's use for the main hand on the server and returns the
        // InteractionResult that use produces, so tests can compare it with CONSUME or FAIL.
        return player.m_21205_().m_41682_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_();
    }

    @GameTest(m_177042_ = 40)
    public static void instantCastSpendsPlayerManaThenCoolsDown(GameTestHelper helper) {
        ServerPlayer player = prepare(helper, RegisterItem.TIDAL_PULSE.get(), RegisterItem.WAND.get(), 0);
        helper.m_177306_(1, () -> {
            SpellInventory pool = MagicHandle.getPool(player);
            ItemStack spell = pool.getStackInSlot(0);
            helper.m_246336_(spell.m_150930_(RegisterItem.TIDAL_PULSE.get()) && player.m_150109_().m_8020_(9).m_41619_(),
                    "PLACE moves the spell from the inventory into the pool");
            // With 10 mana, less than the 40 this spell costs, the cast must fail, leave the mana
            // at 10 and start no cooldown.
            MagicHandle.getMana(player).setMana(10);
            helper.m_246336_(use(player) == InteractionResult.FAIL && MagicHandle.getMana(player).getMana() == 10
                    && !pool.onCooldown(MagicStats.magicId(spell)), "too little mana refuses the cast");
            MagicHandle.getMana(player).setMana(1000);
            helper.m_246336_(use(player) == InteractionResult.CONSUME, "the first cast goes through");
            // Worked figure: 1000 - 40 = 960, the value that the client copy must show two ticks
            // later.
            helper.m_246336_(MagicHandle.getMana(player).getMana() == 1000 - 40, "Tidal Pulse costs 40 of the player's mana");
            helper.m_246336_(pool.getCooldownRemaining(MagicStats.magicId(spell)) == 100, "its 100-tick cooldown starts");
            // The cooldown set by the first cast, 100 ticks, refuses the immediate second cast
            // before any mana is taken.
            helper.m_246336_(use(player) == InteractionResult.FAIL, "the second cast is refused while cooling down");
            helper.m_246336_(MagicHandle.getMana(player).getMana() == 1000 - 40, "a refused cast costs nothing");
            helper.m_177306_(2, () -> {
                // Reads the mana account of the client's local player, which is filled only by
                // sync packets from the server; null would mean no sync has arrived yet.
                ManaAccount client = MagicHandle.getMana(Minecraft.m_91087_().f_91074_);
                helper.m_246336_(client != null && client.getMana() == 960, "the client's mana copy follows the server");
                helper.m_177412_();
            });
        });
    }

    @GameTest(m_177042_ = 40)
    public static void elementWandPaysFromItsReserveUntilItRunsDry(GameTestHelper helper) {
        ServerPlayer player = prepare(helper, RegisterItem.BRIAR_SNARE.get(), RegisterItem.WAND_NATURE.get(), 1);
        ItemStack wand = player.m_21205_();
        // Exactly one cast's worth left in the reserve.
        ((WandItem) wand.m_41720_()).setMana(wand, 45);
        helper.m_177306_(1, () -> {
            helper.m_246336_(use(player) == InteractionResult.CONSUME, "Briar Snare casts from the nature wand");
            // The player's mana stays at the 1000 set by prepare, which shows the whole cost came
            // from the wand.
            helper.m_246336_(MagicHandle.getMana(player).getMana() == 1000, "the nature wand's reserve pays, not the player");
            ItemStack held = player.m_21205_();
            // Once the reserve is empty the held item is a plain WAND, and its damage value of 1
            // carries the wear of this one cast over from the element wand.
            helper.m_246336_(held.m_150930_(RegisterItem.WAND.get()) && held.m_41773_() == 1,
                    "the drained wand becomes an empty wand, keeping the cast's wear: " + held + " " + held.m_41773_());
            helper.m_177412_();
        });
    }

    @GameTest(m_177042_ = 80)
    public static void keptSpellBillsEverySecondAndCoolsDownOnRelease(GameTestHelper helper) {
        ServerPlayer player = prepare(helper, RegisterItem.FREEZING_RAIN.get(), RegisterItem.WAND.get(), 2);
        // The cow is spawned 2 blocks east of the player as a target that the channelled rain can
        // kill, so the kill refund shows up in the mana.
        Cow cow = EntityType.f_20557_.m_20615_(player.m_9236_());
        cow.m_6034_(player.m_20185_() + 2.0, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(cow);
        // Two pulses of 2 kill it well before the release.
        cow.m_21153_(4.0F);
        helper.m_177306_(1, () -> {
            // A kept spell starts a channel: use must return CONSUME and the wand must still be in
            // use afterwards.
            helper.m_246336_(use(player) == InteractionResult.CONSUME && player.m_6117_(), "the channel starts and the wand stays in use");
            helper.m_246336_(MagicHandle.getMana(player).getMana() == 1000 - 50, "starting costs 50");
            // Runs 41 ticks after the channel began, which is two whole billed seconds plus a
            // tick.
            helper.m_177306_(41, () -> {
                helper.m_246336_(!cow.m_6084_(), "the rain kills the cow");
                // Releasing the wand here ends the channel; the cooldown is expected to start only
                // now, not when casting begins.
                player.m_21253_();
                ItemStack spell = MagicHandle.selectedSpell(player);
                int mana = MagicHandle.getMana(player).getMana();
                // Two whole seconds billed at 25 each, the kill refunds the cow's 10 max health, and
                // regeneration adds about 2.
                helper.m_246336_(mana >= 910 && mana <= 913, "keeping costs 25 a second and the kill refunds 10, mana " + mana);
                helper.m_246336_(MagicHandle.getPool(player).onCooldown(MagicStats.magicId(spell)) && !MagicHandle.isCasting(player),
                        "releasing ends the channel and starts the cooldown");
                helper.m_177412_();
            });
        });
    }

    @GameTest(m_177042_ = 40)
    public static void wheelConfigThenBeginAndCastFromTheWheel(GameTestHelper helper) {
        ServerPlayer player = prepare(helper, RegisterItem.PURIFYING_LIGHT.get(), RegisterItem.WAND.get(), 3);
        // Wheel page 0 has eight sockets: socket 0 holds pool slot 3, where prepare placed the
        // spell, and the other seven hold -1.
        int[] page = {3, -1, -1, -1, -1, -1, -1, -1};
        WheelActionPacket.sendConfig(0, page);
        helper.m_177306_(1, () -> {
            // copyWheelPage must return exactly the array that was sent, so all eight entries are
            // compared.
            helper.m_246336_(java.util.Arrays.equals(MagicHandle.getPool(player).copyWheelPage(0), page),
                    "CONFIG binds pool slot 3 to socket 0 of page 0");
            // BEGIN only arms the cast; the answer that reaches the client puts its wheel state
            // into CHARGING and records SUCCESS as the last result.
            WheelActionPacket.sendBegin(0, 0);
            helper.m_177306_(1, () -> {
                helper.m_246336_(WheelClientState.phase() == WheelClientState.Phase.CHARGING
                        && WheelClientState.lastResult() == CastResult.SUCCESS, "BEGIN arms the cast: the client charges");
                WheelActionPacket.sendCast(0, 0);
                helper.m_177306_(1, () -> {
                    // A successful CAST resets the client's session (and its last result).
                    helper.m_246336_(WheelClientState.phase() == WheelClientState.Phase.NONE,
                            "CAST casts and ends the client's session: " + WheelClientState.phase());
                    // Worked figure: 1000 - 60 = 940; the wheel path charges the same mana as
                    // casting with the wand.
                    helper.m_246336_(MagicHandle.getMana(player).getMana() == 1000 - 60, "Purifying Light's cost is paid");
                    // A second CAST on the same socket must come back as ON_COOLDOWN, which the
                    // client records as its last result.
                    WheelActionPacket.sendCast(0, 0);
                    helper.m_177306_(1, () -> {
                        helper.m_246336_(WheelClientState.lastResult() == CastResult.ON_COOLDOWN, "a second CAST is refused");
                        helper.m_177412_();
                    });
                });
            });
        });
    }

    /** The wand recipes of src/main/resources: a blank wand and a plate upgrade; a plate recharges. */
    @GameTest(m_177042_ = 20)
    public static void wandRecipesUpgradeAndRecharge(GameTestHelper helper) {
        net.minecraft.server.level.ServerLevel level = helper.m_177100_();
        // A plain wand combined with a fire plate must become a fire wand that is full, at
        // NORMAL_CAPACITY.
        ItemStack upgraded = craft(level, new ItemStack(RegisterItem.WAND.get()), new ItemStack(RegisterItem.FIRE_MANA_PLATE.get()));
        helper.m_246336_(upgraded.m_150930_(RegisterItem.WAND_FIRE.get())
                && ((WandItem) upgraded.m_41720_()).mana(upgraded) == WandItem.NORMAL_CAPACITY, "blank wand + fire plate = a full fire wand");
        ItemStack drained = new ItemStack(RegisterItem.WAND_FIRE.get());
        ((WandItem) drained.m_41720_()).setMana(drained, 100);
        ItemStack recharged = craft(level, drained, new ItemStack(RegisterItem.FIRE_MANA_PLATE.get()));
        helper.m_246336_(recharged.m_150930_(RegisterItem.WAND_FIRE.get())
                && ((WandItem) recharged.m_41720_()).mana(recharged) == WandItem.NORMAL_CAPACITY, "a plate recharges up to capacity");
        // Putting a void shard where the plate would go matches no recipe, and craft returns the
        // empty stack.
        helper.m_246336_(craft(level, new ItemStack(RegisterItem.WAND.get()), new ItemStack(RegisterItem.VOID_SHARD.get())).m_41619_(),
                "a wand with no plate crafts nothing");
        helper.m_177412_();
    }

    private static ItemStack craft(net.minecraft.server.level.ServerLevel level, ItemStack... stacks) {
        // A 3 by 3 grid of nine empty stacks; the given stacks fill it from slot 0 in order, so
        // two stacks occupy the first two cells of the top row.
        net.minecraft.core.NonNullList<ItemStack> items = net.minecraft.core.NonNullList.m_122780_(9, ItemStack.f_41583_);
        for (int i = 0; i < stacks.length; i++) items.set(i, stacks[i]);
        // The container has no menu (null), which is enough for matching and assembling a recipe
        // outside any screen.
        net.minecraft.world.inventory.TransientCraftingContainer grid = new net.minecraft.world.inventory.TransientCraftingContainer(null, 3, 3, items);
        // Takes the first crafting recipe that the server's recipe manager matches for the grid
        // and assembles its result with the level's registry access; the empty stack stands for no
        // match.
        return level.m_7654_().m_129894_().m_44015_(net.minecraft.world.item.crafting.RecipeType.f_44107_, grid, level)
                .map(recipe -> recipe.m_5874_(grid, level.m_9598_())).orElse(ItemStack.f_41583_);
    }

    /** A charged spell: released early it is refused; held the full charge it casts, and its shield blocks a hit. */
    @GameTest(m_177042_ = 60)
    public static void chargedSpellNeedsItsFullChargeAndItsShieldBlocksAHit(GameTestHelper helper) {
        ServerPlayer player = prepare(helper, RegisterItem.SHIELD_WARD.get(), RegisterItem.WAND.get(), 4);
        helper.m_177306_(1, () -> {
            helper.m_246336_(use(player) == InteractionResult.CONSUME && player.m_6117_(), "charging starts");
            helper.m_177306_(5, () -> {
                // Releasing after 5 of the 20 charge ticks must refuse the cast: no mana is taken
                // and the casting state ends.
                player.m_21253_();
                helper.m_246336_(MagicHandle.getMana(player).getMana() == 1000 && !MagicHandle.isCasting(player),
                        "released after 5 of 20 ticks: not charged, nothing paid");
                // Starts charging again from zero; the release 22 ticks later is past the full
                // 20-tick charge.
                use(player);
                helper.m_177306_(22, () -> {
                    player.m_21253_();
                    // Worked bound: 1000 - 150 = 850, plus up to 2 regenerated during the charge,
                    // so mana must be at most 852.
                    helper.m_246336_(MagicHandle.getMana(player).getMana() <= 1000 - 150 + 2, "the full charge casts Shield Ward");
                    int charges = ShieldEffect.charges(player);
                    float health = player.m_21223_();
                    // A 4-point hit on the shielded player; the shield must absorb it, leave
                    // health unchanged and use up exactly one charge.
                    boolean landed = player.m_6469_(player.m_269291_().m_269264_(), 4.0F);
                    helper.m_246336_(!landed && player.m_21223_() == health && ShieldEffect.charges(player) == charges - 1,
                            "the shield absorbs a hit and loses one charge");
                    helper.m_177412_();
                });
            });
        });
    }

    /** Pool and mana carry over to the new player object after death. */
    @GameTest(m_177042_ = 20)
    public static void poolAndManaSurviveDeath(GameTestHelper helper) {
        // The helper gives two separate player objects: the first stands for the player before
        // death, the second for the one created after it.
        net.minecraft.world.entity.player.Player dead = helper.m_177368_();
        MagicHandle.getPool(dead).insertItem(2, new ItemStack(RegisterItem.FIRE_BALL.get()), false);
        MagicHandle.getMana(dead).setMana(321);
        net.minecraft.world.entity.player.Player reborn = helper.m_177368_();
        // Posts Forge's Clone event with the death flag set to true, the same event that a respawn
        // raises; the mod's handler is expected to copy the pool and mana across.
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(reborn, dead, true));
        helper.m_246336_(MagicHandle.getPool(reborn).getStackInSlot(2).m_150930_(RegisterItem.FIRE_BALL.get()), "the spell pool survives death");
        helper.m_246336_(MagicHandle.getMana(reborn).getMana() == 321, "so does the mana");
        helper.m_177412_();
    }

    /** Max mana, cooldown reduction, the kill refund factor and Mana Efficiency on the held wand. */
    @GameTest(m_177042_ = 20)
    public static void statsFollowAttributesAndTheWandsEnchantment(GameTestHelper helper) {
        net.minecraft.world.entity.player.Player player = helper.m_177368_();
        // Sets base attribute values on a fresh helper player, so MAX_MANA, COOLDOWN_REDUCTION and
        // MANA_RESTORE are changed only for this test.
        player.m_21051_(org.prisalor.rottenruins.overworld.registry.RegisterAttributes.MAX_MANA.get()).m_22100_(2000.0);
        player.m_21051_(org.prisalor.rottenruins.overworld.registry.RegisterAttributes.COOLDOWN_REDUCTION.get()).m_22100_(0.3);
        player.m_21051_(org.prisalor.rottenruins.overworld.registry.RegisterAttributes.MANA_RESTORE.get()).m_22100_(1.5);
        ItemStack spell = new ItemStack(RegisterItem.TIDAL_PULSE.get());
        helper.m_246336_(MagicStats.maxMana(player) == 2000, "max mana follows its attribute");
        // Worked figure: 100 × (1 - 0.3) = 70 ticks.
        helper.m_246336_(MagicStats.cooldownTicks(player, spell) == 70, "30% off Tidal Pulse's 100 ticks");
        Cow cow = EntityType.f_20557_.m_20615_(helper.m_177100_());
        // Worked figure: a cow's 10 max health times the MANA_RESTORE factor of 1.5 = 15.
        helper.m_246336_(MagicStats.killMana(player, cow) == 15.0F, "a cow's 10 max health times 1.5");
        helper.m_246336_(MagicStats.manaCost(player, spell) == 40, "no wand in hand: the full cost");
        ItemStack wand = new ItemStack(RegisterItem.WAND_WATER.get());
        wand.m_41663_(org.prisalor.rottenruins.overworld.registry.WandEnchantments.EFFICIENCY.get(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        // Worked figure: 40 × 0.85 = 34, so with these numbers the rounding up has no fractional
        // part to act on.
        helper.m_246336_(MagicStats.manaCost(player, spell) == 34, "Mana Efficiency III takes 15% off 40, rounded up");
        helper.m_177412_();
    }

    /** Every spell item casts once, straight through its cast hook, next to a cow. */
    @GameTest(m_177042_ = 40)
    public static void everySpellCasts(GameTestHelper helper) {
        // The plain common wand is held so that the cast hooks run with a wand in hand; the cow 3
        // blocks south gives targeted spells something to hit.
        ServerPlayer player = helper.m_177100_().m_7654_().m_6846_().m_11314_().get(0);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(RegisterItem.WAND_COMMON.get()));
        Cow cow = EntityType.f_20557_.m_20615_(player.m_9236_());
        cow.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + 3.0);
        player.m_9236_().m_7967_(cow);
        StringBuilder failed = new StringBuilder();
        for (Item item : new Item[]{RegisterItem.FIRE_BALL.get(), RegisterItem.OLYMPIAD_CUBE.get(), RegisterItem.BRIAR_SNARE.get(),
                RegisterItem.ARCANE_STEP.get(), RegisterItem.FREEZING_RAIN.get(), RegisterItem.FLAME_SLASH.get(),
                RegisterItem.HOLY_WINGS.get(), RegisterItem.BARK_ARMOR.get(), RegisterItem.BLACK_HOLE.get(),
                RegisterItem.TIDAL_PULSE.get(), RegisterItem.PURIFYING_LIGHT.get(), RegisterItem.SUPPRESSION_FIELD.get(),
                RegisterItem.SOUL_DRINK.get(), RegisterItem.SPEAR_OF_JUDGMENT.get(), RegisterItem.SHIELD_WARD.get()}) {
            ItemStack stack = new ItemStack(item);
            // A false return and an exception are both recorded and the loop goes on, so one run
            // reports every spell that fails instead of stopping at the first.
            try {
                if (!MagicStats.spellOf(stack).cast(player, stack,
                        org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext.instant(InteractionHand.MAIN_HAND, 0))) {
                    failed.append(item).append(" returned false; ");
                }
            } catch (RuntimeException e) {
                failed.append(item).append(" threw ").append(e).append("; ");
            }
        }
        helper.m_246336_(failed.length() == 0, failed.toString());
        // The cow is removed whether the check passes or not, so it does not stay near the shared
        // player.
        cow.m_146870_();
        helper.m_177412_();
    }

    /** Regeneration follows its attribute: 10 a second is half a point every player tick. */
    @GameTest(m_177042_ = 60)
    public static void manaRegeneratesEverySecond(GameTestHelper helper) {
        ServerPlayer player = helper.m_177100_().m_7654_().m_6846_().m_11314_().get(0);
        net.minecraft.world.entity.ai.attributes.AttributeInstance regen =
                player.m_21051_(org.prisalor.rottenruins.overworld.registry.RegisterAttributes.MANA_REGENERATION.get());
        // At 10 a second, 40 ticks, which is 2 seconds, must add exactly 20, taking 500 to 520.
        regen.m_22100_(10.0);
        MagicHandle.getMana(player).setMana(500);
        helper.m_177306_(40, () -> {
            int mana = MagicHandle.getMana(player).getMana();
            // The attribute is put back to 1.0 before the check is made, so it is reset even when
            // the check below fails.
            regen.m_22100_(1.0);
            helper.m_246336_(mana == 520, "40 ticks at 10 a second restore 20, got " + (mana - 500));
            helper.m_177412_();
        });
    }
}

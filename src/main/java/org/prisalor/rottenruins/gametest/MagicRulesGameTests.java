/*
 * Game tests for the magic rules: MagicMath's clamping, rounding and averaging, how MagicTypes
 * copies and dedupes a spell's schools, how MagicStats resolves spell power from player
 * attributes, and how wands match spells with more than one school. Each test checks fixed inputs
 * against fixed expected values, comparing doubles through close with a tolerance.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.content.magic.WandItem;
import org.prisalor.rottenruins.content.magic.base.MagicTooltips;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.MagicTypes;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.core.magic.rules.MagicMath;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.spell.MagicCastContext;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.overworld.registry.RegisterAttributes;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class MagicRulesGameTests {
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "magic_rules")
    public static void numericBoundariesPreserveRoundingAndLimits(GameTestHelper helper) {
        // Lower and upper bounds at both ends: a mana of -1 is raised to 1, and 100 slots are cut
        // to 64.
        helper.m_246336_(MagicMath.maxMana(-1) == 1 && MagicMath.slotCount(100) == 64,
                "Keep mana and slot lower/upper bounds");
        helper.m_246336_(MagicMath.keepInterval(0) == 1 && MagicMath.keepInterval(201) == 200,
                "Keep interval must remain within 1..200");
        // NaN must yield 0.0 rather than propagate, and 999.0 is capped at 128.0.
        helper.m_246336_(MagicMath.targetRange(Double.NaN) == 0.0 && MagicMath.targetRange(999.0) == 128.0,
                "Invalid and excessive range must clamp");
        // Ten of 20 ticks is 0.5, and values outside the range clamp to 0 and 1; a zero total
        // counts as fully charged (1.0), not as a division by zero.
        helper.m_246336_(MagicMath.ratio(Float.NaN) == 0.0F &&
                        MagicMath.chargeRatio(-1, 20) == 0.0F &&
                        MagicMath.chargeRatio(10, 20) == 0.5F &&
                        MagicMath.chargeRatio(21, 20) == 1.0F &&
                        MagicMath.chargeRatio(0, 0) == 1.0F,
                "Preserve charge completion semantics");
        // 21 × 0.5 = 10.5 becomes 11, which shows rounding, since truncation would give 10; a
        // reduction of 9.0 is held to the same 11, and a negative one leaves 21.
        helper.m_246336_(MagicMath.reducedCooldown(21, 0.5) == 11 &&
                        MagicMath.reducedCooldown(21, 9.0) == 11 &&
                        MagicMath.reducedCooldown(21, -1.0) == 21,
                "Cooldown reduction caps at 50 percent and rounds rather than truncates");
        // A cost of 21 with a discount of 1 becomes 20, and 100 with 99 must still cost 75, so
        // large discounts are limited.
        helper.m_246336_(MagicMath.discountedCost(21, 1) == 20 &&
                        MagicMath.discountedCost(100, 99) == 75 &&
                        MagicMath.baseKillMana(20.0F) == 20.0F,
                "Preserve mana discount and refund formulas");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "magic_rules")
    public static void combinationsAreDistinctImmutableAndAverageBonuses(GameTestHelper helper) {
        MagicType[] input = {MagicType.FIRE, MagicType.WATER, MagicType.FIRE};
        MagicTypes types = MagicTypes.of(input);
        // Changing the array after the call must not reach the MagicTypes instance, which shows
        // that of() copies its input.
        input[0] = MagicType.VOID;
        // The repeated FIRE is dropped, leaving 2 values, and the first type is kept as primary.
        helper.m_246336_(types.primary() == MagicType.FIRE && types.values().size() == 2 &&
                        types.contains(MagicType.WATER) && !types.contains(MagicType.VOID),
                "Copy, deduplicate, and retain the first type for legacy display");

        boolean immutable = false;
        try {
            types.values().clear();
        } catch (UnsupportedOperationException expected) {
            immutable = true;
        }
        helper.m_246336_(immutable, "Caller must not change a spell's declared types");

        boolean emptyRejected = false;
        try {
            // An empty argument list must throw IllegalArgumentException.
            MagicTypes.of();
        } catch (IllegalArgumentException expected) {
            emptyRejected = true;
        }
        helper.m_246336_(emptyRejected, "A spell must declare at least one type");

        // Bonuses are averaged over the schools: 1.0 + (0.6 + 0.2) / 2 = 1.4, 1.0 + (0.6 + 0.0) /
        // 2 = 1.3, 1.0 + 0.6 = 1.6, and a negative total gives 0.0.
        close(helper, MagicMath.spellPower(1.0, 0.6, 0.2), 1.4);
        close(helper, MagicMath.spellPower(1.0, 0.6, 0.0), 1.3);
        close(helper, MagicMath.spellPower(1.0, 0.6), 1.6);
        close(helper, MagicMath.spellPower(1.0), 1.0);
        close(helper, MagicMath.spellPower(-1.0, 0.0), 0.0);

        // The tooltip line must contain each school's translated name, not only the primary one.
        String tooltip = MagicTooltips.typeLine(types).getString();
        helper.m_246336_(tooltip.contains(Component.m_237115_(MagicType.FIRE.translationKey("rotten_ruins")).getString()) &&
                        tooltip.contains(Component.m_237115_(MagicType.WATER.translationKey("rotten_ruins")).getString()),
                "Show all schools in the spell tooltip");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "magic_rules")
    public static void mixedSchoolsResolveAttributesAndMatchBothWands(GameTestHelper helper) {
        Player player = helper.m_177368_();
        player.m_21051_(RegisterAttributes.SPELL_POWER.get()).m_22100_(1.0);
        player.m_21051_(RegisterAttributes.SPELL_POWER_FIRE.get()).m_22100_(0.6);
        player.m_21051_(RegisterAttributes.SPELL_POWER_WATER.get()).m_22100_(0.2);
        MagicTypes types = MagicTypes.of(MagicType.FIRE, MagicType.WATER, MagicType.FIRE);
        // With 1.0, 0.6 and 0.2 given to the three attributes above, the deduplicated FIRE and
        // WATER give 1.0 + (0.6 + 0.2) / 2 = 1.4; counting FIRE twice would give about 1.47.
        close(helper, MagicStats.spellPowerForTypes(player, types), 1.4);

        ItemStack legacyFireBall = new ItemStack(RegisterItem.FIRE_BALL.get());
        // The fire ball has one school, so only the fire bonus applies: 1.0 + 0.6 = 1.6.
        close(helper, MagicStats.spellPower(player, legacyFireBall), 1.6);
        helper.m_246336_(MagicStats.spellOf(legacyFireBall).getMagicTypes().values().size() == 1,
                "Existing spells must remain single-school without source changes");

        TestSpell mixed = new TestSpell(types);
        ItemStack fire = new ItemStack(RegisterItem.WAND_FIRE.get());
        ItemStack water = new ItemStack(RegisterItem.WAND_WATER.get());
        ItemStack unrelated = new ItemStack(RegisterItem.WAND_VOID.get());
        // Fire and water wands each match one of the spell's two schools; the void wand matches
        // neither.
        helper.m_246336_(mixed.isSpecialUse(fire, ItemStack.f_41583_) &&
                        mixed.isSpecialUse(water, ItemStack.f_41583_) &&
                        !mixed.isSpecialUse(unrelated, ItemStack.f_41583_),
                "Either declared school must qualify for special use");
        helper.m_246336_(((WandItem) fire.m_41720_()).usesReserve(mixed) &&
                        ((WandItem) water.m_41720_()).usesReserve(mixed) &&
                        !((WandItem) unrelated.m_41720_()).usesReserve(mixed),
                "Reserve spending must use the same multi-school matching rule");
        helper.m_177412_();
    }

    /**
     * A tolerance is used because sums such as 1.0 + 0.3 need not be exact in binary floating
     * point.
     */
    private static void close(GameTestHelper helper, double actual, double expected) {
        helper.m_246336_(Math.abs(actual - expected) < 1.0e-9,
                "Expected " + expected + ", got " + actual);
    }

    /**
     * Minimal spell whose types come from the record component; its fixed costs and timings only
     * fill out the interface, and cast always returns false, so it is only used for matching.
     */
    private record TestSpell(MagicTypes getMagicTypes) implements IMagicBaseItem {
        @Override public MagicType getMagicType() { return getMagicTypes.primary(); }
        @Override public UsingType getUsingType() { return UsingType.IMMEDIATELY; }
        @Override public int baseManaCost() { return 10; }
        @Override public int baseKeepCostPerSecond() { return 0; }
        @Override public int baseCooldownTicks() { return 20; }
        @Override public int baseChargeTicks() { return 0; }
        @Override public float baseDamage() { return 1.0F; }
        @Override public boolean cast(ServerPlayer player, ItemStack stack, MagicCastContext context) {
            return false;
        }
    }
}

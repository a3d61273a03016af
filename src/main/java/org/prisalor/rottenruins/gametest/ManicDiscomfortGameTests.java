/*
 * Game tests for the MANIC_DISCOMFORT effect on players made by the helper. The first test calls
 * the effect's m_6742_ by hand, one call per loop step, and reads m_21223_ after each batch. This
 * pins down when damage lands, and shows that each player and each fresh application of the effect
 * keeps its own count. The second test reads the attack-damage value with and without the effect,
 * next to a separate multiplier already on the attribute. Both tests check values through close,
 * which compares doubles within 0.001.
 */
package org.prisalor.rottenruins.gametest;

import java.util.UUID;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.overworld.registry.RegisterEffect;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class ManicDiscomfortGameTests {
    @GameTest(m_177046_ = "empty")
    public static void damageWaitsThreeSecondsAndResetsOnRemoval(GameTestHelper helper) {
        Player player = helper.m_177368_();
        Player otherPlayer = helper.m_177368_();
        MobEffect effect = RegisterEffect.MANIC_DISCOMFORT.get();
        player.m_21051_(Attributes.f_22284_).m_22100_(30.0D);
        player.m_7292_(new MobEffectInstance(effect, 1200));
        otherPlayer.m_7292_(new MobEffectInstance(effect, 1200));

        // Fifty-nine calls must leave m_21223_ at its starting 20, so nothing lands before the
        // sixtieth call, which is three seconds at 20 calls per second.
        for (int t = 0; t < 59; t++) effect.m_6742_(player, 0);
        close(helper, player.m_21223_(), 20.0D);

        // The sixtieth call is the first to change the value, taking 4 off: 20 becomes 16.
        effect.m_6742_(player, 0);
        close(helper, player.m_21223_(), 16.0D);

        // Separate players keep separate countdowns.
        for (int t = 0; t < 30; t++) effect.m_6742_(otherPlayer, 0);
        close(helper, otherPlayer.m_21223_(), 20.0D);

        // f_19802_ is zeroed before the second window, which must take another 4 (16 to 12) after
        // 60 more calls.
        player.f_19802_ = 0;
        for (int t = 0; t < 60; t++) effect.m_6742_(player, 0);
        close(helper, player.m_21223_(), 12.0D);

        // Removing and re-adding the effect restarts the three-second countdown.
        otherPlayer.m_21195_(effect);
        otherPlayer.m_7292_(new MobEffectInstance(effect, 1200));
        // otherPlayer already had 30 calls, so if they carried over, the 30th call here would hit.
        // Instead, 59 calls must pass with 20 unchanged, and only the 60th drops it to 16.
        for (int t = 0; t < 59; t++) effect.m_6742_(otherPlayer, 0);
        close(helper, otherPlayer.m_21223_(), 20.0D);
        effect.m_6742_(otherPlayer, 0);
        close(helper, otherPlayer.m_21223_(), 16.0D);

        player.m_21219_();
        otherPlayer.m_21219_();
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty")
    public static void attackBonusIsMultiplicativeAndRemovedCleanly(GameTestHelper helper) {
        Player player = helper.m_177368_();
        var attackDamage = player.m_21051_(Attributes.f_22281_);
        attackDamage.m_22100_(8.0D);
        // A pre-existing multiplier that the effect must stack with.
        var existing = new AttributeModifier(UUID.fromString("afef7e25-74ba-412e-b566-c83cd6a30f81"),
                "test multiplier", 0.10D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // The same instance is handed to m_22130_ at the end, and the fixed UUID identifies it.
        // With base 8 it gives 8 × 1.10 = 8.8.
        attackDamage.m_22118_(existing);
        close(helper, attackDamage.m_22135_(), 8.8D);

        MobEffect effect = RegisterEffect.MANIC_DISCOMFORT.get();
        player.m_7292_(new MobEffectInstance(effect, 200));
        // 11.0 is 8.8 × 1.25, so the effect adds a further factor of 1.25 on top of the existing
        // 1.10.
        close(helper, attackDamage.m_22135_(), 11.0D);
        player.m_21195_(effect);
        // Removing the effect must bring the value back to 8.8, leaving only the test multiplier.
        close(helper, attackDamage.m_22135_(), 8.8D);

        // The bonus does not grow with the amplifier.
        player.m_7292_(new MobEffectInstance(effect, 200, 3));
        // Amplifier 3 must give the same 11.0 as amplifier 0.
        close(helper, attackDamage.m_22135_(), 11.0D);
        player.m_21219_();
        attackDamage.m_22130_(existing);
        // With the test multiplier also taken off, the value must fall to the bare base 8.0, so
        // nothing tied to the effect may remain after m_21219_.
        close(helper, attackDamage.m_22135_(), 8.0D);
        helper.m_177412_();
    }

    /**
     * Doubles are compared within 0.001 because a product such as 8 × 1.10 is not exact in binary
     * floating point. The message shows both values.
     */
    private static void close(GameTestHelper helper, double actual, double expected) {
        helper.m_246336_(Math.abs(actual - expected) < 0.001D,
                "Expected " + expected + " but got " + actual);
    }
}

/*
 * Runs two game tests against the apoptosis effect, comparing every health reading through close.
 * The first calls the effect's m_6742_ directly and counts calls to find when health drops and by
 * how much, with and without a second effect. It then checks the tags on the registered apoptosis
 * damage type. The second checks that m_5634_ still raises health while apoptosis is applied, that
 * food ticks do not, and that both work again once m_21219_ has run on the player.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.overworld.registry.ModDamageTypes;
import org.prisalor.rottenruins.overworld.registry.RegisterEffect;

/**
 * Behavioral contracts for apoptosis damage timing, armor bypass, and
 * healing.
 */
@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class ApoptosisGameTests {

    /**
     * With duration 160 and amplifier 1, health must stay at 20 through 39 calls, reach 18 on the
     * 40th, and fall only to 16.4 (a 1.6 drop instead of 2) over the next 40 calls once
     * MobEffects.f_19606_ is also applied.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "apoptosis")
    public static void damageTimingArmorAndResistance(GameTestHelper helper) {
        Player player = helper.m_177368_();
        MobEffect apoptosis = RegisterEffect.APOPTOSIS.get();
        // Sets the f_22284_ attribute base to 30, yet the next hit must still take exactly 2 off,
        // from 20 to 18.
        player.m_21051_(Attributes.f_22284_).m_22100_(30.0D);
        player.m_7292_(new MobEffectInstance(apoptosis, 160, 1));

        // Thirty-nine calls must leave health at 20, so nothing lands before the 40th call.
        for (int t = 0; t < 39; t++) {
            apoptosis.m_6742_(player, 1);
        }
        close(helper, player.m_21223_(), 20.0F);

        apoptosis.m_6742_(player, 1);
        close(helper, player.m_21223_(), 18.0F);

        player.f_19802_ = 0;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 0));
        for (int t = 0; t < 40; t++) {
            apoptosis.m_6742_(player, 1);
        }
        // 18 minus 16.4 is 1.6, which is 0.8 of the 2-point hit taken without the second effect.
        close(helper, player.m_21223_(), 16.4F);

        // Builds the source from the level's registry holder for ModDamageTypes.APOPTOSIS, so the
        // two checks read the tags of the registered type.
        DamageSource apoptosisDamage = new DamageSource(helper.m_177100_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.APOPTOSIS));
        helper.m_246336_(apoptosisDamage.m_269533_(DamageTypeTags.f_268490_),
                "Apoptosis bypasses armor");
        helper.m_246336_(!apoptosisDamage.m_269533_(DamageTypeTags.f_268630_),
                "Resistance must apply");
        player.m_21219_();
        helper.m_177412_();
    }

    /**
     * Health starts at 10 with apoptosis applied; m_5634_(4) must still give 12.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "apoptosis")
    public static void healingAndFoodRegeneration(GameTestHelper helper) {
        Player player = helper.m_177368_();
        player.m_21153_(10.0F);
        player.m_7292_(new MobEffectInstance(RegisterEffect.APOPTOSIS.get(), 200, 0));
        player.m_5634_(4.0F);
        close(helper, player.m_21223_(), 12.0F);

        // The food values are reset twice, and each time 100 m_38710_ calls must leave health at
        // 12. After m_21219_, healing gives 16 and 80 more food ticks must add exactly 1.
        FoodData food = player.m_36324_();
        food.m_38705_(20);
        food.m_38717_(5.0F);
        food.m_150378_(0.0F);
        for (int tick = 0; tick < 100; tick++) {
            food.m_38710_(player);
        }
        close(helper, player.m_21223_(), 12.0F);
        // The value read through m_150380_ must also be 0 after the first 100 ticks.
        close(helper, food.m_150380_(), 0.0F);

        food.m_38717_(0.0F);
        food.m_38705_(18);
        for (int tick = 0; tick < 100; tick++) {
            food.m_38710_(player);
        }
        close(helper, player.m_21223_(), 12.0F);

        player.m_21219_();
        player.m_5634_(4.0F);
        close(helper, player.m_21223_(), 16.0F);
        for (int tick = 0; tick < 80; tick++) {
            food.m_38710_(player);
        }
        close(helper, player.m_21223_(), 17.0F);
        helper.m_177412_();
    }

    /**
     * Fails the test unless the two floats differ by less than 0.001. For example 16.4 and 16.4005
     * pass, 16.4 and 16.402 fail.
     */
    private static void close(GameTestHelper helper, float actual, float expected) {
        helper.m_246336_(Math.abs(actual - expected) < 0.001F,
                "Expected " + expected + " but got " + actual);
    }
}

/*
 * Game tests for the mod's weapons. Most are built on a throwaway ServerPlayer made by player() at
 * a fixed spot facing +Z, with cows from cow() as targets placed 2 to 8 blocks along Z. Damage is
 * measured by taken(), which resets the hurt cooldown and health to 20 before every hit, so
 * several hits in one test compare against the same baseline. Weapon effects are read back through
 * the items' own static queries: VerdictDash.isActive, IBlockingWeapon.isBlocking,
 * SilentDaylightAttack.pendingCount and CrimsonVow's cooldown calls. The feedback test instead
 * uses the first online player, because its effects must reach a real client.
 */
package org.prisalor.rottenruins.gametest;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import org.prisalor.rottenruins.api.IBlockingWeapon;
import org.prisalor.rottenruins.client.rend.ScreenShake;
import org.prisalor.rottenruins.client.rend.VerdictFeedbackClient;
import org.prisalor.rottenruins.overworld.registry.items.verdict.VerdictFeedback;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CrimsonVowChargeEntity;
import org.prisalor.rottenruins.overworld.registry.items.CrimsonVow;
import org.prisalor.rottenruins.overworld.registry.items.SilentDaylight;
import org.prisalor.rottenruins.overworld.registry.items.SilentDaylightAttack;
import org.prisalor.rottenruins.overworld.registry.items.verdict.VerdictDash;

/** The weapons area's jobs inside the host's world. */
@GameTestHolder("rotten_ruins")
public final class WeaponGameTests {
    private WeaponGameTests() {
    }

    /** Using the longsword dashes: 10 damage lands as 3.8 inside the window and in full after it. */
    @GameTest(m_177042_ = 40)
    public static void verdictDashCutsDamageOnlyInItsWindow(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack sword = new ItemStack(RegisterItem.DOMERITE_LONGSWORD.get());
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        sword.m_41682_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        // The single use has to start both the dash state and the item cooldown; the check fails
        // if either one is missing.
        helper.m_246336_(VerdictDash.isActive(player) && player.m_36335_().m_41519_(sword.m_41720_()), "use starts the dash and its cooldown");
        // Worked number: a 10-point hit with no attacker should cost 3.8 health, which is 38%. The
        // 1e-4 tolerance absorbs float rounding.
        helper.m_246336_(Math.abs(taken(player, null, 10.0F) - 3.8F) < 1.0E-4F, "the dash cuts a hit to 38%");
        // The later check is placed one tick past DASH_TICKS, so it falls outside the window,
        // where the full 10 is expected.
        helper.m_177306_(VerdictDash.DASH_TICKS + 1, () -> {
            helper.m_246336_(!VerdictDash.isActive(player) && taken(player, null, 10.0F) == 10.0F, "after the window hits land in full");
            helper.m_177412_();
        });
    }

    /** A raised Crimson Vow takes 40% of a hit from the front and all of one from behind. */
    @GameTest
    public static void crimsonVowBlocksFrontalHitsOnly(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack vow = new ItemStack(RegisterItem.CRIMSON_VOW.get());
        player.m_21008_(InteractionHand.MAIN_HAND, vow);
        vow.m_41682_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        helper.m_246336_(IBlockingWeapon.isBlocking(player), "use raises the blade");
        // player() leaves yaw at 0, facing +Z, so the cow at z + 2 stands in front and the one at
        // z - 2 stands behind.
        Cow front = cow(helper, player.m_20182_().m_82520_(0, 0, 2));
        Cow behind = cow(helper, player.m_20182_().m_82520_(0, 0, -2));
        // Frontal case: 10 damage should cost exactly 4.0 health, because 40% of the hit passes
        // the block.
        helper.m_246336_(Math.abs(taken(player, front, 10.0F) - 4.0F) < 1.0E-4F, "a frontal hit is blocked to 40%");
        helper.m_246336_(taken(player, behind, 10.0F) == 10.0F, "a hit from behind is not blocked");
        // After this call the same frontal hit must land in full, which shows that blocking
        // depends on the raised state and not merely on holding the item.
        player.m_5810_();
        helper.m_246336_(taken(player, front, 10.0F) == 10.0F, "a lowered blade blocks nothing");
        front.m_146870_();
        behind.m_146870_();
        helper.m_177412_();
    }

    /** A landed Silent Daylight hit cuts 5% of max health at once and queues three slashes, one every 6 ticks. */
    @GameTest(m_177042_ = 40)
    public static void silentDaylightQueuesThreeSlashesSixTicksApart(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack sword = new ItemStack(RegisterItem.SILENT_DAYLIGHT.get());
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        Cow cow = cow(helper, player.m_20182_().m_82520_(0, 0, 2));
        // Max health and health are both set to 100, so 5% is a round 5 and the expected health
        // after the hit is 100 - 5 = 95.
        cow.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(100);
        cow.m_21153_(100);
        // pendingCount is static, so it is read first, and every later check compares against this
        // baseline rather than against zero.
        int before = SilentDaylightAttack.pendingCount();
        sword.m_41640_(cow, player);
        helper.m_246336_(cow.m_21223_() == 95.0F && SilentDaylightAttack.pendingCount() == before + 3, "the hit cuts 5 and queues 3");
        // Timeline from the doc above: the first slash comes on the next tick and the rest follow
        // 6 ticks apart. The checks at 3, 9 and 15 each fall after one more slash, so the count
        // steps from before + 2 to before + 1 to before.
        helper.m_177306_(3, () -> helper.m_246336_(SilentDaylightAttack.pendingCount() == before + 2, "the first slash resolves on the next tick"));
        helper.m_177306_(9, () -> helper.m_246336_(SilentDaylightAttack.pendingCount() == before + 1, "the second 6 ticks later"));
        helper.m_177306_(15, () -> {
            helper.m_246336_(SilentDaylightAttack.pendingCount() == before, "the third 6 ticks after that");
            cow.m_146870_();
            helper.m_177412_();
        });
    }

    /** Sneaking while raising Crimson Vow starts a charge, unless the oath is still cooling down. */
    @GameTest
    public static void crimsonVowSneakChargesOnlyWhenTheOathIsReady(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack vow = new ItemStack(RegisterItem.CRIMSON_VOW.get());
        player.m_21008_(InteractionHand.MAIN_HAND, vow);
        player.m_20124_(net.minecraft.world.entity.Pose.CROUCHING);
        vow.m_41682_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        // A crouching pose plus use should put exactly one CrimsonVowChargeEntity within the box
        // that charges() searches.
        helper.m_246336_(charges(helper, player) == 1, "a ready oath starts one charge");
        // The later check expects 0 charges in this same 6.0 box, and the charge from the first
        // use would break it. This line acts on exactly the set that charges() counts.
        helper.m_177100_().m_45976_(CrimsonVowChargeEntity.class, player.m_20191_().m_82400_(6.0D)).forEach(e -> e.m_146870_());
        player.m_5810_();
        // The cooldown has just begun and nothing in between advances it, so the remaining value
        // must equal SKILL_COOLDOWN_TICKS exactly.
        CrimsonVow.beginSkillCooldown(player);
        vow.m_41682_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        helper.m_246336_(charges(helper, player) == 0 && CrimsonVow.remainingSkillCooldown(player) == CrimsonVow.SKILL_COOLDOWN_TICKS,
                "a cooling oath starts none");
        // The cooldown only stops the charge; the same use still raises the blade.
        helper.m_246336_(IBlockingWeapon.isBlocking(player), "the blade still blocks while the oath cools");
        CrimsonVow.clearSkillCooldown(player);
        helper.m_246336_(CrimsonVow.remainingSkillCooldown(player) == 0, "ready clears the cooldown");
        helper.m_177412_();
    }

    /**
     * The test clears charges with this identical query, so the count and the clearing always look
     * at the same entities.
     */
    private static int charges(GameTestHelper helper, ServerPlayer player) {
        return helper.m_177100_().m_45976_(CrimsonVowChargeEntity.class, player.m_20191_().m_82400_(6.0D)).size();
    }

    /** A raised Silent Daylight wards: each pulse heals its holder and freezes what stands within 5 blocks. */
    @GameTest
    public static void silentDaylightWardHealsAndFreezesNearby(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        ItemStack sword = new ItemStack(RegisterItem.SILENT_DAYLIGHT.get());
        player.m_21008_(InteractionHand.MAIN_HAND, sword);
        sword.m_41682_(helper.m_177100_(), player, InteractionHand.MAIN_HAND);
        helper.m_246336_(SilentDaylight.isWarding(player) && SilentDaylight.isHolding(player), "use raises the ward");
        // The cows at 3 and 8 blocks sit on either side of the 5-block ward range, so exactly one
        // of them should freeze.
        Cow near = cow(helper, player.m_20182_().m_82520_(0, 0, 3));
        Cow far = cow(helper, player.m_20182_().m_82520_(0, 0, 8));
        // Health is lowered to 10 first so the heal has room, and the expected value is exactly 10
        // + WARD_HEAL.
        player.m_21153_(10.0F);
        sword.m_41731_(helper.m_177100_(), player, player.m_21212_());
        helper.m_246336_(player.m_21223_() == 10.0F + SilentDaylight.WARD_HEAL, "the pulse heals the holder");
        // The near cow must read exactly WARD_FREEZE_TICKS and the far cow must still read 0.
        helper.m_246336_(near.m_146888_() == SilentDaylight.WARD_FREEZE_TICKS && far.m_146888_() == 0, "only the cow in range freezes");
        near.m_146870_();
        far.m_146870_();
        helper.m_177412_();
    }

    /** A verdict's shake and FOV kick reach the logged-in player's client; a kick for no player is dropped quietly. */
    @GameTest(m_177042_ = 20)
    public static void verdictFeedbackShakesAndKicksTheClient(GameTestHelper helper) {
        // This test uses the first online player rather than player(), because the shake and the
        // kick must reach a connected client.
        ServerPlayer player = helper.m_177100_().m_7654_().m_6846_().m_11314_().get(0);
        // The null target goes first, so if it threw or disturbed state, the later kick to the
        // real player would show it.
        VerdictFeedback.fovKick(null, 7.0F);
        VerdictFeedback.shake(player, 0.8F);
        VerdictFeedback.fovKick(player, 7.0F);
        helper.m_177306_(1, () -> {
            float fov = VerdictFeedbackClient.fovOffset();
            helper.m_246336_(ScreenShake.active(), "the shake reached the client");
            // The offset must be above 0 but no more than the 7 that was sent, because by the time
            // of the check it may already be falling back.
            helper.m_246336_(fov > 0.0F && fov <= 7.0F, "the FOV kick reached the client and is falling back, got " + fov);
            helper.m_177412_();
        });
    }

    /** Health lost to one hit of a mob (or of nothing), from full health and no hurt cooldown. */
    private static float taken(ServerPlayer player, LivingEntity attacker, float amount) {
        // Zeroing f_19802_ and restoring 20 health make every call start the same way, so a hit is
        // not swallowed or skewed by the one before it.
        player.f_19802_ = 0;
        player.m_21153_(20.0F);
        // A null attacker takes one source; otherwise the source is built from the attacker, which
        // is what the front and behind cases compare.
        player.m_6469_(attacker == null ? player.m_269291_().m_269264_() : player.m_269291_().m_269333_(attacker), amount);
        // Damage is read as health lost from 20, so a hit larger than 20 reads as at most 20.
        return 20.0F - player.m_21223_();
    }

    /** A survival player at the test's origin, facing +Z. */
    private static ServerPlayer player(GameTestHelper helper) {
        // Each call makes a fresh profile with a random id, so players from separate tests never
        // share one.
        ServerPlayer player = new ServerPlayer(helper.m_177100_().m_7654_(), helper.m_177100_(), new GameProfile(UUID.randomUUID(), "weapon-test"));
        // Relative block (2, 2, 2) is turned into a world position. Yaw and pitch of 0 give the +Z
        // facing that the front and behind tests depend on.
        Vec3 at = Vec3.m_82539_(helper.m_177449_(new net.minecraft.core.BlockPos(2, 2, 2)));
        player.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0.0F, 0.0F);
        return player;
    }

    private static Cow cow(GameTestHelper helper, Vec3 at) {
        Cow cow = EntityType.f_20557_.m_20615_(helper.m_177100_());
        cow.m_6027_(at.f_82479_, at.f_82480_, at.f_82481_);
        // The cow is positioned and flagged before it is added to the level.
        cow.m_21557_(true);
        helper.m_177100_().m_7967_(cow);
        return cow;
    }
}

/*
 * Game tests that drive the slash combat system with a fake server player and stationary cows,
 * checking damage arithmetic, criticals, the area arc, cooldowns, cancellation, occlusion and
 * enchantment effects. Each test builds its player with player(), which also schedules
 * SlashServer.tick for the first 20 ticks, and spawns cows with cow() at a reading of 100. A test
 * then either calls SlashEngine.request and checks results in callbacks scheduled a few ticks
 * later, or calls SlashCriticals.resolve directly for an immediate result. Cows sit 2 blocks ahead
 * along +z, with a second one 1 block to the side. Each test ends with cleanup() and then
 * m_177412_ on the helper.
 */
package org.prisalor.rottenruins.gametest;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.api.combat.slash.SlashContext;
import org.prisalor.rottenruins.api.combat.slash.SlashPose;
import org.prisalor.rottenruins.api.combat.slash.SlashSpec;
import org.prisalor.rottenruins.gameplay.combat.slash.SlashCriticalPolicy;
import org.prisalor.rottenruins.gameplay.combat.slash.SlashEngine;
import org.prisalor.rottenruins.gameplay.combat.slash.SlashRuntime;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.platform.forge.combat.slash.SlashCriticals;
import org.prisalor.rottenruins.platform.forge.combat.slash.SlashServer;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class SlashCombatGameTests {
    /**
     * Verdict area slash with Strength I: each of two cows should end at 100 - (25 + 3) - 5 = 67,
     * showing Strength adds to the hurt part once per target and never to the 5 bypass part.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_strength", m_177042_ = 60)
    public static void strengthBoostsVerdictAreaDamage(GameTestHelper helper) {
        ServerPlayer p=player(helper);p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(RegisterItem.DOMERITE_LONGSWORD.get()));
        // Amplifier 0 is Strength I; the 100 tick duration outlasts the 5 tick check.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19600_,100,0));
        // The player is still grounded from player(), so no critical applies; results are read
        // after 5 ticks, once the slash has resolved.
        Cow a=cow(helper,p.m_20182_().m_82520_(0,0,2)),b=cow(helper,p.m_20182_().m_82520_(1,0,2));SlashEngine.request(p);helper.m_177306_(5,()->{
            helper.m_246336_(Math.abs(a.m_21223_()-67)<.001&&Math.abs(b.m_21223_()-67)<.001,"Strength I adds 3 to Verdict's 25 hurt damage on every target; bypass stays 5");cleanup(helper,p,a,b);helper.m_177412_();});
    }

    /**
     * Critical Verdict with Strength II and Sharpness I: (25 + 6) * 1.5 = 46.5, plus 1 sharpness
     * and 5 bypass is 52.5, so the cow should read 100 - 52.5 = 47.5.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_strength_critical", m_177042_ = 60)
    public static void strengthCriticalKeepsEnchantAndBypassAdditive(GameTestHelper helper) {
        ServerPlayer p=player(helper);ItemStack s=new ItemStack(RegisterItem.DOMERITE_LONGSWORD.get());s.m_41663_(Enchantments.f_44977_,1);
        // Amplifier 1 is Strength II, worth 6 in this formula.
        p.m_21008_(InteractionHand.MAIN_HAND,s);p.m_7292_(new MobEffectInstance(MobEffects.f_19600_,100,1));
        // The airborne state (m_6853_(false), f_19789_ = 1) is set only around the request and
        // restored right after, so the critical must come from what the engine captures at request
        // time, not from the state when the hit lands.
        p.m_6853_(false);p.f_19789_=1;Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));SlashEngine.request(p);p.m_6853_(true);p.f_19789_=0;
        helper.m_177306_(10,()->{
            helper.m_246336_(Math.abs(t.m_21223_()-47.5f)<.001,"Strength II Verdict critical deals (25+6)*1.5 + sharpness 1 + bypass 5");cleanup(helper,p,t);helper.m_177412_();});
    }

    /**
     * Calls SlashCriticals.resolve directly, with no ticking, to show that default slash damage
     * takes Strength through the attack attribute (base 6 from player()) and that sharpness stays
     * outside the critical multiplier.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_default_strength", m_177042_ = 60)
    public static void defaultSlashReadsStrengthFromAttackAttribute(GameTestHelper helper) {
        ServerPlayer p=player(helper);ItemStack s=new ItemStack(RegisterItem.TRUE_COPPER.get());s.m_41663_(Enchantments.f_44977_,1);p.m_21008_(InteractionHand.MAIN_HAND,s);Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));
        // The context is built by hand with +z as forward and +x as sideways, matching the
        // player's zero yaw and the cow 2 blocks along +z; pose and the 0 argument stay fixed for
        // every resolve call.
        var w=(ISlashWeapon)s.m_41720_();var c=new SlashContext(p,InteractionHand.MAIN_HAND,s,SlashPose.RIGHT_TO_LEFT,0,w.slashSpec(p,s),new Vec3(0,0,1),new Vec3(1,0,0));
        // Strength is removed before each re-add so only one amplifier is active: level 0 gives
        // base 6 + 3 = 9, level 1 gives 6 + 6 = 12.
        for(int level=0;level<2;level++){p.m_21195_(MobEffects.f_19600_);p.m_7292_(new MobEffectInstance(MobEffects.f_19600_,100,level));float base=6+3*(level+1);
            SlashRuntime.Hit normal=SlashCriticals.resolve(c,w,t,false);SlashRuntime.Hit crit=SlashCriticals.resolve(c,w,t,true);
            // Normal hit: 9 + 1 = 10, then 12 + 1 = 13; the +1 is Sharpness I.
            helper.m_246336_(Math.abs(normal.damage()-(base+1))<.001,"Default slash includes Strength once");
            // Critical hit: 9 * 1.5 + 1 = 14.5, then 12 * 1.5 + 1 = 19; the multiplier scales
            // Strength together with base damage.
            helper.m_246336_(Math.abs(crit.damage()-(base*1.5f+1))<.001,"Strength participates in criticals; sharpness stays additive");}
        // Without Strength, slashDamage gives the bare 6 + 1 = 7, the same normal result asserted
        // in criticalRulesAndForgeOverrides.
        p.m_21195_(MobEffects.f_19600_);helper.m_246336_(Math.abs(w.slashDamage(c,t)-7)<.001,"Removing Strength restores normal damage");cleanup(helper,p,t);helper.m_177412_();
    }

    /**
     * Grounded Verdict against two cows without Strength: each should read 100 - (25 + 5) = 70
     * from a single hit, and the sword should lose exactly one durability point for the whole
     * swing rather than one per target.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_verdict", m_177042_ = 60)
    public static void verdictAreaKeepsSplitDamageAndDurability(GameTestHelper helper) {
        // The stack is kept in s so its durability can be read after the swing.
        ServerPlayer p=player(helper);ItemStack s=new ItemStack(RegisterItem.DOMERITE_LONGSWORD.get());p.m_21008_(InteractionHand.MAIN_HAND,s);p.m_6853_(true);p.f_19789_=0;
        // The spec is read straight from the item; 9 and 8 are the cooldown and animation tick
        // counts the Verdict spec must report.
        SlashSpec spec=((ISlashWeapon)s.m_41720_()).slashSpec(p,s);helper.m_246336_(spec.cooldownTicks()==9&&spec.animationTicks()==8,
                "Verdict uses the faster 9 tick cooldown and 8 tick animation");Cow a=cow(helper,p.m_20182_().m_82520_(0,0,2)),b=cow(helper,p.m_20182_().m_82520_(1,0,2));SlashEngine.request(p);
        helper.m_177306_(5,()->{helper.m_246336_(Math.abs(a.m_21223_()-70)<.001&&Math.abs(b.m_21223_()-70)<.001,
            "Verdict AoE applies 25+5 once per target");helper.m_246336_(s.m_41773_()==1,"AoE consumes one durability per swing");cleanup(helper,p,a,b);helper.m_177412_();});
    }

    /**
     * Critical Verdict alone: 25 * 1.5 = 37.5 plus an unmultiplied 5 is 42.5, so 100 - 42.5 =
     * 57.5; any extra hit from another source would push the reading lower.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_verdict_critical", m_177042_ = 60)
    public static void verdictCriticalKeepsBypassUnmultiplied(GameTestHelper helper) {
        ServerPlayer p=player(helper);p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(RegisterItem.DOMERITE_LONGSWORD.get()));
        // Same request-time airborne snapshot as in strengthCriticalKeepsEnchantAndBypassAdditive.
        p.m_6853_(false);p.f_19789_=1;Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));SlashEngine.request(p);p.m_6853_(true);p.f_19789_=0;
        helper.m_177306_(10,()->{helper.m_246336_(Math.abs(t.m_21223_()-57.5f)<.001,
            "Verdict critical deals 25*1.5+5, no second native hit");cleanup(helper,p,t);helper.m_177412_();});
    }

    @GameTest(m_177046_ = "empty", m_177043_ = "slash_critical", m_177042_ = 60)
    public static void fallingCriticalSnapshotHitsMultipleTargets(GameTestHelper helper) {
        ServerPlayer p=player(helper);var s=new ItemStack(RegisterItem.TRUE_COPPER.get());s.m_41663_(Enchantments.f_44977_,1);p.m_21008_(InteractionHand.MAIN_HAND,s);
        // Both setters are reversed right after the request, so the hit still depends only on the
        // captured state.
        p.f_19789_=1;p.m_6853_(false);Cow a=cow(helper,p.m_20182_().m_82520_(0,0,2)),b=cow(helper,p.m_20182_().m_82520_(1,0,2));SlashEngine.request(p);p.f_19789_=0;p.m_6853_(true);
        helper.m_177306_(8,()->{helper.m_246336_(Math.abs(a.m_21223_()-90)<.001&&Math.abs(b.m_21223_()-90)<.001,
            "Critical AoE deals base 6*1.5 + sharpness 1, once per target, even after landing");cleanup(helper,p,a,b);helper.m_177412_();});
    }

    /**
     * Walks through the eligibility rules of SlashCriticalPolicy and the Forge CriticalHitEvent
     * overrides using direct SlashCriticals.resolve calls, so every result is available at once.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_critical_rules", m_177042_ = 60)
    public static void criticalRulesAndForgeOverrides(GameTestHelper helper) {
        ServerPlayer p=player(helper);var stack=new ItemStack(RegisterItem.TRUE_COPPER.get());stack.m_41663_(Enchantments.f_44977_,1);
        p.m_21008_(InteractionHand.MAIN_HAND,stack);Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));var w=(ISlashWeapon)stack.m_41720_();
        var c=new SlashContext(p,InteractionHand.MAIN_HAND,stack,SlashPose.RIGHT_TO_LEFT,0,w.slashSpec(p,stack),new Vec3(0,0,1),new Vec3(1,0,0));
        // Grounded with f_19789_ = 0 is the baseline that must not be eligible.
        p.f_19789_=0;p.m_6853_(true);helper.m_246336_(!SlashCriticalPolicy.eligible(p),"Grounded attacks are normal");
        // 6 base + 1 sharpness = 7, with no multiplier.
        SlashRuntime.Hit normal=SlashCriticals.resolve(c,w,t,false);helper.m_246336_(!normal.critical()&&Math.abs(normal.damage()-7)<.001,"Normal base plus enchant damage");
        p.f_19789_=1;p.m_6853_(false);helper.m_246336_(SlashCriticalPolicy.eligible(p),"Falling charged attacks may crit");
        // Adding m_6858_(true) to the airborne state must keep eligibility even though m_36403_
        // returns 0 for this player.
        p.m_6858_(true);helper.m_246336_(SlashCriticalPolicy.eligible(p),"Sprint jump slashes may crit independently of native attack charge");
        p.m_6858_(false);
        // The effect is added while still airborne, so the effect alone is what removes
        // eligibility.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19610_,100));helper.m_246336_(!SlashCriticalPolicy.eligible(p),"Blindness excludes vanilla critical");
        // Blindness is removed first so the Forge listeners below act on an otherwise eligible
        // player; each listener only touches events whose entity is p.
        p.m_21195_(MobEffects.f_19610_);Consumer<CriticalHitEvent> deny=e->{if(e.getEntity()==p)e.setResult(Event.Result.DENY);};
        // resolve is asked for a critical, yet DENY must yield a normal 7; unregistering in
        // finally keeps the listener from leaking into later tests even if an assertion throws.
        MinecraftForge.EVENT_BUS.addListener(deny);try{SlashRuntime.Hit hit=SlashCriticals.resolve(c,w,t,true);
            helper.m_246336_(!hit.critical()&&Math.abs(hit.damage()-7)<.001,"Forge can deny a vanilla critical");}finally{MinecraftForge.EVENT_BUS.unregister(deny);}
        // ALLOW with modifier 2 turns a requested normal hit into a critical: 6 * 2 + 1 = 13, with
        // sharpness added after the multiplier.
        Consumer<CriticalHitEvent> allow=e->{if(e.getEntity()==p){e.setResult(Event.Result.ALLOW);e.setDamageModifier(2);}};
        MinecraftForge.EVENT_BUS.addListener(allow);try{SlashRuntime.Hit hit=SlashCriticals.resolve(c,w,t,false);
            helper.m_246336_(hit.critical()&&Math.abs(hit.damage()-13)<.001,"Forge can force a custom multiplier; enchant bonus stays additive");}
        finally{MinecraftForge.EVENT_BUS.unregister(allow);}cleanup(helper,p,t);helper.m_177412_();
    }

    /**
     * Checks the slash arc and the server-side cooldown: two forward cows must be hit, one 2
     * blocks behind must not, and a request during cooldown must add nothing.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_area", m_177042_ = 60)
    public static void multiTargetCooldownAndBehind(GameTestHelper helper) {
        ServerPlayer p=player(helper);p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(RegisterItem.TRUE_COPPER.get()));
        Cow front=cow(helper,p.m_20182_().m_82520_(0,0,2)),side=cow(helper,p.m_20182_().m_82520_(1,0,2)),back=cow(helper,p.m_20182_().m_82520_(0,0,-2));
        // The reading of 12 right after two back-to-back requests shows the first was accepted and
        // the second did not push the cooldown higher.
        SlashEngine.request(p);SlashEngine.request(p);helper.m_246336_(SlashEngine.remainingCooldownTicks(p)==12,"Independent server cooldown applies on acceptance");
        // The item cooldown tracker stays clear, so slashing runs on its own timer.
        helper.m_246336_(!p.m_36335_().m_41519_(RegisterItem.TRUE_COPPER.get()),"Slashing does not occupy the item skill cooldown");
        helper.m_177306_(8,()->{
            helper.m_246336_(front.m_21223_()<100&&side.m_21223_()<100,"Both forward boxes take area damage");helper.m_246336_(back.m_21223_()==100,"Rear target stays outside the arc");
            // front's reading is saved before another request made while the 12 tick cooldown is
            // still running; the follow-up check requires it unchanged.
            float h=front.m_21223_();SlashEngine.request(p);helper.m_177306_(3,()->{helper.m_246336_(front.m_21223_()==h,
                "Repeated requests inside cooldown add no second damage");cleanup(helper,p,front,side,back);helper.m_177412_();});});
    }

    /**
     * A slash needs an ISlashWeapon in hand both to start and to land.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_cancel", m_177042_ = 60)
    public static void unequipAndNonInterfaceGate(GameTestHelper helper) {
        ServerPlayer p=player(helper);Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));
        // This item does not implement ISlashWeapon; the check reads its item cooldown, which must
        // stay unset.
        p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(Items.f_42388_));SlashEngine.request(p);
        helper.m_246336_(!p.m_36335_().m_41519_(Items.f_42388_),"Non-interface weapons never start a slash");
        // The hand is emptied in the same tick the slash is accepted, so the swing is in progress
        // when the weapon disappears; the cow must still read 100 after 9 ticks.
        p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(RegisterItem.TRUE_COPPER.get()));SlashEngine.request(p);p.m_21008_(InteractionHand.MAIN_HAND,ItemStack.f_41583_);
        helper.m_177306_(9,()->{helper.m_246336_(t.m_21223_()==100,"Unequipping cancels before impact");cleanup(helper,p,t);helper.m_177412_();});
    }

    /**
     * A 3 by 3 wall between the player and the cow 2 blocks ahead must stop the hit.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_occlusion", m_177042_ = 60)
    public static void solidWallBlocksSlash(GameTestHelper helper) {
        ServerPlayer p=player(helper);p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(RegisterItem.TRUE_COPPER.get()));
        // wall starts one block along +z from the player's block position.
        Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));BlockPos wall=p.m_20183_().m_7918_(0,0,1);
        // x from -1 to 1 and y from 0 to 2 cover the block in front plus one on each side, three
        // high, using the same block laid as the floor in player().
        for(int x=-1;x<=1;x++)for(int y=0;y<3;y++)helper.m_177100_().m_46597_(wall.m_7918_(x,y,0),Blocks.f_50069_.m_49966_());
        SlashEngine.request(p);helper.m_177306_(9,()->{helper.m_246336_(t.m_21223_()==100,
            "Line of sight rejects targets behind a solid wall");cleanup(helper,p,t);helper.m_177412_();});
    }

    /**
     * Shows that the item skill cooldown and the slash cooldown do not block or change each other,
     * and that swapping weapons does not reset the slash timer.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_skill_independence", m_177042_ = 60)
    public static void skillCooldownAndSlashCooldownAreIndependent(GameTestHelper helper) {
        ServerPlayer p=player(helper);Item it=RegisterItem.TRUE_COPPER.get();
        // An 80 tick item cooldown is set first; its m_41521_ reading at 0 is kept to prove no
        // slash request alters it.
        p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(it));p.m_36335_().m_41524_(it,80);float skill=p.m_36335_().m_41521_(it,0);
        Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));SlashEngine.request(p);
        helper.m_246336_(SlashEngine.remainingCooldownTicks(p)==12,"An active skill cooldown cannot block slashing");
        helper.m_246336_(p.m_36335_().m_41521_(it,0)==skill,"Slashing cannot overwrite or shorten the skill cooldown");
        // The Verdict spec would report 9, so a reading of 12 after this request shows it was
        // rejected under the running cooldown.
        var stack=new ItemStack(RegisterItem.DOMERITE_LONGSWORD.get());p.m_21008_(InteractionHand.MAIN_HAND,stack);SlashEngine.request(p);
        // Emptying the hand here also cancels the first slash still in flight, as
        // unequipAndNonInterfaceGate shows, so that slash never lands.
        helper.m_246336_(SlashEngine.remainingCooldownTicks(p)==12,"Weapon swapping cannot bypass the independent slash cooldown");p.m_21008_(InteractionHand.MAIN_HAND,ItemStack.f_41583_);
        // By tick 13 the 12 tick cooldown has run out, so the re-equipped true copper gets a fresh
        // accepted request.
        helper.m_177306_(13,()->{helper.m_246336_(SlashEngine.remainingCooldownTicks(p)==0,"Slash cooldown expires on server time");p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(it));
            SlashEngine.request(p);helper.m_246336_(SlashEngine.remainingCooldownTicks(p)==12,"New slash starts while the skill cooldown is still active");});
        // Only the slash started at tick 13 lands: 100 - 6 = 94, with 6 the attack attribute from
        // player() and no enchantment; it has to land by tick 20, the last scheduled
        // SlashServer.tick.
        helper.m_177306_(20,()->{helper.m_246336_(Math.abs(t.m_21223_()-94)<.001,"Accepted slash deals damage during an active skill cooldown");
            helper.m_246336_(p.m_36335_().m_41519_(it),"Skill cooldown survives all slash requests");cleanup(helper,p,t);helper.m_177412_();});
    }

    /**
     * A jump still rising at request time is not eligible, but crossing the apex during windup
     * should latch a critical.
     */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_apex_window", m_177042_ = 60)
    public static void apexDuringWindupLatchesCritical(GameTestHelper helper) {
        ServerPlayer p=player(helper);p.m_21008_(InteractionHand.MAIN_HAND,new ItemStack(RegisterItem.TRUE_COPPER.get()));
        // Off the ground, sprinting, with upward velocity 0.25: the early-ascent case.
        p.m_6853_(false);p.m_6858_(true);p.m_20334_(0,.25,0);helper.m_246336_(!SlashCriticalPolicy.eligible(p),"Early ascent remains a normal attack");
        Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));SlashEngine.request(p);
        // Tick 2: vertical speed drops to 0.04, close to the apex, and f_19789_ is cleared.
        helper.m_177306_(2,()->{p.f_19789_=0;p.m_20334_(0,.04,0);});
        // Tick 4: landed and motionless, so the latched critical has to survive landing.
        helper.m_177306_(4,()->{p.m_6853_(true);p.m_20256_(Vec3.f_82478_);});
        // 6 * 1.5 = 9 with no enchantment, so the cow reads 91.
        helper.m_177306_(8,()->{helper.m_246336_(Math.abs(t.m_21223_()-91)<.001,
            "Apex entered during windup gives 1.5x critical after landing, even sprinting with zero native charge");cleanup(helper,p,t);helper.m_177412_();});
    }

    @GameTest(m_177046_ = "empty", m_177043_ = "slash_fire_aspect", m_177042_ = 60)
    public static void fireAspectIgnitesSlashTargets(GameTestHelper helper) {
        ServerPlayer p=player(helper);ItemStack s=new ItemStack(RegisterItem.TRUE_COPPER.get());
        s.m_41663_(Enchantments.f_44981_,1);p.m_21008_(InteractionHand.MAIN_HAND,s);
        Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));SlashEngine.request(p);
        helper.m_177306_(8,()->{
            // Checked first so a missing burn cannot come from a missed hit.
            helper.m_246336_(t.m_21223_()<100,"Control: the slash itself landed");
            helper.m_246336_(t.m_20094_()>0,"Fire Aspect level 1 burns a slash target for 4 seconds");
            cleanup(helper,p,t);helper.m_177412_();});
    }

    /** Ignite must stick only when the hit actually lands. */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_fire_aspect_rollback", m_177042_ = 60)
    public static void rejectedSlashRollsBackFireAspect(GameTestHelper helper) {
        ServerPlayer p=player(helper);ItemStack s=new ItemStack(RegisterItem.TRUE_COPPER.get());
        s.m_41663_(Enchantments.f_44981_,1);p.m_21008_(InteractionHand.MAIN_HAND,s);
        Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));
        // The 50 damage hit from p lands first, and the slash request follows in the same tick, so
        // the slash meets the target inside that window.
        t.m_6469_(p.m_269291_().m_269075_(p),50);float hp=t.m_21223_(); // invulnerability window
        SlashEngine.request(p);
        helper.m_177306_(8,()->{
            helper.m_246336_(t.m_21223_()==hp,"Invulnerable target takes no slash damage");
            // The burn value must be exactly 0, not merely lower than after a landed hit.
            helper.m_246336_(t.m_20094_()==0,"A rejected hit must clear the pre-hit 1s ignite instead of leaving the target burning");
            cleanup(helper,p,t);helper.m_177412_();});
    }

    /** Default spec gives a slow ~0.3 flat horizontal knockback; Knockback II
     *  must be additive and detectably faster. */
    @GameTest(m_177046_ = "empty", m_177043_ = "slash_knockback_enchant", m_177042_ = 60)
    public static void knockbackEnchantAddsToSlashKnockback(GameTestHelper helper) {
        ServerPlayer p=player(helper);ItemStack s=new ItemStack(RegisterItem.TRUE_COPPER.get());
        // Knockback II is the enchant level whose extra push the check below must see.
        s.m_41663_(Enchantments.f_44980_,2);p.m_21008_(InteractionHand.MAIN_HAND,s);
        // The cow is straight ahead along +z, so the push shows in the z component of its motion.
        Cow t=cow(helper,p.m_20182_().m_82520_(0,0,2));
        SlashEngine.request(p);
        // Sample early at +6t: 0.3 alone has decayed below 0.8 by then, the
        // enchanted knockback has not.
        helper.m_177306_(6,()->{helper.m_246336_(Math.abs(t.m_20184_().f_82481_)>0.8,"Knockback II adds 1.0 on top of the spec's 0.3 instead of being ignored (0.3 alone decays below 0.8)");cleanup(helper,p,t);helper.m_177412_();});
    }

    /**
     * Builds a fake player with a random profile id on the test level; it is not added to the
     * level here, so its slash state advances only through the SlashServer calls scheduled below.
     */
    private static ServerPlayer player(GameTestHelper helper){ServerPlayer p=new ServerPlayer(helper.m_177100_().m_7654_(),
        helper.m_177100_(),new GameProfile(UUID.randomUUID(),"slash-test")){@Override public void m_8097_(){super.m_8097_();}
            // m_36403_ always returns 0 for this player, so no result can depend on that value.
            public float m_36403_(float partial){return 0;}};
        // A packet listener over a serverbound Connection is created with p; the object is not
        // stored here.
        new ServerGamePacketListenerImpl(helper.m_177100_().m_7654_(),new Connection(PacketFlow.SERVERBOUND),p);
        // Base 6 is the damage all true copper arithmetic starts from. SlashServer.tick gets an
        // END phase event for ticks 1 to 20, so every slash must resolve within 20 ticks.
        p.m_21051_(Attributes.f_22281_).m_22100_(6);for(int t=1;t<=20;t++)helper.m_177306_(t,()->SlashServer.tick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END,p)));
        // The relative position (4,2,4) becomes absolute, and a 9 by 9 floor is laid one block
        // below it.
        BlockPos pos=helper.m_177449_(new BlockPos(4,2,4));for(int x=-4;x<=4;x++)for(int z=-4;z<=4;z++){helper.m_177100_().m_46597_(pos.m_7918_(x,-1,z),Blocks.f_50069_.m_49966_());
            // Four layers above the floor are cleared, leaving room for the player, cows and walls
            // in every test.
            for(int y=0;y<4;y++)helper.m_177100_().m_46597_(pos.m_7918_(x,y,z),Blocks.f_50016_.m_49966_());}
        // Centered on the block with yaw and pitch 0, facing +z, so cows at +z are ahead and the
        // one at -z is behind.
        p.m_7678_(pos.m_123341_()+.5,pos.m_123342_(),pos.m_123343_()+.5,0,0);p.m_20242_(true);p.m_6853_(true);return p;}
    /**
     * Spawns a cow at an exact position with both the attribute and the current value set to 100,
     * the start of every damage check; the attribute is raised before the value is set.
     */
    private static Cow cow(GameTestHelper helper,Vec3 pos){Cow c=EntityType.f_20557_.m_20615_(helper.m_177100_());c.m_6027_(pos.f_82479_,pos.f_82480_,pos.f_82481_);c.m_21557_(true);
        c.m_20242_(true);c.m_21051_(Attributes.f_22276_).m_22100_(100);c.m_21153_(100);helper.m_177100_().m_7967_(c);return c;}
    /**
     * Cows go first, then SlashServer handles a logout event for p while p still exists, and only
     * then is p removed.
     */
    private static void cleanup(GameTestHelper helper,ServerPlayer p,Cow... cows){for(Cow cow:cows)cow.m_146870_();SlashServer.logout(new PlayerEvent.PlayerLoggedOutEvent(p));p.m_146870_();}
}

/*
 * Server-side game tests for the effects area. Hall anomaly hits raise heat progress on the player
 * tick until an adaptation effect fires. Custom effects and anomaly progress sync to the client,
 * and the arcane mark applies real mob effects. Progress and effects live on capabilities and in
 * custom-effect storage, so each test reads them only after the tick that processes them.
 */
package org.prisalor.rottenruins.gametest;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.gametest.GameTestHolder;
import org.prisalor.rottenruins.api.anomaly.AnomalyDamageSource;
import org.prisalor.rottenruins.api.anomaly.AnomalyType;
import org.prisalor.rottenruins.content.anomaly.HallAnomalyAttacks;
import org.prisalor.rottenruins.overworld.registry.CapabilityRegistry;
import org.prisalor.rottenruins.overworld.registry.RegisterEffect;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.RegisterCustomEffect;

/** The effects area's jobs inside the host's world. */
@GameTestHolder("rotten_ruins")
public final class EffectGameTests {
    private EffectGameTests() {
    }

    /** Hall hits are queued on damage, counted at the player tick, and adapt the player when the bar fills. */
    @GameTest
    public static void hallHitsBuildHeatUntilAdaptation(GameTestHelper helper) {
        Player player = helper.m_177368_();
        // The anomaly state object is kept and re-read after each posted player tick to watch the
        // progress change.
        var state = player.getCapability(CapabilityRegistry.ANOMALY_CAP).orElse(null).state();
        DamageSource generic = player.m_269291_().m_269264_();
        UUID scout = UUID.randomUUID();
        // The same attacker lands two hits in one tick: the window lets one count.
        hit(player, new AnomalyDamageSource(generic, scout, HallAnomalyAttacks.HEAT));
        hit(player, new AnomalyDamageSource(generic, scout, HallAnomalyAttacks.HEAT));
        // A plain damage source carries no anomaly type and must add nothing.
        hit(player, generic);
        helper.m_246336_(state.get(AnomalyType.HEAT) == 0, "progress waits for the player tick");
        // Posting the END-phase player tick by hand is what turns the queued hits into progress.
        // Without it the count stays at 0.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        helper.m_246336_(state.get(AnomalyType.HEAT) == 1, "one hit counted, got " + state.get(AnomalyType.HEAT));
        // Eight heavy heat hits from distinct attackers avoid the per-attacker window. Together
        // with the earlier point, they are expected to fill the bar on the next tick.
        for (int i = 0; i < 8; i++) hit(player, new AnomalyDamageSource(generic, UUID.randomUUID(), HallAnomalyAttacks.HEAT_HEAVY));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        helper.m_246336_(player.m_21023_(RegisterEffect.HEAT_ANOMALY_ADAPTATION.get()), "a full heat bar adapts the player");
        // Adaptation resets both heat and cold to 0, not only the type that filled.
        helper.m_246336_(state.get(AnomalyType.HEAT) == 0 && state.get(AnomalyType.COLD) == 0, "adaptation empties the bar");
        helper.m_177412_();
    }

    /** Custom effects and anomaly progress of the server player reach its client, through their sync packets. */
    @GameTest(m_177042_ = 20)
    public static void customEffectsAndAnomalyReachTheClient(GameTestHelper helper) {
        // Takes the first player on the server's player list, which is expected to be the same
        // player as the client's local player.
        ServerPlayer player = helper.m_177100_().m_7654_().m_6846_().m_11314_().get(0);
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        var anomaly = player.getCapability(CapabilityRegistry.ANOMALY_CAP).orElse(null);
        CustomEffects.addEffect(player, RegisterCustomEffect.LETHARGY, 100, 1);
        // syncNow sends the custom effects at once, while the anomaly progress goes through its
        // own sync.
        CustomEffects.syncNow(player);
        anomaly.addProgress(player, AnomalyType.COLD, 3);
        // Two ticks give both packets time to arrive before the client copies are read.
        helper.m_177306_(2, () -> {
            int amplifier = CustomEffects.getAmplifier(local, RegisterCustomEffect.LETHARGY);
            int cold = local.getCapability(CapabilityRegistry.ANOMALY_CAP).orElse(null).state().get(AnomalyType.COLD);
            // Server state is cleared before the checks run, so a failed check does not leave
            // lethargy or cold progress behind for later tests.
            CustomEffects.removeAllEffects(player);
            anomaly.state().clear();
            // Lethargy was added with amplifier 1, and the client is expected to report 2 for it.
            helper.m_246336_(amplifier == 2, "the client sees lethargy II, level " + amplifier);
            helper.m_246336_(cold == 3, "the client sees cold progress 3, got " + cold);
            helper.m_177412_();
        });
    }

    /** A hurt cow under the arcane mark takes the harmful effects through addEffect, so slowness also slows it. */
    @GameTest(m_177042_ = 60)
    public static void arcaneMarkEffectsApplyTheirModifiers(GameTestHelper helper) {
        Cow cow = helper.m_177176_(EntityType.f_20557_, new BlockPos(1, 2, 1));
        // Raising the maximum health and the health to 100 keeps the 1-point hit from killing the
        // cow. The speed attribute is recorded before any effect is applied.
        cow.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        cow.m_21153_(100.0F);
        double speed = cow.m_21133_(Attributes.f_22279_);
        CustomEffects.addEffect(cow, RegisterCustomEffect.ARCANE_MARK, 100, 0);
        // The damage lets the mark hand out its harmful effects. Forty ticks later, slowness must
        // be present and must have lowered the recorded speed.
        cow.m_6469_(cow.m_269291_().m_269264_(), 1.0F);
        helper.m_177306_(40, () -> {
            helper.m_246336_(cow.m_21023_(MobEffects.f_19597_), "the mark gave slowness");
            helper.m_246336_(cow.m_21133_(Attributes.f_22279_) < speed, "slowness lowered the speed from " + speed);
            helper.m_177412_();
        });
    }

    /**
     * Resets f_19802_ to 0 and the health to 20 before each hit, so repeated hits in the same tick
     * are all delivered and the player survives them.
     */
    private static void hit(Player player, DamageSource source) {
        player.f_19802_ = 0;
        player.m_21153_(20.0F);
        player.m_6469_(source, 1.0F);
    }
}

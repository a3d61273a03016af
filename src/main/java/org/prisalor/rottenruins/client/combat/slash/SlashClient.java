/*
 * Tracks the slash animation each player is playing on the client and drives its start, sampling
 * and end. An attack input with an ISlashWeapon in the main hand is cancelled and turned into
 * SlashNetwork.request(). A SlashNetwork.Visual passed to accept starts an Active entry and calls
 * the item's SlashVisuals handler with onStart, and renderers read that entry through active,
 * activeEntries, context and pose. Each client tick ends the entry with onEnd: as cancelled when
 * the player or held stack no longer fits, or as finished once its trail and effect time has run
 * out.
 */
package org.prisalor.rottenruins.client.combat.slash;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.client.combat.slash.trail.anchors.AnchorProfile;
import org.prisalor.rottenruins.client.combat.slash.trail.anchors.AnchorProfiles;
import org.prisalor.rottenruins.client.combat.slash.trail.anchors.SlashEffects;
import org.prisalor.rottenruins.client.combat.slash.trail.anchors.TrackedSlashTrails;
import org.prisalor.rottenruins.client.rend.slash.SlashMotion;
import org.prisalor.rottenruins.client.rend.slash.SlashTimeline;
import org.prisalor.rottenruins.platform.forge.combat.slash.SlashNetwork;

@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SlashClient {
    /**
     * Pairs the received visual with the player's f_19797_ value at the moment it was accepted;
     * every elapsed time is measured from startTick.
     */
    public record Active(SlashNetwork.Visual visual, int startTick) {}

    /**
     * Keyed weakly by player, so an entry does not keep a dropped player object reachable; each
     * player has at most one slash at a time.
     */
    private static final Map<AbstractClientPlayer, Active> ACTIVE = new WeakHashMap<>();

    private SlashClient() {}

    /**
     * Runs at LOWEST priority, after other listeners of this input; a non-attack input, or a held
     * item that is not an ISlashWeapon, is left untouched.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void input(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        if (!event.isAttack() || mc.f_91074_ == null ||
                !(mc.f_91074_.m_21205_().m_41720_() instanceof ISlashWeapon)) return;
        // Cancelling and turning off the swing keeps the vanilla attack and arm swing from playing
        // over the slash.
        event.setCanceled(true);
        event.setSwingHand(false);
        if (!mc.f_91074_.m_6117_()) SlashNetwork.request();
    }

    public static void accept(SlashNetwork.Visual visual) {
        Minecraft mc = Minecraft.m_91087_();
        if (!(mc.f_91073_ != null && mc.f_91073_.m_6815_(visual.entityId()) instanceof AbstractClientPlayer player)) return;
        Active old = ACTIVE.get(player);
        // A cancel only ends the slash whose sequence matches, so a late cancel for an earlier
        // slash cannot cut off a newer one.
        if (visual.cancelled()) {
            if (old != null && old.visual.sequence() == visual.sequence()) end(player, true);
            return;
        }
        if (!(visual.stack().m_41720_() instanceof ISlashWeapon)) return;
        // A new slash replaces the old one, which first gets onEnd as cancelled before the new
        // handler's onStart.
        if (old != null) end(player, true);
        Active active = new Active(visual, player.f_19797_);
        ACTIVE.put(player, active);
        SlashVisuals.get(visual.stack().m_41720_()).onStart(context(player, active, 0.0F, true));
    }

    public static Active active(AbstractClientPlayer player) { return ACTIVE.get(player); }

    /**
     * Returns a snapshot, so callers can loop while tick and end remove entries from the live map.
     */
    public static java.util.List<Map.Entry<AbstractClientPlayer, Active>> activeEntries() {
        return java.util.List.copyOf(ACTIVE.entrySet());
    }

    /**
     * Elapsed is whole ticks since startTick plus partialTick; first person maps it through
     * SlashTimeline.progress, third person uses the plain ratio, and either is clamped to 0..1,
     * e.g. animationTicks 20, 5 ticks in, partialTick 0.5 gives elapsed 5.5 and third-person
     * progress 0.275.
     */
    public static SlashVisuals.Context context(AbstractClientPlayer player,
                                               Active active,
                                               float partialTick,
                                               boolean firstPerson) {
        float elapsed = player.f_19797_ - active.startTick + partialTick;
        float progress = firstPerson
                ? SlashTimeline.progress(elapsed, active.visual.animationTicks())
                : elapsed / active.visual.animationTicks();
        return new SlashVisuals.Context(player, active.visual.stack(), active.visual.pose(),
                active.visual.combo(), elapsed, Math.min(1.0F, Math.max(0.0F, progress)),
                firstPerson, active.visual.trail());
    }

    public static SlashMotion.Pose pose(AbstractClientPlayer player,
                                        ItemStack stack,
                                        float partialTick,
                                        boolean firstPerson) {
        Active active = ACTIVE.get(player);
        // Null means no slash pose applies: there is no active slash, the stack differs from the
        // slash's by ItemStack.m_41656_, or the sampled pose has weight zero or below.
        if (active == null || !ItemStack.m_41656_(stack, active.visual.stack())) return null;
        SlashVisuals.Context context = context(player, active, partialTick, firstPerson);
        SlashMotion.Pose pose = SlashVisuals.get(stack.m_41720_()).sample(context);
        return pose != null && pose.weight() > 0.0F ? pose : null;
    }



    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        for (var entry : activeEntries()) {
            AbstractClientPlayer player = entry.getKey();
            Active active = entry.getValue();
            boolean keep = mc.f_91073_ != null && player.m_9236_() == mc.f_91073_ && !player.m_213877_() &&
                    player.m_6084_() &&
                    player.m_21205_().m_41720_() instanceof ISlashWeapon &&
                    ItemStack.m_41656_(player.m_21205_(), active.visual.stack()) &&
                    !player.m_6117_();
            if (!keep) {
                end(player, true);
                continue;
            }
            // trailEnd is the latest elapsed tick at which a trail or effect is still visible: the
            // default trail fades from 0.62 of the animation, while an anchor profile uses the
            // later of its first- and third-person end fractions plus their lifetimes.
            AnchorProfile anchors = AnchorProfiles.get(active.visual.stack());
            float trailEnd = active.visual.animationTicks() * 0.62F +
                    active.visual.trail().lifetimeTicks();
            if (anchors != null) {
                trailEnd = Math.max(
                        active.visual.animationTicks() * anchors.firstPerson().end() +
                                anchors.firstPerson().lifetimeTicks(),
                        active.visual.animationTicks() * anchors.thirdPerson().end() +
                                anchors.thirdPerson().lifetimeTicks());
            }
            trailEnd = Math.max(trailEnd, active.visual.animationTicks() *
                    (anchors == null ? 0.62F : Math.max(anchors.firstPerson().end(),
                            anchors.thirdPerson().end())) +
                    SlashEffects.get(active.visual.stack()).lifetimeTicks());
            // The slash ends only after both an 11-tick tail past the swing and
            // every trail and effect lifetime have passed.
            float end = Math.max(active.visual.animationTicks() * 0.62F + 11.0F, trailEnd);
            // One extra tick of margin, and a natural end passes cancelled false; e.g. no anchors,
            // animationTicks 20, trail lifetime 6, effect lifetime 10 give trailEnd 22.4 and end
            // max(23.4, 22.4) = 23.4, so the entry goes once 25 ticks have passed.
            if (player.f_19797_ - active.startTick > end + 1.0F) end(player, false);
        }
    }

    /**
     * Trails are cleared and the entry removed before onEnd, so the handler no longer finds the
     * slash through active(); a player without an entry only has trails cleared.
     */
    private static void end(AbstractClientPlayer player, boolean cancelled) {
        TrackedSlashTrails.clear(player);
        Active old = ACTIVE.remove(player);
        if (old != null) SlashVisuals.get(old.visual.stack().m_41720_())
                .onEnd(context(player, old, 0.0F, true), cancelled);
    }
}

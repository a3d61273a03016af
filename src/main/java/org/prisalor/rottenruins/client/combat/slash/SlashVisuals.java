/*
 * Maps items to handlers that customise how a slash is sampled, started, ended and transformed. An
 * item without a registered handler gets DEFAULT, which only samples SlashMotion by the pose's
 * name. Context bundles the state that SlashClient computes for each call.
 */
package org.prisalor.rottenruins.client.combat.slash;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.api.combat.slash.SlashPose;
import org.prisalor.rottenruins.api.combat.slash.SlashTrail;
import org.prisalor.rottenruins.client.rend.slash.SlashMotion;

public final class SlashVisuals {
    public record Context(AbstractClientPlayer player, ItemStack stack, SlashPose pose, int combo,
                          float elapsedTicks, float progress, boolean firstPerson,
                          SlashTrail trail) {}

    public interface Handler {
        default SlashMotion.Pose sample(Context context) {
            float progress = context.progress() == 0.0F ? 0.0001F : context.progress();
            // Direction.valueOf throws IllegalArgumentException when the pose name has no
            // Direction constant of the same name.
            return SlashMotion.sample(SlashMotion.Direction.valueOf(context.pose().name()), progress);
        }
        default void onStart(Context context) {}
        default void onEnd(Context context, boolean cancelled) {}
        default void transform(Context context, PoseStack poses) {}
    }

    private static final Handler DEFAULT = new Handler() {};
    private static final Map<Item, Handler> HANDLERS = new ConcurrentHashMap<>();

    private SlashVisuals() {}

    /**
     * A later registration for the same item replaces the earlier handler, and get never returns
     * null.
     */
    public static void register(Item item, Handler handler) { HANDLERS.put(item, handler); }

    public static Handler get(Item item) { return HANDLERS.getOrDefault(item, DEFAULT); }
}

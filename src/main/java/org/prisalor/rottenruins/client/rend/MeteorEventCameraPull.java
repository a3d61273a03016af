/*
 * Client-side Forge handler that nudges the local player's view toward a nearby meteor event
 * entity each time camera angles are computed. It picks the youngest meteor that is at most 50
 * ticks old and within 320 blocks. It then aims from the player's eye at that meteor's signPos and
 * adds a capped fraction of the wrapped yaw and pitch difference. The pull weakens quadratically
 * with age and keeps no state between frames.
 */
package org.prisalor.rottenruins.client.rend;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.MeteorEventEntity;

@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MeteorEventCameraPull {

    /**
     * 陨星出现后的视角牵引时长（tick，可带 partialTick）。
     */
    private static final float PULL_TICKS = 50.0F;
    /**
     * 仅当玩家与陨星距离在该范围内时才视角牵引。
     */
    private static final double RANGE = 320.0;

    /**
     * 视角每帧朝落点靠近时的增益（与角度差的比例）。
     */
    private static final float K = 0.075F;
    /** 单帧 yaw 视角步长上限（°/帧）。 */
    private static final float MAX_YAW_STEP = 3.0F;
    /** 单帧 pitch 视角步长上限（°/帧）。 */
    private static final float MAX_PITCH_STEP = 2.2F;

    private MeteorEventCameraPull() {
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) {
            return;
        }
        // Skip when the camera is attached to any entity other than the local player.
        if (event.getCamera().m_90592_() != player) {
            return;
        }

        float pt = (float) event.getPartialTick();
        MeteorEventEntity target = null;
        float targetAge = 0.0F;
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e instanceof MeteorEventEntity meteor) {
                // Adding the partial tick makes the age, and so the fade, change smoothly between
                // ticks.
                float age = meteor.getAge() + pt;
                if (age > PULL_TICKS) continue;
                if (meteor.m_20182_().m_82554_(player.m_20182_()) > RANGE) continue;
                // Strict less-than means the first meteor found wins when ages are equal.
                if (target == null || age < targetAge) {
                    target = meteor;
                    targetAge = age;
                }
            }
        }

        if (target == null) {
            return;
        }

        // Age 0 gives k = 0.075, age 25 gives fade 0.5 and k = 0.01875, and age 50 gives k = 0.
        float fade = 1.0F - Mth.m_14036_(targetAge / PULL_TICKS, 0.0F, 1.0F);
        float k = K * fade * fade;

        Vec3 eye = player.m_146892_();
        Vec3 to = target.signPos().m_82546_(eye);
        float dx = (float) to.f_82479_;
        float dy = (float) to.f_82480_;
        float dz = (float) to.f_82481_;
        // The 90° offset turns the atan2 angle into Minecraft yaw. A target straight along +Z (dx
        // 0, dz 1) gives 90 - 90 = 0.
        float targetYaw = ((float) (Mth.m_14136_(dz, dx) * 180.0 / Math.PI) - 90.0F);
        // The sign is negated so that a target above the eye gives negative pitch, which looks up.
        float targetPitch = (float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI);

        // Wrapping makes the turn take the short way: a target of 170 from a current -170 becomes
        // -20, not 340.
        float dYaw = Mth.m_14177_(targetYaw - event.getYaw());
        float dPitch = Mth.m_14177_(targetPitch - event.getPitch());

        // A yaw gap of 100° at k 0.075 gives 7.5°, which is capped to 3° for that frame.
        float stepYaw = Mth.m_14036_(dYaw * k, -MAX_YAW_STEP, MAX_YAW_STEP);
        float stepPitch = Mth.m_14036_(dPitch * k, -MAX_PITCH_STEP, MAX_PITCH_STEP);

        event.setYaw(event.getYaw() + stepYaw);
        // The clamp keeps the nudge from pushing pitch past straight up or down.
        event.setPitch(Mth.m_14036_(event.getPitch() + stepPitch, -90.0F, 90.0F));
    }
}

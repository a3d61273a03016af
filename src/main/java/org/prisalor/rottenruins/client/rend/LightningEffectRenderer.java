/*
 * Draws server-sent lightning arcs between two points, one per UUID. Packets insert or remove
 * bolts, with defaults for missing width and life. The client tick ages the bolts and removes
 * spent ones, and the render stage rebuilds each bolt's jagged path from its seed and age every
 * frame and draws it additively through WorldFxBatch. Because the path comes only from seed and
 * age, nothing besides the record is stored per bolt.
 */
package org.prisalor.rottenruins.client.rend;

import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * 服务器下发的闪电：两点之间按种子折线的电弧，按实例 UUID 管理。
 *
 * <p>同步数据：x0/y0/z0 起点、x1/y1/z1 终点、seed、color（RGB）、width、life（刻）；remove=true 移除。
 * 每 2 刻换一次折线形状。</p>
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LightningEffectRenderer {
    private static final Map<UUID, Bolt> BOLTS = new ConcurrentHashMap<>();
    /**
     * Number of straight pieces per bolt; the SEGMENTS − 1 inner points are the ones that get
     * jittered.
     */
    private static final int SEGMENTS = 12;
    private static final int DEFAULT_LIFE = 10;

    record Bolt(Vec3 from, Vec3 to, long seed, int color, float width, int life, int age) {
        Bolt aged() {
            return new Bolt(from, to, seed, color, width, life, age + 1);
        }
    }

    private LightningEffectRenderer() {
    }

    public static void handleSyncPacket(UUID id, CompoundTag data) {
        if (id == null || data == null) return;
        if (data.m_128471_("remove")) {
            BOLTS.remove(id);
            return;
        }
        // A life or width of zero or less falls back to 10 ticks and 0.08, so the fade in draw
        // never divides by zero.
        int life = data.m_128451_("life");
        float width = data.m_128457_("width");
        BOLTS.put(id, new Bolt(new Vec3(data.m_128459_("x0"), data.m_128459_("y0"), data.m_128459_("z0")),
                new Vec3(data.m_128459_("x1"), data.m_128459_("y1"), data.m_128459_("z1")), data.m_128454_("seed"),
                data.m_128441_("color") ? data.m_128451_("color") : 0xB0C8FF, width > 0 ? width : 0.08F,
                life > 0 ? life : DEFAULT_LIFE, 0));
    }

    public static int activeCount() {
        return BOLTS.size();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        BOLTS.replaceAll((id, bolt) -> bolt.aged());
        // Unlike the hitbox cubes, bolts have no permanent life: the fallback keeps life positive,
        // so every bolt is removed once its age reaches it.
        BOLTS.values().removeIf(bolt -> bolt.age >= bolt.life);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || BOLTS.isEmpty()) return;
        // 加色混合，与原版闪电一致。
        WorldFxBatch.draw(event, VertexFormat.Mode.QUADS, true, false, (b, mat) -> {
            for (Bolt bolt : BOLTS.values()) draw(b, mat, bolt);
        });
    }

    private static void draw(VertexConsumer vc, Matrix4f mat, Bolt bolt) {
        // Integer division makes ages 0 and 1 share a seed, ages 2 and 3 the next one, and so on,
        // so the shape changes every two ticks and stays stable across frames in between.
        RandomSource random = RandomSource.m_216335_(bolt.seed + bolt.age / 2);
        Vec3 d = bolt.to.m_82546_(bolt.from);
        // Jitter scales with bolt length: a 10-block bolt gets 0.6, so inner points move up to
        // ±0.6 on each axis.
        double jitter = d.m_82553_() * 0.06;
        // Fade runs linearly from 1 at age 0 toward 0 at the end of life: with life 10 and age 5
        // it is 0.5, giving alpha 0.4.
        float fade = 1.0F - (float) bolt.age / bolt.life;
        float r = (bolt.color >> 16 & 0xFF) / 255F, g = (bolt.color >> 8 & 0xFF) / 255F, b = (bolt.color & 0xFF) / 255F;
        Vec3 prev = bolt.from;
        for (int i = 1; i <= SEGMENTS; i++) {
            Vec3 next = bolt.from.m_82549_(d.m_82490_((double) i / SEGMENTS));
            // The last point is left on the target, so the arc always ends exactly at its end
            // point, just as the first piece always starts at the origin.
            if (i < SEGMENTS) {
                next = next.m_82520_((random.m_188500_() - 0.5) * 2 * jitter, (random.m_188500_() - 0.5) * 2 * jitter,
                        (random.m_188500_() - 0.5) * 2 * jitter);
            }
            // The three random draws happen in a fixed order per point, so changing how many are
            // drawn would change every shape for a given seed.
            quad(vc, mat, prev, next, bolt.width, r, g, b, 0.8F * fade);
            prev = next;
        }
    }

    /** 以两个正交方向各画一片带状四边形，近似一条有粗细的线段。 */
    private static void quad(VertexConsumer vc, Matrix4f mat, Vec3 a, Vec3 b, float w, float r, float g, float bl, float alpha) {
        // Offsets run along world x and world z only, giving each segment two crossing ribbons,
        // each 2w wide.
        float[][] offsets = {{w, 0, 0}, {0, 0, w}};
        for (float[] o : offsets) {
            vc.m_252986_(mat, (float) a.f_82479_ - o[0], (float) a.f_82480_, (float) a.f_82481_ - o[2]).m_85950_(r, g, bl, alpha).m_5752_();
            vc.m_252986_(mat, (float) b.f_82479_ - o[0], (float) b.f_82480_, (float) b.f_82481_ - o[2]).m_85950_(r, g, bl, alpha).m_5752_();
            vc.m_252986_(mat, (float) b.f_82479_ + o[0], (float) b.f_82480_, (float) b.f_82481_ + o[2]).m_85950_(r, g, bl, alpha).m_5752_();
            vc.m_252986_(mat, (float) a.f_82479_ + o[0], (float) a.f_82480_, (float) a.f_82481_ + o[2]).m_85950_(r, g, bl, alpha).m_5752_();
        }
    }
}

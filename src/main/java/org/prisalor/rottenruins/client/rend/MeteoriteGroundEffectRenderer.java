/*
 * Renders meteor impact scorch marks as flat fans on the ground, one per UUID. Packets add,
 * replace or remove entries, with defaults for missing radius and life. The client tick ages and
 * removes the entries. Each frame draws every scorch with its radius growing over the first ticks
 * and its heat fading over the whole life.
 */
package org.prisalor.rottenruins.client.rend;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * 陨石落点的地面灼痕：一圈由中心向外变暗的熔红圆盘，先扩张后冷却消失。
 *
 * <p>同步数据：x/y/z 落点（y 为地面）、radius、life（刻）；remove=true 移除。</p>
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MeteoriteGroundEffectRenderer {
    private static final Map<UUID, Scorch> SCORCHES = new ConcurrentHashMap<>();
    private static final int SEGMENTS = 32;
    private static final int DEFAULT_LIFE = 100;
    /** 扩张到全半径所用的刻数 */
    private static final float GROW_TICKS = 6.0F;

    /**
     * age counts whole ticks; the render path adds the partial tick for smooth growth.
     */
    record Scorch(double x, double y, double z, float radius, int life, int age) {
        Scorch aged() {
            return new Scorch(x, y, z, radius, life, age + 1);
        }
    }

    private MeteoriteGroundEffectRenderer() {
    }

    public static void handleSyncPacket(UUID id, CompoundTag data) {
        if (id == null || data == null) return;
        if (data.m_128471_("remove")) {
            SCORCHES.remove(id);
            return;
        }
        int life = data.m_128451_("life");
        float radius = data.m_128457_("radius");
        SCORCHES.put(id, new Scorch(data.m_128459_("x"), data.m_128459_("y"), data.m_128459_("z"),
                radius > 0 ? radius : 3.0F, life > 0 ? life : DEFAULT_LIFE, 0));
    }

    public static int activeCount() {
        return SCORCHES.size();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        SCORCHES.replaceAll((id, s) -> s.aged());
        SCORCHES.values().removeIf(s -> s.age >= s.life);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || SCORCHES.isEmpty()) return;
        float pt = event.getPartialTick();
        // Triangles with culling on, so only one side of each fan triangle shows.
        WorldFxBatch.draw(event, VertexFormat.Mode.TRIANGLES, false, true, (b, mat) -> {
            for (Scorch s : SCORCHES.values()) disc(b, mat, s, s.age + pt);
        });
    }

    private static void disc(BufferBuilder b, Matrix4f mat, Scorch s, float age) {
        // The disc reaches full radius after GROW_TICKS: at age 3 the radius is half, and from age
        // 6 on it is full.
        float r = s.radius * Mth.m_14036_(age / GROW_TICKS, 0.0F, 1.0F);
        // 冷却：热度随剩余寿命线性降低
        float heat = 1.0F - Mth.m_14036_(age / s.life, 0.0F, 1.0F);
        // Lifted slightly so the disc is not drawn at the exact depth of the ground face.
        float y = (float) s.y + 0.02F;
        for (int i = 0; i < SEGMENTS; i++) {
            double a0 = Math.PI * 2 * i / SEGMENTS, a1 = Math.PI * 2 * (i + 1) / SEGMENTS;
            // The vertex order of center, next angle, then previous angle fixes the winding that
            // culling keeps.
            b.m_252986_(mat, (float) s.x, y, (float) s.z).m_85950_(1.0F, 0.35F * heat, 0.05F, 0.85F * heat).m_5752_();
            b.m_252986_(mat, (float) (s.x + Math.cos(a1) * r), y, (float) (s.z + Math.sin(a1) * r))
                    .m_85950_(0.15F, 0.05F, 0.03F, 0.0F).m_5752_();
            b.m_252986_(mat, (float) (s.x + Math.cos(a0) * r), y, (float) (s.z + Math.sin(a0) * r))
                    .m_85950_(0.15F, 0.05F, 0.03F, 0.0F).m_5752_();
        }
    }
}

/*
 * Shows server-described boxes as translucent colored cubes, one per UUID. Sync packets add,
 * replace or remove entries in a shared map. The client tick ages the entries and drops expired
 * ones, and the level render stage draws all remaining cubes in one batch through WorldFxBatch.
 */
package org.prisalor.rottenruins.client.rend;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * 服务器下发的判定框可视化：按实例 UUID 管理的半透明立方体。
 *
 * <p>同步数据：x/y/z 中心、sx/sy/sz 尺寸、color（ARGB）、life（刻，≤0 为常驻直到移除）；
 * remove=true 移除该实例。同一 UUID 再次下发即更新。</p>
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HitboxCubeRenderer {
    /**
     * A concurrent map lets the packet, tick and render paths change entries while another path
     * iterates, without a ConcurrentModificationException.
     */
    private static final Map<UUID, Cube> CUBES = new ConcurrentHashMap<>();

    /**
     * Immutable entry; aging creates a copy with age plus one.
     */
    record Cube(double x, double y, double z, float sx, float sy, float sz, int color, int life, int age) {
        Cube aged() {
            return new Cube(x, y, z, sx, sy, sz, color, life, age + 1);
        }

        boolean expired() {
            // A life of zero or less never expires; with life 3, the cube survives the ticks that
            // bring age to 1 and 2, and it is dropped when age reaches 3.
            return life > 0 && age >= life;
        }
    }

    private HitboxCubeRenderer() {
    }

    public static void handleSyncPacket(UUID id, CompoundTag data) {
        if (id == null || data == null) return;
        if (data.m_128471_("remove")) {
            CUBES.remove(id);
            return;
        }
        // Resending an id replaces the whole entry and restarts its age at 0; a payload without
        // color falls back to the default ARGB value.
        CUBES.put(id, new Cube(data.m_128459_("x"), data.m_128459_("y"), data.m_128459_("z"),
                data.m_128457_("sx"), data.m_128457_("sy"), data.m_128457_("sz"),
                data.m_128441_("color") ? data.m_128451_("color") : 0x66FF3030, data.m_128451_("life"), 0));
    }

    /** 当前存活的实例数。 */
    public static int activeCount() {
        return CUBES.size();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs only in the end phase, so each client tick ages entries exactly once.
        if (event.phase != TickEvent.Phase.END) return;
        // Aging comes before the expiry sweep, so an entry added earlier this tick is already one
        // tick old when checked.
        CUBES.replaceAll((id, cube) -> cube.aged());
        CUBES.values().removeIf(Cube::expired);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || CUBES.isEmpty()) return;
        // Drawn as quads with normal blending and culling off, so each face shows from both sides.
        WorldFxBatch.draw(event, VertexFormat.Mode.QUADS, false, false, (b, mat) -> {
            for (Cube c : CUBES.values()) box(b, mat, c);
        });
    }

    private static void box(BufferBuilder b, Matrix4f mat, Cube c) {
        // Corners are the center minus and plus half the size: x 10 with sx 2 spans 9 to 11.
        float x0 = (float) (c.x - c.sx / 2), x1 = (float) (c.x + c.sx / 2);
        float y0 = (float) (c.y - c.sy / 2), y1 = (float) (c.y + c.sy / 2);
        float z0 = (float) (c.z - c.sz / 2), z1 = (float) (c.z + c.sz / 2);
        float a = (c.color >>> 24) / 255F, r = (c.color >> 16 & 0xFF) / 255F;
        float g = (c.color >> 8 & 0xFF) / 255F, bl = (c.color & 0xFF) / 255F;
        // Six faces of four corners each: bottom and top first, then the two z-facing sides, then
        // the two x-facing sides.
        float[][] faces = {
                {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1}, {x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0},
                {x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0}, {x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1},
                {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0}, {x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1}};
        for (float[] f : faces) {
            for (int i = 0; i < 4; i++) b.m_252986_(mat, f[i * 3], f[i * 3 + 1], f[i * 3 + 2]).m_85950_(r, g, bl, a).m_5752_();
        }
    }
}

/*
 * Draws short-lived crack effects at points where the server reports hits, in the client world.
 * The "olympiad_impact" packet handler fills a shared deque of impacts, the client tick handler
 * drops expired ones, and the render handler draws the rest. All three first call resetForLevel,
 * so impacts never outlive the level they were recorded in. While the hit entity can still be
 * found, each crack follows it; otherwise the crack stays at the position sent in the packet.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;

import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OlympiadImpactRenderer {
    /**
     * Lifetime in level ticks: tick() removes an impact once 5 ticks have passed, and render()
     * skips any whose interpolated age reaches 5.
     */
    private static final int LIFE = 5;
    /**
     * Cap on stored impacts; when it is full, the oldest entries, at the head of the deque, are
     * evicted first.
     */
    private static final int MAX_VISIBLE = 256;
    private static final Deque<Impact> IMPACTS = new ArrayDeque<>();
    /**
     * Level the stored impacts belong to. It is compared by identity, so any new level object
     * clears the deque.
     */
    private static net.minecraft.client.multiplayer.ClientLevel currentLevel;

    private OlympiadImpactRenderer() {}

    /**
     * Must run once before the packets arrive; it hooks the handler into the packet action
     * registry under the "olympiad_impact" key.
     */
    public static void register() {
        PacketActionRegistry.register("olympiad_impact", (data, ctx) -> {
            // Payloads are accepted only when they travel from server to client and carry a
            // compound tag.
            if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT
                    || !(data.getValue() instanceof CompoundTag tag)) {
                return;
            }
            net.minecraft.client.multiplayer.ClientLevel level = Minecraft.m_91087_().f_91073_;
            // Payloads meant for a different dimension than the client's current level are
            // ignored, by comparing the dimension id strings.
            if (level == null || !level.m_46472_().m_135782_().toString().equals(tag.m_128461_("dimension"))) {
                return;
            }
            resetForLevel(level);
            ListTag hits = tag.m_128437_("hits", 10);
            // No more than the first 64 hits of one packet are read.
            for (int i = 0; i < Math.min(hits.size(), 64); i++) {
                CompoundTag hit = hits.m_128728_(i);
                // Entries that fail the uuid check are skipped, because the uuid is needed later
                // to confirm that the entity id still points at the same entity.
                if (!hit.m_128403_("uuid")) {
                    continue;
                }
                while (IMPACTS.size() >= MAX_VISIBLE) IMPACTS.removeFirst();
                // Size is clamped to 0.18–0.7, so a sent size of 1.0 becomes 0.7. The start time
                // is the level's current time when the packet is handled.
                IMPACTS.addLast(new Impact(hit.m_128451_("entity"), hit.m_128342_("uuid"),
                        new Vec3(hit.m_128459_("x"), hit.m_128459_("y"), hit.m_128459_("z")),
                        Mth.m_14036_(hit.m_128457_("size"), 0.18f, 0.7f), level.m_46467_()));
            }
        });
    }

    /**
     * A null level also differs from a stored level, so leaving a world clears the deque and
     * stores null.
     */
    private static void resetForLevel(net.minecraft.client.multiplayer.ClientLevel level) {
        if (currentLevel != level) {
            IMPACTS.clear();
            currentLevel = level;
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so expiry runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        net.minecraft.client.multiplayer.ClientLevel level = Minecraft.m_91087_().f_91073_;
        resetForLevel(level);
        // Example: an impact started at 100 is removed at tick 105, since 105 - 100 >= LIFE.
        if (level != null) IMPACTS.removeIf(hit -> level.m_46467_() - hit.start >= LIFE);
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Draws after entities, so the depth test hides cracks behind entities and terrain.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.m_91087_();
        resetForLevel(mc.f_91073_);
        if (mc.f_91073_ == null || IMPACTS.isEmpty()) return;
        Vec3 camera = mc.f_91063_.m_109153_().m_90583_();
        PoseStack pose = event.getPoseStack();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buffer = tess.m_85915_();
        // Additive blending (SRC_ALPHA, ONE) makes the lines glow. Culling is off so quads show
        // from both sides. Depth is tested but not written, so overlapping cracks never hide each
        // other.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);
        // The finally block restores the blend, cull and depth-mask state even if drawing throws.
        try {
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            for (Impact hit : IMPACTS) {
                // Example: start 100, level time 102, partial tick 0.5 gives age 2.5, and so t =
                // 0.5 in emitCrack.
                float age = mc.f_91073_.m_46467_() - hit.start + event.getPartialTick();
                if (age < 0 || age >= LIFE) continue;
                Entity target = mc.f_91073_.m_6815_(hit.entityId);
                Vec3 center = hit.fallback;
                // Offset toward the camera used for an untracked crack.
                double surface = hit.size * 1.35;
                // Follow the hit entity while it is still the same, living entity
                if (target != null && target.m_20148_().equals(hit.uuid) && !target.m_213877_()) {
                    center = new Vec3(
                            Mth.m_14139_(event.getPartialTick(), target.f_19790_, target.m_20185_()),
                            Mth.m_14139_(event.getPartialTick(), target.f_19791_, target.m_20186_()) + target.m_20206_() * .5,
                            Mth.m_14139_(event.getPartialTick(), target.f_19792_, target.m_20189_()));
                    // For a tracked entity, the offset comes from the entity's width: 0.72 of it
                    // plus 0.04.
                    surface = target.m_20205_() * .72 + .04;
                }
                // Cracks whose centre is more than 64 blocks from the camera are skipped; squared
                // distances are compared, so the limit is 4096.
                if (center.m_82557_(camera) > 64.0 * 64.0) continue;
                // Push the crack onto the side of the target that faces the camera
                Vec3 front = center.m_82549_(camera.m_82546_(center).m_82541_().m_82490_(surface));
                pose.m_85836_();
                // The pose is translated relative to the camera, and then rotated by the camera
                // orientation, so the crack's XY plane faces the viewer.
                pose.m_85837_(front.f_82479_ - camera.f_82479_, front.f_82480_ - camera.f_82480_, front.f_82481_ - camera.f_82481_);
                pose.m_252781_(mc.f_91063_.m_109153_().m_253121_());
                // The entity id is passed as the seed, so each entity gets its own fixed rotation
                // of the pattern.
                emitCrack(buffer, pose.m_85850_().m_252922_(), hit.size, age / LIFE, hit.entityId);
                pose.m_85849_();
            }
            // Every crack is drawn in this single batch.
            tess.m_85914_();
        } finally {
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * The crack has a diamond outline, four bent rays and four outward shards. Alpha falls as (1 -
     * t)², so at t = 0.5 it is 0.25. The diamond grows from 0.65·size to its full size by t =
     * 0.25. Rays lengthen with t, and shards start 1.5·size out and drift to 4.5·size.
     */
    private static void emitCrack(BufferBuilder buffer, Matrix4f matrix, float size, float t, int seed) {
        float alpha = (1f - t) * (1f - t);
        float s = size * (.65f + .35f * Math.min(1f, t * 4f));
        Vec3[] diamond = {new Vec3(0, s, 0), new Vec3(s * .65, 0, 0), new Vec3(0, -s * .85, 0), new Vec3(-s * .65, 0, 0)};
        for (int i = 0; i < 4; i++) {
            line(buffer, matrix, diamond[i], diamond[(i + 1) % 4], alpha);
            // Rays are 90° apart; seed·0.31 radians rotates the whole set.
            double angle = i * Math.PI / 2.0 + seed * .31;
            Vec3 direction = new Vec3(Math.cos(angle), Math.sin(angle), 0.0);
            Vec3 tip = direction.m_82490_(s * (1.2 + t * 1.6));
            // The bend point sits at 0.7·s along the ray, pushed 0.25·s sideways along the
            // perpendicular (-dy, dx), which gives each ray a kink.
            Vec3 bend = direction.m_82490_(s * .7).m_82520_(-direction.f_82480_ * s * .25, direction.f_82479_ * s * .25, 0);
            line(buffer, matrix, Vec3.f_82478_, bend, alpha * .75f);
            line(buffer, matrix, bend, tip, alpha * .65f);
            Vec3 shard = direction.m_82490_(size * (1.5 + t * 3.0));
            line(buffer, matrix, shard, shard.m_82549_(direction.m_82490_(size * .3)), alpha);
        }
    }

    private static void line(BufferBuilder buffer, Matrix4f matrix, Vec3 a, Vec3 b, float alpha) {
        // Each segment is emitted twice through the shared edge helper with different constants:
        // first 0.018 at 45% of the alpha, then 0.005 at full alpha.
        OlympiadCubeRenderer.emitEdge(buffer, matrix, a, b, .018f, .60f, .26f, 1f, alpha * .45f);
        OlympiadCubeRenderer.emitEdge(buffer, matrix, a, b, .005f, .95f, .86f, 1f, alpha);
    }

    /**
     * The uuid guards against the int entity id being reused by another entity. The fallback holds
     * the packet position, and start is the level time at receipt.
     */
    private record Impact(int entityId, UUID uuid, Vec3 fallback, float size, long start) {}

}

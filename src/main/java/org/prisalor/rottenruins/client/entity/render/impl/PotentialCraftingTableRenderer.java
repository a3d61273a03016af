/*
 * Renders a crafting-table block entity in two steps: a GeckoLib renderer draws the body, then
 * renderMaterials draws the non-empty ring-slot items orbiting above it. Orbit time is kept per
 * table in static maps keyed by the packed block position, and these maps are shared by every
 * renderer instance. While crafting, the orbit angle and slot spacing freeze at their values from
 * the first crafting frame. The permille progress decides how many items are hidden, and shatter
 * spawns particles once for each newly hidden item.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.client.entity.model.PotentialCraftingTableModel;
import org.prisalor.rottenruins.overworld.registry.blockentity.PotentialCraftingTableBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * <p>原力工作台的客户端渲染器：</p>
 * <ul>
 *   <li>委托 {@link PotentialCraftingTableModel} 通过 GeckoLib 渲染机身；</li>
 *   <li>额外绘制环绕台面公转的原料物品。</li>
 * </ul>
 * <p>制作中公转角度冻结，并按炼制进度依次让原料在其公转位置碎裂，
 *    生成物品碎片与火花粒子。</p>
 */
public final class PotentialCraftingTableRenderer implements BlockEntityRenderer<PotentialCraftingTableBlockEntity> {
    /** 公转半径（方块单位）。 */
    private static final double RADIUS = 1.05;
    /** 环绕中心离地高度。 */
    private static final double HEIGHT = 1.35;
    /**
     * Uniform scale for each orbiting item.
     */
    private static final float ITEM_SCALE = 0.5F;
    /** 完整公转一圈所需的秒数。 */
    private static final float ORBIT_SECONDS_PER_TURN = 25.0F;
    /** 原料上下浮动动画。 */
    private static final float BOB_AMPLITUDE = 0.05F;
    /**
     * Multiplier on accumulated seconds for the bob sine.
     */
    private static final float BOB_SPEED = 1.0F;
    /**
     * Largest time step per frame in seconds, so a pause or stall does not make the orbit jump.
     */
    private static final float MAX_FRAME_DELTA = 0.1F;

    private static final int SHATTER_FRAGMENTS = 14;
    private static final int SHATTER_SPARKS = 6;
    /**
     * Accumulated animation seconds per table, advanced by advanceSeconds.
     */
    private static final java.util.Map<Long, Float> ANIMATION_SECONDS = new java.util.HashMap<>();
    /**
     * Wall-clock time of the last frame per table, used to compute the next delta.
     */
    private static final java.util.Map<Long, Long> ANIMATION_FRAME_MILLIS = new java.util.HashMap<>();
    /** 每个工作台已碎裂的物品数，台面为空时清零。 */
    private static final java.util.Map<Long, Integer> SHATTERED = new java.util.HashMap<>();
    /** 每个工作台在本次制作中冻结的公转基准角。 */
    private static final java.util.Map<Long, Float> ORBIT_FREEZE = new java.util.HashMap<>();
    /** 每个工作台在本次制作开始时的原料数，不在制作时清除。 */
    private static final java.util.Map<Long, Integer> CRAFT_COUNTS = new java.util.HashMap<>();
    private final GeoBlockRenderer<PotentialCraftingTableBlockEntity> geo = new GeoBlockRenderer<>(new PotentialCraftingTableModel());

    @Override
    public void m_6922_(PotentialCraftingTableBlockEntity station, float partialTick, PoseStack pose,
            MultiBufferSource buffer, int light, int overlay) {
        // The body is drawn first; the orbiting items are added with the same pose, buffers, light
        // and overlay.
        geo.m_6922_(station, partialTick, pose, buffer, light, overlay);
        renderMaterials(station, pose, buffer, light, overlay);
    }

    private static void renderMaterials(PotentialCraftingTableBlockEntity station, PoseStack pose,
            MultiBufferSource buffer, int light, int overlay) {
        Level level = station.m_58904_();
        if (level == null) return;

        long key = station.m_58899_().m_121878_();
        // Time advances once per render call for this table, before any early return for an empty
        // ring.
        float seconds = advanceSeconds(key);
        // Non-empty stacks are gathered in slot order; orbit positions follow list index, so empty
        // slots leave no gaps.
        List<ItemStack> stacks = new ArrayList<>(PotentialCraftingTableBlockEntity.RING_SLOTS);
        for (int i = 0; i < PotentialCraftingTableBlockEntity.RING_SLOTS; i++) {
            ItemStack stack = station.m_8020_(i);
            if (!stack.m_41619_()) {
                stacks.add(stack);
            }
        }
        int count = stacks.size();
        // An empty ring resets the shattered count, so the next craft starts breaking items from
        // index 0.
        if (count == 0) {
            SHATTERED.put(key, 0);
            CRAFT_COUNTS.remove(key);
            return;
        }
        // While crafting, spacing uses the larger of the starting count and the current count.
        // Example: a craft started with 6 items and now showing 4 keeps layout 6, so the slots
        // stay 60° apart.
        int layout = count;
        if (station.isCrafting()) {
            Integer start = CRAFT_COUNTS.get(key);
            if (start == null) {
                CRAFT_COUNTS.put(key, count);
            } else {
                layout = Math.max(start, count);
            }
        } else {
            CRAFT_COUNTS.remove(key);
        }
        double slotAngle = 360.0 / layout;
        // With 25 s per turn, the orbit advances 14.4° per second.
        float baseDeg = seconds * (360.0F / ORBIT_SECONDS_PER_TURN);
        if (station.isCrafting()) {
            Float froze = ORBIT_FREEZE.get(key);
            if (froze == null) {
                // The angle is captured, reduced mod 360, on the first crafting frame and reused
                // until crafting stops.
                froze = baseDeg % 360.0F;
                ORBIT_FREEZE.put(key, froze);
            }
            baseDeg = froze;
        } else {
            ORBIT_FREEZE.remove(key);
        }
        int shattered = shatteredCount(station, layout);
        // Particles are spawned before drawing, at the same angles the hidden items would have
        // had.
        shatter(level, key, stacks, count, slotAngle, baseDeg, shattered);
        ItemRenderer itemRenderer = Minecraft.m_91087_().m_91291_();
        // The first `shattered` items are hidden; only the rest are drawn.
        for (int i = shattered; i < count; i++) {
            ItemStack stack = stacks.get(i);
            double angle = Math.toRadians(i * slotAngle + baseDeg);
            double x = Math.cos(angle) * RADIUS;
            double z = Math.sin(angle) * RADIUS;
            // Adding i to the sine phase makes neighbouring items bob out of step.
            double y = HEIGHT + Mth.m_14031_(seconds * BOB_SPEED + i) * BOB_AMPLITUDE;
            pose.m_85836_();
            pose.m_85837_(0.5 + x, y, 0.5 + z);
            // Each item is rotated by its orbit angle plus 90°.
            pose.m_252781_(Axis.f_252436_.m_252977_((float) (i * slotAngle + baseDeg) + 90.0F));
            pose.m_85841_(ITEM_SCALE, ITEM_SCALE, ITEM_SCALE);
            itemRenderer.m_269128_(stack, ItemDisplayContext.GROUND, light, overlay, pose, buffer, level, i);
            pose.m_85849_();
        }
    }

    private static int shatteredCount(PotentialCraftingTableBlockEntity station, int layout) {
        if (!station.isCrafting()) return 0;
        // The long cast keeps permille × layout from overflowing. Example: 500‰ with layout 6
        // gives 3 hidden items; the clamp keeps the result in 0..layout.
        return Mth.m_14045_((int) ((long) station.progressPermille() * layout / 1000L), 0, layout);
    }

    /**
     * The first call for a key only records the clock and returns 0. Later calls add the elapsed
     * time, capped at 0.1 s; a zero or negative delta adds nothing.
     */
    private static float advanceSeconds(long key) {
        long now = Util.m_137550_();
        Float currentSeconds = ANIMATION_SECONDS.get(key);
        Long previousMillis = ANIMATION_FRAME_MILLIS.get(key);
        float seconds = currentSeconds == null ? 0.0F : currentSeconds;
        if (previousMillis != null) {
            float delta = Math.min(MAX_FRAME_DELTA, (now - previousMillis) / 1000.0F);
            if (delta > 0.0F) {
                seconds += delta;
            }
        }
        ANIMATION_SECONDS.put(key, seconds);
        ANIMATION_FRAME_MILLIS.put(key, now);
        return seconds;
    }

    /**
     * 根据炼制进度，在新碎裂物品的公转位置生成物品碎片与火花粒子。
     */
    private static void shatter(Level level, long key, List<ItemStack> stacks, int count,
            double slotAngle, float baseDeg, int shattered) {
        Integer known = SHATTERED.get(key);
        int first = known == null ? 0 : known;
        // The new count is stored even when it drops, so progress going backward spawns nothing,
        // and particles fire again only after it passes the new mark.
        SHATTERED.put(key, shattered);
        if (shattered <= first) return;
        // 粒子位置与该物品的公转位置一致。
        for (int i = first; i < shattered && i < count; i++) {
            ItemStack stack = stacks.get(i);
            double angle = Math.toRadians(i * slotAngle + baseDeg);
            double cx = 0.5 + Math.cos(angle) * RADIUS;
            double cz = 0.5 + Math.sin(angle) * RADIUS;
            double cy = HEIGHT;
            ItemParticleOption fragment = new ItemParticleOption(ParticleTypes.f_123752_, stack);
            for (int j = 0; j < SHATTER_FRAGMENTS; j++) {
                // Fragment velocities are random within ±0.11 per axis, with a 0.08 upward bias.
                // Each fragment starts half a velocity step away from the centre.
                double sx = (level.f_46441_.m_188500_() - 0.5) * 0.22;
                double sy = (level.f_46441_.m_188500_() - 0.5) * 0.22 + 0.08;
                double sz = (level.f_46441_.m_188500_() - 0.5) * 0.22;
                level.m_7106_(fragment, cx + sx * 0.5, cy + sy * 0.5, cz + sz * 0.5, sx, sy, sz);
            }
            for (int j = 0; j < SHATTER_SPARKS; j++) {
                // Sparks start exactly at the centre, with wider velocities of ±0.15 and a 0.05
                // upward bias.
                double sx = (level.f_46441_.m_188500_() - 0.5) * 0.3;
                double sy = (level.f_46441_.m_188500_() - 0.5) * 0.3 + 0.05;
                double sz = (level.f_46441_.m_188500_() - 0.5) * 0.3;
                level.m_7106_(ParticleTypes.f_123810_, cx, cy, cz, sx, sy, sz);
            }
        }
    }

    @Override
    public boolean m_5932_(PotentialCraftingTableBlockEntity station) {
        return true;
    }
}

/*
 * Draws a full-screen editor for the player's spell pool and turns mouse input into pool actions
 * sent through MagicPoolActionPacket. Each frame the draw method paints in a fixed order:
 * backdrop, constellation lines, placement pulses, slots, header, inventory grid, drag ghost, then
 * tooltip. It calls ensureLayout first, which recomputes positions only when the screen size or
 * slot count changes. The press, drag and release handlers share the drag fields: a press records
 * a pool or inventory slot and its stack, moving more than 3 px turns on dragging, and release
 * picks place, move, take, select or a reject sound before resetDrag clears the state. Pool
 * contents come from MagicHandle.getPool on every query.
 */
package org.prisalor.rottenruins.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.platform.forge.magic.network.c2s.MagicPoolActionPacket;

/**
 * Magic pool GUI (client).
 *
 * Layout (procedural backdrop):
 * - Full-screen dark blue-black gradient (no scene texture) with twinkling stars.
 * - Dotted constellation line connecting the authored-shape pool slots in
 *   player order along the actual shape's bends (LMB slot = select,
 *   RMB = take to inventory; inventory left drag = place, double-click = quick-place).
 * - Right side: bordered panel with "Inventory" title and a grid of non-equipped spells.
 */
@OnlyIn(Dist.CLIENT)
public final class MagicScreen extends Screen {

    /**
     * Texture drawn once per pool slot in drawSlots, at SLOT_TEX by SLOT_TEX.
     */
    private static final ResourceLocation GOLD_SLOT =
            ResourceLocation.fromNamespaceAndPath("rotten_ruins", "textures/gui/gold_slot.png");

    /**
     * Side of a slot in px. drawSlots centres each slot with -SLOT_TEX / 2 (= -13), and
     * ensureLayout subtracts it from the free space so slots at the extreme offsets still fit.
     */
    private static final int SLOT_TEX = 26;
    /**
     * Upper bound on the panel width. The real width is min(138, max(120, f_96543_ / 3)).
     */
    private static final int PANEL_W = 138;
    private static final int PANEL_MARGIN = 16;
    /**
     * Size of one inventory grid cell. Items sit 2 px inside it, and listColumns and listRows
     * divide the panel by it.
     */
    private static final int LIST_CELL = 20;
    /** Constellation region left edge (screen margin). */
    private static final int MAP_LEFT = 16;
    /** Placed-spell pulse travel duration (ms). */
    private static final long PLACEMENT_PULSE_MS = 650L;
    /** Intro animation duration (ms). */
    private static final long OPEN_ANIMATION_MS = 500L;

    /**
     * Shared text colours: COL_GOLD marks the title, the selected slot number and the first
     * tooltip row; the dim colours mark secondary text.
     */
    private static final int COL_GOLD = 0xFFE7C46A;
    private static final int COL_GOLD_DIM = 0x99C9A227;
    private static final int COL_TEXT_DIM = 0x8899AABB;

    /** Authored pool-slot visual positions (px from map center). Default is the five-point dial. */
    private static final int[][] FIVE_SLOT_OFFSETS = {
            {-96, 10}, {-48, -40}, {0, 10}, {48, -40}, {96, 10}
    };

    /** Visual shapes for capacities below five, indexed by slot count. */
    private static final int[][][] SMALL_SLOT_OFFSETS = {
            {}, {{0, 0}}, {{-60, 0}, {60, 0}}, {{-96, 10}, {0, -32}, {96, 10}},
            {{-96, 10}, {-32, -32}, {32, -32}, {96, 10}}
    };

    /**
     * Star phases are spread over a full 2π so the stars twinkle out of step; size is 1 or 2 px.
     */
    private record Star(int x, int y, int size, float phase) {}
    /**
     * Keeps the stack's index in the inventory list, so a grid position can be mapped back to the
     * real inventory slot sent in packets.
     */
    private record InvSpell(int slot, ItemStack stack) {}
    /**
     * One travelling pulse between two neighbouring slot indices. startMs is measured on the same
     * clock as Util.m_137550_().
     */
    private record PlacementPulse(int fromSlot, int toSlot, long startMs) {}

    /**
     * Rebuilt by buildStars from a fixed seed, so the same screen size always gives the same sky.
     */
    private final List<Star> stars = new ArrayList<>();

    /** Inventory panel bounds (screen space). */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;

    /** Constellation map center. */
    private int mapCenterX;
    private int mapCenterY;
    /** Scale applied to authored slots (1.0 = designed layout, smaller when region is tight). */
    private float constellationScale = 1f;
    /**
     * Screen-space slot centres. Index i is pool slot i, and every hit test, line, pulse and
     * packet relies on that match. ensureLayout replaces both arrays together, so they always have
     * the same length.
     */
    private int[] slotX = new int[0];
    private int[] slotY = new int[0];
    /**
     * Cache keys for ensureLayout. Any mismatch forces a rebuild, and m_7856_ sets cachedWidth to
     * -1 to force one.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;
    private int cachedSlotCount = -1;

    /** Drag state: inventory spell dragging onto a pool slot. */
    private boolean dragging;
    /**
     * Set once the pointer passes the 3 px threshold, together with dragging, so m_7979_ does not
     * check the threshold again.
     */
    private boolean dragMoved;
    /**
     * Press position, used only for the 3 px drag threshold.
     */
    private double dragStartX;
    private double dragStartY;
    /**
     * Index into the player's inventory list, or -1. A press runs resetDrag first, so at most one
     * of dragInvSlot and dragPoolSlot is set at a time.
     */
    private int dragInvSlot = -1;
    /** Drag state: pool spell dragging to another slot or back into inventory. */
    private int dragPoolSlot = -1;
    /**
     * Left as ItemStack.f_41583_ unless the press picked up a stack. m_7979_ ignores motion while
     * it fails m_41619_... that is, while m_41619_ is true.
     */
    private ItemStack dragStack = ItemStack.f_41583_;
    /**
     * Set by any left press on a pool slot, even one with nothing in it. A release over the same
     * slot without a drag sends a select.
     */
    private int pressedPoolSlot = -1;
    /**
     * Holds at most two pulses, one toward each neighbour of the slot that was placed into.
     */
    private final List<PlacementPulse> placementPulses = new ArrayList<>(2);
    /** Screen open-animation start timestamp (ms). 0 means not started yet. */
    private long openAnimationStartMs;
    /**
     * Guards the open sound so a repeat call of m_7856_ does not play it again.
     */
    private boolean openSoundPlayed;
    private int frameMouseX;
    private int frameMouseY;

    /**
     * Time and inventory index of the last inventory click. Two clicks on the same index within
     * 350 ms count as a double-click.
     */
    private long lastInvClickMs;
    private int lastInvClickSlot = -1;

    /**
     * Cleared and refilled by drawInventoryPanel each frame, then read by drawTooltips later in
     * the same frame. Drawing the panel before the tooltip is what keeps them current.
     */
    private int hoverInvSlot = -1;
    private ItemStack hoverInvStack = ItemStack.f_41583_;

    public MagicScreen() {
        super(Component.m_237115_("rotten_ruins.gui.magic.title"));
    }

    /**
     * Rebuilds the star list for the current size and invalidates the layout cache. The
     * open-animation clock and the open sound are started only on the first call.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        buildStars();
        cachedWidth = -1;
        // A later call keeps the original start time, so the intro does not replay.
        if (openAnimationStartMs == 0L) {
            openAnimationStartMs = Util.m_137550_();
        }
        if (!openSoundPlayed) {
            openSoundPlayed = true;
            playUiSound(SoundEvents.f_144243_, 1.6f, 0.35f);
        }
    }

    /**
     * Plays the closing sound before handing off to the superclass.
     */
    @Override
    public void m_7379_() {
        playUiSound(SoundEvents.f_12490_.m_203334_(), 0.9f, 0.35f);
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * The fixed seed yields a stable pattern. The count is max(48, area / 9000): 854x480 gives 45,
     * raised to 48, while 1920x1080 gives 230. About one star in seven is 2 px. Math.max(1, ...)
     * keeps the nextInt bound positive, since Random.nextInt rejects a bound of zero.
     */
    private void buildStars() {
        stars.clear();
        Random random = new Random(0x5EED2026L);
        int count = Math.max(48, (f_96543_ * f_96544_) / 9000);
        for (int i = 0; i < count; i++) {
            int x = random.nextInt(Math.max(1, f_96543_));
            int y = random.nextInt(Math.max(1, f_96544_));
            int size = random.nextInt(7) == 0 ? 2 : 1;
            float phase = random.nextFloat() * (float) (Math.PI * 2);
            stars.add(new Star(x, y, size, phase));
        }
    }

    /**
     * Example: f_96543_ 480 and f_96544_ 270 give panelW 138, panelX 326, panelH 238, availW 298
     * and availH 174. With the five-slot offsets the largest offsets are 96 and 40, so scaleX =
     * 272 / 192 ≈ 1.42 and scaleY = 148 / 80 = 1.85. Both are above 1, so the scale is 1. At width
     * 320, availW is 156 and scaleX falls to about 0.68.
     */
    private void ensureLayout() {
        // At least one slot is laid out even when slotCount reports zero, so the arrays are never
        // empty.
        int count = Math.max(1, slotCount());
        if (f_96543_ == cachedWidth && f_96544_ == cachedHeight && count == cachedSlotCount) {
            return;
        }
        cachedWidth = f_96543_;
        cachedHeight = f_96544_;
        cachedSlotCount = count;

        panelW = Math.min(PANEL_W, Math.max(120, f_96543_ / 3));
        panelX = f_96543_ - panelW - PANEL_MARGIN;
        panelY = PANEL_MARGIN;
        panelH = Math.max(120, f_96544_ - PANEL_MARGIN * 2);

        int mapRight = panelX - 12;
        int availW = Math.max(120, mapRight - MAP_LEFT);
        int availH = Math.max(100, f_96544_ - 96);

        int[][] offsets = offsetsFor(count);
        int maxAbsX = 1;
        int maxAbsY = 1;
        for (int[] offset : offsets) {
            maxAbsX = Math.max(maxAbsX, Math.abs(offset[0]));
            maxAbsY = Math.max(maxAbsY, Math.abs(offset[1]));
        }
        // Half the free span, less one slot, divided by the largest offset, so the outermost slot
        // edge stays inside the region.
        float scaleX = (availW - SLOT_TEX) / (2f * maxAbsX);
        float scaleY = (availH - SLOT_TEX) / (2f * maxAbsY);
        // The min(1, ...) keeps the authored size as the maximum; 0.4 and 1 are the bounds passed
        // to Mth.m_14036_.
        constellationScale = Mth.m_14036_(Math.min(1f, Math.min(scaleX, scaleY)), 0.4f, 1f);

        mapCenterX = MAP_LEFT + availW / 2;
        mapCenterY = f_96544_ / 2 + 2;

        slotX = new int[count];
        slotY = new int[count];
        for (int i = 0; i < count; i++) {
            slotX[i] = mapCenterX + Math.round(offsets[i][0] * constellationScale);
            slotY[i] = mapCenterY + Math.round(offsets[i][1] * constellationScale);
        }
    }

    /**
     * Counts 1 to 4 copy SMALL_SLOT_OFFSETS[count], and counts of 5 or more start from
     * FIVE_SLOT_OFFSETS. A count of 0 or less returns an empty array, though ensureLayout never
     * passes one.
     */
    private static int[][] offsetsFor(int count) {
        int[][] out = new int[count][2];
        if (count <= 0) {
            return out;
        }
        if (count < FIVE_SLOT_OFFSETS.length) {
            int[][] source = SMALL_SLOT_OFFSETS[count];
            for (int i = 0; i < count; i++) {
                out[i][0] = source[i][0];
                out[i][1] = source[i][1];
            }
            return out;
        }
        for (int i = 0; i < FIVE_SLOT_OFFSETS.length; i++) {
            out[i][0] = FIVE_SLOT_OFFSETS[i][0];
            out[i][1] = FIVE_SLOT_OFFSETS[i][1];
        }
        // More than five slots walk around the dial.
        for (int i = FIVE_SLOT_OFFSETS.length; i < count; i++) {
            // Extra slots go round an ellipse in 45° steps starting at the top, with a new ring 28
            // px wider every 8 slots. k = 0 lands at (0, -73) and k = 1 at (83, -52). The 0.62
            // factor flattens the ring vertically.
            int k = i - FIVE_SLOT_OFFSETS.length;
            double angle = Math.toRadians(-90 + k * 45);
            double radius = 118 + (k / 8) * 28;
            out[i][0] = (int) Math.round(Math.cos(angle) * radius);
            out[i][1] = (int) Math.round(Math.sin(angle) * radius * 0.62);
        }
        return out;
    }

    /**
     * Draws one frame. ensureLayout must run before anything that reads slotX or slotY, because
     * the arrays may have just been replaced.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        frameMouseX = mouseX;
        frameMouseY = mouseY;

        // Solid backdrop tint.
        guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0xB602040A);

        // Shader starfield, or a flat gradient with procedural stars as fallback.
        float mouseNormX = f_96543_ <= 0 ? 0f : (float) mouseX / f_96543_ * 2f - 1f;
        // Maps the mouse to -1..1 across the screen (left edge -1, right edge 1) for the shader. A
        // zero size gives 0 instead of dividing by zero.
        float mouseNormY = f_96544_ <= 0 ? 0f : (float) mouseY / f_96544_ * 2f - 1f;
        // When the shader draws, only a dark overlay is added on top of it. Otherwise three
        // stacked gradients and the procedural stars stand in for it.
        if (MagicGuiShaders.drawStarfield(guiGraphics, f_96543_, f_96544_, timeSeconds(), mouseNormX, mouseNormY)) {
            guiGraphics.m_280509_(0, 0, f_96543_, f_96544_, 0x6E000000);
        } else {
            guiGraphics.m_280024_(0, 0, f_96543_, f_96544_, 0xFF07101D, 0xFF02040A);
            guiGraphics.m_280024_(0, 0, f_96543_, f_96544_ / 2, 0x33213A5E, 0x00000000);
            guiGraphics.m_280024_(0, f_96544_ / 2, f_96543_, f_96544_, 0x00000000, 0x55000000);
            drawStars(guiGraphics);
        }

        ensureLayout();
        long now = Util.m_137550_();
        // A 0..1 intro value shared by the line intensities and the slot scale-in, so slots and
        // lines appear together.
        float openT = openProgress(now);

        int hoveredPool = hoveredPoolSlot(mouseX, mouseY);

        float[] segmentIntensity = constellationIntensities(hoveredPool, openT);
        // The dotted fallback ignores the intensities, so the intro, selection and hover emphasis
        // appear only on the shader path.
        if (!MagicGuiShaders.drawConstellation(guiGraphics, slotX, slotY,
                timeSeconds(), 7f, segmentIntensity)) {
            drawDottedConstellation(guiGraphics, now);
        }

        drawPlacementPulse(guiGraphics);
        drawSlots(guiGraphics, hoveredPool, now, openT);
        drawHeader(guiGraphics);
        drawInventoryPanel(guiGraphics, mouseX, mouseY);
        drawHint(guiGraphics);
        drawDragStack(guiGraphics, mouseX, mouseY);
        // No tooltip while dragging, so the ghost stack stays visible.
        if (!dragging) {
            drawTooltips(guiGraphics, mouseX, mouseY, hoveredPool);
        }
    }

    /**
     * Returns 1 if the clock was never started. Otherwise elapsed / 500 ms is passed to
     * Mth.m_14036_ with 0 and 1; for example, 250 ms gives 0.5.
     */
    private float openProgress(long now) {
        if (openAnimationStartMs <= 0L) {
            return 1f;
        }
        return Mth.m_14036_((now - openAnimationStartMs) / (float) OPEN_ANIMATION_MS, 0f, 1f);
    }

    /** Per-segment line intensity, propagating outward along the actual shape bends. */
    private float[] constellationIntensities(int hoveredPool, float openT) {
        // Segment i joins slot i and slot i + 1. With the five-slot dial at scale 1, the segment
        // midpoints lie 72 and 24 px from centre, so distNorm is 0.75 or 0.25. At openT 0.5,
        // appear is (0.5 - 0.165) / 0.55 ≈ 0.61 for an outer segment and 0.81 for an inner one.
        int segments = Math.max(0, slotX.length - 1);
        float[] out = new float[segments];
        if (segments == 0) {
            return out;
        }
        int selected = selectedSlot();
        // The center segment appears first; lines grow outward from it.
        float maxDist = 1f;
        for (int i = 0; i < slotX.length; i++) {
            maxDist = Math.max(maxDist, Math.abs(slotX[i] - mapCenterX));
        }
        for (int i = 0; i < segments; i++) {
            float midX = (slotX[i] + slotX[i + 1]) * 0.5f;
            float distNorm = Math.abs(midX - mapCenterX) / maxDist; // 0 = center, 1 = edge
            float appear = Mth.m_14036_((openT - distNorm * 0.22f) / 0.55f, 0f, 1f);

            // Emphasis multipliers: 1.9 if either end is the selected slot, otherwise 1.25 if
            // either end passes m_41619_ as false. Hovering either end multiplies by a further
            // 1.35, so a segment both selected and hovered gets 2.565.
            float factor = 1.0f;
            if (selected == i || selected == i + 1) {
                factor *= 1.9f;
            } else if (!slotStack(i).m_41619_() || !slotStack(i + 1).m_41619_()) {
                factor *= 1.25f;
            }
            if (hoveredPool == i || hoveredPool == i + 1) {
                factor *= 1.35f;
            }
            out[i] = factor * appear;
        }
        return out;
    }

    /**
     * Wraps every 100 s so the float keeps millisecond precision. Animations driven by it jump
     * back once per wrap.
     */
    private static float timeSeconds() {
        return (Util.m_137550_() % 100000L) * 0.001f;
    }

    /**
     * The twinkle value comes from m_14031_ of time plus each star's phase; alpha = 48 + 112 ×
     * twinkle, giving 48 at twinkle 0 and 160 at twinkle 1.
     */
    private void drawStars(GuiGraphics guiGraphics) {
        long time = Util.m_137550_();
        for (Star star : stars) {
            float twinkle = 0.5f + 0.5f * Mth.m_14031_(time * 0.0015f + star.phase());
            int alpha = (int) (48 + 112 * twinkle);
            int color = (alpha << 24) | 0x00BBD6FF;
            guiGraphics.m_280509_(star.x(), star.y(), star.x() + star.size(), star.y() + star.size(), color);
        }
    }

    /** Dotted line fallback for when the shader pass is unavailable. */
    private void drawDottedConstellation(GuiGraphics guiGraphics, long time) {
        for (int i = 0; i + 1 < slotX.length; i++) {
            drawDottedLine(guiGraphics, slotX[i], slotY[i], slotX[i + 1], slotY[i + 1], time);
        }
    }

    /**
     * Places a 1 px dot about every 5 px, both ends included, so a 100 px segment gets 20 steps
     * and 21 dots. Segments shorter than 1 px are skipped. The i × 0.55 phase offset makes the
     * shimmer run along the line.
     */
    private void drawDottedLine(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, long time) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double length = Math.sqrt(dx * dx + dy * dy);
        if (length < 1) {
            return;
        }
        int steps = Math.max(1, (int) (length / 5.0));
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            int x = (int) Math.round(x1 + dx * t);
            int y = (int) Math.round(y1 + dy * t);
            float phase = ((float) time * 0.0015f + i * 0.55f) % (float) (Math.PI * 2);
            int alpha = 40 + (int) (64 * (0.5f + 0.5f * Mth.m_14031_(phase)));
            int color = (alpha << 24) | 0x00C9A227;
            guiGraphics.m_280509_(x, y, x + 1, y + 1, color);
        }
    }

    /**
     * The title, then "filled / total", where the total is the number of laid-out slots rather
     * than the pool's size.
     */
    private void drawHeader(GuiGraphics guiGraphics) {
        guiGraphics.m_280653_(f_96547_, f_96539_, mapCenterX, 10, COL_GOLD);
        guiGraphics.m_280653_(f_96547_, Component.m_237110_(
                "rotten_ruins.gui.magic.slots", countFilledSlots(), slotX.length),
                mapCenterX, 24, COL_GOLD_DIM);
    }

    private void drawHint(GuiGraphics guiGraphics) {
        guiGraphics.m_280653_(f_96547_, Component.m_237115_("rotten_ruins.gui.magic.hint"),
                mapCenterX, f_96544_ - 16, COL_GOLD_DIM);
    }

    /**
     * Uses the same appear formula as constellationIntensities so each slot arrives with its
     * lines. A slot is skipped until appear exceeds 0.001. The scale eases from 0.72 to 1; for
     * example, appear 0.5 gives 0.72 + 0.28 × 0.875 = 0.965.
     */
    private void drawSlots(GuiGraphics guiGraphics, int hoveredPool, long time, float openT) {
        int selected = selectedSlot();
        int count = slotX.length;
        float maxDist = 1f;
        for (int i = 0; i < count; i++) {
            maxDist = Math.max(maxDist, Math.abs(slotX[i] - mapCenterX));
        }
        for (int i = 0; i < count; i++) {
            float distNorm = Math.abs(slotX[i] - mapCenterX) / maxDist;
            float appear = Mth.m_14036_((openT - distNorm * 0.22f) / 0.55f, 0f, 1f);
            if (appear <= 0.001f) {
                continue;
            }
            float inv = 1f - appear;
            float scale = 0.72f + 0.28f * (1f - inv * inv * inv); // easeOutCubic 0.72 → 1.0

            PoseStack pose = guiGraphics.m_280168_();
            // The push, translate and scale make every coordinate below relative to the slot
            // centre. The skip above happens before the push, so each push is matched by the pop
            // at the end.
            pose.m_85836_();
            pose.m_252880_(slotX[i], slotY[i], 0f);
            pose.m_85841_(scale, scale, 1f);

            int x = -SLOT_TEX / 2;
            int y = -SLOT_TEX / 2;
            boolean hovered = i == hoveredPool;
            boolean isSelected = i == selected;

            // The selection halo pulses with an alpha between 0x55 and 0xAA.
            if (isSelected) {
                float pulse = 0.5f + 0.5f * Mth.m_14031_(time * 0.004f);
                int alpha = 0x55 + (int) (0x55 * pulse);
                guiGraphics.m_280509_(x - 4, y - 4, x + SLOT_TEX + 4, y + SLOT_TEX + 4, (alpha << 24) | 0x00DDAA44);
            }
            // During a drag, valid targets get a gold outline that is stronger when hovered, and a
            // hovered invalid target gets red.
            if (dragging) {
                boolean valid = canDropInto(i);
                if (valid) {
                    guiGraphics.m_280509_(x - 5, y - 5, x + SLOT_TEX + 5, y + SLOT_TEX + 5, 0x16FFD27A);
                    guiGraphics.m_280637_(x - 3, y - 3, 32, 32, hovered ? 0xCCFFE08A : 0x66FFD27A);
                } else if (hovered) {
                    guiGraphics.m_280509_(x - 3, y - 3, x + SLOT_TEX + 3, y + SLOT_TEX + 3, 0x22FF5555);
                    guiGraphics.m_280637_(x - 2, y - 2, 30, 30, 0xAAFF5555);
                }
            }
            if (hovered) {
                guiGraphics.m_280509_(x - 6, y - 6, x + SLOT_TEX + 6, y + SLOT_TEX + 6, 0x12FFD27A);
                guiGraphics.m_280509_(x - 3, y - 3, x + SLOT_TEX + 3, y + SLOT_TEX + 3, 0x1CFFD27A);
            }

            guiGraphics.m_280163_(GOLD_SLOT, x, y, 0f, 0f, SLOT_TEX, SLOT_TEX, SLOT_TEX, SLOT_TEX);

            ItemStack stack = slotStack(i);
            // The source slot's item is hidden while it is dragged, so only the ghost under the
            // cursor shows it.
            if (!stack.m_41619_() && !(dragging && dragPoolSlot == i)) {
                guiGraphics.m_280480_(stack, x + 5, y + 5);
            }
            if (hovered) {
                guiGraphics.m_280637_(x - 1, y - 1, 28, 28, 0xFFFFE08A);
            }
            // Slot numbers are shown 1-based, while packets use 0-based indices.
            guiGraphics.m_280056_(f_96547_, String.valueOf(i + 1), x + 4, y + 4,
                    isSelected ? COL_GOLD : COL_GOLD_DIM, false);

            pose.m_85849_();
        }
    }

    /**
     * Clears the hover fields first so a hover from an earlier frame cannot reach drawTooltips.
     */
    private void drawInventoryPanel(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        hoverInvSlot = -1;
        hoverInvStack = ItemStack.f_41583_;

        guiGraphics.m_280024_(panelX, panelY, panelX + panelW, panelY + panelH, 0xB20A0F1A, 0xC8060912);
        guiGraphics.m_280637_(panelX, panelY, panelW, panelH, 0x66C9A227);
        guiGraphics.m_280637_(panelX + 3, panelY + 3, panelW - 6, panelH - 6, 0x22C9A227);

        guiGraphics.m_280614_(f_96547_, Component.m_237115_("rotten_ruins.gui.magic.inventory"),
                panelX + 8, panelY + 7, COL_GOLD, false);
        guiGraphics.m_280509_(panelX + 8, panelY + 19, panelX + panelW - 8, panelY + 20, 0x66C9A227);

        List<InvSpell> spells = inventorySpells();
        // With no spells, the empty message is wrapped to panelW - 20 and centred, 10 px per line.
        if (spells.isEmpty()) {
            List<net.minecraft.util.FormattedCharSequence> lines =
                    f_96547_.m_92923_(Component.m_237115_("rotten_ruins.gui.magic.empty"), panelW - 20);
            int lineY = panelY + 36;
            for (net.minecraft.util.FormattedCharSequence line : lines) {
                guiGraphics.m_280364_(f_96547_, line, panelX + panelW / 2, lineY, COL_TEXT_DIM);
                lineY += 10;
            }
            return;
        }

        // Only columns × rows cells are drawn. Any spells beyond that are counted in the "+N"
        // label and cannot be hovered or clicked.
        int limit = listColumns() * listRows();
        for (int index = 0; index < Math.min(spells.size(), limit); index++) {
            InvSpell entry = spells.get(index);
            int x = listX(index);
            int y = listY(index);
            // Same hit rectangle as hoveredInventorySlot, so the tooltip and the click agree on
            // which cell is under the mouse.
            boolean hovered = mouseX >= x && mouseX < x + LIST_CELL && mouseY >= y && mouseY < y + LIST_CELL;
            if (hovered) {
                guiGraphics.m_280509_(x, y, x + LIST_CELL, y + LIST_CELL, 0x33E7C46A);
                guiGraphics.m_280637_(x, y, LIST_CELL, LIST_CELL, 0x99E7C46A);
                hoverInvSlot = entry.slot();
                hoverInvStack = entry.stack();
            }
            // The drag source cell keeps its hover highlight but not its item.
            if (dragging && dragInvSlot == entry.slot()) {
                continue;
            }
            guiGraphics.m_280480_(entry.stack(), x + 2, y + 2);
        }

        if (spells.size() > limit) {
            guiGraphics.m_280056_(f_96547_, "+" + (spells.size() - limit), panelX + panelW - 26, panelY + 7,
                    COL_TEXT_DIM, false);
        }
    }

    /**
     * Draws the dragged stack as a 16 px item centred on the cursor, or snapped to the centre of a
     * hovered slot that canDropInto accepts.
     */
    private void drawDragStack(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (!dragging || dragStack.m_41619_() || (dragInvSlot < 0 && dragPoolSlot < 0)) {
            return;
        }
        int drawX = mouseX - 8;
        int drawY = mouseY - 8;
        int snapSlot = hoveredPoolSlot(mouseX, mouseY);
        if (snapSlot >= 0 && canDropInto(snapSlot)) {
            drawX = slotX[snapSlot] - 8;
            drawY = slotY[snapSlot] - 8;
        }
        guiGraphics.m_280480_(dragStack, drawX, drawY);
        guiGraphics.m_280637_(drawX - 1, drawY - 1, 18, 18, 0x99E7C46A);
    }

    /**
     * A hovered pool slot takes priority. The inventory hover is used only when the pool slot's
     * stack passes m_41619_.
     */
    private void drawTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY, int hoveredPool) {
        ItemStack stack = ItemStack.f_41583_;
        if (hoveredPool >= 0) {
            stack = slotStack(hoveredPool);
        }
        if (stack.m_41619_() && hoverInvSlot >= 0) {
            stack = hoverInvStack;
        }
        if (stack.m_41619_()) {
            return;
        }
        List<net.minecraft.util.FormattedCharSequence> rows = new ArrayList<>();
        for (Component line : spellTooltip(stack)) {
            rows.addAll(f_96547_.m_92923_(line, 220));
        }
        int lineH = f_96547_.f_92710_ + 2;
        int maxW = 0;
        for (net.minecraft.util.FormattedCharSequence row : rows) {
            maxW = Math.max(maxW, f_96547_.m_92724_(row));
        }
        int pad = 5;
        int w = maxW + pad * 2;
        // Every row adds lineH, and the final 2 px gap is removed.
        int h = rows.size() * lineH + pad * 2 - 2;
        int x = Math.min(mouseX + 10, f_96543_ - w - 4);
        int y = Math.min(mouseY + 10, f_96544_ - h - 4);
        // The box is pushed left or up to fit the screen, then held at least 4 px from the
        // top-left.
        x = Math.max(4, x);
        y = Math.max(4, y);

        guiGraphics.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, 0xCC000000);
        guiGraphics.m_280509_(x, y, x + w, y + h, 0xE60A0F1A);
        guiGraphics.m_280637_(x, y, w, h, 0x66C9A227);

        int textY = y + pad;
        for (int i = 0; i < rows.size(); i++) {
            guiGraphics.m_280649_(f_96547_, rows.get(i), x + pad, textY,
                    i == 0 ? COL_GOLD : 0xFFB8B8B8, false);
            textY += lineH;
        }
    }

    /**
     * Always has at least the name and the passive/active line. Passive spells, or the case with
     * no player, stop there; each stat line is added only when its value is above zero.
     */
    private List<Component> spellTooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.m_41786_());
        boolean passive = MagicStats.isPassive(stack);
        lines.add(Component.m_237115_(passive
                ? "rotten_ruins.gui.magic.kind.passive"
                : "rotten_ruins.gui.magic.kind.active").m_130940_(ChatFormatting.GOLD));

        Player player = f_96541_ == null ? null : f_96541_.f_91074_;
        if (passive || player == null) {
            return lines;
        }
        int mana = MagicStats.manaCost(player, stack);
        if (mana > 0) {
            lines.add(Component.m_237110_("rotten_ruins.gui.magic.mana", mana).m_130940_(ChatFormatting.GRAY));
        }
        int cooldown = MagicStats.cooldownTicks(player, stack);
        if (cooldown > 0) {
            lines.add(Component.m_237110_("rotten_ruins.gui.magic.cooldown", seconds(cooldown))
                    .m_130940_(ChatFormatting.GRAY));
        }
        int charge = MagicStats.chargeTicks(player, stack);
        if (charge > 0) {
            lines.add(Component.m_237110_("rotten_ruins.gui.magic.charge", seconds(charge))
                    .m_130940_(ChatFormatting.GRAY));
        }
        return lines;
    }

    /**
     * 20 ticks per second, one decimal place, and Locale.ROOT so the separator is always a dot. 30
     * ticks gives "1.5".
     */
    private static String seconds(int ticks) {
        return String.format(Locale.ROOT, "%.1f", ticks / 20f);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        ensureLayout();

        // Right button: ignored (but consumed) during a drag, and otherwise sends a take for a
        // hovered slot that fails m_41619_.
        if (button == 1) {
            if (dragging) {
                return true;
            }
            int poolSlot = hoveredPoolSlot(mouseX, mouseY);
            if (poolSlot >= 0 && !slotStack(poolSlot).m_41619_()) {
                MagicPoolActionPacket.sendTake(poolSlot);
                playUiSound(SoundEvents.f_12019_, 0.9f, 0.35f);
                return true;
            }
            return super.m_6375_(mouseX, mouseY, button);
        }
        if (button != 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        // Clears leftover drag state before a new left press.
        resetDrag();

        int poolSlot = hoveredPoolSlot(mouseX, mouseY);
        if (poolSlot >= 0) {
            // A pool press forgets the last inventory click, so an intervening pool click breaks a
            // double-click.
            lastInvClickSlot = -1;
            pressedPoolSlot = poolSlot;
            dragStartX = mouseX;
            dragStartY = mouseY;
            ItemStack stack = slotStack(poolSlot);
            if (!stack.m_41619_()) {
                dragPoolSlot = poolSlot;
                dragStack = stack.m_41777_();
                playUiSound(SoundEvents.f_12019_, 1.6f, 0.3f);
            }
            return true;
        }

        int invSlot = hoveredInventorySlot(mouseX, mouseY);
        if (invSlot >= 0) {
            long now = Util.m_137550_();
            // After a double-click the slot memory resets to -1, so a third quick click starts a
            // new pair instead of counting again.
            boolean doubleClick = invSlot == lastInvClickSlot && (now - lastInvClickMs) <= 350L;
            lastInvClickSlot = doubleClick ? -1 : invSlot;
            lastInvClickMs = now;
            if (doubleClick) {
                quickPlace(invSlot);
                return true;
            }
            // A single click also arms a possible drag from this inventory slot.
            dragInvSlot = invSlot;
            dragStack = inventoryStack(invSlot);
            dragStartX = mouseX;
            dragStartY = mouseY;
            playUiSound(SoundEvents.f_12019_, 1.6f, 0.3f);
            return true;
        }

        // A press on nothing clears the double-click memory.
        lastInvClickSlot = -1;
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * A drag counts only if the press picked up a stack. Pressing a pool slot with nothing in it
     * leaves dragStack as f_41583_, so it falls through to the superclass. Moving more than 3 px
     * on either axis starts the drag.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragStack.m_41619_()) {
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }
        if (!dragMoved && (Math.abs(mouseX - dragStartX) > 3 || Math.abs(mouseY - dragStartY) > 3)) {
            dragMoved = true;
            dragging = true;
        }
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.m_6348_(mouseX, mouseY, button);
        }

        ensureLayout();
        // The release is reported as handled whenever the press touched a pool slot or picked up a
        // stack.
        boolean handled = pressedPoolSlot >= 0 || !dragStack.m_41619_();

        if (dragging) {
            int target = hoveredPoolSlot(mouseX, mouseY);
            // Releasing a pool spell on its own slot sends nothing and plays no sound.
            boolean droppedBack = target >= 0 && dragInvSlot < 0 && dragPoolSlot == target;
            if (!droppedBack) {
                if (target >= 0 && canDropInto(target)) {
                    if (dragInvSlot >= 0) {
                        MagicPoolActionPacket.sendPlace(dragInvSlot, target);
                    } else if (dragPoolSlot >= 0) {
                        MagicPoolActionPacket.sendMove(dragPoolSlot, target);
                    }
                    startPlacementPulse(target);
                    playUiSound(SoundEvents.f_144243_, 1.9f, 0.45f);
                } else if (target >= 0) {
                    playUiSound(SoundEvents.f_12209_.m_203334_(), 0.6f, 0.5f);
                } else if (dragPoolSlot >= 0) {
                    MagicPoolActionPacket.sendTake(dragPoolSlot);
                    playUiSound(SoundEvents.f_12019_, 0.9f, 0.35f);
                }
            }
        } else if (pressedPoolSlot >= 0 && hoveredPoolSlot(mouseX, mouseY) == pressedPoolSlot) {
            MagicPoolActionPacket.sendSelect(pressedPoolSlot);
            playUiSound(SoundEvents.f_12490_.m_203334_(), 1.35f, 0.35f);
        }

        resetDrag();
        return handled;
    }

    /**
     * Drops go only into slots that are valid and whose stack passes m_41619_, so nothing is
     * swapped. Inventory stacks must also pass isItemValid, and a pool stack cannot drop into its
     * own slot.
     */
    private boolean canDropInto(int slot) {
        if (!dragging || dragStack.m_41619_()) {
            return false;
        }
        SpellInventory pool = pool();
        if (pool == null || !pool.isValidSlot(slot) || !slotStack(slot).m_41619_()) {
            return false;
        }
        if (dragInvSlot >= 0) {
            return pool.isItemValid(slot, dragStack);
        }
        return dragPoolSlot >= 0 && dragPoolSlot != slot;
    }

    /**
     * Places into the lowest index that is valid, has a stack passing m_41619_ and accepts the
     * stack. For example, if slots 0 and 2 are full and slot 1 is not, it goes into slot 1. If no
     * slot qualifies, the reject sound plays.
     */
    private void quickPlace(int inventorySlot) {
        ItemStack stack = inventoryStack(inventorySlot);
        SpellInventory pool = pool();
        if (stack.m_41619_() || pool == null) {
            return;
        }
        for (int i = 0; i < slotX.length; i++) {
            if (pool.isValidSlot(i) && slotStack(i).m_41619_() && pool.isItemValid(i, stack)) {
                MagicPoolActionPacket.sendPlace(inventorySlot, i);
                startPlacementPulse(i);
                playUiSound(SoundEvents.f_144243_, 1.9f, 0.45f);
                return;
            }
        }
        playUiSound(SoundEvents.f_12209_.m_203334_(), 0.6f, 0.5f);
    }

    /**
     * Does nothing when f_96541_ is null.
     */
    private void playUiSound(SoundEvent sound, float pitch, float volume) {
        if (f_96541_ == null) {
            return;
        }
        f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, pitch, volume));
    }

    /**
     * Returns every drag field, including pressedPoolSlot, to its idle value. It runs at the start
     * of each left press and at the end of each left release.
     */
    private void resetDrag() {
        dragging = false;
        dragMoved = false;
        dragInvSlot = -1;
        dragPoolSlot = -1;
        dragStack = ItemStack.f_41583_;
        pressedPoolSlot = -1;
    }

    /** Pulse spreads in both directions along the shape. */
    private void startPlacementPulse(int slot) {
        int count = slotX.length;
        if (count < 2 || slot < 0 || slot >= count) {
            return;
        }
        long now = Util.m_137550_();
        placementPulses.clear();
        if (slot - 1 >= 0) {
            placementPulses.add(new PlacementPulse(slot, slot - 1, now));
        }
        if (slot + 1 < count) {
            placementPulses.add(new PlacementPulse(slot, slot + 1, now));
        }
    }

    private void drawPlacementPulse(GuiGraphics guiGraphics) {
        if (placementPulses.isEmpty()) {
            return;
        }
        long now = Util.m_137550_();
        // Drops pulses that have expired, and pulses whose ends no longer fit the slot arrays
        // after a layout change shrank them.
        placementPulses.removeIf(pulse -> (now - pulse.startMs()) >= PLACEMENT_PULSE_MS
                || pulse.fromSlot() < 0 || pulse.toSlot() < 0
                || pulse.fromSlot() >= slotX.length || pulse.toSlot() >= slotX.length);

        for (PlacementPulse pulse : placementPulses) {
            // A progress below zero is raised to 0, and removeIf has already removed anything at
            // 650 ms or later. smoothstep of 0.25 (about 162 ms) gives 0.156, and of 0.5 gives
            // 0.5.
            float progress = (now - pulse.startMs()) / (float) PLACEMENT_PULSE_MS;
            if (progress < 0f) {
                progress = 0f;
            }
            float eased = progress * progress * (3f - 2f * progress); // smoothstep
            if (!MagicGuiShaders.drawPlacementPulse(guiGraphics,
                    slotX[pulse.fromSlot()], slotY[pulse.fromSlot()],
                    slotX[pulse.toSlot()], slotY[pulse.toSlot()], eased, 9f)) {
                // This effect has no fallback: if the shader draw fails, every pulse is dropped.
                placementPulses.clear();
                return;
            }
        }
    }

    /**
     * Null when there is no f_96541_ or player. Callers treat that as an empty pool with slot 0
     * selected.
     */
    private SpellInventory pool() {
        Player player = f_96541_ == null ? null : f_96541_.f_91074_;
        return player == null ? null : MagicHandle.getPool(player);
    }

    private int slotCount() {
        Player player = f_96541_ == null ? null : f_96541_.f_91074_;
        // Falls back to five slots, the default dial, when there is no player.
        return player == null ? 5 : MagicStats.slotCount(player);
    }

    private int selectedSlot() {
        SpellInventory pool = pool();
        return pool == null ? 0 : pool.getSelectedSlot();
    }

    private ItemStack slotStack(int index) {
        SpellInventory pool = pool();
        // Returns ItemStack.f_41583_ for indices the pool rejects, so laid-out slots beyond the
        // pool size read as having nothing in them.
        return (pool == null || !pool.isValidSlot(index)) ? ItemStack.f_41583_ : pool.getStackInSlot(index);
    }

    private int countFilledSlots() {
        int filled = 0;
        for (int i = 0; i < slotX.length; i++) {
            if (!slotStack(i).m_41619_()) {
                filled++;
            }
        }
        return filled;
    }

    /**
     * Scans the whole inventory list and keeps the entries MagicStats.isSpell accepts, along with
     * their original indices. It runs on every frame and on every hover or press test.
     */
    private List<InvSpell> inventorySpells() {
        List<InvSpell> out = new ArrayList<>();
        Player player = f_96541_ == null ? null : f_96541_.f_91074_;
        if (player == null) {
            return out;
        }
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (MagicStats.isSpell(stack)) {
                out.add(new InvSpell(i, stack));
            }
        }
        return out;
    }

    private ItemStack inventoryStack(int slot) {
        Player player = f_96541_ == null ? null : f_96541_.f_91074_;
        // Returns ItemStack.f_41583_ for an out-of-range index or when there is no player.
        if (player == null || slot < 0 || slot >= player.m_150109_().f_35974_.size()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = player.m_150109_().f_35974_.get(slot);
        return stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41777_();
    }

    /**
     * The hit box is a 29 px square, slightly wider than the 26 px texture and not reduced by the
     * intro scale. Where squares overlap in a scaled-down layout, the lower index wins.
     */
    private int hoveredPoolSlot(double mouseX, double mouseY) {
        final int half = 14;
        for (int i = 0; i < slotX.length; i++) {
            if (Math.abs(mouseX - slotX[i]) <= half && Math.abs(mouseY - slotY[i]) <= half) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Mirrors the grid geometry of drawInventoryPanel and returns the inventory index, not the
     * grid position.
     */
    private int hoveredInventorySlot(double mouseX, double mouseY) {
        List<InvSpell> spells = inventorySpells();
        if (spells.isEmpty()) {
            return -1;
        }
        int limit = listColumns() * listRows();
        for (int index = 0; index < Math.min(spells.size(), limit); index++) {
            int x = listX(index);
            int y = listY(index);
            if (mouseX >= x && mouseX < x + LIST_CELL && mouseY >= y && mouseY < y + LIST_CELL) {
                return spells.get(index).slot();
            }
        }
        return -1;
    }

    /**
     * For the 138 px panel: (138 - 16) / 20 = 6 columns. At panelH 238, listRows gives (238 - 30)
     * / 20 = 10 rows, or 60 cells.
     */
    private int listColumns() {
        return Math.max(1, (panelW - 16) / LIST_CELL);
    }

    private int listRows() {
        return Math.max(1, (panelH - 30) / LIST_CELL);
    }

    /**
     * Cells fill row by row starting at panelX + 8, panelY + 26, just under the title rule at
     * panelY + 19.
     */
    private int listX(int index) {
        return panelX + 8 + (index % listColumns()) * LIST_CELL;
    }

    private int listY(int index) {
        return panelY + 26 + (index / listColumns()) * LIST_CELL;
    }
}

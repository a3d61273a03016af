/*
 * Draws and drives the client screen for a crafting machine whose fifteen input slots sit on a
 * ring around a central core. Each m_88315_ call first runs updateRingLayout, which eases the
 * displayed progress and advances the spin. It then moves slots 0 to 14 onto the rotated,
 * contracting ring and caches their centres in slotCx and slotCy for the conduit drawing in
 * machine(). m_7286_ paints in a fixed order: flat backdrop, panel and inventory, then the shaped
 * parts inside a WheelGuiShaders sdfBegin/sdfEnd bracket, then gauge interiors, button gloss and
 * output frame on top. m_280003_ draws the text in panel-local coordinates, and a left click
 * inside the button sends button id 0 to the menu only when canStart holds. Each shape helper
 * picks the shader primitive when sdfAvailable is true and a row-by-row CPU drawing otherwise.
 */
package org.prisalor.rottenruins.client.gui;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.client.rend.gui.WheelGuiShaders;
import org.prisalor.rottenruins.overworld.inventory.PotentialCraftingMenu;
import org.prisalor.rottenruins.overworld.registry.PotentialCraftingRecipes;
import org.jetbrains.annotations.NotNull;

/**
 * Screen for the Potential Crafting machine: a chamfered glass panel with a
 * ring of fifteen input slots around a hexagonal core. While crafting, the
 * ring spins and contracts toward the core. A progress gauge sits to the
 * left of the panel, a power gauge to the right, and a start button below
 * the ring.
 *
 * Slot positions are recomputed every frame from
 * {@link PotentialCraftingMenu#ringAngleDegrees(int)}. Shapes are drawn with
 * {@link WheelGuiShaders} SDF primitives when available; every primitive has
 * a CPU fallback.
 */
@OnlyIn(Dist.CLIENT)
public final class PotentialCraftingScreen extends AbstractContainerScreen<PotentialCraftingMenu> {

    // ---- panel geometry ----
    private static final int PANEL_W = 176;
    /**
     * The panel is 176 by 256 local units; the constructor copies these into inherited size
     * fields, and every panel-relative drawing assumes them.
     */
    private static final int PANEL_H = 256;
    /** Chamfer depth of the panel corners. */
    private static final int CHAMFER = 7;

    // ---- slot ring (screen-local) ----
    private static final int RING_X = 96;
    /**
     * The ring centre sits at (96,84); slots are placed 8 left and up of their ring point and
     * their centres are read back 9 further, so each slot centre lands 1 past the ring point, the
     * same offset used for the machine centre (97,85).
     */
    private static final int RING_Y = 84;          // ring centre
    /**
     * Zero-progress end of the radius passed to Mth.m_14179_ in updateRingLayout; the other end is
     * 20.
     */
    private static final int RING_R = 48;          // dormant ring radius
    /**
     * Side of one slot cell; used for inventory cells and the output frame.
     */
    private static final int SLOT = 18;

    // craft button
    private static final int BTN_X = 58;
    /**
     * The button spans local x 58 to 118 and y 146 to 164; insideButton tests these bounds
     * half-open.
     */
    private static final int BTN_Y = 146;
    private static final int BTN_W = 60;
    private static final int BTN_H = 18;

    // player inventory
    private static final int INV_X = 8;
    /**
     * Three rows at pitch 18 start at 182, 200 and 218, so the last row ends at 236, where the
     * hotbar row starts.
     */
    private static final int INV_Y = 182;
    private static final int HOT_Y = 236;
    private static final int PITCH = 18;
    /**
     * The status line sits between the button bottom (164) and the inventory divider (178).
     */
    private static final int STATUS_Y = 166;
    private static final int INV_RULE_Y = 178;

    // machine core
    private static final float MCX_LOCAL = (float) RING_X + 1f;   // machine centre, (97,85)
    /**
     * Both core coordinates are whole numbers, so the Math.round in machine() leaves them
     * unchanged.
     */
    private static final float MCY_LOCAL = (float) RING_Y + 1f;
    /** Slot hexagon radius. */
    private static final float HEX_R = 10.8f;
    /** Outer plate radius. */
    private static final float PLATE_R = RING_R + 12.5f;          // 60.5
    /** Inner and outer ring bands. */
    private static final float BAND_IN = (float) RING_R - 9.8f;         // 38.2
    /**
     * The two bands sit about ten units inside and outside the dormant ring radius of 48.
     */
    private static final float BAND_OUT = (float) RING_R + 10.4f;        // 58.4
    // left gauge: crafting progress
    private static final int BAR_X = -22;
    /**
     * A negative x puts the progress gauge outside the panel's left edge, spanning local x -22 to
     * -6.
     */
    private static final int BAR_Y = 36;
    private static final int BAR_W = 16;
    private static final int BAR_H = 96;
    // right gauge: power, 15 cells
    private static final int PWR_X = 182;
    /**
     * The power stack starts right of the panel (width 176) at y 25; 15 cells of height 6 with
     * gaps of 2 make it 118 tall, ending at y 143.
     */
    private static final int PWR_Y = 17 + 8;
    private static final int PWR_W = 16;
    private static final int PWR_H = 6;
    private static final int PWR_GAP = 2;
    /**
     * Cell i is lit when i is below the menu's power; the HUD reports power out of the same 15.
     */
    private static final int PWR_UNITS = 15;

    // ---- animation ----
    /** Wrap period of the animation clock, keeping the float seconds small. */
    private static final long TIME_PERIOD_MS = 600_000L;

    // ---- palette ----
    private static final int C_INK          = 0xFFE9F5FF;
    private static final int C_INK_DIM      = 0xFF93AFC8;
    private static final int C_INK_FAINT    = 0xFF5C7694;
    private static final int C_MINT         = 0xFF8CF2D8;
    private static final int C_MINT_HI      = 0xFFDCFFF5;
    private static final int C_CYAN         = 0xFF6FD3FF;   // field rings
    private static final int C_CYAN_LO      = 0xFF3F7FAB;
    private static final int C_MAGENTA      = 0xFFFF86D6;
    private static final int C_GLASS_TOP    = 0xEE0C1226;   // panel glass
    private static final int C_GLASS_BOT    = 0xF2070A18;
    private static final int C_PRISM        = 0xF5091020;   // core face
    private static final int C_CELL         = 0xE60E1B31;   // filled slot
    private static final int C_CELL_EMPTY   = 0xD2050914;
    private static final int C_CELL_EDGE    = 0xFF33506E;
    /**
     * Opaque backdrop used only when the starfield call reports it did not draw.
     */
    private static final int BG_FALLBACK    = 0xFF05030E;

    // ward accents
    private static final int W_GOLD         = 0xFFD9B771;
    private static final int W_GOLD_HI      = 0xFFF7E6BF;
    private static final int W_GOLD_LO      = 0xFF6B5228;
    private static final int W_AMBER        = 0xFFE9A54A;
    private static final int W_FRAME_TOP    = 0xF00B0810;
    private static final int W_FRAME_BOT    = 0xF006040A;
    private static final int W_GLASS_TOP    = 0xC00A0813;
    private static final int W_GLASS_BOT    = 0xC0020206;
    private static final int W_UNLIT_TOP    = 0x8C05040A;
    private static final int W_UNLIT_BOT    = 0x8C020206;
    private static final int W_MOUNT_TOP    = 0xFF0C0908;
    private static final int W_MOUNT_BOT    = 0xFF070506;

    /**
     * Full turn in radians; keeps spinAngle bounded and divides circles into equal steps.
     */
    private static final float TAU = (float) (Math.PI * 2.0);

    // ---- state ----
    private float smoothedProgress;
    /** Accumulated ring spin angle in radians, advanced each frame by the current angular speed. */
    private float spinAngle;
    /**
     * Seeded at construction so the first frame's dt measures only the time since the screen
     * opened.
     */
    private long lastSpinMs = System.currentTimeMillis();
    /** Per-slot centre coordinates relative to the panel origin, recomputed each frame from the ring. */
    private final float[] slotCx = new float[15];
    /**
     * Sized for ring slots 0 to 14; menu slot 15 is the output and is never moved here.
     */
    private final float[] slotCy = new float[15];

    public PotentialCraftingScreen(final PotentialCraftingMenu menu, final @NotNull Inventory inv,
                                   final @NotNull Component title) {
        super(menu, inv, title);
        // Copies the panel size and the title position (x 10, y CHAMFER = 7) into inherited
        // fields; m_280003_ reads the last two when drawing the title and the power readout.
        this.f_97726_ = PANEL_W;
        this.f_97727_ = PANEL_H;
        this.f_97728_ = 10;
        this.f_97729_ = CHAMFER;
        // Runs once here so slots already sit on the ring before the first render.
        updateRingLayout();
    }

    @Override
    public void m_88315_(final @NotNull GuiGraphics graphics, final int mouseX, final int mouseY,
                          final float partialTick) {
        // Positions must be updated before the inherited rendering, which reads slot positions;
        // otherwise slots would be drawn a frame behind the ring.
        updateRingLayout();
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // tooltip
        this.m_280072_(graphics, mouseX, mouseY);
    }

    /**
     * Advances all animation state and rewrites slot positions, so it must run exactly once per
     * frame; a second call would spin by a near-zero dt and ease progress twice.
     */
    private void updateRingLayout() {
        final float targetProgress = this.f_97732_.progressFraction();
        // The easing runs even when idle, so smoothedProgress keeps following the menu value and
        // does not jump when crafting starts.
        this.smoothedProgress = Mth.m_14179_(0.22f, this.smoothedProgress, targetProgress);
        final boolean crafting = this.f_97732_.isCrafting();
        // Outside crafting the effective progress is forced to 0, which keeps the ring at its
        // dormant radius and the spin speed at its base.
        final float progress = crafting ? Mth.m_14036_(this.smoothedProgress, 0f, 1f) : 0f;
        final long nowMs = System.currentTimeMillis();
        // dt is in seconds since the previous call, e.g. 50 ms gives 0.05.
        final float dt = (nowMs - this.lastSpinMs) / 1000f;
        this.lastSpinMs = nowMs;
        // Angular speed is 1.5 × (0.5 + progress) rad/s: 0.75 at progress 0 and 2.25 at progress
        // 1, so a 0.05 s frame adds 0.0375 to 0.1125 rad. The modulo keeps the angle bounded, and
        // idle resets it to 0 so the next craft starts from the menu's layout angles.
        this.spinAngle = crafting ? (this.spinAngle + dt * 1.5f * (0.5f + progress)) % TAU : 0f;
        final float spin = this.spinAngle;
        final float radius = Mth.m_14179_(progress, (float) RING_R, 20f);

        for (int i = 0; i < 15; i++) {
            // Every slot gets the same spin added to its own base angle, so the ring turns
            // rigidly.
            final double angle = Math.toRadians(PotentialCraftingMenu.ringAngleDegrees(i)) + spin;
            final Slot slot = this.f_97732_.f_38839_.get(i);
            // The ring point is converted to the slot's top-left corner; at angle 0 with radius 48
            // this gives x 136 and y 76.
            slot.f_40220_ = RING_X + Mth.m_14107_(Math.cos(angle) * radius) - 8;
            slot.f_40221_ = RING_Y + Mth.m_14107_(Math.sin(angle) * radius) - 8;
            // Cache the slot centre for the conduits.
            this.slotCx[i] = slot.f_40220_ + 9f;
            this.slotCy[i] = slot.f_40221_ + 9f;
        }
    }

    /**
     * f_97735_ and f_97736_ are added to the local button corner, so mouse coordinates are
     * compared in screen space; right and bottom edges are excluded.
     */
    private boolean insideButton(final double mouseX, final double mouseY) {
        final double x = this.f_97735_ + BTN_X;
        final double y = this.f_97736_ + BTN_Y;
        return mouseX >= x && mouseX < x + BTN_W && mouseY >= y && mouseY < y + BTN_H;
    }

    /**
     * Null checks on f_96541_ and its f_91073_ come before the recipe lookup that dereferences
     * them; && short-circuits, so a failing early test skips the lookup.
     */
    private boolean canStart() {
        return !this.f_97732_.isCrafting()
                && this.f_97732_.power() > 0
                && this.f_96541_ != null
                && this.f_96541_.f_91073_ != null
                && PotentialCraftingRecipes.findMatch(this.f_96541_.f_91073_, this.f_97732_.container()) != null;
    }

    @Override
    public boolean m_6375_(final double mouseX, final double mouseY, final int button) {
        // Only mouse button 0 inside the button starts a craft; every other click goes to the
        // inherited handling.
        if (button == 0 && insideButton(mouseX, mouseY) && canStart() && this.f_96541_ != null
                && this.f_96541_.f_91072_ != null) {
            // Sends button id 0 tagged with the menu's f_38840_; returning true consumes the click
            // so it is not also handled as a slot click.
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    // ======================= background / panel =======================

    /** Full-screen backdrop: starfield (falls back to flat) + edge vignette. */
    private void background(final GuiGraphics graphics) {
        // Time wraps every 600,000 ms, so t stays in [0, 600) seconds; animations jump once at the
        // wrap.
        final float t = (System.currentTimeMillis() % TIME_PERIOD_MS) / 1000.0f;
        final boolean stars = MagicGuiShaders.drawStarfield(graphics, this.f_96543_, this.f_96544_,
                t, 0f, 0f);
        // When the starfield does not draw, an opaque flat colour replaces it; when it does, only
        // a translucent tint goes over it.
        if (!stars) {
            graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, BG_FALLBACK);
        } else {
            // Tint over the starfield.
            graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x38151A4E);
        }
        // edge vignette
        final int h = this.f_96544_;
        final int w = this.f_96543_;
        // Top and bottom darkening bands, 96 and 112 tall, fade toward the centre.
        graphics.m_280024_(0, 0, w, 96, 0xD0040412, 0x00040412);
        graphics.m_280024_(0, h - 112, w, h, 0x00040412, 0xE8040412);
        // Capping the side band at half the width keeps the left and right columns from crossing
        // on narrow screens.
        final int band = Math.min(84, w / 2);
        for (int i = 0; i < band; i++) {
            // k falls from 1 toward 0 across the band; alpha = round(110·k²), e.g. 110 at the edge
            // and 28 halfway (k 0.5).
            final float k = 1f - (float) i / band;
            final int alpha = Math.round(110f * k * k);
            if (alpha > 0) {
                // Alpha goes into the top byte over a fixed dark RGB of 0x060818.
                final int argb = (alpha << 24) | 0x60818;
                graphics.m_280509_(i, 0, i + 1, h, argb);
                graphics.m_280509_(w - 1 - i, 0, w - i, h, argb);
            }
        }
    }

    @Override
    protected void m_7286_(final @NotNull GuiGraphics g, final float partialTick, final int mouseX,
                           final int mouseY) {
        // The same gating as updateRingLayout: progress counts only while crafting.
        final float progress = this.f_97732_.isCrafting() ? Mth.m_14036_(this.smoothedProgress, 0f, 1f) : 0f;
        final float time = (System.currentTimeMillis() % TIME_PERIOD_MS) / 1000.0f;
        final boolean crafting = this.f_97732_.isCrafting();
        // SDF availability is read once so the begin and end calls stay paired even if it changes
        // mid-frame.
        final boolean sdf = WheelGuiShaders.sdfAvailable();

        // Flat layers go first so the batched shapes draw over them.
        background(g);
        panel(g);
        inventory(g);

        if (sdf) {
            WheelGuiShaders.sdfBegin(g);
        }
        // The finally block ensures sdfEnd runs even if a shape throws, so the batch is never left
        // open.
        try {
            mountPlates(g);
            gaugeShells(g, time, crafting);
            machine(g, time, crafting);
            slots(g, crafting);
            buttonShell(g, crafting);
        } finally {
            if (sdf) {
                WheelGuiShaders.sdfEnd();
            }
        }
        // Interiors drawn after the SDF batch, on top of the shells.
        gaugeInteriors(g, progress);
        // Gloss needs the hover state, tested in screen space just like clicks.
        buttonGloss(g, crafting, insideButton(mouseX, mouseY));
        // Drawn last so the frame sits over the slot background.
        outputFrame(g);
    }

    // ======================= panel =======================

    /** Panel: glass fill + chamfered tri-tone chromatic border. */
    private void panel(final GuiGraphics g) {
        final int x = this.f_97735_;
        final int y = this.f_97736_;
        final int w = PANEL_W;
        final int h = PANEL_H;
        final int c = CHAMFER;
        // glass fill (vertical gradient, chamfer-approx by rows)
        g.m_280024_(x + c, y, x + w - c, y + c, C_GLASS_TOP, C_GLASS_TOP);
        g.m_280024_(x, y + c, x + w, y + h - c, C_GLASS_TOP, C_GLASS_BOT);
        g.m_280024_(x + c, y + h - c, x + w - c, y + h, C_GLASS_BOT, C_GLASS_BOT);
        // Row i of the top and bottom edges is inset by c - i: 7 for row 0 down to 1 for row 6,
        // giving a 45° cut.
        for (int i = 0; i < c; i++) {
            final int dx = c - i;
            g.m_280509_(x + dx, y + i, x + w - dx, y + i + 1, C_GLASS_TOP);
            g.m_280509_(x + dx, y + h - 1 - i, x + w - dx, y + h - i, C_GLASS_BOT);
        }
        // inner vignette, dark toward the edges
        final int vig = 30;
        // Two darkening gradients per axis, 30 units deep, from each edge inward.
        g.m_280024_(x, y, x + w, y + vig, 0x70000000, 0x00000000);
        g.m_280024_(x, y + h - vig, x + w, y + h, 0x00000000, 0x70000000);
        g.m_280024_(x, y, x + vig, y + h, 0x50000000, 0x00000000);
        g.m_280024_(x + w - vig, y, x + w, y + h, 0x00000000, 0x50000000);
        // tri-tone chromatic border
        chromaticEdge(g, x - 1, y - 1, w + 2, h + 2, C_MAGENTA, 0x5A);
        chromaticEdge(g, x + 1, y + 1, w - 2, h - 2, C_CYAN, 0x6E);
        chromaticEdge(g, x, y, w, h, C_INK, 0xAA);
    }

    /** Chamfered 1px border ring at alpha. */
    private void chromaticEdge(final GuiGraphics g, final int x, final int y, final int w, final int h,
                               final int color, final int alpha) {
        // Replaces the colour's alpha with the given one before drawing all strokes.
        final int argb = withAlpha(color, alpha);
        final int c = CHAMFER;
        // Straight runs stop CHAMFER short of each corner; the loop below fills the diagonal.
        g.m_280509_(x + c, y, x + w - c, y + 1, argb);
        g.m_280509_(x + c, y + h - 1, x + w - c, y + h, argb);
        g.m_280509_(x, y + c, x + 1, y + h - c, argb);
        g.m_280509_(x + w - 1, y + c, x + w, y + h - c, argb);
        // For i from 0 to 6 one pixel per corner steps one unit out per row: top-left goes from
        // (x+6, y) to (x, y+6), meeting the vertical run that starts at y+7.
        for (int i = 0; i < c; i++) {
            g.m_280509_(x + c - i - 1, y + i, x + c - i, y + i + 1, argb);
            g.m_280509_(x + w - c + i, y + i, x + w - c + i + 1, y + i + 1, argb);
            g.m_280509_(x + c - i - 1, y + h - 1 - i, x + c - i, y + h - i, argb);
            g.m_280509_(x + w - c + i, y + h - 1 - i, x + w - c + i + 1, y + h - i, argb);
        }
    }

    // ======================= chassis (SDF) =======================

    /** The two mounting plates behind the gauges. */
    private void mountPlates(final GuiGraphics g) {
        // 118 equals the power stack height computed in gaugeShells, so the right plate matches
        // the cells.
        final int totalH = BAR_H + 22;
        // Left plate surrounds the progress gauge with margins of a few units on each side.
        roundedRect(g, this.f_97735_ + BAR_X - 6, this.f_97736_ + BAR_Y - 8,
                BAR_W + 11, BAR_H + 16, 4f,
                W_MOUNT_TOP, W_MOUNT_BOT, withAlpha(W_GOLD, 44), 1f);
        roundedRect(g, this.f_97735_ + PWR_X - 5, this.f_97736_ + PWR_Y - 8,
                PWR_W + 12, totalH + 16, 4f,
                W_MOUNT_TOP, W_MOUNT_BOT, withAlpha(W_GOLD, 44), 1f);
    }

    /** Gauge shells — frame + glass, shared batch. */
    private void gaugeShells(final GuiGraphics g, final float time, final boolean crafting) {
        // left = progress gauge: frame, glass channel and indicator lamp.
        final int x = this.f_97735_ + BAR_X;
        final int y = this.f_97736_ + BAR_Y;
        roundedRect(g, x - 2, y - 3, BAR_W + 3, BAR_H + 6, 3f,
                W_FRAME_TOP, W_FRAME_BOT, withAlpha(W_GOLD, 92), 1f);
        roundedRect(g, x + 4, y + 3, BAR_W - 7, BAR_H - 6, 2f,
                W_GLASS_TOP, W_GLASS_BOT, withAlpha(W_GOLD, 58), 1f);
        // activity lamp above the gauge, pulsing while crafting
        final float pulse = 0.6f + 0.4f * Mth.m_14031_(time * 3f);
        final int lamp = crafting ? W_AMBER : W_GOLD_LO;
        solidCircle(g, x + BAR_W / 2f, y - 1f, 2.6f, withAlpha(lamp, crafting ? Math.round(200f * pulse) : 120));

        // right = power cells: 15 cells, gap 2, total height 118.
        final int px = this.f_97735_ + PWR_X;
        final int py = this.f_97736_ + PWR_Y;
        // 6 × 15 + 2 × 14 = 118.
        final int totalH = PWR_H * PWR_UNITS + PWR_GAP * (PWR_UNITS - 1);
        roundedRect(g, px - 3, py - 3, PWR_W + 6, totalH + 6, 3f,
                W_FRAME_TOP, W_FRAME_BOT, withAlpha(W_GOLD, 92), 1f);
        final int power = this.f_97732_.power();
        for (int i = 0; i < PWR_UNITS; i++) {
            // Cell i starts 8 units below cell i-1: cell 0 at py, cell 14 at py + 112, ending at
            // py + 118.
            final int qy = py + i * (PWR_H + PWR_GAP);
            // Power 0 lights none; power of 15 or more lights all, since i never exceeds 14.
            final boolean lit = i < power;
            roundedRect(g, px, qy, PWR_W, PWR_H, 1f,
                    lit ? withAlpha(W_GOLD_LO, 150) : W_UNLIT_TOP,
                    lit ? withAlpha(W_GOLD_LO, 90) : W_UNLIT_BOT,
                    withAlpha(W_GOLD, lit ? 70 : 34), 1f);
        }
        // The pulsing amber outline around the whole stack appears only while crafting.
        if (crafting) {
            final float beat = 0.5f + 0.5f * Mth.m_14031_(time * 2.4f);
            roundedOutline(g, px - 2, py - 2, PWR_W + 4, totalH + 4, 2f,
                    withAlpha(W_AMBER, Math.round(70f * beat)));
        }
    }

    /** Gauge fills — drawn after the SDF batch, over glass. */
    private void gaugeInteriors(final GuiGraphics g, final float progress) {
        // left = progress fill, at least 3px tall.
        final int x = this.f_97735_ + BAR_X;
        final int y = this.f_97736_ + BAR_Y;
        // The fill column is inset 5 from the gauge frame: 86 tall and 6 wide.
        final int innerTop = y + 5;
        final int innerH = BAR_H - 10;
        final int colLeft = x + 5;
        final int colW = BAR_W - 10;
        // Filled height is round(86 × progress), e.g. 43 at progress 0.5.
        final int filled = Math.round(innerH * Mth.m_14036_(progress, 0f, 1f));
        // At least 3 units are always drawn, so an idle gauge still shows a sliver.
        final int fillPx = Math.max(3, filled);
        // The fill is anchored at the column bottom; for 43 units its top is innerTop + 43.
        final int top = innerTop + innerH - fillPx;  // fill grows upward
        // Above 1% progress the fill starts bright gold; below, a dimmer amber marks the idle
        // sliver.
        g.m_280024_(colLeft, top, colLeft + colW, top + fillPx,
                withAlpha(progress > 0.01f ? W_GOLD_HI : W_AMBER, progress > 0.01f ? 235 : 170),
                withAlpha(W_AMBER, 200));
        // leading-edge line (fill grows upward — top = front)
        g.m_280509_(colLeft, top, colLeft + colW, top + 1, withAlpha(0xFFFFFFFF, progress > 0.01f ? 200 : 110));
        g.m_280509_(colLeft, innerTop, colLeft + 1, innerTop + innerH, withAlpha(0xFFFFFFFF, 26));
        // quartile ticks
        for (int i = 0; i <= 4; i++) {
            // Ticks at 0, 22, 43, 65 and 86 above the bottom (21.5 and 64.5 round up); even ticks
            // span the width, odd ones start 3 in.
            final int ty = innerTop + innerH - Math.round(innerH * i / 4f);
            final int inset = (i % 2 == 0) ? 0 : 3;
            g.m_280509_(colLeft + inset, ty, colLeft + colW, ty + 1, withAlpha(W_GOLD, i % 2 == 0 ? 78 : 44));
        }

        // right = lit power cells
        final int px = this.f_97735_ + PWR_X;
        final int py = this.f_97736_ + PWR_Y;
        final int power = this.f_97732_.power();
        for (int i = 0; i < PWR_UNITS; i++) {
            // Lit cells get a bright inner fill inset by 2 plus amber side strips, over the shells
            // drawn in the batch.
            if (i < power) {
                final int qy = py + i * (PWR_H + PWR_GAP);
                g.m_280509_(px + 2, qy + 2, px + PWR_W - 2, qy + PWR_H - 2, withAlpha(W_GOLD_HI, 0xE1));
                g.m_280509_(px + 1, qy + 2, px + 2, qy + PWR_H - 2, withAlpha(W_AMBER, 200));
                g.m_280509_(px + PWR_W - 2, qy + 2, px + PWR_W - 1, qy + PWR_H - 2, withAlpha(W_AMBER, 200));
            }
        }
    }

    /** The machine: plate, rotating rings and reticle, conduits from filled
     *  slots to the core, and the hexagonal core itself. */
    private void machine(final GuiGraphics g, final float time, final boolean crafting) {
        final int cx = this.f_97735_ + Math.round(MCX_LOCAL);
        final int cy = this.f_97736_ + Math.round(MCY_LOCAL);

        // ---- plate + calibration rings ----
        solidCircle(g, cx, cy, PLATE_R, 0x1A6FD3FF);
        solidCircle(g, cx, cy, PLATE_R - 8f, 0x140A1424);
        // The 16-gon and its 16 tick marks share the angle time × 0.004, so the ticks stay on the
        // vertices as the plate creeps round.
        polygon(g, cx, cy, PLATE_R, 16, time * 0.004f, 0, 0, withAlpha(C_CYAN_LO, 130), 1f);
        for (int i = 0; i < 16; i++) {
            final float a = time * 0.004f + i * TAU / 16f;
            segment(g, cx + (PLATE_R - 2.5f) * cos(a), cy + (PLATE_R - 2.5f) * sin(a),
                    cx + (PLATE_R + 1.5f) * cos(a), cy + (PLATE_R + 1.5f) * sin(a), 0.5f,
                    withAlpha(C_CYAN, 90));
        }
        bandRing(g, cx, cy, BAND_IN, 1.2f, withAlpha(C_CYAN_LO, 80));
        bandRing(g, cx, cy, BAND_OUT, 1.2f, withAlpha(C_CYAN_LO, 100));

        // ---- reticle: 24 wedges, rotating ----
        for (int i = 0; i < 24; i++) {
            // The reticle turns the other way at 0.05 rad/s; each wedge covers half of its 1/24
            // sector, giving 24 dashes with equal gaps.
            final float a0 = -time * 0.05f + i * TAU / 24f;
            final float a1 = a0 + (TAU / 48f);
            wedge(g, cx, cy, 30.4f, 31.6f, a0, a1,
                    withAlpha(C_CYAN, 70), withAlpha(C_CYAN, 30));
        }

        // ---- 14-gon cage ----
        polygon(g, cx, cy, 24.5f, 14, -time * 0.03f, 0, 0,
                withAlpha(C_CYAN_LO, 80), 1f);

        // Conduits from each filled slot to the core, with a bead travelling along them.
        for (int i = 0; i < 15; i++) {
            final Slot slot = this.f_97732_.f_38839_.get(i);
            // Only slots whose m_6657_ returns true get a conduit.
            if (!slot.m_6657_()) {
                continue;
            }
            // Cached centres are panel-local and take the screen origin here.
            final float sx = this.f_97735_ + this.slotCx[i];
            final float sy = this.f_97736_ + this.slotCy[i];
            final float dx = cx - sx;
            final float dy = cy - sy;
            final float len = Mth.m_14116_(dx * dx + dy * dy);
            // A slot centred on the core has no direction to draw; skipping avoids dividing by
            // zero.
            if (len < 0.001f) {
                continue;
            }
            final float ux = dx / len;
            final float uy = dy / len;
            // The line starts 11 from the slot centre, just outside the slot hexagon (10.8), and
            // stops 13 from the core, just inside the core hexagon (13.6) drawn later.
            segment(g, sx + ux * 11f, sy + uy * 11f, cx - ux * 13f, cy - uy * 13f, 0.5f,
                    withAlpha(C_CYAN, crafting ? 120 : 84));
            // Phase cycles 0→1 every 1/0.45 ≈ 2.2 s; each slot is offset by 0.11 so beads do not
            // move in step.
            final float phase = (time * 0.45f + i * 0.11f) % 1f;
            // The bead runs from 11 to len - 13, the two ends of the line; max(1, …) keeps the run
            // positive when the slot is within 25 of the core.
            final float travel = 11f + phase * Math.max(1f, len - 24f);
            solidCircle(g, sx + ux * travel, sy + uy * travel, 1.4f, withAlpha(C_MINT_HI, 220));
        }

        // ---- core: pointy-top hexagon (90°) ----
        final float hexRot = (float) Math.toRadians(90.0);
        // Two passes: a fill with no border, then an outline with no fill.
        polygon(g, cx, cy, 13.6f, 6, hexRot, C_PRISM, C_PRISM, 0x00000000, 0f);
        polygon(g, cx, cy, 13.6f, 6, hexRot, 0, 0,
                withAlpha(crafting ? C_MINT_HI : C_MINT, 225), 1f);
        // The vertical line joins the top and bottom vertices (±13.6).
        segment(g, cx, cy - 13.6f, cx, cy + 13.6f, 0.5f,
                withAlpha(C_MINT_HI, 70));
        // (±11.8, ±6.8) ≈ 13.6 × (cos 30°, sin 30°), so this line joins the vertices at 30° and
        // 210°.
        segment(g, cx - 11.8f, cy - 6.8f, cx + 11.8f, cy + 6.8f, 0.5f,
                withAlpha(C_CYAN, 60));
        // halo around the core
        polygon(g, cx, cy, 16.6f, 6, hexRot, 0, 0, withAlpha(C_MAGENTA, 70), 1f);
        bandRing(g, cx, cy, 19f, 1f, withAlpha(C_MINT, 90));
    }

    /** Frame around the output slot. */
    private void outputFrame(final GuiGraphics g) {
        // Index 15 is the output slot; its position comes from the menu because updateRingLayout
        // moves only 0 to 14.
        final Slot out = this.f_97732_.f_38839_.get(15);
        final int ox = this.f_97735_ + out.f_40220_;
        final int oy = this.f_97736_ + out.f_40221_;
        frame(g, ox, oy, SLOT, SLOT, withAlpha(C_MINT_HI, 120), withAlpha(C_MINT, 60));
    }

    /** The ring slot hexagons, pointy-top, centred at each slot. Empty slots
     *  are drawn as hollow double outlines; filled slots as solid cells with a
     *  small highlight. */
    private void slots(final GuiGraphics g, final boolean crafting) {
        // pointy-top (apex at 90°, y down)
        final float hexRot = (float) Math.toRadians(90.0);
        for (int i = 0; i < 15; i++) {
            final Slot slot = this.f_97732_.f_38839_.get(i);
            // The centre is derived from the slot corner in the same way as slotCx and slotCy.
            final float cx = this.f_97735_ + slot.f_40220_ + 9f;
            final float cy = this.f_97736_ + slot.f_40221_ + 9f;
            if (slot.m_6657_()) {
                // A filled cell is solid with a short highlight across its upper-left.
                polygon(g, cx, cy, HEX_R, 6, hexRot, C_CELL, C_CELL,
                        withAlpha(C_CYAN, crafting ? 150 : 120), 1f);
                segment(g, cx - 6f, cy - 2.4f, cx - 2.4f, cy - 6f, 0.6f, withAlpha(C_MINT_HI, 90));
            } else {
                polygon(g, cx, cy, HEX_R, 6, hexRot, C_CELL_EMPTY, C_CELL_EMPTY,
                        withAlpha(C_CELL_EDGE, 210), 1f);
                // An empty cell adds a second outline 3.2 smaller for a hollow, doubled look.
                polygon(g, cx, cy, HEX_R - 3.2f, 6, hexRot, 0, 0, withAlpha(C_CYAN_LO, 120), 1f);
            }
        }
    }

    /**
     * Start button body: a rounded pill with magenta and cyan outlines when
     * idle, a dim flat pill while crafting.
     */
    private void buttonShell(final GuiGraphics g, final boolean crafting) {
        final int x = this.f_97735_ + BTN_X;
        final int y = this.f_97736_ + BTN_Y;
        // A radius of half the height (9) makes both button ends fully round.
        final int r = BTN_H / 2;
        if (!crafting) {
            roundedRect(g, x, y, BTN_W, BTN_H, r, 0xF0A8F4E4, 0xF03FCFC0,
                    withAlpha(C_MINT_HI, 210), 1f);
            // The outer and inner outlines are offset by one unit with radii r ± 1, so both stay
            // concentric with the body.
            roundedOutline(g, x - 1, y - 1, BTN_W + 2, BTN_H + 2, r + 1, withAlpha(C_MAGENTA, 70));
            roundedOutline(g, x + 1, y + 1, BTN_W - 2, BTN_H - 2, r - 1, withAlpha(C_CYAN, 90));
        } else {
            roundedRect(g, x, y, BTN_W, BTN_H, r, 0xE60C1524, 0xE6060A14,
                    withAlpha(C_CYAN_LO, 150), 1f);
        }
    }

    /** Button gloss when idle: a top highlight (brighter on hover) and a dark
     *  line near the bottom. */
    private void buttonGloss(final GuiGraphics g, final boolean crafting, final boolean hovered) {
        // Crafting shows the flat shell only; no gloss.
        if (crafting) {
            return;
        }
        final int x = this.f_97735_ + BTN_X;
        final int y = this.f_97736_ + BTN_Y;
        // The gloss covers rows 2 to 9 of the button and brightens on hover.
        g.m_280024_(x + 2, y + 2, x + BTN_W - 2, y + 9,
                hovered ? 0xFFE7FFF8 : 0xD8DCFFF5, withAlpha(C_MINT, hovered ? 190 : 120));
        g.m_280509_(x + 3, y + BTN_H - 3, x + BTN_W - 3, y + BTN_H - 2, withAlpha(0xFF0B4A4A, 120));
    }

    /** Player inventory: divider rule and a cell body behind every slot. */
    private void inventory(final GuiGraphics g) {
        // A divider rule above the player inventory, with a 2-unit brighter mark at the panel
        // centre (x 87 to 89), matching the HUD mark under the title.
        g.m_280509_(this.f_97735_ + INV_X, this.f_97736_ + INV_RULE_Y,
                this.f_97735_ + PANEL_W - INV_X, this.f_97736_ + INV_RULE_Y + 1, withAlpha(C_CYAN_LO, 90));
        g.m_280509_(this.f_97735_ + PANEL_W / 2 - 1, this.f_97736_ + INV_RULE_Y,
                this.f_97735_ + PANEL_W / 2 + 1, this.f_97736_ + INV_RULE_Y + 1, withAlpha(C_CYAN, 150));
        // 27 main-inventory cells in 3 rows of 9, then 9 darker hotbar cells.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                cell(g, this.f_97735_ + INV_X + col * PITCH, this.f_97736_ + INV_Y + row * PITCH, false);
            }
        }
        for (int col = 0; col < 9; col++) {
            cell(g, this.f_97735_ + INV_X + col * PITCH, this.f_97736_ + HOT_Y, true);
        }
    }

    /** One 18² slot cell: body, frame and inner shadow; hotbar cells are darker. */
    private void cell(final GuiGraphics g, final int x, final int y, final boolean hotbar) {
        // Hotbar cells get a more opaque body and brighter top edge than the main grid.
        g.m_280509_(x, y, x + SLOT, y + SLOT, hotbar ? 0xB20A1220 : 0xA00A1220);
        frame(g, x, y, SLOT, SLOT, withAlpha(C_CYAN_LO, hotbar ? 130 : 90), withAlpha(C_CYAN_LO, 60));
        g.m_280509_(x + 1, y + 1, x + SLOT - 1, y + 2, 0x4C000000);   // dark line at the top
        g.m_280509_(x + 1, y + 1, x + 2, y + SLOT - 1, 0x3C000000);
    }

    // ======================= HUD =======================

    @Override
    protected void m_280003_(final @NotNull GuiGraphics g, final int mouseX, final int mouseY) {
        // ---- title + power readout ----
        g.m_280056_(this.f_96547_, this.f_96539_.getString(), this.f_97728_, this.f_97729_, C_INK, true);
        // Panel-local coordinates: nothing here adds the panel origin, unlike m_7286_. The readout
        // is formatted with the current power and 15.
        final Component power = Component.m_237110_("gui.rotten_ruins.potential_crafting.power",
                this.f_97732_.power(), 15);
        final String powerText = power.getString();
        // Right-aligned so the text ends at local x 166.
        final int powerX = 166 - this.f_96547_.m_92895_(powerText);
        g.m_280056_(this.f_96547_, powerText, powerX, this.f_97729_,
                this.f_97732_.power() > 0 ? C_MINT_HI : 0xFFFF7A5A, true);
        // Title rule at y 17 across x 8 to 168, with the same centre mark as the inventory
        // divider.
        g.m_280509_(8, 17, 168, 18, withAlpha(C_CYAN_LO, 110));
        g.m_280509_(87, 17, 89, 18, withAlpha(C_CYAN, 170));

        // ---- status line ----
        Component status;
        // Status is picked in priority order: crafting, then no power, then an empty ring, else
        // the no_recipe key.
        int statusColor = C_INK_DIM;
        if (this.f_97732_.isCrafting()) {
            // Remaining time is derived from the eased progress, not read from the menu.
            status = Component.m_237110_("gui.rotten_ruins.potential_crafting.remaining", this.remainingSeconds());
            statusColor = C_MINT_HI;
        } else if (this.f_97732_.power() <= 0) {
            status = Component.m_237115_("gui.rotten_ruins.potential_crafting.needs_power")
                    .m_130940_(ChatFormatting.RED);
            statusColor = 0xFFFF7A5A;
        } else if (this.f_97732_.ringEmpty()) {
            status = Component.m_237115_("gui.rotten_ruins.potential_crafting.idle");
        } else {
            status = Component.m_237115_("gui.rotten_ruins.potential_crafting.no_recipe");
            statusColor = 0xFFFFD27A;
        }
        final String statusText = status.getString();
        // Centred in the panel width using integer division.
        final int statusX = (PANEL_W - this.f_96547_.m_92895_(statusText)) / 2;
        g.m_280056_(this.f_96547_, statusText, statusX, STATUS_Y, statusColor, true);
        // Small mint diamonds at both ends of the status.
        diamond(g, statusX - 6, STATUS_Y + 3, C_MINT, 190);
        diamond(g, statusX + this.f_96547_.m_92895_(statusText) + 4, STATUS_Y + 3, C_MINT, 190);

        final Component buttonText = Component.m_237115_(this.f_97732_.isCrafting()
                ? "gui.rotten_ruins.potential_crafting.crafting"
                : "gui.rotten_ruins.potential_crafting.start");
        final String buttonLabel = buttonText.getString();
        // The label is centred inside the button 5 below its top; its shadow is drawn only when
        // idle.
        g.m_280056_(this.f_96547_, buttonLabel,
                BTN_X + (BTN_W - this.f_96547_.m_92895_(buttonLabel)) / 2, BTN_Y + 5,
                this.f_97732_.isCrafting() ? withAlpha(C_INK_FAINT, 220) : 0xFF06222A, !this.f_97732_.isCrafting());
    }

    private int remainingSeconds() {
        // Ticks left = totalTicks × (1 - progress); dividing by 20 ticks per second gives seconds,
        // e.g. 200 ticks at progress 0.5 → 100 ticks → 5.
        final float left = this.f_97732_.totalTicks() * (1f - Mth.m_14036_(this.smoothedProgress, 0f, 1f));
        // Never shows less than 1 second while crafting.
        return Math.max(1, Mth.m_14167_(left / 20f));
    }

    // ======================= primitives =======================

    private static int withAlpha(final int argb, final int alpha) {
        // Keeps the low 24 colour bits and puts alpha, after Mth.m_14045_ with bounds 0 and 255,
        // into the top byte.
        return (Mth.m_14045_(alpha, 0, 255) << 24) | (argb & 0x00FFFFFF);
    }

    private static float cos(final float a) {
        return (float) Math.cos(a);
    }

    private static float sin(final float a) {
        return (float) Math.sin(a);
    }

    /** 1px hollow rectangle; top edge in one colour, the other edges in another. */
    private static void frame(final GuiGraphics g, final int x, final int y, final int w, final int h,
                              final int top, final int bottom) {
        // The top edge spans the full width; the other three edges use the second colour, with the
        // sides between the top and bottom rows.
        g.m_280509_(x, y, x + w, y + 1, top);
        g.m_280509_(x, y + h - 1, x + w, y + h, bottom);
        g.m_280509_(x, y + 1, x + 1, y + h - 1, bottom);
        g.m_280509_(x + w - 1, y + 1, x + w, y + h - 1, bottom);
    }

    /** Small 3×3 diamond marker. */
    private static void diamond(final GuiGraphics g, final int x, final int y, final int color, final int alpha) {
        final int argb = withAlpha(color, alpha);
        // plus pips
        g.m_280509_(x, y + 1, x + 1, y + 2, argb);
        g.m_280509_(x + 1, y, x + 2, y + 1, argb);
        g.m_280509_(x + 1, y + 1, x + 2, y + 2, argb);
        g.m_280509_(x + 2, y + 1, x + 3, y + 2, argb);
        g.m_280509_(x + 1, y + 2, x + 2, y + 3, argb);
    }

    // ---- SDF routing with CPU fallback ----

    private static void roundedRect(final GuiGraphics g, final float x, final float y, final float w, final float h,
                                    final float r, final int tl, final int br, final int border,
                                    final float borderPx) {
        // Availability is checked per call, so each shape falls back on its own.
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRoundRect(g, x, y, w, h, r, tl, br, border, borderPx);
        } else {
            cpuRoundRect(g, x, y, w, h, r, tl, br);
            // The fallback draws a border only when a positive width is asked for.
            if (borderPx > 0f) {
                cpuRoundRectBorder(g, x, y, w, h, r, border);
            }
        }
    }

    private static void roundedOutline(final GuiGraphics g, final float x, final float y,
                                       final float w, final float h, final float r, final int color) {
        if (WheelGuiShaders.sdfAvailable()) {
            // Zero fill colours leave only the 1-unit border.
            WheelGuiShaders.sdfRoundRect(g, x, y, w, h, r, 0, 0, color, 1f);
        } else {
            cpuRoundRectBorder(g, x, y, w, h, r, color);
        }
    }

    private static void solidCircle(final GuiGraphics g, final float cx, final float cy, final float r,
                                    final int color) {
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfDisc(g, cx, cy, r, color, color);
        } else {
            cpuDisc(g, cx, cy, r, color);
        }
    }

    private static void bandRing(final GuiGraphics g, final float cx, final float cy, final float r,
                                 final float thickness, final int color) {
        if (WheelGuiShaders.sdfAvailable()) {
            // The band runs from r - t/2 to r + t/2 with the inner edge not below 0; for BAND_IN
            // 38.2 and thickness 1.2 that is 37.6 to 38.8.
            WheelGuiShaders.sdfRing(g, cx, cy, Math.max(0f, r - thickness * 0.5f),
                    r + thickness * 0.5f, color, color, false);
        } else {
            cpuRing(g, cx, cy, r, thickness, color);
        }
    }

    private static void wedge(final GuiGraphics g, final float cx, final float cy, final float rIn,
                              final float rOut, final float a0, final float a1, final int cIn,
                              final int cOut) {
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfWedge(g, cx, cy, rIn, rOut, a0, a1, cIn, cOut);
        } else {
            // The fallback paints only the inner colour, with no gradient.
            cpuWedge(g, cx, cy, rIn, rOut, a0, a1, cIn);
        }
    }

    private static void segment(final GuiGraphics g, final float x0, final float y0, final float x1,
                                final float y1, final float halfWidth, final int color) {
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfLine(g, x0, y0, x1, y1, halfWidth, color);
        } else {
            // The fallback draws a 1-unit line regardless of halfWidth.
            cpuLine(g, x0, y0, x1, y1, color);
        }
    }

    private static void polygon(final GuiGraphics g, final float cx, final float cy, final float r,
                                final int sides, final float rotation, final int fillT, final int fillB,
                                final int border, final float borderPx) {
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfPolygon(g, cx, cy, r, sides, rotation, fillT, fillB, border, borderPx);
        } else {
            // In the fallback the fill is drawn only when borderPx is 0 or less; the outline pass
            // follows in both cases.
            if (borderPx <= 0f) {
                cpuPolygonFill(g, cx, cy, r, sides, rotation, fillT);
            }
            cpuPolygonOutline(g, cx, cy, r, sides, rotation, border);
        }
    }

    // ---- CPU fallbacks ----

    private static void cpuRoundRect(final GuiGraphics g, final float x, final float y, final float w,
                                     final float h, final float r, final int tl, final int br) {
        // Everything is rounded to whole units first, so fallback shapes snap to the pixel grid.
        final int rr = Math.round(r);
        final int xi = Math.round(x);
        final int yi = Math.round(y);
        final int wi = Math.round(w);
        final int hi = Math.round(h);
        // With no radius the result is a plain top-to-bottom gradient.
        if (rr <= 0) {
            g.m_280024_(xi, yi, xi + wi, yi + hi, tl, br);
            return;
        }
        // Each of the rr top and bottom corner rows is inset by an amount that shrinks toward the
        // middle; the top rows use the first colour and the bottom rows the second.
        for (int i = 0; i < rr; i++) {
            final float f = (rr - i - 0.5f) / rr;
            final int inset = rr - Math.round(Mth.m_14116_(Math.max(0f, 1f - f * f)) * rr);
            g.m_280509_(xi + inset, yi + i, xi + wi - inset, yi + i + 1, tl);
            g.m_280509_(xi + inset, yi + hi - 1 - i, xi + wi - inset, yi + hi - i, br);
        }
        // The middle gradient covers the remaining hi - 2·rr rows, e.g. 8 fewer than the height
        // for the radius-4 mounting plates.
        g.m_280024_(xi, yi + rr, xi + wi, yi + hi - rr, tl, br);
    }

    private static void cpuRoundRectBorder(final GuiGraphics g, final float x, final float y,
                                           final float w, final float h, final float r, final int color) {
        final int rr = Math.round(r);
        final int xi = Math.round(x);
        final int yi = Math.round(y);
        final int wi = Math.round(w);
        final int hi = Math.round(h);
        if (rr <= 0) {
            frame(g, xi, yi, wi, hi, color, color);
            return;
        }
        // Straight edges stop rr short of each corner; the loop then places one pixel per corner
        // row at the same insets as cpuRoundRect.
        g.m_280509_(xi + rr, yi, xi + wi - rr, yi + 1, color);
        g.m_280509_(xi + rr, yi + hi - 1, xi + wi - rr, yi + hi, color);
        g.m_280509_(xi, yi + rr, xi + 1, yi + hi - rr, color);
        g.m_280509_(xi + wi - 1, yi + rr, xi + wi, yi + hi - rr, color);
        for (int i = 0; i < rr; i++) {
            final float f = (rr - i - 0.5f) / rr;
            final int inset = rr - Math.round(Mth.m_14116_(Math.max(0f, 1f - f * f)) * rr);
            g.m_280509_(xi + inset, yi + i, xi + inset + 1, yi + i + 1, color);
            g.m_280509_(xi + wi - 1 - inset, yi + i, xi + wi - inset, yi + i + 1, color);
            g.m_280509_(xi + inset, yi + hi - 1 - i, xi + inset + 1, yi + hi - i, color);
            g.m_280509_(xi + wi - 1 - inset, yi + hi - 1 - i, xi + wi - inset, yi + hi - i, color);
        }
    }

    private static void cpuDisc(final GuiGraphics g, final float cx, final float cy, final float r,
                                final int color) {
        final int rr = Math.round(r);
        // Rows run over dy from -rr to rr around the rounded centre; a row whose half-width rounds
        // to zero is skipped by the x1 > x0 test.
        for (int dy = -rr; dy <= rr; dy++) {
            final float half = Mth.m_14116_(Math.max(0f, r * r - dy * dy));
            final int x0 = Math.round(cx - half);
            final int x1 = Math.round(cx + half);
            if (x1 > x0) {
                g.m_280509_(x0, Math.round(cy) + dy, x1, Math.round(cy) + dy + 1, color);
            }
        }
    }

    private static void cpuRing(final GuiGraphics g, final float cx, final float cy, final float r,
                                final float thickness, final int color) {
        final float rOut = r + thickness * 0.5f;
        final float rIn = Math.max(0f, r - thickness * 0.5f);
        final int ro = Math.round(rOut);
        for (int dy = -ro; dy <= ro; dy++) {
            final float yo = Math.abs(dy);
            // The row range comes from the rounded outer radius and can overshoot it: for r 19
            // with thickness 1, rOut is 19.5 and ro is 20, so rows ±20 are skipped.
            if (yo > rOut) {
                continue;
            }
            final float xo = Mth.m_14116_(Math.max(0f, rOut * rOut - yo * yo));
            // Rows beyond the inner radius get xi 0, so the two spans meet at the centre and form
            // one solid chord.
            final float xi = yo < rIn ? Mth.m_14116_(Math.max(0f, rIn * rIn - yo * yo)) : 0f;
            final int cxr = Math.round(cx);
            final int y = Math.round(cy) + dy;
            // Left and right spans cover from the inner edge out to the outer edge on each side.
            g.m_280509_(cxr - Math.round(xo), y, cxr - Math.round(xi), y + 1, color);
            g.m_280509_(cxr + Math.round(xi), y, cxr + Math.round(xo), y + 1, color);
        }
    }

    private static void cpuWedge(final GuiGraphics g, final float cx, final float cy, final float rIn,
                                 final float rOut, final float a0, final float a1, final int color) {
        // Roughly one stroke per 0.04 rad, never fewer than 4; a reticle dash of TAU/48 ≈ 0.13 rad
        // gives 4 steps, so 5 strokes.
        final int steps = Math.max(4, Math.round(Math.abs(a1 - a0) / 0.04f));
        for (int i = 0; i <= steps; i++) {
            final float a = a0 + (a1 - a0) * i / steps;
            final int x0 = Math.round(cx + cos(a) * rIn);
            final int y0 = Math.round(cy + sin(a) * rIn);
            final int x1 = Math.round(cx + cos(a) * rOut);
            final int y1 = Math.round(cy + sin(a) * rOut);
            // Each stroke is the bounding box of one radial segment, with min and max so endpoint
            // order does not matter, and one extra row of height.
            g.m_280509_(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1) + 1, color);
        }
    }

    private static void cpuLine(final GuiGraphics g, final float x0, final float y0, final float x1,
                                final float y1, final int color) {
        // Steps equal the longer axis extent (at least 1), so one dot per unit along the main
        // axis; the inclusive loop draws both ends.
        final int steps = Math.max(1, Math.round(Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0))));
        for (int i = 0; i <= steps; i++) {
            final float t = (float) i / steps;
            final int x = Math.round(x0 + (x1 - x0) * t);
            final int y = Math.round(y0 + (y1 - y0) * t);
            g.m_280509_(x, y, x + 1, y + 1, color);
        }
    }

    private static void cpuPolygonOutline(final GuiGraphics g, final float cx, final float cy,
                                          final float r, final int sides, final float rotation,
                                          final int color) {
        // Chords join consecutive vertices; the last one ends at rotation + TAU, closing the
        // shape.
        final float step = TAU / sides;
        for (int i = 0; i < sides; i++) {
            final float a0 = rotation + i * step;
            final float a1 = rotation + (i + 1) * step;
            cpuLine(g, cx + cos(a0) * r, cy + sin(a0) * r, cx + cos(a1) * r, cy + sin(a1) * r, color);
        }
    }

    private static void cpuPolygonFill(final GuiGraphics g, final float cx, final float cy,
                                       final float r, final int sides, final float rotation,
                                       final int color) {
        final float step = TAU / sides;
        final int rr = Math.round(r);
        for (int dy = -rr; dy <= rr; dy++) {
            // Each row is sampled at its middle, dy + 0.5 from the centre.
            final float y = dy + 0.5f;
            float minX = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            for (int i = 0; i < sides; i++) {
                final float a0 = rotation + i * step;
                final float a1 = rotation + (i + 1) * step;
                final float x0 = cos(a0) * r;
                final float y0 = sin(a0) * r;
                final float x1 = cos(a1) * r;
                final float y1 = sin(a1) * r;
                // The test includes one endpoint and excludes the other, so a vertex on the scan
                // line is counted once.
                if ((y0 <= y && y1 > y) || (y1 <= y && y0 > y)) {
                    final float t = (y - y0) / (y1 - y0);
                    final float xi = x0 + (x1 - x0) * t;
                    minX = Math.min(minX, xi);
                    maxX = Math.max(maxX, xi);
                }
            }
            // A span is drawn only when two distinct crossings were found.
            if (minX < maxX) {
                g.m_280509_(Math.round(cx + minX), Math.round(cy) + dy,
                        Math.round(cx + maxX), Math.round(cy) + dy + 1, color);
            }
        }
    }

}

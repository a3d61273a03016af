/*
 * Draws an eight-slot radial spell wheel and the HUD overlays around it, using the signed-distance
 * drawing helpers in WheelGuiShaders and the game font for text. render is the wheel entry point.
 * It eases the open progress and reads mana from WheelData, then draws the slice backdrop through
 * the wheel shader or a plain fallback. On top it layers decorative rings, the per-slot chips from
 * drawSlots and finally the centre text from drawCenterText. renderHudChrome and renderMaintainBar
 * are separate overlays that look up the current page and slot through WheelClientState. The slot
 * geometry helpers are shared by drawing and by hoveredIndex, so hit-testing lines up with what is
 * drawn.
 */
package org.prisalor.rottenruins.client.gui.wheel;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.client.MagicClientHandler;
import org.prisalor.rottenruins.client.rend.gui.WheelGuiShaders;

/**
 * The spell wheel: eight slices, each carrying the spell's icon, school colour
 * and mana cost (or remaining cooldown). The centre shows the selected spell's
 * name and status, or a hint when nothing is bound.
 */
@OnlyIn(Dist.CLIENT)
public final class WheelRenderer {

    /**
     * Every loop indexes slots[i] for i below SLOTS, so any slot array passed in must hold at
     * least this many entries; each slice spans TAU / 8, a quarter of pi radians.
     */
    public static final int SLOTS = 8;

    // -- palette (packed 0xAARRGGBB) --
    public static final int GOLD = 0xFFE7C46A;
    /**
     * Every palette entry has a full 0xFF alpha byte, so argb(int, float) turns its float alpha
     * straight into alpha * 255 for these colours.
     */
    public static final int GOLD_BRIGHT = 0xFFFFE49A;
    public static final int GOLD_DIM = 0xFFC9A227;
    public static final int TEXT = 0xFFF2E7CE;          // cream-warm primary
    public static final int TEXT_DIM = 0xFFB9AE96;
    public static final int TEXT_FAINT = 0xFF8E8776;
    public static final int DEEP = 0xFF05090F;          // ink panel
    public static final int LOCKED = 0xFF6B8AC8;        // can't afford
    public static final int DANGER = 0xFFE06A5A;

    /**
     * RGB components in 0..1, the form argb(float[], float) expects. Used as the school colour of
     * unbound slots in the shader slices and in the empty-slot ring and star.
     */
    private static final float[] EMPTY_SLOT_COLOR = {0.30f, 0.38f, 0.56f}; // dim steel-cold

    /**
     * A full circle in radians, used for slice widths, tick spacing and the charge sweep.
     */
    private static final float TAU = (float) (Math.PI * 2.0);

    /**
     * Only static members, so no instances are created.
     */
    private WheelRenderer() {}

    // -------------------------------------------------------------------
    // the wheel itself
    // -------------------------------------------------------------------

    public static void render(GuiGraphics gui, float cx, float cy,
                              float outer, float inner,
                              WheelData.Slot[] slots, int hovered, int selected,
                              float openT, float charge, boolean loadoutMode, float time) {
        // The cubic ease makes the wheel grow from 86% to 100% of outer as it opens. Example:
        // openT 0.5 gives open 0.875 and radius = outer * (0.86 + 0.14 * 0.875), about 0.9825 *
        // outer.
        float open = easeOut(openT);
        float radius = lerp(outer * 0.86f, outer, open);
        float alpha = open;
        // Below 1% opacity the method returns before anything is drawn, including the centre text
        // and the slot chips.
        if (alpha <= 0.01f) return;

        int mana = WheelData.mana();
        // Flooring maxMana at 1 keeps the mana fraction passed to the shader from dividing by
        // zero.
        int maxMana = Math.max(1, WheelData.maxMana());

        // shader path: one slice descriptor per slot
        if (WheelGuiShaders.wheelAvailable()) {
            // Each slice packs its angular span, bright and dark school colours, and hover,
            // selected, locked and cooldown flags, plus its own alpha.
            WheelGuiShaders.Slice[] s = new WheelGuiShaders.Slice[SLOTS];
            for (int i = 0; i < SLOTS; i++) {
                WheelData.Slot slot = slots[i];
                boolean occupied = slot != null && slot.occupied();
                // Empty slots take the steel colour and drop to 22% of the wheel's alpha, so they
                // read as faint placeholders.
                float[] school = occupied ? slot.color() : EMPTY_SLOT_COLOR;
                float slotAlpha = alpha * (occupied ? 1f : 0.22f);
                // A slot is locked when current mana is below its cost; empty slots are never
                // locked and report no cooldown.
                boolean locked = occupied && mana < slot.manaCost();
                float cooldown = occupied ? slot.cooldownFrac() : 0f;
                // The inset is taken off both edges, so neighbouring slices are separated by twice
                // this angle. The dark tint is 22% of the school colour, with blue kept slightly
                // stronger at 28%.
                s[i] = new WheelGuiShaders.Slice(
                        slotStart(i) + 0.020943953f, // inset gap
                        slotEnd(i) - 0.020943953f,
                        school[0], school[1], school[2],
                        school[0] * 0.22f, school[1] * 0.22f, school[2] * 0.28f,
                        hovered == i ? 1f : 0f, selected == i ? 1f : 0f,
                        locked ? 1f : 0f, cooldown, slotAlpha);
            }
            // selected may be -1 or out of range when nothing is chosen; the bounds check turns
            // that into no selected slot.
            WheelData.Slot selectedSlot = selected >= 0 && selected < SLOTS ? slots[selected] : null;
            // The fallback core colour is GOLD's RGB divided by 255 (0xE7, 0xC4, 0x6A give about
            // 0.906, 0.769 and 0.416).
            float[] coreColor = selectedSlot != null && selectedSlot.occupied()
                    ? selectedSlot.color() : new float[]{0.906f, 0.769f, 0.416f};
            // Besides the slices, the shader gets the mana fraction, the charge and the selected
            // slot's cooldown fraction, which is 0 when nothing is selected.
            WheelGuiShaders.drawWheel(gui, cx, cy, radius, inner,
                    time, loadoutMode, open, s, hovered, selected,
                    mana / (float) maxMana, charge,
                    selectedSlot == null ? 0f : selectedSlot.cooldownFrac(),
                    coreColor[0], coreColor[1], coreColor[2]);
        } else {
            // fallback without the wheel shader: a plain backdrop and ring
            gui.m_280509_((int) (cx - radius), (int) (cy - radius),
                    (int) (cx + radius), (int) (cy + radius), 0xAA04070E);
            // The fallback ring fills the band from inner to the eased radius in one translucent
            // gold.
            WheelGuiShaders.sdfRing(gui, cx, cy, inner, radius, 0x33E7C46A, 0x33E7C46A, true);
        }

        // thin decorative rings over the shader wheel
        float a = alpha;
        // These rings and the ticks are drawn on both the shader and the fallback path, so the rim
        // looks the same either way.
        WheelGuiShaders.sdfRing(gui, cx, cy, radius - 0.7f, radius + 0.7f,
                argb(GOLD, 0.55f * a), argb(GOLD, 0.55f * a), true);
        WheelGuiShaders.sdfRing(gui, cx, cy, radius - 4.5f, radius - 3.6f,
                argb(GOLD_DIM, 0.35f * a), argb(GOLD_DIM, 0.35f * a), true);
        // outer tick ring — 96 ticks, each a thin SDF line
        for (int i = 0; i < 96; i++) {
            // Ticks start at the top (-pi/2) and step 3.75 degrees around the circle.
            double ang = -Math.PI / 2 + i * TAU / 96.0;
            float r0 = radius + 4f;
            // Every sixth tick (16 of the 96) is long, reaching 5 px out from r0; the rest reach
            // 2.5 px.
            float r1 = radius + (i % 6 == 0 ? 9f : 6.5f);
            WheelGuiShaders.sdfLine(gui,
                    cx + (float) Math.cos(ang) * r0, cy + (float) Math.sin(ang) * r0,
                    cx + (float) Math.cos(ang) * r1, cy + (float) Math.sin(ang) * r1,
                    0.35f, argb(GOLD, 0.35f * a));
        }
        // A gold rim just around the inner radius marks the edge of the centre core.
        WheelGuiShaders.sdfRing(gui, cx, cy, inner - 1.0f, inner + 0.6f,
                argb(GOLD, 0.45f * a), argb(GOLD, 0.45f * a), true);

        // Slots are drawn before the centre text, so the core disc and its text sit on top.
        drawSlots(gui, cx, cy, radius, inner, slots, hovered, selected, alpha, charge, mana, loadoutMode);
        drawCenterText(gui, cx, cy, inner, slots, selected, charge, mana, maxMana, loadoutMode, alpha);
    }

    /**
     * Per-slot chip disc, icon, cost/cooldown pill and hotkey badge, plus the
     * selection arc and the charge sweep.
     */
    private static void drawSlots(GuiGraphics gui, float cx, float cy, float radius, float inner,
                                  WheelData.Slot[] slots, int hovered, int selected,
                                  float alpha, float charge, int mana, boolean loadoutMode) {
        // icons sit midway between the inner and outer radius
        float iconRadius = (radius + inner) * 0.5f;
        // In loadout mode the icon is half the ring thickness, clamped to 18..25. Example: outer
        // 142 fully open with inner 57.9 gives (142 - 57.9) * 0.5 = 42, which clamps to 25.
        // Otherwise icons are a fixed 32 px.
        float iconSize = loadoutMode ? Math.max(18f, Math.min(25f, (radius - inner) * 0.50f)) : 32f;
        // While the wheel is under a quarter opaque, item icons are skipped and only the chips are
        // drawn.
        boolean small = alpha < 0.25f;

        for (int i = 0; i < SLOTS; i++) {
            WheelData.Slot slot = slots[i];
            // Chip centres lie on each slot's centre angle at iconRadius, so slot 0 sits straight
            // above the centre.
            float sx = slotX(cx, iconRadius, i);
            float sy = slotY(cy, iconRadius, i);
            boolean occupied = slot != null && slot.occupied();
            boolean sel = i == selected;
            boolean hov = i == hovered;

            // -- the chip disc + rune ring --
            float discR = iconSize * 0.78f;
            // The chip disc is 78% of the icon size, so a 32 px icon sits on a disc of radius
            // about 25.
            WheelGuiShaders.sdfDisc(gui, sx, sy, discR,
                    argb(DEEP, 0.82f * alpha), argb(0xFF0A101E, 0.72f * alpha));
            if (occupied) {
                float[] color = slot.color();
                // The ring opacity follows state: 0.95 when selected, 0.75 when hovered, and 0.55
                // otherwise.
                int ringColor = argb(color, (sel ? 0.95f : hov ? 0.75f : 0.55f) * alpha);
                WheelGuiShaders.sdfRing(gui, sx, sy, discR - 1.4f, discR, ringColor, ringColor, false);
                // the icon itself — an ItemStack
                if (!small) drawItemIcon(gui, slot.stack(), sx, sy, iconSize * (sel ? 1.15f : 1.0f));
                // -- the pill outside the chip: remaining cooldown, or the mana cost --
                if (!loadoutMode) {
                    // The pill sits further out along the same angle, 1.02 icon sizes beyond the
                    // icon centre, so it clears the chip.
                    float pillRadius = iconRadius + iconSize * 1.02f;
                    float px = slotX(cx, pillRadius, i);
                    float py = slotY(cy, pillRadius, i);
                    // Cooldown has priority over cost. An affordable cost shows in TEXT_DIM, and
                    // an unaffordable one shows in LOCKED blue.
                    if (slot.cooldownSeconds() > 0f) {
                        drawPill(gui, px, py, WheelData.formatCooldown(slot.cooldownSeconds()), GOLD, alpha);
                    } else if (mana < slot.manaCost()) {
                        drawPill(gui, px, py, String.valueOf(slot.manaCost()), LOCKED, alpha);
                    } else {
                        drawPill(gui, px, py, String.valueOf(slot.manaCost()), TEXT_DIM, alpha);
                    }
                }
            } else {
                // empty slot: a faint ring and a small four-point star
                float[] ec = EMPTY_SLOT_COLOR;
                // Empty slots get a thin faint ring hugging the disc edge instead of the coloured
                // school ring.
                WheelGuiShaders.sdfRing(gui, sx, sy, discR - 0.6f, discR + 0.2f,
                        argb(ec, 0.22f * alpha), argb(ec, 0.22f * alpha), false);
                // The star's rotation of i * 0.3 rad gives each empty slot's star a different
                // orientation.
                WheelGuiShaders.sdfStar(gui, sx, sy, iconSize * 0.22f, iconSize * 0.08f, 4, i * 0.3f,
                        argb(ec, 0.35f * alpha));
            }

            // -- the hotkey badge: a small ring near the inner radius --
            float bk = Math.max(inner + 8f, Math.min(inner + 8f, iconRadius - iconSize * 0.62f - 8f));
            // The outer max and inner min share the same bound, so bk always comes out as inner +
            // 8 and every badge sits 8 px outside the inner edge, whatever the icon size.
            float bx = slotX(cx, bk, i);
            float by = slotY(cy, bk, i);
            // A dark disc of radius 6 backs the 5.2..6.4 ring, so the number stays readable over
            // the slice colour.
            WheelGuiShaders.sdfDisc(gui, bx, by, 6f, argb(DEEP, 0.9f * alpha), argb(DEEP, 0.9f * alpha));
            WheelGuiShaders.sdfRing(gui, bx, by, 5.2f, 6.4f,
                    argb(GOLD, (sel ? 0.95f : 0.70f) * alpha),
                    argb(GOLD, (sel ? 0.95f : 0.70f) * alpha), false);
            // The badge shows i + 1, so slot 0 is labelled 1 and slot 7 is labelled 8.
            textCentered(gui, String.valueOf(i + 1), bx, by - 4f, argb(GOLD_BRIGHT, alpha), false);

            // -- selected: a coloured arc along its wedge --
            if (sel) {
                // The selection arc runs just outside the rim, trimmed by 0.05 rad at each end so
                // arcs on neighbouring slots would not touch.
                float[] color = occupied ? slot.color() : new float[]{0.906f, 0.769f, 0.416f};
                WheelGuiShaders.sdfWedge(gui, cx, cy, radius + 3.5f, radius + 5.0f,
                        slotStart(i) + 0.05f, slotEnd(i) - 0.05f,
                        argb(color, 0.85f * alpha), argb(color, 0.85f * alpha));
            }
        }

        // -- charge sweep arc outside the ring, clockwise from the top --
        if (charge > 0.001f && selected >= 0) {
            // The sweep only runs when some charge is present and a slot is selected; an empty
            // selected slot falls back to the gold colour.
            WheelData.Slot slot = slots[selected];
            float[] color = slot != null && slot.occupied() ? slot.color() : new float[]{0.906f, 0.769f, 0.416f};
            // The arc starts at the top and sweeps clockwise by TAU times the charge, capped at a
            // full circle. Example: charge 0.25 covers the top-right quarter.
            WheelGuiShaders.sdfWedge(gui, cx, cy, radius + 7.8f, radius + 10.2f,
                    -(float) (Math.PI / 2),
                    (float) (-Math.PI / 2 + TAU * Math.min(1f, charge)),
                    argb(color, 0.90f * alpha), argb(color, 0.90f * alpha));
        }
    }

    /**
     * Draws the dark core disc and its double gold ring, then picks one text block. The order is
     * loadout title first, then the selected bound spell with its status, then a "no active"
     * warning when no slot is bound, and otherwise the plain wheel title.
     */
    private static void drawCenterText(GuiGraphics gui, float cx, float cy, float inner,
                                       WheelData.Slot[] slots, int selected, float charge,
                                       int mana, int maxMana, boolean loadoutMode, float alpha) {
        // The core radius is truncated to whole pixels and kept 4 px inside inner, so the core
        // leaves a margin from the slices.
        int coreR = (int) (inner - 4f);
        WheelGuiShaders.sdfDisc(gui, cx, cy, coreR + 1.0f,
                argb(DEEP, 0.92f * alpha), argb(DEEP, 0.92f * alpha)); // solid core
        // occult double ring
        WheelGuiShaders.sdfRing(gui, cx, cy, coreR, coreR + 1.2f,
                argb(GOLD, 0.45f * alpha), argb(GOLD, 0.45f * alpha), true);
        WheelGuiShaders.sdfRing(gui, cx, cy, coreR * 0.72f, coreR * 0.72f + 0.8f,
                argb(GOLD, 0.22f * alpha), argb(GOLD, 0.22f * alpha), true);
        // a faint inner core disc adds depth
        WheelGuiShaders.sdfDisc(gui, cx, cy, coreR * 0.86f,
                argb(DEEP, 0.40f * alpha), argb(DEEP, 0.30f * alpha));

        // Scans the whole page, not just the selected slot, so the warning shows only when all the
        // slots are unbound.
        boolean anyBound = false;
        for (WheelData.Slot slot : slots) if (slot != null && slot.occupied()) { anyBound = true; break; }
        // Out-of-range or negative selection becomes null, which routes to the fallback branches.
        WheelData.Slot slot = selected >= 0 && selected < SLOTS ? slots[selected] : null;

        if (loadoutMode) {
            String title = WheelI18n.tr("rotten_ruins.wheel.center.wheel");
            // The title is drawn at double size only when its doubled width fits in 1.7 * inner,
            // which is 85% of the core diameter. Example: inner 58 allows 98.6 px, so a 45 px
            // title is doubled (90 px) and a 60 px title stays at 1x.
            float scale = textWidth(title) * 2 <= inner * 1.7f ? 2.0f : 1.0f;
            textCenteredScaled(gui, title, cx, cy - 6f, argb(TEXT, 0.95f * alpha), true, scale);
        } else if (slot != null && slot.occupied()) {
            float[] color = slot.color();
            float nameScale = textWidth(slot.name()) * 2 <= inner * 1.7f ? 2.0f : 1.0f;
            textCenteredScaled(gui, slot.name(), cx, cy - 30f, argb(TEXT, alpha), true, nameScale);
            // The school and using line is tinted 55% toward white from the school colour, so it
            // stays light on the dark core.
            textCentered(gui, slot.school() + "  |  " + slot.using(), cx, cy - 10f,
                    argb(mixWhite(color, 0.55f), alpha), false);
            // status priority: cooldown -> not enough mana -> charging -> ready
            String status; int statusColor;
            // Only one status line is shown, in the order cooldown, then not enough mana, then
            // charging, then ready with the cost.
            if (slot.cooldownSeconds() > 0f) {
                status = WheelI18n.tr("rotten_ruins.wheel.center.cooldown", WheelData.formatCooldown(slot.cooldownSeconds()));
                statusColor = GOLD;
            } else if (mana < slot.manaCost()) {
                status = WheelI18n.tr("rotten_ruins.wheel.center.not_enough_mana");
                statusColor = LOCKED;
            } else if (charge > 0.001f) {
                // Locale.ROOT keeps the decimal point a dot whatever the player's locale, for
                // example 0.75 shows as "0.8".
                status = WheelI18n.tr("rotten_ruins.wheel.center.charging", String.format(java.util.Locale.ROOT, "%.1f", charge));
                statusColor = GOLD_BRIGHT;
            } else {
                status = WheelI18n.tr("rotten_ruins.wheel.center.ready", slot.manaCost());
                statusColor = TEXT_DIM;
            }
            textCentered(gui, status, cx, cy + 6f, argb(statusColor, alpha), false);
            textCentered(gui, loadoutMode ? WheelI18n.tr("rotten_ruins.wheel.center.selected")
                            : WheelI18n.tr("rotten_ruins.wheel.release_to_cast"),
                    cx, cy + 20f, argb(TEXT_FAINT, 0.9f * alpha), false);
        } else if (!anyBound) {
            String title = WheelI18n.tr("rotten_ruins.wheel.center.no_active");
            float scale = textWidth(title) * 2 <= inner * 1.7f ? 2.0f : 1.0f;
            textCenteredScaled(gui, title, cx, cy - 6f, argb(DANGER, 0.95f * alpha), true, scale);
            textCentered(gui, WheelI18n.tr("rotten_ruins.wheel.center.bind_hint"), cx, cy + 10f,
                    argb(TEXT_FAINT, alpha), false);
        } else {
            String title = WheelI18n.tr("rotten_ruins.wheel.center.wheel");
            float scale = textWidth(title) * 2 <= inner * 1.7f ? 2.0f : 1.0f;
            textCenteredScaled(gui, title, cx, cy - 6f, argb(TEXT, 0.95f * alpha), true, scale);
        }
    }

    // -------------------------------------------------------------------
    // HUD overlay chrome around the wheel
    // -------------------------------------------------------------------

    /**
     * Title + decorative rule above, mana bar + key hints below. Scaled with the
     * wheel so very small wheels don't drown in chrome.
     */
    public static void renderHudChrome(GuiGraphics gui, int width, int height,
                                       float cx, float cy, float outer, float inner,
                                       float openT, float time) {
        // All chrome sizes scale against a reference wheel of outer 142. layout clamps outer to
        // 72..180, so this lands between about 0.51 and 1.27.
        float chromeScale = outer / 142f;             // chrome scale tracks wheel size
        float open = easeOut(openT);
        // The integer alpha 0..255 follows the same eased open value as the wheel, so the chrome
        // fades in step with it.
        int a = Math.round(255 * open);
        // The title sits 48 px (times the scale, floored at 0.6) above the wheel's outer edge, but
        // never higher than y = 8.
        int titleY = Math.max(8, Math.round(cy - outer - 48 * Math.max(0.6f, chromeScale)));

        String wheelTitle = WheelI18n.tr("rotten_ruins.wheel.title");
        float titleScale = 2.0f;
        int titleW = Math.round(textWidth(wheelTitle) * titleScale);
        textCenteredScaled(gui, wheelTitle, cx, titleY, withAlpha(GOLD_BRIGHT, a), true, titleScale);
        // The text of the OPEN_WHEEL mapping is passed into the subtitle translation as its
        // argument.
        String castKey = MagicClientHandler.OPEN_WHEEL.m_90863_().getString();
        textCentered(gui, WheelI18n.tr("rotten_ruins.wheel.subtitle", castKey),
                cx, titleY + 18, withAlpha(TEXT_FAINT, a), false);
        // decorative rules flanking the title
        ornament(gui, cx - titleW - 44f, titleY + 7, cx - titleW - 12f, titleY + 7, a);
        // Each rule is 32 px long and starts 12 px beyond a full scaled title width out from the
        // centre, one rule on each side.
        ornament(gui, cx + titleW + 12f, titleY + 7, cx + titleW + 44f, titleY + 7, a);

        // Counts the bound slots on the page that WheelClientState reports, for the "active
        // sigils" line at the top left.
        WheelData.Slot[] slots = WheelData.page(WheelClientState.page());
        int bound = 0;
        for (WheelData.Slot slot : slots) if (slot != null && slot.occupied()) bound++;
        text(gui, WheelI18n.tr("rotten_ruins.wheel.active_sigils", bound, SLOTS),
                14, Math.max(28, titleY + 34), withAlpha(TEXT_FAINT, a), false);

        // -- mana bar goes BELOW the wheel, clamped inside the screen --
        int maxMana = Math.max(1, WheelData.maxMana());
        int mana = WheelData.mana();
        // Width is clamped to 140..260. Example: chromeScale = 1 gives 250, and outer 72 gives
        // chromeScale = 0.51, floored to 0.7, giving 175.
        int barW = Math.min(260, Math.max(140, Math.round(250 * Math.max(0.7f, chromeScale))));
        // Bar height is 10 px times the scale, floored at 0.7 and then at 6 px. Example: scale 1
        // gives 10 and scale 0.5 gives 7.
        int barH = Math.max(6, Math.round(10 * Math.max(0.7f, chromeScale)));
        int barX = Math.round(cx - barW / 2f);
        // The bar goes 16 scaled px below the wheel, but is capped at height - 26 so the bar and
        // its label 12 px above it stay on screen.
        int barY = Math.min(height - 26, Math.round(cy + outer + 16 * Math.max(0.7f, chromeScale)));
        textCentered(gui, WheelI18n.tr("rotten_ruins.wheel.mana", mana, maxMana), cx,
                barY - 12, withAlpha(TEXT_FAINT, a), false);
        // bar track
        WheelGuiShaders.sdfRoundRect(gui, barX, barY, barW, barH, barH * 0.5f,
                withAlpha(0xFF141B2E, a), withAlpha(0xFF0A101E, a),
                withAlpha(GOLD, Math.round(70 * open)), 0.8f);
        // Fill width is proportional to mana but at least 1 px, so an empty bar still shows a
        // sliver. Example: 30 of 120 mana on a 250 px bar gives 63 px.
        int fillW = Math.max(1, Math.round(barW * (mana / (float) maxMana)));
        WheelGuiShaders.sdfRoundRect(gui, barX, barY, fillW, barH, barH * 0.5f,
                withAlpha(GOLD_BRIGHT, a), withAlpha(GOLD_DIM, a), 0, 0f);

        // -- key hints in the bottom corners --
        text(gui, WheelI18n.tr("rotten_ruins.wheel.release_to_cast"), 14, height - 18,
                withAlpha(TEXT_FAINT, a), false);
        // Right-aligned hints end 14 px from the screen edge, mirroring the 14 px left inset of
        // the other hint.
        textRight(gui, WheelI18n.tr("rotten_ruins.wheel.rmb_cancel"), width - 14, height - 18,
                withAlpha(TEXT_FAINT, a), false);
        textRight(gui, WheelI18n.tr("rotten_ruins.wheel.page", WheelI18n.pageLabel(0)), width - 14, Math.max(14, titleY),
                withAlpha(GOLD, Math.round(160 * open)), false);
    }

    /**
     * Bar above the hotbar for the maintained spell of the current wheel slot:
     * icon, name, elapsed seconds and a small mana meter.
     */
    public static void renderMaintainBar(GuiGraphics gui, int width, int height, float manaFrac, float seconds) {
        // Nothing is drawn unless the current wheel index is within 0..SLOTS-1 and that slot on
        // the current page is bound.
        WheelData.Slot slot = null;
        int page = WheelClientState.page();
        int index = WheelClientState.wheelIndex();
        WheelData.Slot[] slots = WheelData.page(page);
        if (index >= 0 && index < SLOTS) slot = slots[index];
        if (slot == null || !slot.occupied()) return;

        // A fixed 200 by 24 bar, centred horizontally with its top 54 px above the bottom of the
        // screen.
        float barW = 200f;
        float barH = 24f;
        float x = width / 2f - barW / 2f;
        float y = height - 54;
        WheelGuiShaders.sdfRoundRect(gui, x, y, barW, barH, 6f,
                withAlpha(0xFF0A101E, 235), withAlpha(DEEP, 235),
                withAlpha(GOLD, 120), 1f);
        // The 18 px icon is centred 14 px in from the bar's left edge, and the name and seconds
        // text start at x + 28, just past it.
        drawItemIcon(gui, slot.stack(), x + 14f, y + barH / 2f, 18f);
        text(gui, slot.name(), (int) (x + 28f), (int) (y + 5f), withAlpha(TEXT, 245), true);
        text(gui, WheelI18n.tr("rotten_ruins.wheel.maintain", String.format(Locale.ROOT, "%.1f", seconds)),
                (int) (x + 28f), (int) (y + 15f), withAlpha(GOLD, 210), false);

        // mana meter in the top-right corner of the bar
        float mw = 46f;
        // The meter is 46 px wide with its right end 8 px inside the bar's right edge, in the top
        // half of the bar.
        float mx = x + barW - mw - 8f;
        float my = y + 8f;
        WheelGuiShaders.sdfRoundRect(gui, mx, my, mw, 7f, 3.5f,
                withAlpha(0xFF141B2E, 220), withAlpha(0xFF141B2E, 220), 0, 0f);
        // The fill is clamped to between 1 px and the full 46 px, so a manaFrac above 1 shows a
        // full meter.
        WheelGuiShaders.sdfRoundRect(gui, mx, my, Math.max(1f, mw * Math.min(1f, manaFrac)), 7f, 3.5f,
                withAlpha(GOLD, 230), withAlpha(GOLD_DIM, 230), 0, 0f);
        textRight(gui, WheelI18n.tr("rotten_ruins.wheel.maintain_end"), (int) (x + barW - 8f), (int) (y + 15f),
                withAlpha(TEXT_FAINT, 190), false);
    }

    // -------------------------------------------------------------------
    // angle / layout helpers
    // -------------------------------------------------------------------

    /** Slot geometry: slot 0 is centred at the top, the rest follow clockwise. */
    public static float slotAngle(int index) { return (float) (-Math.PI / 2 + index * TAU / SLOTS); }
    /**
     * Each slot extends half a slice (pi/8) either side of its centre angle, so slot 0 spans -pi/2
     * plus or minus pi/8 around the top.
     */
    public static float slotStart(int index) { return slotAngle(index) - (float) (Math.PI / SLOTS); }
    public static float slotEnd(int index) { return slotAngle(index) + (float) (Math.PI / SLOTS); }

    /**
     * X and Y use the same centre angle as the slices, so anything placed this way sits at the
     * middle of its wedge.
     */
    public static float slotX(float cx, float radius, int index) {
        return cx + (float) Math.cos(slotAngle(index)) * radius;
    }

    public static float slotY(float cy, float radius, int index) {
        return cy + (float) Math.sin(slotAngle(index)) * radius;
    }

    /** The slot under a cursor, or -1 in the dead centre / outside the ring. */
    public static int hoveredIndex(double mouseX, double mouseY, float cx, float cy,
                                   float outer, float inner) {
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        // The dead zone is a little smaller than the inner hole (85% of inner), and the outer
        // limit reaches 8 px beyond outer, so the hover area extends slightly past the drawn ring.
        if (dist < inner * 0.85 || dist > outer + 8) return -1;
        double slice = TAU / SLOTS;
        // Adding pi/2 makes the top relative zero, matching slotAngle. Dividing by the slice width
        // and rounding picks the nearest slot centre. Example: a cursor straight right has atan2 =
        // 0, so relative = 2, which is slot 2.
        double relative = (Math.atan2(dy, dx) + Math.PI / 2) / slice;
        int index = (int) Math.round(relative) % SLOTS;
        // Java's % keeps the sign, so angles left of the top give negatives. Example: upper-left
        // gives relative -1, then -1 % 8 = -1, and (-1 + 8) % 8 = 7.
        return (index + SLOTS) % SLOTS;
    }

    /** The wheel layout for the current window: {cx, cy, outer, inner}. */
    public static float[] layout(int width, int height) {
        // Outer is 35.5% of the smaller window side, clamped to 72..180, and inner is 40.8% of
        // outer. Example: 854 by 480 gives outer 170.4 and inner about 69.5.
        float outer = clamp(Math.min(width, height) * 0.355f, 72f, 180f);
        float inner = outer * 0.408f;
        float cx = width / 2f;
        // The centre is moved 4 px below the window middle.
        float cy = height / 2f + 4f;
        return new float[]{cx, cy, outer, inner};
    }

    // -------------------------------------------------------------------
    // drawing helpers
    // -------------------------------------------------------------------

    /** Vanilla-style item icon centred at (cx, cy) with the given pixel size. */
    public static void drawItemIcon(GuiGraphics gui, ItemStack stack, float cx, float cy, float size) {
        if (stack.m_41619_()) return;
        // The transform is saved before the draw and restored after it, so the translation and
        // scale affect only this icon. Translating to the top-left corner and scaling by size / 16
        // turns the icon drawn at the origin into a size-pixel square centred on (cx, cy); for
        // example, size 32 doubles it.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(cx - size / 2f, cy - size / 2f, 0f);
        gui.m_280168_().m_85841_(size / 16f, size / 16f, 1f);
        gui.m_280480_(stack, 0, 0);
        gui.m_280168_().m_85849_();
    }

    /** A small rounded label pill centred at (cx, cy). */
    private static void drawPill(GuiGraphics gui, float cx, float cy, String label, int color, float alpha) {
        // The pill is the text width plus 10 px of padding and 12 px tall, with a corner radius of
        // half its height so the ends are fully round.
        int w = textWidth(label) + 10;
        float h = 12f;
        float x = cx - w / 2f;
        float y = cy - h / 2f;
        WheelGuiShaders.sdfRoundRect(gui, x, y, w, h, h * 0.5f,
                argb(DEEP, 0.86f * alpha), argb(DEEP, 0.86f * alpha),
                argb(color, 0.55f * alpha), 0.8f);
        // Text is drawn 4 px above the pill centre so it sits roughly in the middle of the 12 px
        // pill.
        textCentered(gui, label, cx, cy - 4f, argb(color, alpha), false);
    }

    /** A thin decorative gold rule with a star in the middle. */
    private static void ornament(GuiGraphics gui, float x0, float y0, float x1, float y1, int alpha) {
        // The rule line is 70% as opaque as the star drawn at its midpoint.
        WheelGuiShaders.sdfLine(gui, x0, y0, x1, y1, 0.5f,
                withAlpha(GOLD_DIM, Math.round(alpha * 0.7f)));
        WheelGuiShaders.sdfStar(gui, (x0 + x1) * 0.5f, y0, 3f, 1.0f, 4, 0f, withAlpha(GOLD, alpha));
    }

    /**
     * Every text helper reads the font from the client instance at call time, rather than keeping
     * its own copy.
     */
    private static Font font() {
        return Minecraft.m_91087_().f_91062_;
    }

    public static int textWidth(String text) {
        return font().m_92895_(text);
    }

    public static void text(GuiGraphics gui, String text, int x, int y, int color, boolean shadow) {
        gui.m_280056_(font(), text, x, y, color, shadow);
    }

    /**
     * The left edge is the centre minus half the text width, rounded to whole pixels.
     */
    public static void textCentered(GuiGraphics gui, String text, float cx, float y, int color, boolean shadow) {
        gui.m_280056_(font(), text,
                Math.round(cx - font().m_92895_(text) / 2f), Math.round(y), color, shadow);
    }

    public static void textRight(GuiGraphics gui, String text, int rightX, int y, int color, boolean shadow) {
        gui.m_280056_(font(), text, rightX - font().m_92895_(text), y, color, shadow);
    }

    /** Scaled (vanilla Font scaling — sharp) and centred at (cx, y). */
    public static void textCenteredScaled(GuiGraphics gui, String text, float cx, float y,
                                          int color, boolean shadow, float scale) {
        // The transform moves to (cx, y) before scaling, so the offset of minus half the unscaled
        // width centres the text after scaling; it is restored afterward.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(cx, y, 0f);
        gui.m_280168_().m_85841_(scale, scale, 1f);
        gui.m_280056_(font(), text,
                Math.round(-font().m_92895_(text) / 2f), 0, color, shadow);
        gui.m_280168_().m_85849_();
    }

    // -------------------------------------------------------------------
    // colour helpers
    // -------------------------------------------------------------------

    public static int withAlpha(int argb, int alpha) {
        // Replaces the colour's alpha byte with the given value clamped to 0..255. Example:
        // withAlpha(GOLD, 128) gives 0x80E7C46A.
        return (Math.max(0, Math.min(255, alpha)) << 24) | (argb & 0x00FFFFFF);
    }

    public static int argb(int color, float alpha) {
        // Unlike withAlpha, this multiplies the colour's existing alpha. Example: 0x33E7C46A
        // (alpha 51) at 0.5 gives 25.5, which rounds to 26.
        int baseA = (color >>> 24) & 0xFF;
        int a = clamp255(baseA * clamp(alpha, 0f, 1f));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    public static int argb(float[] rgb, float alpha) {
        // Builds an opaque-capable colour from 0..1 components. Each channel is scaled, rounded
        // and clamped, so values outside 0..1 saturate instead of spilling into neighbouring
        // bytes.
        int a = clamp255(alpha * 255f);
        int r = clamp255(rgb[0] * 255f);
        int g = clamp255(rgb[1] * 255f);
        int b = clamp255(rgb[2] * 255f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Each channel moves toward 1 by the given amount, and the result is fully opaque. Example:
     * 0.4 mixed by 0.55 gives 0.4 + 0.6 * 0.55 = 0.73.
     */
    public static int mixWhite(float[] rgb, float amount) {
        return argb(new float[]{
                rgb[0] + (1f - rgb[0]) * amount,
                rgb[1] + (1f - rgb[1]) * amount,
                rgb[2] + (1f - rgb[2]) * amount}, 1.0f);
    }

    public static float lerp(float a, float b, float t) {
        return Mth.m_14179_(t, a, b);
    }

    public static float easeOut(float t) {
        // Input is clamped to 0..1 first, so the curve always returns a value in 0..1. It is fast
        // at first and slows near the end. Example: t = 0.5 gives 1 - 0.125 = 0.875.
        float v = clamp(t, 0f, 1f);
        float inv = 1f - v;
        return 1f - inv * inv * inv;
    }

    public static float clamp(float v, float lo, float hi) {
        return Mth.m_14036_(v, lo, hi);
    }

    private static int clamp255(float v) {
        // Rounds first and then clamps, so 255.4 becomes 255 and -3 becomes 0.
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    /** Wall-clock seconds, wrapping every 1000 seconds. */
    public static float timeSeconds() {
        // Milliseconds modulo one million give 0 to 999.999 seconds, so the value drops back to 0
        // every 1000 seconds and any animation driven by it restarts its phase there.
        return (System.currentTimeMillis() % 1_000_000L) / 1000f;
    }
}

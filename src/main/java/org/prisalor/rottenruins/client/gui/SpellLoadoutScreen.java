/*
 * Client-side editor for three pages of an eight-socket spell wheel, where each socket holds an
 * index into the player's spell pool or -1 for empty. The screen edits a local draft copied from
 * the pool's live wheel pages. Until the first edit sets dirty it re-copies those pages on every
 * render and click; afterwards only save() sends the three drafted pages through
 * WheelActionPacket, then calls m_7379_. Each render pass syncs the drafts, drops stale
 * selections, clamps the scroll and recomputes hover state, then draws the background, header,
 * wheel, codex list, details panel, bottom bar and drag ghost in that order. The mouse handlers
 * hit-test with the same layout fields and Rect builders the drawing code uses, so the two must
 * change together.
 */
package org.prisalor.rottenruins.client.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.client.gui.wheel.WheelData;
import org.prisalor.rottenruins.client.gui.wheel.WheelI18n;
import org.prisalor.rottenruins.client.gui.wheel.WheelRenderer;
import org.prisalor.rottenruins.client.rend.gui.WheelGuiShaders;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.platform.forge.magic.network.c2s.WheelActionPacket;

@OnlyIn(Dist.CLIENT)
public final class SpellLoadoutScreen extends Screen {
    /**
     * All localized text goes through WheelI18n; the args fill the key's placeholders, for example
     * a page label and socket number.
     */
    private static String tr(String key, Object... args) {
        return WheelI18n.tr(key, args);
    }

    /**
     * PAGES and PAGE_LABELS must stay the same length, because page indices 0..PAGES-1 index
     * PAGE_LABELS directly in the header, bottom bar and assignedLabel.
     */
    private static final int PAGES = 3;
    private static final int SLOTS = 8;
    /**
     * Marks an empty socket in draft and doubles as "no index" for the hover and selection fields,
     * so any pool index below 0 is treated as unset.
     */
    private static final int EMPTY = -1;
    private static final String[] PAGE_LABELS = {"I", "II", "III"};

    /**
     * Button order here sets the left-to-right order in the bottom bar, and BTN_CLEAR,
     * BTN_AUTOFILL and BTN_SAVE index into this array, so they must match its order.
     */
    private static final String[] BUTTON_KEYS = {
            "rotten_ruins.wheel.loadout.button.clear",
            "rotten_ruins.wheel.loadout.button.autofill",
            "rotten_ruins.wheel.loadout.button.save",
    };
    private static final int BTN_CLEAR = 0;
    private static final int BTN_AUTOFILL = 1;
    private static final int BTN_SAVE = 2;

    private static final int CODEX_ACTIVE = 0;
    private static final int CODEX_PASSIVE = 1;

    /**
     * Cards are CARD_H tall and placed CARD_STEP apart, leaving a 4-pixel gap; hit-testing divides
     * by CARD_STEP, so a click in the gap counts as the card above it.
     */
    private static final int CARD_H = 30;
    private static final int CARD_STEP = 34;

    private static final int PANEL_TOP = 0xE60C1628;
    private static final int PANEL_BOTTOM = 0xE6060912;
    private static final int PANEL_BORDER = 0x99C9A227;
    private static final int CARD_TOP = 0xCC0B1220;
    private static final int CARD_BOTTOM = 0xB8080D18;
    private static final int CARD_HOVER_TOP = 0xE6141B2E;
    private static final int CARD_HOVER_BOTTOM = 0xD90F1626;
    private static final int CARD_SELECT_TOP = 0xE61A2340;
    private static final int CARD_SELECT_BOTTOM = 0xE6101830;
    private static final int CARD_DISABLED_TOP = 0xCC0A101E;
    private static final int CARD_DISABLED_BOTTOM = 0xC0080D18;
    private static final int GOLD = 0xFFE7C46A;
    private static final int GOLD_BRIGHT = 0xFFFFE49A;
    private static final int DEEP = 0xFF05090F;
    private static final int TEXT = 0xFFF2E7CE;
    private static final int TEXT_DIM = 0xFFB9AE96;
    private static final int TEXT_FAINT = 0xFF8E7876;
    private static final int LOCKED = 0xFF6B8AC8;
    private static final float TAU = (float) (Math.PI * 2.0);

    /**
     * One row per page and one entry per socket; each entry is a pool slot index or EMPTY, and it
     * is what save() sends.
     */
    private final int[][] draft = new int[PAGES][SLOTS];
    /**
     * Stays false until the pool exists, so drafts are loaded on the first render or click after
     * the pool becomes available, and save() sends nothing before that.
     */
    private boolean draftsLoaded;
    /**
     * Set by every edit to draft and cleared by save(); while it is set, syncDraftsIfClean stops
     * overwriting draft with the pool's live pages.
     */
    private boolean dirty;

    private int page;
    private int codexTab = CODEX_ACTIVE;
    /**
     * Index of the first codex card shown; clampScroll keeps it between 0 and the number of cards
     * minus listRows.
     */
    private int scrollRow;
    private int listRows;

    /**
     * selectedSocket is a socket on the current page and selectedPoolSlot a pool index; when both
     * are set the socket wins in selectedView.
     */
    private int selectedSocket = -1;
    private int selectedPoolSlot = -1;
    /**
     * dragPoolSlot is armed when an active card is pressed, but dragging only turns true once the
     * pointer moves more than 3 pixels from dragStartX/dragStartY.
     */
    private int dragPoolSlot = -1;
    private boolean dragging;
    private double dragStartX;
    private double dragStartY;
    private long openMs;

    /**
     * Recomputed from the pointer by updateHover on each render, click and drag event; -1 means
     * nothing is under the pointer.
     */
    private int hoveredSocket = -1;
    private int hoveredCard = -1;
    private int hoveredPage = -1;
    private int hoveredButton = -1;

    /**
     * All of the following are derived by computeLayout from f_96543_, f_96544_ and uiScale, and
     * are read by both the drawing and the hit-testing code.
     */
    private float uiScale = 1.0F;
    private int margin;
    private int gap;
    private int titleY;
    private int subtitleY;
    private float titleScale = 3.0F;
    private int contentTop;
    private int contentBottom;
    private int panelY;
    private int panelH;
    private int leftX;
    private int panelW;
    private int rightX;
    private int bottomBarY;
    private int bottomBarH;
    private float wheelCx;
    private float wheelCy;
    private float wheelOuter;
    private float wheelInner;

    public SpellLoadoutScreen() {
        super(Component.m_237115_("rotten_ruins.gui.wheel.loadout.title"));
        // Every socket starts empty so a screen whose pool is never available draws an empty wheel
        // rather than pool slot 0 everywhere.
        for (int[] row : draft) {
            Arrays.fill(row, EMPTY);
        }
    }

    @Override
    public boolean m_7043_() {
        // Returns false unconditionally.
        return false;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // A later call to m_7856_ keeps the first timestamp, so the opening animation is not
        // restarted, while the layout is still recomputed on every call.
        if (openMs == 0L) {
            openMs = Util.m_137550_();
        }
        computeLayout();
        loadDraftsIfNeeded();
    }

    /**
     * Worked example at f_96543_ 640 and f_96544_ 400: uiScale 1.0, margin 16, gap 14, titleScale
     * 3, titleY 8, subtitleY 37, contentTop 50, bottomBarY 346, contentBottom 340, panelH 290,
     * panelW 188, leftX 16, rightX 436, wheelCx 320, wheelOuter 96, wheelInner about 40.3, wheelCy
     * 183 and listRows 6.
     */
    private void computeLayout() {
        // The scale follows the tighter of the two axes against a 640 by 400 reference and is
        // clamped to 0.6..1.6.
        uiScale = Mth.m_14036_(Math.min(f_96543_ / 640.0F, f_96544_ / 400.0F), 0.6F, 1.6F);
        margin = Math.max(8, Math.round(16.0F * uiScale));
        gap = Math.max(8, Math.round(14.0F * uiScale));
        titleScale = f_96543_ >= 480 ? 3.0F : 2.0F;
        titleY = Math.max(4, Math.round(8.0F * uiScale));
        subtitleY = titleY + Math.round(titleScale * 9.0F) + 2;
        contentTop = subtitleY + 13;
        bottomBarH = Math.max(46, Math.round(54.0F * uiScale));
        bottomBarY = f_96544_ - bottomBarH;
        contentBottom = bottomBarY - Math.max(4, Math.round(6.0F * uiScale));
        panelY = contentTop;
        panelH = Math.max(80, contentBottom - panelY);
        int usable = f_96543_ - margin * 2 - gap * 2;
        int wanted = Math.round(188.0F * uiScale);
        // Each side panel is capped so at least 120 pixels of the usable width remain for the
        // wheel, yet never drops below 120 itself; on very narrow widths the panels may therefore
        // crowd the centre.
        int maxPanelByWidth = Math.max(120, (usable - 120) / 2);
        panelW = Math.max(120, Math.min(wanted, maxPanelByWidth));
        leftX = margin;
        rightX = f_96543_ - margin - panelW;
        int centerLeft = leftX + panelW + gap;
        int centerRight = rightX - gap;
        wheelCx = (centerLeft + centerRight) * 0.5F;
        float byWidth = (centerRight - centerLeft) * 0.5F - 6.0F;
        float byHeight = (contentBottom - contentTop) * 0.5F - 30.0F;
        // The outer radius is the smallest of the half-width, the half-height minus 30 for the
        // text above and below, and 96 scaled, then clamped to 30..150.
        wheelOuter = Mth.m_14036_(Math.min(Math.min(byWidth, byHeight), Math.round(96.0F * uiScale)), 30.0F, 150.0F);
        wheelInner = Math.max(14.0F, wheelOuter * 0.42F);
        wheelCy = contentTop + (contentBottom - contentTop) * 0.5F - Math.round(12.0F * uiScale);
        // Subtracts the 42-pixel list offset and a 20-pixel footer reserve before dividing by
        // CARD_STEP; at least one row is always kept, e.g. panelH 290 gives (290 - 62) / 34 = 6.
        listRows = Math.max(1, (panelH - 42 - 20) / CARD_STEP);
    }

    private SpellInventory pool() {
        return WheelData.pool();
    }

    /**
     * Runs once per screen instance; if the pool is null it returns without setting draftsLoaded,
     * so the next call retries.
     */
    private void loadDraftsIfNeeded() {
        if (draftsLoaded) return;
        SpellInventory pool = pool();
        if (pool == null) return;
        for (int p = 0; p < PAGES; p++) {
            int[] live = pool.copyWheelPage(p);
            // Copies at most SLOTS entries; when the live page is shorter the remaining sockets
            // keep their EMPTY value from the constructor.
            System.arraycopy(live, 0, draft[p], 0, Math.min(SLOTS, live.length));
        }
        draftsLoaded = true;
    }

    /**
     * Keeps the draft following the pool while the player has made no edits, so changes that
     * arrive while the screen is open show up; after the first edit the draft is left alone until
     * save.
     */
    private void syncDraftsIfClean() {
        loadDraftsIfNeeded();
        if (!draftsLoaded || dirty) return;
        SpellInventory pool = pool();
        if (pool == null) return;
        for (int p = 0; p < PAGES; p++) {
            int[] live = pool.copyWheelPage(p);
            for (int i = 0; i < SLOTS; i++) {
                // Unlike the initial load, sockets past the end of the live page are reset to
                // EMPTY here so stale values cannot linger.
                draft[p][i] = i < live.length ? live[i] : EMPTY;
            }
        }
    }

    private WheelData.Slot[] activeSlots() {
        return WheelData.activeSpellsFromPool();
    }

    /**
     * Builds the passive list by scanning every pool slot and keeping non-empty stacks that
     * MagicStats reports as both a spell and passive; the list is rebuilt on each call.
     */
    private WheelData.Slot[] passiveSlots() {
        SpellInventory pool = pool();
        if (pool == null) return new WheelData.Slot[0];
        List<WheelData.Slot> out = new ArrayList<>();
        int count = pool.getSlots();
        for (int i = 0; i < count; i++) {
            ItemStack stack = pool.getStackInSlot(i);
            if (stack.m_41619_() || !MagicStats.isSpell(stack) || !MagicStats.isPassive(stack)) continue;
            out.add(WheelData.slot(-1, i, stack, pool));
        }
        return out.toArray(new WheelData.Slot[0]);
    }

    private WheelData.Slot[] codexSlots() {
        return codexTab == CODEX_PASSIVE ? passiveSlots() : activeSlots();
    }

    /**
     * Searches the active list first and then the passive one, returning null for a negative index
     * or an index that no longer holds a listed spell.
     */
    private WheelData.Slot findPoolSlot(int poolSlot) {
        if (poolSlot < 0) return null;
        for (WheelData.Slot slot : activeSlots()) {
            if (slot.poolSlot() == poolSlot) return slot;
        }
        for (WheelData.Slot slot : passiveSlots()) {
            if (slot.poolSlot() == poolSlot) return slot;
        }
        return null;
    }

    /**
     * Only the current page is searched, so a spell bound on another page reports EMPTY here; the
     * first matching socket is returned.
     */
    private int socketOfPoolSlot(int poolSlot) {
        if (poolSlot < 0) return EMPTY;
        for (int i = 0; i < SLOTS; i++) {
            if (draft[page][i] == poolSlot) return i;
        }
        return EMPTY;
    }

    /**
     * Scans pages in order and then sockets, reporting the first hit; a spell at socket index 2 on
     * the second page gives the arguments "II" and 3.
     */
    private String assignedLabel(int poolSlot) {
        if (poolSlot < 0) return "-";
        for (int p = 0; p < PAGES; p++) {
            for (int i = 0; i < SLOTS; i++) {
                if (draft[p][i] == poolSlot) return tr("rotten_ruins.wheel.loadout.assigned_at", PAGE_LABELS[p], i + 1);
            }
        }
        return tr("rotten_ruins.wheel.loadout.not_assigned");
    }

    /**
     * Counts occupied entries of the page's resolved slots, so a socket whose pool index no longer
     * resolves to an occupied slot is not counted.
     */
    private int countBound(int p) {
        int bound = 0;
        for (WheelData.Slot slot : WheelData.fromMapping(draft[p])) if (slot.occupied()) bound++;
        return bound;
    }

    private WheelData.Slot[] wheelSlots() {
        return WheelData.fromMapping(draft[page]);
    }

    /**
     * A selected socket is shown even when it is empty; in that case the details panel falls back
     * to its placeholder.
     */
    private WheelData.Slot selectedView() {
        if (selectedSocket >= 0 && selectedSocket < SLOTS) {
            return wheelSlots()[selectedSocket];
        }
        if (selectedPoolSlot >= 0) {
            return findPoolSlot(selectedPoolSlot);
        }
        return null;
    }

    /**
     * Clears a selection or a drag whose spell has left the pool; a drag in progress is cancelled
     * outright so a release cannot bind a missing spell.
     */
    private void validateSelection() {
        if (selectedPoolSlot >= 0 && findPoolSlot(selectedPoolSlot) == null) {
            selectedPoolSlot = EMPTY;
        }
        if (dragPoolSlot >= 0 && findPoolSlot(dragPoolSlot) == null) {
            dragPoolSlot = EMPTY;
            dragging = false;
        }
    }

    /**
     * With 10 cards and 6 rows the largest scrollRow is 4; a list shorter than listRows forces 0.
     * Needed after a tab switch or after the list shrinks.
     */
    private void clampScroll() {
        final int rows = codexSlots().length;
        final int maxScroll = Math.max(0, rows - listRows);
        scrollRow = Math.max(0, Math.min(scrollRow, maxScroll));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // State is refreshed before any drawing so that every draw call in this pass sees the same
        // drafts, selection, scroll and hover values.
        syncDraftsIfClean();
        validateSelection();
        clampScroll();
        updateHover(mouseX, mouseY);

        float time = WheelRenderer.timeSeconds();
        // Ramps from 0 to 1 over 180 ms after openMs; 90 ms after opening it is 0.5.
        float openT = Mth.m_14036_((Util.m_137550_() - openMs) / 180.0F, 0.0F, 1.0F);

        // Later draws cover earlier ones, so the drag ghost is drawn last to stay on top of the
        // panels and the bar.
        drawBackground(g, mouseX, mouseY, time);
        drawHeader(g);
        drawCenter(g, time, openT);
        drawLeftPanel(g);
        drawRightPanel(g);
        drawBottomBar(g);
        drawDragGhost(g, mouseX, mouseY);
    }

    private void drawBackground(GuiGraphics g, int mouseX, int mouseY, float time) {
        // Maps the pointer to -1..1 across the screen for the starfield; a zero or negative size
        // yields 0 so nothing divides by zero.
        final float nx = f_96543_ <= 0 ? 0.0F : (mouseX / (float) f_96543_) * 2.0F - 1.0F;
        final float ny = f_96544_ <= 0 ? 0.0F : (mouseY / (float) f_96544_) * 2.0F - 1.0F;
        boolean starfield = MagicGuiShaders.drawStarfield(g, f_96543_, f_96544_, time, nx, ny);
        // When the starfield reports false, two gradients take its place; the dark overlay and the
        // top shade are drawn either way.
        if (!starfield) {
            g.m_280024_(0, 0, f_96543_, f_96544_, 0xFF07101D, 0xFF02040A);
            g.m_280024_(0, 0, f_96543_, f_96544_ / 2, 0x33213A5E, 0);
        }
        g.m_280509_(0, 0, f_96543_, f_96544_, 0x33020810);
        g.m_280024_(0, 0, f_96543_, Math.min(f_96544_, 70), 0x88000000, 0);
    }

    private void drawHeader(GuiGraphics g) {
        String title = tr("rotten_ruins.gui.wheel.loadout.title");
        WheelRenderer.textCenteredScaled(g, title, f_96543_ / 2.0F, titleY, WheelRenderer.withAlpha(GOLD_BRIGHT, 0xFA), true, titleScale);

        String subtitle = tr("rotten_ruins.wheel.loadout.subtitle", PAGE_LABELS[page]);
        WheelRenderer.textCentered(g, subtitle, f_96543_ / 2.0F, subtitleY, WheelRenderer.withAlpha(GOLD, 0xBE), false);

        // The flourishes either side of the title are drawn only when shader drawing is available,
        // and each side only when it clears the margin by more than 2 pixels.
        if (WheelGuiShaders.sdfAvailable()) {
            // Half the title's width at titleScale, used to set the flourishes 8 pixels clear of
            // each end of the title.
            int half = Math.round(f_96547_.m_92895_(title) * titleScale * 0.5F);
            float lineY = titleY + titleScale * 4.5F;
            float leftEnd = f_96543_ / 2.0F - half - 8.0F;
            float rightStart = f_96543_ / 2.0F + half + 8.0F;
            if (leftEnd - 26.0F > margin + 2) {
                WheelGuiShaders.sdfLine(g, leftEnd - 26.0F, lineY, leftEnd, lineY, 0.5F, WheelRenderer.withAlpha(GOLD, 0x6E));
                WheelGuiShaders.sdfStar(g, leftEnd - 28.0F, lineY, 2.6F, 1.0F, 4, 0.0F, WheelRenderer.withAlpha(GOLD_BRIGHT, 0xA0));
            }
            if (rightStart + 26.0F < f_96543_ - margin - 2) {
                WheelGuiShaders.sdfLine(g, rightStart, lineY, rightStart + 26.0F, lineY, 0.5F, WheelRenderer.withAlpha(GOLD, 0x6E));
                WheelGuiShaders.sdfStar(g, rightStart + 28.0F, lineY, 2.6F, 1.0F, 4, 0.0F, WheelRenderer.withAlpha(GOLD_BRIGHT, 0xA0));
            }
        }

        WheelRenderer.textRight(g, tr("rotten_ruins.wheel.loadout.close"), f_96543_ - margin, titleY + 2, WheelRenderer.withAlpha(TEXT_FAINT, 0xAA), false);
    }

    private void drawCenter(GuiGraphics g, float time, float openT) {
        // Counted from the draft, not the live pool, so the summary reflects unsaved edits on the
        // current page.
        int bound = countBound(page);

        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfDisc(g, wheelCx, wheelCy, wheelOuter * 1.28F,
                    WheelRenderer.withAlpha(DEEP, 0x5A), WheelRenderer.withAlpha(DEEP, 0x1E));
        }

        // The "preview" caption appears only when there are more than 14 pixels between the panel
        // top and the wheel's outer edge.
        if (wheelCy - wheelOuter > panelY + 14) {
            WheelRenderer.textCentered(g, tr("rotten_ruins.wheel.loadout.preview"), wheelCx, panelY + 4, WheelRenderer.withAlpha(GOLD, 0xA0), false);
        }
        WheelRenderer.render(g, wheelCx, wheelCy, wheelOuter, wheelInner, wheelSlots(),
                hoveredSocket, selectedSocket, openT, 0.0F, true, time);

        if (hoveredSocket >= 0) {
            // The highlight ring sits midway between the inner and outer radii, e.g. (96 + 40.3) /
            // 2 is about 68.2 at the reference size.
            float iconRadius = (wheelOuter + wheelInner) * 0.5F;
            float sx = WheelRenderer.slotX(wheelCx, iconRadius, hoveredSocket);
            float sy = WheelRenderer.slotY(wheelCy, iconRadius, hoveredSocket);
            if (WheelGuiShaders.sdfAvailable()) {
                WheelGuiShaders.sdfRing(g, sx, sy, 11.0F, 12.0F,
                        WheelRenderer.withAlpha(GOLD_BRIGHT, 0xC8), WheelRenderer.withAlpha(GOLD_BRIGHT, 0xC8), false);
                if (dragging) {
                    WheelGuiShaders.sdfRing(g, sx, sy, 14.0F, 15.0F,
                            WheelRenderer.withAlpha(GOLD, 0x82), WheelRenderer.withAlpha(GOLD, 0x82), false);
                }
            }
        }

        // The summary line goes 8 pixels below the wheel and is skipped unless it ends above
        // contentBottom.
        int statusY = Math.round(wheelCy + wheelOuter + 8.0F);
        if (statusY + 10 < contentBottom) {
            WheelRenderer.textCentered(g, tr("rotten_ruins.wheel.loadout.preview_summary",
                            PAGE_LABELS[page], bound, SLOTS),
                    wheelCx, statusY, WheelRenderer.withAlpha(GOLD_BRIGHT, 0xEB), true);
        }
    }

    private void drawLeftPanel(GuiGraphics g) {
        drawPanel(g, leftX, panelY, panelW, panelH);
        int pad = 10;
        WheelRenderer.text(g, tr("rotten_ruins.wheel.loadout.codex"), leftX + pad, panelY + 6,
                WheelRenderer.withAlpha(GOLD_BRIGHT, 0xEB), true);
        String count = codexTab == CODEX_PASSIVE
                ? tr("rotten_ruins.wheel.loadout.count_passive", codexSlots().length)
                : tr("rotten_ruins.wheel.loadout.count_active", codexSlots().length);
        WheelRenderer.textRight(g, count, leftX + panelW - pad, panelY + 6,
                WheelRenderer.withAlpha(GOLD, 0xA0), false);

        int tabY = panelY + 19;
        int tabH = 16;
        // Two equal tabs with a 6-pixel gap between them; codexTabRect repeats this exact geometry
        // for clicks, so both must change together.
        int tabW = Math.max(40, (panelW - pad * 2 - 6) / 2);
        Rect activeTab = new Rect(leftX + pad, tabY, tabW, tabH);
        Rect passiveTab = new Rect(leftX + pad + tabW + 6, tabY, tabW, tabH);
        drawTab(g, activeTab, tr("rotten_ruins.wheel.loadout.tab.active"), codexTab == CODEX_ACTIVE);
        drawTab(g, passiveTab, tr("rotten_ruins.wheel.loadout.tab.passive"), codexTab == CODEX_PASSIVE);

        g.m_280509_(leftX + pad, panelY + 39, leftX + panelW - pad, panelY + 40,
                WheelRenderer.withAlpha(GOLD, 0x37));

        drawCodexList(g);
    }

    private void drawCodexList(GuiGraphics g) {
        // An empty list shows two hint lines in place of cards and no footer.
        WheelData.Slot[] slots = codexSlots();
        int pad = 8;
        int cardX = leftX + pad;
        int cardW = panelW - pad * 2;
        int listTop = panelY + 42;
        boolean passive = codexTab == CODEX_PASSIVE;

        if (slots.length == 0) {
            WheelRenderer.textCentered(g,
                    passive ? tr("rotten_ruins.wheel.loadout.no_passive") : tr("rotten_ruins.wheel.loadout.no_active"),
                    leftX + panelW / 2.0F, listTop + 18, WheelRenderer.withAlpha(TEXT_FAINT, 0xDC), false);
            WheelRenderer.textCentered(g,
                    passive ? tr("rotten_ruins.wheel.loadout.passive_hint") : tr("rotten_ruins.wheel.loadout.equip_hint"),
                    leftX + panelW / 2.0F, listTop + 32, WheelRenderer.withAlpha(TEXT_FAINT, 0xAA), false);
            return;
        }

        // Draws at most listRows cards starting from scrollRow, stopping early at the end of the
        // list.
        for (int row = 0; row < listRows; row++) {
            int index = scrollRow + row;
            if (index >= slots.length) break;
            int y = listTop + row * CARD_STEP;
            drawCard(g, slots[index], index, cardX, y, cardW, CARD_H);
        }

        // The footer is shown only if it fits below the last card row; at the reference size 326
        // is at least 92 + 6 * 34 + 2 = 298, so it appears.
        int footerY = panelY + panelH - 14;
        if (footerY >= listTop + listRows * CARD_STEP + 2) {
            WheelRenderer.text(g,
                    passive ? tr("rotten_ruins.wheel.loadout.footer_readonly") : tr("rotten_ruins.wheel.loadout.footer_active"),
                    leftX + 10, footerY, WheelRenderer.withAlpha(TEXT_FAINT, 0xBE), false);
            String right = tr("rotten_ruins.wheel.loadout.total", slots.length);
            if (slots.length > listRows) {
                // Shows the visible range; with scrollRow 2, listRows 6 and 10 cards the arguments
                // are 3, 8 and 10.
                right = tr("rotten_ruins.wheel.loadout.scroll", scrollRow + 1,
                        Math.min(slots.length, scrollRow + listRows), slots.length);
            }
            WheelRenderer.textRight(g, right, leftX + panelW - 10, footerY,
                    WheelRenderer.withAlpha(TEXT_FAINT, 0xAA), false);
        }
    }

    /**
     * Style priority is passive, then selected, then hovered, then plain; passive cards never get
     * a slot badge because their bound socket is forced to EMPTY.
     */
    private void drawCard(GuiGraphics g, WheelData.Slot slot, int index, int x, int y, int w, int h) {
        boolean passive = slot.passive();
        boolean hovered = index == hoveredCard;
        boolean selected = selectedPoolSlot >= 0 && slot.poolSlot() == selectedPoolSlot;
        // The badge only reflects a binding on the current page, so a spell bound only on another
        // page shows no badge.
        int boundSocket = passive ? EMPTY : socketOfPoolSlot(slot.poolSlot());

        int top;
        int bottom;
        int border;
        if (passive) {
            top = CARD_DISABLED_TOP;
            bottom = CARD_DISABLED_BOTTOM;
            border = 0x33C9A227;
        } else if (selected) {
            top = CARD_SELECT_TOP;
            bottom = CARD_SELECT_BOTTOM;
            border = 0xCCE7C46A;
        } else if (hovered) {
            top = CARD_HOVER_TOP;
            bottom = CARD_HOVER_BOTTOM;
            border = 0xAAC9A227;
        } else {
            top = CARD_TOP;
            bottom = CARD_BOTTOM;
            border = 0x40C9A227;
        }
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRoundRect(g, x, y, w, h, 2.0F, top, bottom, border, 1.0F);
        } else {
            g.m_280024_(x, y, x + w, y + h, top, bottom);
            g.m_280637_(x, y, w, h, border);
        }

        // The colour bar along the left edge fades to 35% for passive cards, 75% at rest and full
        // strength when selected or hovered.
        int accent = WheelData.argb(slot.color(), passive ? 0.35F : (selected || hovered ? 1.0F : 0.75F));
        g.m_280509_(x + 1, y + 2, x + 3, y + h - 2, accent);

        WheelRenderer.drawItemIcon(g, slot.stack(), x + 14, y + h / 2.0F, 16.0F);

        String badge = boundSocket >= 0 ? tr("rotten_ruins.wheel.loadout.slot_badge", boundSocket + 1) : null;
        int badgeW = badge == null ? 0 : f_96547_.m_92895_(badge) + 8;
        int textX = x + 26;
        // Name and subtitle share the width left after the icon, padding, badge and, for passive
        // cards, 16 pixels for the lock; at least 12 pixels are always kept.
        int textMax = Math.max(12, w - 26 - 6 - badgeW - (passive ? 16 : 0));
        String name = f_96547_.m_92837_(slot.name(), textMax, false);
        WheelRenderer.text(g, name, textX, y + 4,
                passive ? WheelRenderer.withAlpha(TEXT_FAINT, 0xBE)
                        : (selected ? GOLD_BRIGHT : (hovered ? TEXT : TEXT_DIM)), false);

        String sub;
        if (passive) {
            sub = tr("rotten_ruins.wheel.loadout.passive_always");
        } else {
            sub = tr("rotten_ruins.wheel.loadout.card_sub", slot.school(), slot.manaCost(), cooldownText(slot));
        }
        sub = f_96547_.m_92837_(sub, textMax, false);
        WheelRenderer.text(g, sub, textX, y + 16,
                WheelRenderer.withAlpha(TEXT_FAINT, passive ? 0xA0 : 0xD7), false);

        if (badge != null) {
            int bx = x + w - badgeW - 4;
            g.m_280509_(bx, y + 4, bx + badgeW, y + 14, 0xCC2A1B4D);
            g.m_280509_(bx, y + 4, bx + badgeW, y + 5, WheelRenderer.withAlpha(GOLD, 0xD2));
            WheelRenderer.textCentered(g, badge, bx + badgeW / 2.0F, y + 5, GOLD_BRIGHT, false);
        }

        if (passive) {
            drawLock(g, x + w - 10, y + h / 2.0F, LOCKED);
        }
    }

    /**
     * Shows a placeholder when nothing is selected or the selected socket is empty; otherwise the
     * icon, name, school, stat rows and as much description as fits.
     */
    private void drawRightPanel(GuiGraphics g) {
        drawPanel(g, rightX, panelY, panelW, panelH);
        int pad = Math.max(8, Math.round(10.0F * uiScale));
        int innerX = rightX + pad;
        int innerW = panelW - pad * 2;
        WheelRenderer.text(g, tr("rotten_ruins.wheel.loadout.details"), innerX, panelY + 6,
                WheelRenderer.withAlpha(GOLD, 0xC8), false);

        WheelData.Slot slot = selectedView();
        if (slot == null || !slot.occupied()) {
            drawRightPlaceholder(g, innerX, innerW);
            return;
        }

        boolean passive = slot.passive();
        float[] color = slot.color();

        // The icon shrinks with uiScale below 1 but stays within 22..40, e.g. uiScale 0.6 gives
        // 24.
        int iconSize = Math.max(22, Math.min(40, Math.round(40.0F * Math.min(1.0F, uiScale))));
        int iconCy = panelY + 6 + 9 + 8 + iconSize / 2;
        int centerX = rightX + panelW / 2;

        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfDisc(g, centerX, iconCy, iconSize * 0.66F,
                    WheelRenderer.withAlpha(DEEP, 0xDC), WheelRenderer.withAlpha(DEEP, 0xDC));
            WheelGuiShaders.sdfRing(g, centerX, iconCy, iconSize * 0.58F, iconSize * 0.64F,
                    WheelData.argb(color, 0.9F), WheelData.argb(color, 0.9F), false);
        } else {
            g.m_280509_(centerX - iconSize / 2, iconCy - iconSize / 2,
                    centerX + iconSize / 2, iconCy + iconSize / 2,
                    WheelRenderer.withAlpha(DEEP, 0xC8));
        }
        WheelRenderer.drawItemIcon(g, slot.stack(), centerX, iconCy, iconSize);

        int nameY = iconCy + iconSize / 2 + 6;
        WheelRenderer.textCentered(g, f_96547_.m_92837_(slot.name(), innerW, false), centerX, nameY,
                WheelRenderer.withAlpha(TEXT, 0xFA), true);
        WheelRenderer.textCentered(g, slot.school() + "   |   "
                + (passive ? tr("rotten_ruins.wheel.loadout.tab.passive") : tr("rotten_ruins.wheel.loadout.tab.active")),
                centerX, nameY + 13, WheelData.argb(color, 0.95F), false);

        int statY = nameY + 13 + Math.max(13, Math.round(15.0F * uiScale));
        int step = Math.max(11, Math.round(15.0F * Math.min(1.0F, uiScale)));
        int row = 0;
        // Each call returns the next row index, so optional rows such as charge and sustain shift
        // every following row down without any fixed positions.
        row = drawStatRow(g, innerX, innerW, statY, step, row, tr("rotten_ruins.wheel.loadout.type"),
                passive ? tr("rotten_ruins.wheel.loadout.always_on") : slot.using());
        row = drawStatRow(g, innerX, innerW, statY, step, row, tr("rotten_ruins.wheel.loadout.mana"),
                passive ? "-" : ("" + slot.manaCost()));
        row = drawStatRow(g, innerX, innerW, statY, step, row, tr("rotten_ruins.wheel.loadout.cooldown"),
                passive ? "-" : cooldownText(slot));

        if (!passive) {
            // Charge and sustain rows appear only for active spells with a positive value from
            // MagicStats.
            int chargeTicks = MagicStats.chargeTicks(player(), slot.stack());
            if (chargeTicks > 0) {
                row = drawStatRow(g, innerX, innerW, statY, step, row, tr("rotten_ruins.wheel.loadout.charge"),
                        formatTicks(chargeTicks));
            }
            int sustain = MagicStats.keepCostPerSecond(player(), slot.stack());
            if (sustain > 0) {
                row = drawStatRow(g, innerX, innerW, statY, step, row, tr("rotten_ruins.wheel.loadout.sustain"),
                        tr("rotten_ruins.wheel.loadout.per_second", sustain));
            }
        }
        // The return value is not kept, so the divider below adds one row for this last line: with
        // three earlier rows, row is 3 and the divider sits at statY + 4 * step + 4.
        drawStatRow(g, innerX, innerW, statY, step, row, tr("rotten_ruins.wheel.loadout.assigned"),
                passive ? "-" : assignedLabel(slot.poolSlot()));

        int dividerY = statY + (row + 1) * step + 4;
        int bottom = panelY + panelH - 8;
        // Nothing further is drawn if the divider would come within 4 pixels of the panel's inner
        // bottom.
        if (dividerY + 4 > bottom) return;
        g.m_280509_(innerX, dividerY, innerX + innerW, dividerY + 1,
                WheelRenderer.withAlpha(GOLD, 0x3C));

        int descLabelY = dividerY + 8;
        int loreY = descLabelY + 13;
        // Passive spells reserve 22 pixels so the description ends above the two warning lines
        // drawn at bottom - 20 and bottom - 10.
        int warnReserve = passive ? 22 : 0;
        if (loreY + 10 <= bottom - warnReserve) {
            WheelRenderer.text(g, tr("rotten_ruins.wheel.loadout.description"), innerX, descLabelY,
                    WheelRenderer.withAlpha(TEXT_FAINT, 0xDC), false);
            // Lines are 10 pixels apart; the count is whatever fits above the reserve, between 1
            // and 6.
            int maxLines = Math.max(1, Math.min(6, (bottom - loreY - warnReserve) / 10));
            List<String> lore = wrapLines(descriptionFor(slot), innerW, maxLines);
            for (int i = 0; i < lore.size(); i++) {
                WheelRenderer.text(g, lore.get(i), innerX, loreY + i * 10,
                        WheelRenderer.withAlpha(TEXT_DIM, 0xEB), false);
            }
        }
        if (passive && bottom - 20 > loreY) {
            int warnY = bottom - 20;
            WheelRenderer.text(g, tr("rotten_ruins.wheel.loadout.passive_warn1"),
                    innerX, warnY, WheelRenderer.withAlpha(LOCKED, 0xEB), false);
            WheelRenderer.text(g, tr("rotten_ruins.wheel.loadout.passive_warn2"),
                    innerX, warnY + 10, WheelRenderer.withAlpha(LOCKED, 0xEB), false);
        }
    }

    private void drawRightPlaceholder(GuiGraphics g, int innerX, int innerW) {
        int centerX = rightX + panelW / 2;
        int centerY = panelY + panelH / 2 - 18;

        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRing(g, centerX, centerY - 22, 15.0F, 16.0F,
                    WheelRenderer.withAlpha(GOLD, 0x5A), WheelRenderer.withAlpha(GOLD, 0x5A), false);
            WheelGuiShaders.sdfStar(g, centerX, centerY - 22, 8.0F, 3.0F, 4, 0.0F,
                    WheelRenderer.withAlpha(GOLD, 0x64));
        }

        // An empty selected socket gets its number and a drag hint; with no selection a general
        // click hint is shown.
        if (selectedSocket >= 0) {
            WheelRenderer.textCentered(g, tr("rotten_ruins.wheel.loadout.socket", selectedSocket + 1),
                    centerX, centerY, WheelRenderer.withAlpha(GOLD, 0xDC), true);
            WheelRenderer.textCentered(g, tr("rotten_ruins.wheel.loadout.empty_socket"),
                    centerX, centerY + 14, WheelRenderer.withAlpha(TEXT_FAINT, 0xDC), false);
            WheelRenderer.textCentered(g, tr("rotten_ruins.wheel.loadout.drag_here"),
                    centerX, centerY + 27, WheelRenderer.withAlpha(TEXT_FAINT, 0xB4), false);
        } else {
            WheelRenderer.textCentered(g, tr("rotten_ruins.wheel.loadout.no_selection"),
                    centerX, centerY, WheelRenderer.withAlpha(TEXT_FAINT, 0xDC), false);
            WheelRenderer.textCentered(g, tr("rotten_ruins.wheel.loadout.click_hint"),
                    centerX, centerY + 14, WheelRenderer.withAlpha(TEXT_FAINT, 0xB4), false);
        }
    }

    private void drawBottomBar(GuiGraphics g) {
        g.m_280509_(0, bottomBarY, f_96543_, bottomBarY + bottomBarH, 0x8C050912);
        g.m_280509_(0, bottomBarY, f_96543_, bottomBarY + 1, WheelRenderer.withAlpha(GOLD, 0x46));

        int rowY = bottomBarY + 9;
        // Both this width test and pageTabStartX use 420, so the page tabs start after the label
        // only when the label is drawn.
        boolean showPageLabel = f_96543_ >= 420;
        if (showPageLabel) {
            WheelRenderer.text(g, tr("rotten_ruins.wheel.loadout.wheel_page"), margin, rowY + 5,
                    WheelRenderer.withAlpha(GOLD, 0xBE), false);
        }
        int tabStart = pageTabStartX();
        for (int p = 0; p < PAGES; p++) {
            Rect rect = pageTabRect(p, tabStart);
            boolean active = p == page;
            boolean hovered = p == hoveredPage;
            drawPageTab(g, rect, PAGE_LABELS[p], active, hovered);
        }

        for (int i = 0; i < BUTTON_KEYS.length; i++) {
            drawButton(g, buttonRect(i), tr(BUTTON_KEYS[i]), i == hoveredButton, i == BTN_SAVE, isButtonEnabled(i));
        }

        // Falls back to shorter hints in turn when the text is wider than the screen minus both
        // margins; the last fallback is drawn even if it still overflows.
        String hint = tr("rotten_ruins.wheel.loadout.hint", PAGE_LABELS[page]);
        if (f_96547_.m_92895_(hint) > f_96543_ - margin * 2) {
            hint = tr("rotten_ruins.wheel.loadout.hint_short");
        }
        if (f_96547_.m_92895_(hint) > f_96543_ - margin * 2) {
            hint = tr("rotten_ruins.wheel.loadout.hint_tiny");
        }
        WheelRenderer.textCentered(g, hint, f_96543_ / 2.0F, bottomBarY + 34,
                WheelRenderer.withAlpha(TEXT_FAINT, 0xBE), false);
    }

    /**
     * Only Clear can appear disabled, under the same conditions clearSelection accepts: a selected
     * socket holding a spell, or a selected spell bound on the current page. Clicks still reach
     * onButton while it is disabled.
     */
    private boolean isButtonEnabled(int index) {
        if (index == BTN_CLEAR) {
            if (selectedSocket >= 0 && draft[page][selectedSocket] >= 0) return true;
            return selectedPoolSlot >= 0 && socketOfPoolSlot(selectedPoolSlot) >= 0;
        }
        return true;
    }

    private void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRoundRect(g, x, y, w, h, 3.0F, PANEL_TOP, PANEL_BOTTOM, PANEL_BORDER, 1.0F);
        } else {
            g.m_280024_(x, y, x + w, y + h, PANEL_TOP, PANEL_BOTTOM);
            g.m_280637_(x, y, w, h, PANEL_BORDER);
        }
        // A thin accent line runs 6 pixels in from each end, with a brighter middle half; for w
        // 188, lineW is 176 and the bright part spans x + 50 to x + 138.
        int lineW = Math.max(0, w - 12);
        if (lineW > 4) {
            g.m_280509_(x + 6, y, x + 6 + lineW, y + 1, WheelRenderer.withAlpha(GOLD, 0x3C));
            g.m_280509_(x + 6 + lineW / 4, y, x + 6 + (lineW * 3 / 4), y + 1,
                    WheelRenderer.withAlpha(GOLD_BRIGHT, 0x6E));
        }
    }

    private void drawTab(GuiGraphics g, Rect rect, String label, boolean active) {
        int top = active ? 0x40E7C46A : 0x20000000;
        int bottom = active ? 0x30C9A227 : 0x10000000;
        int border = active ? 0xDDE7C46A : 0x55C9A227;
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRoundRect(g, rect.x(), rect.y(), rect.w(), rect.h(), 2.0F, top, bottom, border, 1.0F);
        } else {
            g.m_280024_(rect.x(), rect.y(), rect.x() + rect.w(), rect.y() + rect.h(), top, bottom);
            g.m_280637_(rect.x(), rect.y(), rect.w(), rect.h(), border);
        }
        // Centres the label horizontally on the tab and vertically within its height.
        WheelRenderer.textCentered(g, label, rect.x() + rect.w() / 2.0F,
                rect.y() + (rect.h() - 9) / 2 + 1,
                WheelRenderer.withAlpha(active ? GOLD_BRIGHT : TEXT_FAINT, 0xEB), false);
    }

    private void drawPageTab(GuiGraphics g, Rect rect, String label, boolean active, boolean hovered) {
        int top = active ? 0x40E7C46A : (hovered ? 0x30E7C46A : 0x20000000);
        int bottom = active ? 0x30C9A227 : 0x10000000;
        int border = active ? 0xDDE7C46A : (hovered ? 0x99C9A227 : 0x55C9A227);
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRoundRect(g, rect.x(), rect.y(), rect.w(), rect.h(), 2.0F, top, bottom, border, 1.0F);
        } else {
            g.m_280024_(rect.x(), rect.y(), rect.x() + rect.w(), rect.y() + rect.h(), top, bottom);
            g.m_280637_(rect.x(), rect.y(), rect.w(), rect.h(), border);
        }
        WheelRenderer.textCentered(g, label, rect.x() + rect.w() / 2.0F,
                rect.y() + (rect.h() - 9) / 2 + 1,
                WheelRenderer.withAlpha(active ? GOLD_BRIGHT : TEXT_FAINT, active ? 0xF5 : 0xD2), false);
    }

    private void drawButton(GuiGraphics g, Rect rect, String label, boolean hovered, boolean primary, boolean enabled) {
        int top;
        int bottom;
        int border;
        if (!enabled) {
            top = 0x80070C15;
            bottom = 0x80070C15;
            border = 0x448E8776;
        } else if (primary) {
            top = hovered ? 0x66E7C46A : 0x40E7C46A;
            bottom = hovered ? 0x40C9A227 : 0x30C9A227;
            border = hovered ? 0xFFFFE49A : 0xCCE7C46A;
        } else {
            top = hovered ? 0x30E7C46A : 0xE60C1628;
            bottom = hovered ? 0x24C9A227 : 0xE6060912;
            border = hovered ? 0xCCE7C46A : 0x88C9A227;
        }
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRoundRect(g, rect.x(), rect.y(), rect.w(), rect.h(), 2.5F, top, bottom, border, 1.0F);
        } else {
            g.m_280024_(rect.x(), rect.y(), rect.x() + rect.w(), rect.y() + rect.h(), top, bottom);
            g.m_280637_(rect.x(), rect.y(), rect.w(), rect.h(), border);
        }
        int color = !enabled ? WheelRenderer.withAlpha(TEXT_FAINT, 0xC8)
                : (primary ? GOLD_BRIGHT : GOLD);
        WheelRenderer.textCentered(g, label, rect.x() + rect.w() / 2.0F,
                rect.y() + (rect.h() - 9) / 2 + 1, color, false);
    }

    /**
     * The value is right-aligned and cut to the width left after the label plus an 8-pixel gap,
     * never less than 20 pixels.
     */
    private int drawStatRow(GuiGraphics g, int x, int w, int statY, int step, int row, String label, String value) {
        int y = statY + row * step;
        WheelRenderer.text(g, label, x, y, WheelRenderer.withAlpha(TEXT_FAINT, 0xDC), false);
        int avail = Math.max(20, w - f_96547_.m_92895_(label) - 8);
        WheelRenderer.textRight(g, f_96547_.m_92837_(value, avail, false), x + w, y,
                WheelRenderer.withAlpha(TEXT, 0xF0), false);
        return row + 1;
    }

    /**
     * With shaders, an arc for the shackle above a small rounded body; otherwise a single filled
     * rectangle.
     */
    private void drawLock(GuiGraphics g, float cx, float cy, int color) {
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfWedge(g, cx, cy - 3.0F, 2.4F, 3.4F, (float) Math.PI, TAU,
                    WheelRenderer.withAlpha(color, 0xE1), WheelRenderer.withAlpha(color, 0xE1));
            WheelGuiShaders.sdfRoundRect(g, cx - 4.0F, cy - 1.0F, 8.0F, 6.0F, 1.0F,
                    WheelRenderer.withAlpha(color, 0xD2), WheelRenderer.withAlpha(color, 0xB4), 0, 0.0F);
        } else {
            g.m_280509_((int) (cx - 3.0F), (int) (cy - 1.0F),
                    (int) (cx + 3.0F), (int) (cy + 4.0F), WheelRenderer.withAlpha(color, 0xC8));
        }
    }

    private void drawDragGhost(GuiGraphics g, int mouseX, int mouseY) {
        // Drawn only after the drag threshold is passed and while the dragged spell still resolves
        // to an occupied slot.
        if (!dragging || dragPoolSlot < 0) return;
        WheelData.Slot slot = findPoolSlot(dragPoolSlot);
        if (slot == null || !slot.occupied()) return;
        int w = 148;
        int h = CARD_H;
        // Offsets the card from the pointer and clamps it to stay 4 pixels inside the screen on
        // each side.
        int x = Math.max(4, Math.min(mouseX + 12, f_96543_ - w - 4));
        int y = Math.max(4, Math.min(mouseY + 10, f_96544_ - h - 4));
        int border = hoveredSocket >= 0 ? 0xEEFFE49A : PANEL_BORDER;

        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRoundRect(g, x, y, w, h, 2.5F, 0xE6121B2E, 0xE60A101E, border, 1.0F);
        } else {
            g.m_280024_(x, y, x + w, y + h, 0xE6121B2E, 0xE60A101E);
            g.m_280637_(x, y, w, h, border);
        }
        g.m_280509_(x + 1, y + 2, x + 3, y + h - 2, WheelData.argb(slot.color(), 1.0F));
        WheelRenderer.drawItemIcon(g, slot.stack(), x + 14, y + h / 2.0F, 16.0F);
        WheelRenderer.text(g, f_96547_.m_92837_(slot.name(), w - 32, false), x + 26, y + 5,
                WheelRenderer.withAlpha(TEXT, 0xF5), true);
        // The subtitle names the socket the spell would be bound to on release, or asks the player
        // to release over a socket.
        String sub = hoveredSocket >= 0
                ? tr("rotten_ruins.wheel.loadout.bind_to_slot", hoveredSocket + 1)
                : tr("rotten_ruins.wheel.loadout.release_on_socket");
        WheelRenderer.text(g, sub, x + 26, y + 17,
                WheelRenderer.withAlpha(hoveredSocket >= 0 ? GOLD_BRIGHT : TEXT_FAINT, 0xEB), false);
    }

    /**
     * Card hover is found arithmetically: a pointer 70 pixels below listTop is row 70 / 34 = 2, so
     * with scrollRow 3 the hovered card index is 5; rows past the end of the list give no hover.
     */
    private void updateHover(int mouseX, int mouseY) {
        hoveredSocket = WheelRenderer.hoveredIndex(mouseX, mouseY, wheelCx, wheelCy, wheelOuter, wheelInner);
        hoveredCard = EMPTY;
        WheelData.Slot[] slots = codexSlots();
        int listTop = panelY + 42;
        int cardX = leftX + 8;
        int cardW = panelW - 16;
        if (mouseX >= cardX && mouseX < cardX + cardW && mouseY >= listTop && mouseY < listTop + listRows * CARD_STEP) {
            int row = (mouseY - listTop) / CARD_STEP;
            int index = scrollRow + row;
            if (index >= 0 && index < slots.length) {
                hoveredCard = index;
            }
        }
        hoveredPage = EMPTY;
        // For both page tabs and buttons the last containing rect wins; these rects do not
        // overlap, so at most one of each matches.
        int tabStart = pageTabStartX();
        for (int p = 0; p < PAGES; p++) {
            if (pageTabRect(p, tabStart).contains(mouseX, mouseY)) {
                hoveredPage = p;
            }
        }
        hoveredButton = EMPTY;
        for (int i = 0; i < BUTTON_KEYS.length; i++) {
            if (buttonRect(i).contains(mouseX, mouseY)) {
                hoveredButton = i;
            }
        }
    }

    private int pageTabStartX() {
        return f_96543_ >= 420 ? margin + f_96547_.m_92895_(tr("rotten_ruins.wheel.loadout.wheel_page")) + 10 : margin;
    }

    /**
     * Tabs are laid out left to right with 5-pixel gaps, so page index 2 starts at startX + 2 *
     * (26 + 5) = startX + 62.
     */
    private Rect pageTabRect(int pageIndex, int startX) {
        int x = startX;
        for (int p = 0; p < pageIndex; p++) {
            x += pageTabWidth(p) + 5;
        }
        return new Rect(x, bottomBarY + 9, pageTabWidth(pageIndex), 18);
    }

    private int pageTabWidth(int pageIndex) {
        return 26;
    }

    /**
     * The buttons are right-aligned as a group: the total width of all buttons plus 6-pixel gaps
     * is measured first, then the requested button's offset is added. With widths 40, 50 and 36
     * the group is 138 wide and the second button starts at f_96543_ - margin - 138 + 46.
     */
    private Rect buttonRect(int index) {
        int total = 0;
        for (int i = 0; i < BUTTON_KEYS.length; i++) {
            total += buttonWidth(i) + (i > 0 ? 6 : 0);
        }
        int x = f_96543_ - margin - total;
        for (int i = 0; i < index; i++) {
            x += buttonWidth(i) + 6;
        }
        return new Rect(x, bottomBarY + 9, buttonWidth(index), 18);
    }

    private int buttonWidth(int index) {
        // Width follows the translated label plus 16 pixels of padding, so button positions change
        // with the language.
        return f_96547_.m_92895_(tr(BUTTON_KEYS[index])) + 16;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Drafts and hover are refreshed before hit-testing, since the state from the last render
        // may be out of date for this pointer position.
        syncDraftsIfClean();
        updateHover((int) mouseX, (int) mouseY);

        // Button 1 unbinds the spell under the pointer on the current page; it consumes the event
        // whenever the pointer is over any socket, even an empty one.
        if (button == 1) {
            if (hoveredSocket >= 0 && draft[page][hoveredSocket] >= 0) {
                draft[page][hoveredSocket] = EMPTY;
                dirty = true;
                if (selectedSocket == hoveredSocket) selectedSocket = -1;
                playUiSound(SoundEvents.f_12490_.m_203334_(), 0.9F, 0.3F);
            }
            return hoveredSocket >= 0;
        }
        if (button != 0) {
            return super.m_6375_(mouseX, mouseY, button);
        }

        // Left clicks are tested in a fixed order: page tabs, bottom buttons, codex tabs, cards,
        // sockets; the first hit consumes the event.
        for (int p = 0; p < PAGES; p++) {
            if (pageTabRect(p, pageTabStartX()).contains(mouseX, mouseY)) {
                if (p != page) {
                    // Changing page clears both selections and the scroll, since a selected socket
                    // refers to the old page; pending edits on the old page stay in draft.
                    page = p;
                    selectedSocket = -1;
                    selectedPoolSlot = -1;
                    scrollRow = 0;
                    playUiSound(SoundEvents.f_12490_.m_203334_(), 1.3F, 0.3F);
                }
                return true;
            }
        }

        for (int i = 0; i < BUTTON_KEYS.length; i++) {
            if (buttonRect(i).contains(mouseX, mouseY)) {
                onButton(i);
                return true;
            }
        }

        if (codexTabRect(CODEX_ACTIVE).contains(mouseX, mouseY)) {
            // Switching codex tabs resets scroll and both selections because card indices and pool
            // slots refer to the previous list.
            if (codexTab != CODEX_ACTIVE) {
                codexTab = CODEX_ACTIVE;
                scrollRow = 0;
                selectedPoolSlot = -1;
                selectedSocket = -1;
                playUiSound(SoundEvents.f_12490_.m_203334_(), 1.3F, 0.3F);
            }
            return true;
        }
        if (codexTabRect(CODEX_PASSIVE).contains(mouseX, mouseY)) {
            if (codexTab != CODEX_PASSIVE) {
                codexTab = CODEX_PASSIVE;
                scrollRow = 0;
                selectedPoolSlot = -1;
                selectedSocket = -1;
                playUiSound(SoundEvents.f_12490_.m_203334_(), 1.1F, 0.3F);
            }
            return true;
        }

        if (hoveredCard >= 0) {
            WheelData.Slot[] slots = codexSlots();
            if (hoveredCard < slots.length) {
                WheelData.Slot slot = slots[hoveredCard];
                // Any card can be selected for the details panel, but only an active spell arms a
                // drag; passive spells can never be bound.
                selectedPoolSlot = slot.poolSlot();
                selectedSocket = -1;
                playUiSound(SoundEvents.f_12490_.m_203334_(), 1.5F, 0.3F);
                if (!slot.passive()) {
                    dragPoolSlot = slot.poolSlot();
                    dragStartX = mouseX;
                    dragStartY = mouseY;
                }
            }
            return true;
        }

        if (hoveredSocket >= 0) {
            // Clicking the selected socket again deselects; otherwise the socket and the spell it
            // holds, if any, become the selection.
            if (selectedSocket == hoveredSocket) {
                selectedSocket = -1;
                selectedPoolSlot = -1;
            } else {
                selectedSocket = hoveredSocket;
                int poolSlot = draft[page][hoveredSocket];
                selectedPoolSlot = poolSlot >= 0 ? poolSlot : EMPTY;
            }
            playUiSound(SoundEvents.f_12490_.m_203334_(), 1.2F, 0.3F);
            return true;
        }

        // A click on empty space clears the selection before passing the event on.
        selectedSocket = -1;
        selectedPoolSlot = -1;
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && dragPoolSlot >= 0) {
            // Moving more than 3 pixels on either axis from the press turns a card press into a
            // drag, so a plain click only selects.
            if (!dragging
                    && (Math.abs(mouseX - dragStartX) > 3.0 || Math.abs(mouseY - dragStartY) > 3.0)) {
                dragging = true;
            }
            updateHover((int) mouseX, (int) mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0 && dragPoolSlot >= 0) {
            updateHover((int) mouseX, (int) mouseY);
            // A release before the threshold leaves the selection from the press and binds
            // nothing; a real drag binds over a socket or plays the failure sound elsewhere.
            if (dragging) {
                if (hoveredSocket >= 0 && hoveredSocket < SLOTS) {
                    bindSpell(hoveredSocket, dragPoolSlot);
                } else {
                    playUiSound(SoundEvents.f_12209_.m_203334_(), 0.6F, 0.4F);
                }
            }
            // Drag state is cleared on every left release that had an armed pool slot, whatever
            // the outcome.
            dragging = false;
            dragPoolSlot = EMPTY;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        WheelData.Slot[] slots = codexSlots();
        // Scrolling is ignored when every card already fits, and otherwise only applies over the
        // list area.
        if (slots.length <= listRows) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        int listTop = panelY + 42;
        int cardX = leftX + 8;
        int cardW = panelW - 16;
        if (mouseX >= cardX && mouseX < cardX + cardW
                && mouseY >= listTop && mouseY < listTop + listRows * CARD_STEP) {
            // Each event moves exactly one row regardless of delta's size; a positive delta moves
            // towards the top of the list.
            scrollRow -= (int) Math.signum(delta);
            clampScroll();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Must reproduce the tab geometry from drawLeftPanel so clicks land on the drawn tabs.
     */
    private Rect codexTabRect(int tab) {
        int pad = 10;
        int tabY = panelY + 19;
        int tabH = 16;
        int tabW = Math.max(40, (panelW - pad * 2 - 6) / 2);
        int x = leftX + pad + (tab == CODEX_PASSIVE ? (tabW + 6) : 0);
        return new Rect(x, tabY, tabW, tabH);
    }

    /**
     * Moves the spell to the socket on the current page, so it appears at most once per page;
     * other pages may still hold it. If it sits at socket 2 and is dropped on 5, socket 2 becomes
     * EMPTY and socket 5 takes it.
     */
    private void bindSpell(int socket, int poolSlot) {
        if (socket < 0 || socket >= SLOTS || poolSlot < 0) return;
        // Dropping a spell back on the socket it already occupies, with no earlier copy on the
        // page, only selects it and leaves dirty unchanged.
        if (draft[page][socket] == poolSlot && socketOfPoolSlot(poolSlot) == socket) {
            selectedSocket = socket;
            selectedPoolSlot = poolSlot;
            return;
        }
        for (int i = 0; i < SLOTS; i++) {
            if (draft[page][i] == poolSlot) draft[page][i] = EMPTY;
        }
        draft[page][socket] = poolSlot;
        dirty = true;
        selectedSocket = socket;
        selectedPoolSlot = poolSlot;
        playUiSound(SoundEvents.f_144243_, 1.9F, 0.4F);
    }

    private void onButton(int index) {
        switch (index) {
            case BTN_CLEAR -> clearSelection();
            case BTN_AUTOFILL -> autoFill();
            case BTN_SAVE -> save();
            default -> {
            }
        }
    }

    /**
     * Falls back to the socket holding the selected spell on the current page when no socket is
     * selected; selectedPoolSlot is kept so the details panel still shows the spell.
     */
    private void clearSelection() {
        int socket = selectedSocket;
        if (socket < 0 && selectedPoolSlot >= 0) {
            socket = socketOfPoolSlot(selectedPoolSlot);
        }
        // Nothing to clear plays the failure sound, which is also what a click on the disabled
        // Clear button produces.
        if (socket < 0 || draft[page][socket] < 0) {
            playUiSound(SoundEvents.f_12209_.m_203334_(), 0.6F, 0.4F);
            return;
        }
        draft[page][socket] = EMPTY;
        dirty = true;
        if (selectedSocket >= 0 && selectedSocket == socket) selectedSocket = -1;
        playUiSound(SoundEvents.f_12490_.m_203334_(), 0.9F, 0.35F);
    }

    /**
     * Fills empty sockets of the current page, in socket order, with active spells not yet on that
     * page, in the order activeSlots returns them. Sockets [5, -1, -1, ...] with active slots 5,
     * 7, 9 become [5, 7, 9, -1, ...].
     */
    private void autoFill() {
        WheelData.Slot[] active = activeSlots();
        if (active.length == 0) {
            playUiSound(SoundEvents.f_12209_.m_203334_(), 0.6F, 0.4F);
            return;
        }
        SpellInventory pool = pool();
        // A null pool gives a zero-length used array, so every candidate fails the bounds test and
        // nothing is filled; otherwise the array has at least one entry.
        final int poolCount = pool == null ? 0 : Math.max(1, pool.getSlots());
        boolean[] used = new boolean[poolCount];
        for (int i = 0; i < SLOTS; i++) {
            int poolSlot = draft[page][i];
            // Indices outside the pool's range are skipped rather than marked, which keeps used[]
            // from being indexed out of bounds.
            if (poolSlot < 0 || poolSlot >= used.length) continue;
            used[poolSlot] = true;
        }

        int next = 0;
        int filled = 0;
        for (int i = 0; i < SLOTS; i++) {
            if (draft[page][i] >= 0) continue;
            while (next < active.length
                    && (active[next].poolSlot() < 0
                    || active[next].poolSlot() >= used.length
                    || used[active[next].poolSlot()])) {
                next++;
            }
            if (next >= active.length) break;
            int poolSlot = active[next].poolSlot();
            draft[page][i] = poolSlot;
            used[poolSlot] = true;
            next++;
            filled++;
        }
        if (filled > 0) {
            dirty = true;
            playUiSound(SoundEvents.f_144243_, 1.6F, 0.45F);
        } else {
            playUiSound(SoundEvents.f_12209_.m_203334_(), 0.6F, 0.4F);
        }
    }

    private void save() {
        // Without loaded drafts there is no pool data to send, so the screen only calls m_7379_
        // rather than overwriting the wheel with empty pages.
        if (!draftsLoaded) {
            m_7379_();
            return;
        }
        // Every page is sent, since the tabs keep edits on pages not in view. The clones keep
        // later edits to draft out of the arrays handed to the packets.
        for (int p = 0; p < PAGES; p++) {
            WheelActionPacket.sendConfig(p, draft[p].clone());
        }
        dirty = false;
        playUiSound(SoundEvents.f_144243_, 1.2F, 0.5F);
        m_7379_();
    }

    /**
     * Forwards sound, pitch and volume to SimpleSoundInstance.m_119755_ in that order and plays
     * the result through the client's sound manager.
     */
    private void playUiSound(SoundEvent sound, float pitch, float volume) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, pitch, volume));
    }

    private Player player() {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null ? null : mc.f_91074_;
    }

    private String cooldownText(WheelData.Slot slot) {
        return formatTicks(MagicStats.cooldownTicks(player(), slot.stack()));
    }

    /**
     * Converts ticks at 20 per second: zero or less gives the "ready" text, 30 ticks gives "1.5s",
     * and from 10 seconds upward whole seconds are shown, so 250 ticks gives "13s".
     */
    private static String formatTicks(int ticks) {
        if (ticks <= 0) return WheelI18n.tr("rotten_ruins.wheel.ready");
        float seconds = ticks / 20.0F;
        if (seconds >= 10.0F) {
            return (Math.round(seconds)) + "s";
        }
        // Locale.ROOT keeps a dot as the decimal separator whatever the system locale.
        return String.format(Locale.ROOT, "%.1fs", seconds);
    }

    /**
     * Passive spells get a fixed text; active spells get a line for their UsingType, prefixed by
     * the item's own description when the language has one; a missing spell or UsingType gives an
     * empty string.
     */
    private String descriptionFor(WheelData.Slot slot) {
        if (slot.passive()) {
            return tr("rotten_ruins.wheel.loadout.passive_lore");
        }
        IMagicBaseItem spell = slot.spell();
        if (spell == null) return "";
        UsingType using = spell.getUsingType();
        if (using == null) return "";
        String usage = switch (using) {
            case IMMEDIATELY -> tr("rotten_ruins.wheel.loadout.desc.instant");
            case CHARGE -> tr("rotten_ruins.wheel.loadout.desc.charge");
            case KEEP -> tr("rotten_ruins.wheel.loadout.desc.keep");
        };
        String lore = spellLore(slot);
        return lore.isEmpty() ? usage : (lore + " " + usage);
    }

    private String spellLore(WheelData.Slot slot) {
        ItemStack stack = slot.stack();
        if (stack == null || stack.m_41619_()) return "";
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // The key is built from the item's registry id, so an id with namespace ns and path
        // fire_bolt looks up "item.ns.fire_bolt.desc".
        String key = "item." + id.m_135827_() + "." + id.m_135815_() + ".desc";
        Language language = Language.m_128107_();
        return language.m_6722_(key) ? language.m_6834_(key) : "";
    }

    /**
     * Greedy wrap: each line grows one character at a time until the next would exceed maxWidth,
     * then breaks after the last space, CJK character or listed full-width punctuation, or cuts at
     * the width if there was none.
     */
    private List<String> wrapLines(String text, int maxWidth, int maxLines) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty() || maxLines <= 0 || maxWidth <= 0) return lines;
        // Newlines are flattened to spaces so the text wraps as one paragraph.
        String t = text.replace('\n', ' ').replace('\r', ' ');
        int i = 0;
        int n = t.length();
        while (i < n) {
            while (i < n && t.charAt(i) == ' ') i++;
            if (i >= n) break;
            // Once maxLines lines are filled the loop stops with text still left, which triggers
            // the ellipsis below.
            if (lines.size() >= maxLines) break;

            int end = i;
            int lastBreak = -1;
            while (end < n) {
                char c = t.charAt(end);
                if (f_96547_.m_92895_(t.substring(i, end + 1)) > maxWidth) break;
                if (c == ' ' || isCjk(c) || "：，。；！？、）》】".indexOf(c) >= 0) {
                    lastBreak = end + 1;
                }
                end++;
            }

            // When the rest of the text fits, it becomes the last line and wrapping ends.
            if (end >= n) {
                lines.add(t.substring(i).trim());
                i = n;
                break;
            }
            // A single character wider than maxWidth is still placed on its own line, so the loop
            // always advances.
            if (end == i) end = i + 1;
            int cut = lastBreak > i ? lastBreak : end;
            lines.add(t.substring(i, cut).trim());
            i = cut;
        }
        // Text cut off by maxLines has its last line shortened to leave room for "..." (at least 8
        // pixels) and the dots appended.
        if (i < n && !lines.isEmpty()) {
            int last = lines.size() - 1;
            int room = Math.max(8, maxWidth - f_96547_.m_92895_("..."));
            lines.set(last, f_96547_.m_92837_(lines.get(last), room, false) + "...");
        }
        return lines;
    }

    /**
     * Covers the Unicode CJK blocks from the radicals supplement through the unified ideographs,
     * the compatibility ideographs, and the halfwidth and fullwidth forms; text in these ranges
     * may wrap after any character.
     */
    private static boolean isCjk(char c) {
        return (c >= 0x2E80 && c <= 0x9FFF)
                || (c >= 0xF900 && c <= 0xFAFF)
                || (c >= 0xFF00 && c <= 0xFFEF);
    }

    private record Rect(int x, int y, int w, int h) {
        /**
         * Half-open bounds: the left and top edges are inside, the right and bottom edges are not,
         * so tabs placed side by side never both contain a point.
         */
        boolean contains(double px, double py) {
            return px >= x && px < x + w && py >= y && py < y + h;
        }
    }
}

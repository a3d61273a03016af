/*
 * Builds a fixed list of labelled sample lines once per screen, each produced by a
 * `TextEffectText` encoder, then draws them in a translucent panel. The status lines are rebuilt
 * from `TextEffectSettings` on every frame, so they show current values. Panel position and width
 * come from the screen width via `contentWidth` and `contentLeft`, and `rowAt` uses the same
 * bounds to highlight the row under the pointer.
 */
package org.prisalor.rottenruins.client.gui;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.api.text.TextEffectText;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectSettings;

/**
 * 文本渲染特效预览界面：以固定参数逐行展示 {@link TextEffectText} 的各种效果，
 * 并显示当前的特效设置。
 */
@OnlyIn(Dist.CLIENT)
public final class TextEffectPreviewScreen extends Screen {

    private static final int TITLE_Y = 10;
    private static final int SETTINGS_Y = 21;
    private static final int PALETTE_Y = 31;
    private static final int ROWS_TOP = 45;
    private static final int ROW_HEIGHT = 13;
    private static final int LABEL_WIDTH = 108;
    private static final int HINT_BOTTOM_GAP = 30;
    private static final int STATUS_BOTTOM_GAP = 18;
    private static final int PANEL_MARGIN = 8;
    private static final int CONTENT_MAX_WIDTH = 360;
    private static final int PANEL_PADDING = 6;

    private static final String SAMPLE = "腐朽的低语仍在蔓延，它们记得你的名字";
    private static final int GRAD_FROM = 0x6FBF4A;
    private static final int GRAD_TO = 0x8B1E2D;
    private static final int PALE = 0xE8E4D8;

    private record Row(String label, String sample) {
    }

    /**
     * Built at construction and not rebuilt, so the sample encodings stay fixed for this screen's
     * lifetime.
     */
    private final List<Row> rows = buildRows();

    public TextEffectPreviewScreen() {
        super(Component.m_237115_("rotten_ruins.gui.textfx.title"));
    }

    private static List<Row> buildRows() {
        // The gradient output is wrapped in a shake, showing that effects nest.
        String combined = TextEffectText.shake(
                TextEffectText.gradient(SAMPLE, GRAD_FROM, GRAD_TO), 1f, 2f);
        return List.of(
                new Row(label("grad"), TextEffectText.gradient(SAMPLE, GRAD_FROM, GRAD_TO)),
                new Row(label("solid"), TextEffectText.solid(SAMPLE, PALE)),
                new Row(label("rainbow"), TextEffectText.rainbow(SAMPLE)),
                new Row(label("pulse"), TextEffectText.pulse(SAMPLE, PALE, 0.35f, 1f)),
                new Row(label("shake"), TextEffectText.shake(SAMPLE, 1f, 2f)),
                new Row(label("wave"), TextEffectText.wave(SAMPLE, 1.2f, 12f, 1f)),
                new Row(label("glitch"), TextEffectText.glitch(SAMPLE, 2.5f, 12f, 0.1f)),
                new Row(label("grad+shake"), combined));
    }

    private static String label(String effectId) {
        // Uses section-sign formatting codes (8 dark gray, 7 gray, f white), so `label("wave")`
        // shows as a grey bracketed `[rrs:wave]`.
        return "\u00A78[\u00A77rrs\u00A78:\u00A7f" + effectId + "\u00A78]";
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        int centerX = this.f_96543_ / 2;
        int leftX = this.contentLeft();
        int contentW = this.contentWidth();
        // With eight rows the panel spans y = 39 to 45 + 8 × 13 + 4 = 153.
        int panelTop = SETTINGS_Y + 18;
        int panelBottom = ROWS_TOP + rows.size() * ROW_HEIGHT + 4;
        guiGraphics.m_280509_(leftX - PANEL_PADDING, panelTop,
                leftX + contentW + PANEL_PADDING, panelBottom,
                0x66000000);
        // Draws over the same rectangle as the fill, given here as width and height rather than
        // right and bottom edges.
        guiGraphics.m_280637_(leftX - PANEL_PADDING, panelTop,
                contentW + PANEL_PADDING * 2, panelBottom - panelTop, 0x33FFFFFF);

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, centerX, TITLE_Y, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237113_(engineLine()), centerX, SETTINGS_Y, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, Component.m_237113_(paletteLine()), centerX, PALETTE_Y, 0xFFFFFF);

        int labelX = leftX + 2;
        int sampleX = leftX + LABEL_WIDTH;
        int hoveredRow = rowAt(mouseX, mouseY);
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            int rowY = ROWS_TOP + i * ROW_HEIGHT;
            if (i == hoveredRow) {
                // The highlight runs from one pixel above the row to three pixels short of the
                // next row.
                guiGraphics.m_280509_(leftX - PANEL_PADDING, rowY - 1, leftX + contentW + PANEL_PADDING, rowY + ROW_HEIGHT - 3, 0x22FFFFFF);
            }
            // 标签不带阴影，样例带阴影
            guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(row.label()), labelX, rowY, 0xFFFFFF, false);
            guiGraphics.m_280614_(this.f_96547_, Component.m_237113_(row.sample()), sampleX, rowY, 0xFFFFFF, true);
        }

        guiGraphics.m_280653_(this.f_96547_,
                Component.m_237115_("rotten_ruins.gui.textfx.hint"),
                centerX, this.f_96544_ - HINT_BOTTOM_GAP, 0xAAAAAA);
        guiGraphics.m_280653_(this.f_96547_,
                Component.m_237113_(runtimeLine()),
                centerX, this.f_96544_ - STATUS_BOTTOM_GAP, 0xFFFFFF);
    }

    private static String engineLine() {
        return "\u00A78engine " + onOff(TextEffectSettings.enabled())
                + "\u00A78 \u00b7 hooks " + onOff(TextEffectSettings.hooksEnabled())
                + "\u00A78 \u00b7 clock " + (TextEffectSettings.useGameTime() ? "\u00A77GAME" : "\u00A77WALL")
                + "\u00A78 \u00b7 glyphs \u00A7f" + TextEffectSettings.maxAnimatedGlyphs();
    }

    private static String paletteLine() {
        return "\u00A78palette " + TextEffectText.hex(GRAD_FROM)
                + "\u00A78\u2192" + TextEffectText.hex(GRAD_TO)
                + "\u00A78 \u00b7 pale " + TextEffectText.hex(PALE);
    }

    private static String runtimeLine() {
        return "\u00A78runtime " + onOff(TextEffectSettings.runtimeEnabled())
                + "\u00A78 \u00b7 intensity \u00A7f" + oneDecimal(TextEffectSettings.intensity())
                + "\u00A78 \u00b7 speed \u00A7f" + oneDecimal(TextEffectSettings.speed());
    }

    private static String onOff(boolean value) {
        return value ? "\u00A7aON" : "\u00A7cOFF";
    }

    private static String oneDecimal(float value) {
        // `Locale.ROOT` keeps a dot as the decimal separator whatever the system locale.
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private int contentWidth() {
        // At width 400 this gives min(400 − 16 − 12, 360) = 360; at width 300 it gives 272.
        return Math.min(this.f_96543_ - PANEL_MARGIN * 2 - PANEL_PADDING * 2, CONTENT_MAX_WIDTH);
    }

    private int contentLeft() {
        // Centers the content, e.g. width 400 with content 360 starts at x = 20.
        return (this.f_96543_ - contentWidth()) / 2;
    }

    private int rowAt(double mouseX, double mouseY) {
        if (mouseY < ROWS_TOP) return -1;
        // For mouseY = 70, (70 − 45) / 13 truncates to row 1; the horizontal test below matches
        // the panel's padded edges.
        int index = (int) ((mouseY - ROWS_TOP) / ROW_HEIGHT);
        if (index < 0 || index >= rows.size()) return -1;
        if (mouseX < contentLeft() - PANEL_PADDING || mouseX > contentLeft() + contentWidth() + PANEL_PADDING) return -1;
        return index;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}

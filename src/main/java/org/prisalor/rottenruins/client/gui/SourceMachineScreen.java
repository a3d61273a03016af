/*
 * Shows the source machine's screen in one of two layouts chosen by the menu's collector flag. The
 * collector layout draws a smoothed charge bar, a percentage and a status line, all read from menu
 * values. The tuner layout has three view tabs: manual sliders, element preset tiles, and a
 * reference table of band ranges. Edits go into the local settings array and are sent to the
 * server in throttled packets. The tick loop copies the server's values back once no local edit,
 * unsent change or unanswered send is left, or after an answer has taken more than 1.5 seconds.
 */
package org.prisalor.rottenruins.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.c2s.FilterSettingsPacket;
import org.prisalor.rottenruins.overworld.energy.ElementBand;
import org.prisalor.rottenruins.overworld.energy.SourceWaveform;
import org.prisalor.rottenruins.overworld.inventory.SourceMachineMenu;
import org.prisalor.rottenruins.overworld.registry.blockentity.SourceMachineBlockEntity;

public final class SourceMachineScreen extends AbstractContainerScreen<SourceMachineMenu> {
    private static final int TEXT = 0xff404040, MUTED = 0xff404040, LIGHT = 0xffe8e8d8;
    private static final ResourceLocation MANUAL = texture("filter_manual");
    private static final ResourceLocation QUICK = texture("filter_quick");
    private static final ResourceLocation BANDS = texture("filter_bands");
    private static final ResourceLocation COLLECTOR = texture("collector");
    private static final ResourceLocation WIDGETS = texture("widgets");
    /**
     * Static, so a newly opened screen starts on whichever view was last chosen.
     */
    private static int rememberedView;
    /**
     * Local copy of the four tuning values: indices 0 to 2 range 0 to 100 in tenths, and index 3
     * is a sign flag of 0 or 1.
     */
    private final int[] settings = new int[4];
    private final TuningSlider[] sliders = new TuningSlider[4];
    private final List<Button> presets = new ArrayList<>();
    private int view = rememberedView;
    /**
     * dirty means edits not yet sent, editing means a slider is held down, and awaitingAck means a
     * packet went out and the menu does not yet echo its values.
     */
    private boolean dirty, editing, awaitingAck;
    private long lastSend;
    private long lastFrame;
    private float shownProgress;

    public SourceMachineScreen(SourceMachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = menu.collector ? 220 : 372;
        this.f_97727_ = menu.collector ? 200 : 230;
        this.f_97730_ = 29;
        this.f_97731_ = 100;
    }

    @Override protected void m_7856_() {
        // The tuner's width is narrowed to the screen width minus 16 before the super call, so
        // every position below is built from the narrowed width.
        this.f_97726_ = f_97732_.collector ? 220 : Math.min(372, this.f_96543_ - 16);
        super.m_7856_();
        // The list is cleared because this method runs again on each rebuild, and stale buttons
        // would stay in the visibility toggling.
        presets.clear();
        // Starts the smoothed bar at the true progress, so it does not grow from zero when the
        // screen opens.
        shownProgress = f_97732_.value(4) / 3000.0F;
        lastFrame = System.nanoTime();
        if (!f_97732_.collector) {
            // With width 372 each tab is (372 - 40) / 3 = 110 wide, placed at x+16, x+130 and
            // x+244.
            int tabWidth = (f_97726_ - 40) / 3;
            for (int i = 0; i < 3; i++) {
                m_142416_(new ModeButton(i, f_97735_ + 16 + i * (tabWidth + 4), f_97736_ + 36, tabWidth));
            }
            // With width 372 this gives 165, the same width as the slider cell in the manual
            // texture, so the columns sit at x+16 and x+191.
            int sliderWidth = (f_97726_ - 42) / 2;
            for (int i = 0; i < 4; i++) {
                settings[i] = f_97732_.value(i);
                sliders[i] = m_142416_(new TuningSlider(i, f_97735_ + 16 + (i % 2) * (sliderWidth + 10), f_97736_ + 155 + (i / 2) * 35, sliderWidth));
            }
            // Four tiles per row: with width 372 each tile is 80 wide, and rows are 35 apart
            // starting at y+155.
            int tileWidth = (f_97726_ - 50) / 4;
            for (ElementBand element : ElementBand.values()) {
                int i = element.ordinal();
                presets.add(m_142416_(new PresetButton(element, f_97735_ + 17 + (i % 4) * (tileWidth + 6), f_97736_ + 155 + (i / 4) * 35, tileWidth)));
            }
            // The null-element tile is the fine-tune button, placed in the fourth column of the
            // second row.
            presets.add(m_142416_(new PresetButton(null, f_97735_ + 17 + 3 * (tileWidth + 6), f_97736_ + 190, tileWidth)));
            updateVisibility();
        }
    }

    /**
     * Clearing editing keeps a slider left mid-drag from holding off the server sync forever.
     */
    private void setView(int value) { rememberedView = value; view = value; editing = false; updateVisibility(); }

    private void updateVisibility() {
        // Sliders are active only in the manual view and preset tiles only in the quick view, so
        // the reference view has neither.
        for (TuningSlider slider : sliders) slider.f_93624_ = slider.f_93623_ = view == 0;
        for (Button preset : presets) preset.f_93624_ = preset.f_93623_ = view == 1;
    }

    private void applyPreset(ElementBand element) {
        int[] values = element.preset();
        // Only the first four preset entries are copied, in the same order as the settings array.
        System.arraycopy(values, 0, settings, 0, 4);
        for (TuningSlider slider : sliders) slider.sync();
        // Clearing editing and sending right away makes a preset click a single finished edit.
        editing = false; dirty = true; sendChanges();
    }

    @Override protected void m_181908_() {
        super.m_181908_();
        // Take over the server's values once nothing local is pending, or when the acknowledgement has timed out.
        if (!f_97732_.collector) {
            long now = System.currentTimeMillis();
            // Changes are resent at most once every 100 ms, so dragging a slider doesn't send a
            // packet on every movement.
            if (dirty && now - lastSend >= 100) sendChanges();
            boolean agrees = true;
            // Once all four menu values match the local ones, the server has applied the last
            // send.
            for (int i = 0; i < 4; i++) if (settings[i] != f_97732_.value(i)) agrees = false;
            if (agrees) awaitingAck = false;
            if (!editing && !dirty && (!awaitingAck || now - lastSend > 1500)) {
                for (int i = 0; i < 4; i++) { settings[i] = f_97732_.value(i); sliders[i].sync(); }
                awaitingAck = false;
            }
        }
    }

    private void sendChanges() {
        if (!dirty) return;
        // Index 3 goes out as a boolean, so any non-zero value counts as the negative sign.
        NetworkHelper.sendToServer(new FilterSettingsPacket(f_97732_.f_38840_, settings[0], settings[1], settings[2], settings[3] != 0));
        dirty = false;
        awaitingAck = true;
        lastSend = System.currentTimeMillis();
    }

    /**
     * Sends any unsent edit before the screen closes, so a change made within the 100 ms throttle
     * is not lost.
     */
    @Override public void m_7379_() { sendChanges(); super.m_7379_(); }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics); super.m_88315_(graphics, mouseX, mouseY, partialTick); m_280072_(graphics, mouseX, mouseY);
    }

    private static ResourceLocation texture(String name) { return new ResourceLocation("rotten_ruins", "textures/gui/source_machine/" + name + ".png"); }

    // Draws a strip whose left and right borders keep their size while the middle part is stretched to the width.
    private static void horizontal(GuiGraphics graphics, ResourceLocation texture, int x, int y, int width, int height, int u, int v, int sourceWidth, int border, int textureWidth, int textureHeight) {
        // Example: width 300 with border 16 gives target edges {0, 16, 284, 300} and source edges
        // {0, 16, 356, 372}, so the 340-pixel source middle is squeezed into 268 pixels.
        int[] source = {0, border, sourceWidth - border, sourceWidth};
        int[] target = {0, border, width - border, width};
        for (int i = 0; i < 3; i++) {
            graphics.m_280411_(texture, x + target[i], y, target[i + 1] - target[i], height, u + source[i], v, source[i + 1] - source[i], height, textureWidth, textureHeight);
        }
    }

    private static void buttonFace(GuiGraphics graphics, int x, int y, int width, int height, boolean selected, boolean hovered) {
        // Selected wins over hovered: the face comes from the 20-pixel cell at u 20 for selected,
        // u 40 for hovered and u 0 otherwise, in the 80x20 widgets sheet.
        int u = selected ? 20 : hovered ? 40 : 0;
        int[] source = {0, 2, 18, 20};
        // Nine-slice: the 2-pixel corners and edges keep their size while the middle stretches to
        // the button's width and height.
        int[] xx = {0, 2, width - 2, width};
        int[] yy = {0, 2, height - 2, height};
        for (int row = 0; row < 3; row++) for (int col = 0; col < 3; col++)
            graphics.m_280411_(WIDGETS, x + xx[col], y + yy[row], xx[col + 1] - xx[col], yy[row + 1] - yy[row], u + source[col], source[row], source[col + 1] - source[col], source[row + 1] - source[row], 80, 20);
        // A white draw over the whole button marks a tab that is both selected and under the
        // mouse.
        if (selected && hovered) graphics.m_280637_(x, y, width, height, 0xffffffff);
    }

    @Override protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;
        if (f_97732_.collector) {
            graphics.m_280163_(COLLECTOR, x, y, 0.0F, 0.0F, 220, 200, 220, 200);
            // Progress is out of 3000, so a menu value of 1500 fills 27 of the 54 bar pixels.
            float progress = f_97732_.value(4) / 3000.0F;
            long now = System.nanoTime();
            // The frame time is capped at 0.1 s, so a stall does not make the bar jump in one
            // step.
            double seconds = Math.min(0.1, (now - lastFrame) / 1_000_000_000.0);
            lastFrame = now;
            // A drop, such as a reset after a bottle is filled, is shown at once, while a rise
            // eases in at a rate of 16 per second. At 0.05 s per frame the bar covers 1 - e^-0.8,
            // about 55%, of the remaining gap.
            if (progress < shownProgress) shownProgress = progress;
            else shownProgress += (progress - shownProgress) * (float) (1.0 - Math.exp(-seconds * 16.0));
            int filled = Math.round(54 * shownProgress);
            if (filled > 0) { graphics.m_280509_(x + 83, y + 56, x + 83 + filled, y + 64, 0xff3994af); graphics.m_280509_(x + 83, y + 56, x + 83 + filled, y + 57, 0xffa4e5ec); }
            // Integer division truncates, so 2999 shows as 99% and only 3000 shows as 100%.
            centered(graphics, f_97732_.value(4) * 100 / 3000 + "%", x + 110, y + 73, TEXT);
            return;
        }
        if (view == 0) {
            // The manual view is stitched from rows 0-155 of MANUAL, rows 155-218 of QUICK and
            // rows 218-230 of MANUAL, so the slider area sits on the same frame as the preset
            // area.
            horizontal(graphics, MANUAL, x, y, f_97726_, 155, 0, 0, 372, 16, 372, 230);
            horizontal(graphics, QUICK, x, y + 155, f_97726_, 63, 0, 155, 372, 16, 372, 230);
            horizontal(graphics, MANUAL, x, y + 218, f_97726_, 12, 0, 218, 372, 16, 372, 230);
        } else {
            horizontal(graphics, view == 2 ? BANDS : QUICK, x, y, f_97726_, f_97727_, 0, 0, 372, 16, 372, 230);
        }
        if (view == 2) drawReference(graphics, x, y);
        else drawWave(graphics, x + 16, y + 66, f_97726_ - 32, 62);
    }

    @Override protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 16, 12, TEXT, false);
        if (f_97732_.collector) {
            centered(graphics, Component.m_237115_("gui.rotten_ruins.source." + collectorStatus()), 110, 29, TEXT);
            graphics.m_280614_(f_96547_, Component.m_237115_("gui.rotten_ruins.source.input_bottle"), 48, 40, TEXT, false);
            graphics.m_280614_(f_96547_, Component.m_237115_("gui.rotten_ruins.source.output_bottle"), 143, 40, TEXT, false);
            ElementBand element = elementFromMenu();
            Component tuned = element == null ? Component.m_237115_("gui.rotten_ruins.source.unmatched") : Component.m_237110_("gui.rotten_ruins.source.tuned", Component.m_237115_(element.key()));
            String status = tuned.getString();
            // The swatch is placed 12 pixels left of the centred status text, so it moves with the
            // text's width.
            int swatchX = 110 - f_96547_.m_92895_(status) / 2;
            graphics.m_280509_(swatchX - 12, 87, swatchX - 4, 95, element == null ? 0xff777777 : 0xff000000 | element.color);
            graphics.m_280056_(f_96547_, status, swatchX, 87, TEXT, false);
            graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, TEXT, false);
            return;
        } else if (view == 2) {
            return;
        }
        // Matching uses the local settings, so the shown band follows an edit before the server
        // confirms it.
        ElementBand element = ElementBand.match(settings[0], settings[1], settings[2], settings[3] != 0);
        graphics.m_280614_(f_96547_, Component.m_237115_("gui.rotten_ruins.source.spectrum"), 26, 73, 0xffb9c3af, false);
        String power = Component.m_237110_("gui.rotten_ruins.source.power", f_97732_.value(5)).getString();
        graphics.m_280056_(f_96547_, power, f_97726_ - 17 - f_96547_.m_92895_(power), 137, TEXT, false);
        String status = (element == null ? Component.m_237115_("gui.rotten_ruins.source.unmatched") : Component.m_237110_("gui.rotten_ruins.source.tuned", Component.m_237115_(element.key()))).getString();
        graphics.m_280509_(17, 137, 25, 145, element == null ? 0xff777777 : 0xff000000 | element.color);
        // The status is cut so it doesn't run into the power text right-aligned on the same line.
        graphics.m_280056_(f_96547_, f_96547_.m_92834_(status, Math.max(0, f_97726_ - 56 - f_96547_.m_92895_(power))), 29, 137, TEXT, false);
    }

    private void centered(GuiGraphics graphics, Component text, int centerX, int y, int color) { graphics.m_280614_(f_96547_, text, centerX - f_96547_.m_92852_(text) / 2, y, color, false); }

    private void centered(GuiGraphics graphics, String text, int centerX, int y, int color) { graphics.m_280056_(f_96547_, text, centerX - f_96547_.m_92895_(text) / 2, y, color, false); }

    private ElementBand elementFromMenu() {
        // Menu value 6 is a 1-based band id: 0 or any value past the number of bands gives null,
        // and id 1 maps to the first band.
        int id = f_97732_.value(6);
        return id <= 0 || id > ElementBand.values().length ? null : ElementBand.values()[id - 1];
    }

    private String collectorStatus() {
        // Checks run in priority order, so no power hides every filter or output problem.
        if (f_97732_.value(5) == 0) return "no_power";
        if (f_97732_.value(7) == 0) return "no_filter";
        if (f_97732_.value(7) == 2) return "invalid_band";
        if (f_97732_.value(7) == 3) return "conflict";
        if (!f_97732_.m_38853_(1).m_7993_().m_41619_()) {
            ElementBand element = elementFromMenu();
            ItemStack output = f_97732_.m_38853_(1).m_7993_();
            // The output counts as full if it holds a different bottle or a full stack of this
            // band's bottle; with no matched band this check is skipped.
            if (element != null && (!output.m_150930_(SourceMachineBlockEntity.bottle(element)) || output.m_41613_() >= output.m_41741_())) return "output_full";
        }
        // The last case depends only on the m_6657_ result for slot 0.
        return f_97732_.m_38853_(0).m_6657_() ? "charging" : "insert_bottle";
    }

    private void drawReference(GuiGraphics graphics, int x, int y) {
        int inner = f_97726_ - 32;
        // Column x offsets are fixed fractions of the inner width, so the table keeps its shape
        // when the screen is narrowed.
        int[] columns = {Math.round(inner * 0.29f), Math.round(inner * 0.48f), Math.round(inner * 0.66f), Math.round(inner * 0.85f)};
        String[] headers = {"fc", "B", "G", "\u03c6"};
        for (int i = 0; i < 4; i++) graphics.m_280056_(f_96547_, headers[i], x + 16 + columns[i], y + 76, LIGHT, false);
        int row = 0;
        for (ElementBand element : ElementBand.values()) {
            int yy = y + 96 + row++ * 16;
            // Band names are cut to the gap before the first column, less 14 pixels.
            String label = f_96547_.m_92834_(Component.m_237115_(element.key()).getString(), Math.max(0, columns[0] - 14));
            graphics.m_280056_(f_96547_, label, x + 25, yy, element.color, false);
            String[] values = {range(element.minFc, element.maxFc), range(element.minB, element.maxB), range(element.minG, element.maxG), element.negative ? "\u2212" : "+"};
            for (int i = 0; i < 4; i++) graphics.m_280056_(f_96547_, values[i], x + 16 + columns[i], yy, LIGHT, false);
        }
    }

    /**
     * Bounds are stored in tenths and divided as integers, so range(125, 340) prints "12–34".
     */
    private static String range(int a, int b) { return (a / 10) + "\u2013" + (b / 10); }

    /**
     * Locale.ROOT keeps the decimal point a dot on every locale: number(125) gives "12.5".
     */
    private static String number(int value) { return String.format(Locale.ROOT, "%.1f", value / 10.0); }

    private void drawWave(GuiGraphics graphics, int x, int y, int width, int height) {
        ElementBand band = ElementBand.match(settings[0], settings[1], settings[2], settings[3] != 0);
        int color = 0xff000000 | (band == null ? 0x8ca8ba : band.color);
        // The wave is animated by passing the current time in seconds; the sample count is never
        // below 2.
        float[] points = SourceWaveform.points(settings[0], settings[1], settings[2], settings[3] != 0, System.nanoTime() / 1e9, Math.max(2, width - 16), width - 17, height - 20);
        // Points come as interleaved x, y pairs, each drawn as a one-pixel dot offset 8 in and 14
        // down from the wave area.
        for (int i = 0; i < points.length; i += 2) {
            int px = x + 8 + (int) points[i], py = y + 14 + (int) points[i + 1];
            graphics.m_280509_(px, py, px + 1, py + 1, color);
        }
    }

    private final class ModeButton extends Button {
        private final int mode;
        ModeButton(int mode, int x, int y, int width) { super(x, y, width, 20, Component.m_237115_("gui.rotten_ruins.source.mode." + mode), button -> setView(mode), f_252438_); this.mode = mode; }
        @Override public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean selected = view == mode;
            buttonFace(graphics, m_252754_(), m_252907_(), f_93618_, f_93619_, selected, m_198029_());
            // The label is cut to the button width minus 8 and then centred.
            String label = f_96547_.m_92834_(m_6035_().getString(), Math.max(0, f_93618_ - 8));
            graphics.m_280056_(f_96547_, label, m_252754_() + (f_93618_ - f_96547_.m_92895_(label)) / 2, m_252907_() + 6, LIGHT, true);
        }
    }

    private final class PresetButton extends Button {
        private final ElementBand element;
        PresetButton(ElementBand element, int x, int y, int width) {
            // The null element makes the fine-tune tile, which switches to the manual view instead
            // of applying a preset.
            super(x, y, width, 27, Component.m_237115_(element == null ? "gui.rotten_ruins.source.fine_tune" : element.key()), button -> { if (element == null) setView(0); else applyPreset(element); }, f_252438_);
            this.element = element;
            if (element != null) {
                int[] preset = element.preset();
                // The tooltip shows the preset in tenths, and its sign follows the same rule as
                // the slider: 0 is "+", anything else is "−".
                m_257544_(Tooltip.m_257550_(Component.m_237110_("gui.rotten_ruins.source.preset_hint", Component.m_237115_(element.key()), number(preset[0]), number(preset[1]), number(preset[2]), preset[3] == 0 ? "+" : "\u2212")));
            }
        }
        @Override public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // A tile is selected whenever the current local settings fall into its band, not only
            // after it was clicked.
            boolean selected = element != null && ElementBand.match(settings[0], settings[1], settings[2], settings[3] != 0) == element;
            buttonFace(graphics, m_252754_(), m_252907_(), f_93618_, f_93619_, selected, m_198029_());
            if (element != null) graphics.m_280509_(m_252754_() + 5, m_252907_() + 9, m_252754_() + 9, m_252907_() + 17, 0xff000000 | element.color);
            // Band tiles start the label at 12 to clear the colour swatch drawn at 5 to 9.
            int start = element == null ? 4 : 12, end = f_93618_ - 4;
            String label = f_96547_.m_92834_(m_6035_().getString(), Math.max(0, end - start));
            graphics.m_280056_(f_96547_, label, m_252754_() + start + (end - start - f_96547_.m_92895_(label)) / 2, m_252907_() + 9, LIGHT, true);
        }
    }

    private final class TuningSlider extends AbstractSliderButton {
        private final int index;
        TuningSlider(int index, int x, int y, int width) {
            // The slider position is normalised: setting 37 starts at 0.37, while the sign slider
            // uses 0 or 1 directly.
            super(x, y, width, 28, Component.m_237119_(), settings[index] / (index == 3 ? 1.0 : 100.0));
            this.index = index;
            m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.rotten_ruins.source.param." + index + ".hint")));
            m_5695_();
        }
        /**
         * Sets the slider position from settings without marking it dirty, so server or preset
         * updates aren't sent back.
         */
        void sync() { f_93577_ = settings[index] / (index == 3 ? 1.0 : 100.0); m_5695_(); }
        private String display() { return index == 3 ? (settings[index] == 0 ? "+" : "\u2212") : number(settings[index]); }
        @Override protected void m_5695_() { m_93666_(Component.m_237110_("gui.rotten_ruins.source.param." + index, display())); }
        @Override protected void m_5697_() {
            // Rounds to whole steps and writes the rounded value back, so the knob snaps: 0.374
            // becomes 37, then 0.37.
            settings[index] = (int) Math.round(f_93577_ * (index == 3 ? 1 : 100));
            f_93577_ = settings[index] / (index == 3 ? 1.0 : 100.0);
            dirty = true;
            m_5695_();
        }
        private void valueFromMouse(double mouseX) {
            // The track is inset 9 pixels on each side and clamped: with width 165 it spans 147
            // pixels, and clicks past either end give 0 or 1.
            f_93577_ = Math.max(0, Math.min(1, (mouseX - m_252754_() - 9.0) / (f_93618_ - 18)));
            m_5697_();
        }
        /**
         * A press marks editing, which stops the tick from overwriting settings while the knob is
         * held.
         */
        @Override public void m_5716_(double mouseX, double mouseY) { editing = true; valueFromMouse(mouseX); }
        @Override public void m_7212_(double mouseX, double mouseY, double dragX, double dragY) { valueFromMouse(mouseX); }
        /**
         * Release ends the edit and sends at once instead of waiting for the next throttled tick.
         */
        @Override public void m_7691_(double mouseX, double mouseY) { super.m_7691_(mouseX, mouseY); editing = false; sendChanges(); }
        @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            // 262 and 263 are the GLFW right and left arrow keys; other keys go to the normal
            // slider handling.
            if (keyCode != 262 && keyCode != 263) return super.m_7933_(keyCode, scanCode, modifiers);
            // Arrow keys step by one and clamp to 0-100, or 0-1 for the sign, without setting
            // editing, so the tick sends them after the throttle.
            settings[index] = Math.max(0, Math.min(index == 3 ? 1 : 100, settings[index] + (keyCode == 262 ? 1 : -1)));
            sync();
            dirty = true;
            return true;
        }
        @Override public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The background is taken from the matching slider cell of the manual texture, at u 16
            // or 191 and v 155 or 190.
            horizontal(graphics, MANUAL, m_252754_(), m_252907_(), f_93618_, f_93619_, 16 + (index % 2) * 175, 155 + (index / 2) * 35, 165, 12, 372, 230);
            if (m_198029_()) graphics.m_280637_(m_252754_(), m_252907_(), f_93618_, f_93619_, 0xffffffff);
            // The name is cut so it does not run into the right-aligned value plus 24 pixels of
            // padding.
            String label = f_96547_.m_92834_(Component.m_237115_("gui.rotten_ruins.source.param." + index + ".short").getString(), Math.max(0, f_93618_ - 24 - f_96547_.m_92895_(display())));
            graphics.m_280056_(f_96547_, label, m_252754_() + 8, m_252907_() + 5, TEXT, false);
            graphics.m_280056_(f_96547_, display(), m_252754_() + f_93618_ - 8 - f_96547_.m_92895_(display()), m_252907_() + 5, TEXT, false);
            // The knob centre follows the same 9-pixel inset as the mouse mapping, so the knob
            // stays under the cursor while dragging.
            int cx = m_252754_() + 9 + (int) Math.round((f_93618_ - 18) * f_93577_);
            graphics.m_280163_(WIDGETS, cx - 4, m_252907_() + 16, 60.0F, 0.0F, 8, 10, 80, 20);
        }
    }
}

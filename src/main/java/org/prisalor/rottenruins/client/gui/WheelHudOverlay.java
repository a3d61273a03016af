/*
 * Draws a circular wand status HUD and lets the player edit it while the chat screen is open.
 * Forge client events drive it: the hotbar overlay pass draws a read-only HUD when no screen is
 * open, and the chat render pass draws it with hover readouts, a spell picker and a hide or
 * restore button. Mouse events in chat move, resize, reset, hide or restore the box kept by
 * WandHudLayout, and picker clicks go out through MagicPoolActionPacket. Static fields are shared
 * across handlers: renderWandStatus records the drawn centre and scale each frame, and the mouse
 * handlers hit-test against those values from the last rendered frame.
 */
package org.prisalor.rottenruins.client.gui;

import java.util.stream.IntStream;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.client.gui.wheel.WheelClientState;
import org.prisalor.rottenruins.client.gui.wheel.WheelData;
import org.prisalor.rottenruins.client.gui.wheel.WheelI18n;
import org.prisalor.rottenruins.client.gui.wheel.WheelRenderer;
import org.prisalor.rottenruins.client.rend.gui.WheelGuiShaders;
import org.prisalor.rottenruins.content.magic.WandItem;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.platform.forge.magic.network.c2s.MagicPoolActionPacket;

/**
 * Compact wand HUD with elemental rings, a direct skill-quick picker, and live box editing.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WheelHudOverlay {

    /**
     * Kind of left-button drag under way in chat; NONE means no press on the box is being tracked.
     */
    private enum Drag { NONE, MOVE, RESIZE }

    /**
     * Set by a left press inside the box, cleared on release, on chat closing, on hiding and when
     * the picker toggles.
     */
    private static Drag drag = Drag.NONE;
    /**
     * Mouse position at the press, so each drag event applies the total offset from here instead
     * of adding up per-event steps.
     */
    private static double dragStartX;
    private static double dragStartY;
    /**
     * Box position captured at the press; MOVE adds the mouse offset to these values.
     */
    private static int startX;
    private static int startY;
    /**
     * Requested scales captured at the press; RESIZE adds one shared growth value to both.
     */
    private static float startWidthScale;
    private static float startHeightScale;
    /**
     * Time of the previous HUD frame, used to derive the spring time step; zero forces a reset on
     * the next frame.
     */
    private static long lastFrameMs;
    /**
     * Animation state for the rings, hovers and icon; replaced with a fresh instance whenever a
     * frame reset happens.
     */
    private static WandHudMotion motion = new WandHudMotion();
    /**
     * Smoothed HUD size in pixels that follows the layout width; its value divided by 96 is the
     * draw scale.
     */
    private static WandHudMotion.Spring hudSize = new WandHudMotion.Spring();
    /**
     * World object from the previous frame, compared by identity so that a world change resets the
     * animations.
     */
    private static Object lastWorld;
    /**
     * Pointer direction in radians, eased toward the mouse while a target is hovered and kept
     * unchanged otherwise.
     */
    private static float shownPointerAngle;
    /**
     * Whether the skill picker is open; many paths close it, such as leaving chat, losing the
     * wand, changing the stack or a frame reset.
     */
    private static boolean pickerOpen;
    /**
     * Page number captured from WheelClientState when the picker opens, so the slots shown stay on
     * that page while it is open.
     */
    private static int pickerPage;
    /**
     * Eases between 0 (closed) and 1 (open); the picker is still drawn while the value is above
     * 0.02 during closing.
     */
    private static WandHudMotion.Spring pickerExpansion = new WandHudMotion.Spring();
    /**
     * One hover spring per slot on a page, indexed by slot position; they are replaced with fresh
     * springs each time the picker opens.
     */
    private static final WandHudMotion.Spring[] pickerHovers = IntStream.range(0, WheelData.SLOTS_PER_PAGE)
            .mapToObj(i -> new WandHudMotion.Spring()).toArray(WandHudMotion.Spring[]::new);
    /**
     * Centre and scale from the last renderWandStatus call; the mouse handlers turn screen
     * positions into HUD-local units with these values.
     */
    private static float renderedCx;
    private static float renderedCy;
    private static float renderedScale = 1.0f;
    /**
     * Stack seen when the picker opened; renderWandStatus closes the picker once the stack from
     * m_21205_ is no longer this same object.
     */
    private static ItemStack pickerWand = ItemStack.f_41583_;
    /**
     * Readout text and colour persist between frames, so when nothing is hovered the panel fades
     * out still showing its last text.
     */
    private static String readoutDetail = "";
    private static int readoutColor = 0xFF9CCBDF;

    private WheelHudOverlay() {
    }

    /**
     * Runs after every overlay but acts only after the hotbar one. It draws the HUD without chat
     * controls when no screen is open and the layout is visible, then the maintain bar during the
     * MAINTAINING phase.
     */
    @SubscribeEvent
    public static void onRenderGuiOverlayPost(RenderGuiOverlayEvent.Post event) {
        if (!VanillaGuiOverlay.HOTBAR.id().equals(event.getOverlay().id())) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        // With f_92062_ set or no player or world, nothing is drawn and the picker is closed, even
        // during the maintaining phase.
        if (client.f_91066_.f_92062_ || client.f_91074_ == null || client.f_91073_ == null) {
            pickerOpen = false;
            return;
        }
        // The picker only stays open while a ChatScreen is the current screen and a WandItem is
        // held; the checks here cover frames when chat is closed.
        if (!(client.f_91080_ instanceof ChatScreen) || client.f_91066_.f_92062_
                || !(client.f_91074_.m_21205_().m_41720_() instanceof WandItem)) {
            pickerOpen = false;
        }
        GuiGraphics guiGraphics = event.getGuiGraphics();
        WandHudLayout layout = WandHudLayout.get();
        // The f_91080_ null check keeps this pass from drawing the HUD under a screen; the chat
        // render pass draws its own interactive copy.
        if (!layout.hidden() && client.f_91080_ == null
                && client.f_91074_.m_21205_().m_41720_() instanceof WandItem wand) {
            renderWandStatus(guiGraphics, wand, false, false, -1.0, -1.0);
        }
        if (WheelClientState.phase() != WheelClientState.Phase.MAINTAINING) {
            return;
        }
        WheelRenderer.renderMaintainBar(guiGraphics, client.m_91268_().m_85445_(), client.m_91268_().m_85446_(),
                WheelData.manaFrac(), WheelClientState.maintainingSeconds());
    }

    /**
     * Draws the interactive HUD after the chat screen renders. With the layout hidden, only the
     * restore button is drawn. Otherwise it draws the HUD, with the resize grip shown while
     * hovered or dragging, then the hide button and its tooltip.
     */
    @SubscribeEvent
    public static void onChatRender(ScreenEvent.Render.Post event) {
        Minecraft client = Minecraft.m_91087_();
        if (!(event.getScreen() instanceof ChatScreen) || client.f_91066_.f_92062_
                || client.f_91074_ == null || !(client.f_91074_.m_21205_().m_41720_() instanceof WandItem wand)) {
            return;
        }
        WandHudLayout layout = WandHudLayout.get();
        int screenWidth = event.getGuiGraphics().m_280182_();
        int screenHeight = event.getGuiGraphics().m_280206_();
        if (layout.hidden()) {
            drawRestoreButton(event.getGuiGraphics(), layout, screenWidth, screenHeight, event.getMouseX(), event.getMouseY());
            return;
        }
        boolean hovered = contains(layout, event.getMouseX(), event.getMouseY(), screenWidth, screenHeight);
        renderWandStatus(event.getGuiGraphics(), wand, true, hovered || drag != Drag.NONE,
                event.getMouseX(), event.getMouseY());
        Rect hideButton = hideButtonRect(layout, screenWidth, screenHeight);
        // The hide button appears only once the picker is closed and has nearly collapsed
        // (expansion below 0.05), so it does not overlap the expanding ring.
        if (!pickerOpen && pickerExpansion.value < 0.05f) {
            drawHideButton(event.getGuiGraphics(), hideButton, hideButton.contains(event.getMouseX(), event.getMouseY()));
        }
        if (!pickerOpen && hideButton.contains(event.getMouseX(), event.getMouseY())) {
            event.getGuiGraphics().m_280557_(client.f_91062_,
                    Component.m_237113_(WheelI18n.tr("rotten_ruins.wand_hud.hide")),
                    event.getMouseX(), event.getMouseY());
        }
    }

    /**
     * Handles chat clicks in priority order: restore when hidden, then the hide button, then a
     * right-click toggle at the centre, then the open picker, then the layout box itself. Each
     * handled case cancels the event so the chat screen does not also react.
     */
    @SubscribeEvent
    public static void onChatMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!canEdit(event.getScreen())) {
            return;
        }
        WandHudLayout layout = WandHudLayout.get();
        Minecraft client = Minecraft.m_91087_();
        int screenWidth = client.m_91268_().m_85445_();
        int screenHeight = client.m_91268_().m_85446_();
        if (layout.hidden()) {
            // While hidden, only a left click on the restore button does anything; all other
            // clicks reach the chat screen.
            if (event.getButton() == 0 && restoreButtonRect(layout, screenWidth, screenHeight)
                    .contains(event.getMouseX(), event.getMouseY())) {
                layout.setHidden(false);
                layout.save();
                event.setCanceled(true);
            }
            return;
        }
        // Any button on the hide button is swallowed, but only the left button hides the HUD;
        // hiding also drops an active drag and the picker.
        if (!pickerOpen && hideButtonRect(layout, screenWidth, screenHeight)
                .contains(event.getMouseX(), event.getMouseY())) {
            if (event.getButton() == 0) {
                drag = Drag.NONE;
                pickerOpen = false;
                layout.setHidden(true);
                layout.save();
            }
            event.setCanceled(true);
            return;
        }
        // Converts the mouse to HUD-local units using the last rendered centre and scale. For
        // example, with centre (200, 150) and scale 1.5, a click at (215, 150) gives local x 10.
        double localX = (event.getMouseX() - renderedCx) / renderedScale;
        double localY = (event.getMouseY() - renderedCy) / renderedScale;
        // A right click within 20 local units of the centre toggles the picker. On opening it
        // captures the page and the stack, resets the hover springs and asks for a pool sync.
        if (event.getButton() == 1 && Math.hypot(localX, localY) <= 20.0) {
            pickerOpen = !pickerOpen;
            if (pickerOpen) {
                pickerPage = WheelClientState.page();
                pickerWand = client.f_91074_.m_21205_();
                for (int i = 0; i < pickerHovers.length; i++) {
                    pickerHovers[i] = new WandHudMotion.Spring();
                }
                MagicPoolActionPacket.sendSyncRequest();
            }
            drag = Drag.NONE;
            event.setCanceled(true);
            return;
        }
        // While the picker is open it swallows every click. A left click on a slot sends that
        // slot's pool index and closes it, and a right click or a click beyond 74 local units
        // closes it.
        if (pickerOpen) {
            WheelData.Slot[] slots = pickerSlots();
            int hit = WandHudPicker.hit(localX, localY, pickerIndices(slots), pickerExpansion.value);
            if (event.getButton() == 0 && hit >= 0) {
                MagicPoolActionPacket.sendSelect(slots[hit].poolSlot());
                pickerOpen = false;
            } else if (Math.hypot(localX, localY) > 74.0 || event.getButton() == 1) {
                pickerOpen = false;
            }
            event.setCanceled(true);
            return;
        }
        // Clicks outside the box pass through to chat, so normal chat interaction still works
        // around the HUD.
        if (!contains(layout, event.getMouseX(), event.getMouseY(), screenWidth, screenHeight)) {
            return;
        }
        // A right click inside the box resets the layout and saves it at once.
        if (event.getButton() == 1) {
            layout.reset();
            layout.save();
            event.setCanceled(true);
        } else if (event.getButton() == 0) {
            // A left press inside the box starts a drag; a press in the bottom-right 16x16 pixel
            // corner, where the resize grip is drawn, chooses RESIZE, and anywhere else chooses
            // MOVE.
            int x = layout.x(screenWidth, screenHeight);
            int y = layout.y(screenWidth, screenHeight);
            int width = layout.width(screenWidth, screenHeight);
            int height = layout.height(screenWidth, screenHeight);
            drag = event.getMouseX() >= x + width - 16 && event.getMouseY() >= y + height - 16
                    ? Drag.RESIZE : Drag.MOVE;
            dragStartX = event.getMouseX();
            dragStartY = event.getMouseY();
            startX = x;
            startY = y;
            startWidthScale = layout.requestedWidthScale();
            startHeightScale = layout.requestedHeightScale();
            event.setCanceled(true);
        }
    }

    /**
     * Applies a left-button drag to the layout without saving; the save happens on release or when
     * chat closes.
     */
    @SubscribeEvent
    public static void onChatMouseDragged(ScreenEvent.MouseDragged.Pre event) {
        if (drag == Drag.NONE || event.getMouseButton() != 0 || !canEdit(event.getScreen())
                || WandHudLayout.get().hidden()) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        int screenWidth = client.m_91268_().m_85445_();
        int screenHeight = client.m_91268_().m_85446_();
        WandHudLayout layout = WandHudLayout.get();
        // MOVE passes the rounded mouse offset added to the press position, and moveTo receives
        // the screen size along with it.
        if (drag == Drag.MOVE) {
            layout.moveTo(
                    startX + (int) Math.round(event.getMouseX() - dragStartX),
                    startY + (int) Math.round(event.getMouseY() - dragStartY),
                    screenWidth, screenHeight);
        } else {
            // RESIZE turns mouse travel into scale at 96 pixels per unit and uses the larger axis.
            // For example, moving 48 right and 12 down gives 0.5 and 0.125, so both scales grow by
            // 0.5.
            float deltaX = (float) ((event.getMouseX() - dragStartX) / 96.0);
            float deltaY = (float) ((event.getMouseY() - dragStartY) / 96.0);
            float growth = Math.abs(deltaX) > Math.abs(deltaY) ? deltaX : deltaY;
            layout.resize(startWidthScale + growth, startHeightScale + growth);
        }
        event.setCanceled(true);
    }

    /**
     * Ends a left-button drag and saves the layout once, so the file is written per drag and not
     * per mouse move.
     */
    @SubscribeEvent
    public static void onChatMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        if (drag == Drag.NONE || event.getButton() != 0 || !canEdit(event.getScreen())) {
            return;
        }
        drag = Drag.NONE;
        WandHudLayout.get().save();
        event.setCanceled(true);
    }

    /**
     * Scrolling over the box changes both scales by 0.05 per notch in the scroll direction and
     * saves at once. Scrolling within 74 local units of an open picker is swallowed without
     * resizing.
     */
    @SubscribeEvent
    public static void onChatMouseScrolled(ScreenEvent.MouseScrolled.Pre event) {
        if (!canEdit(event.getScreen())) {
            return;
        }
        WandHudLayout layout = WandHudLayout.get();
        if (layout.hidden()) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        int screenWidth = client.m_91268_().m_85445_();
        int screenHeight = client.m_91268_().m_85446_();
        if (pickerOpen && Math.hypot((event.getMouseX() - renderedCx) / renderedScale,
                (event.getMouseY() - renderedCy) / renderedScale)
                <= 74.0) {
            event.setCanceled(true);
            return;
        }
        if (!contains(layout, event.getMouseX(), event.getMouseY(), screenWidth, screenHeight)) {
            return;
        }
        float delta = (float) Math.signum(event.getScrollDelta()) * 0.05f;
        layout.resize(layout.requestedWidthScale() + delta, layout.requestedHeightScale() + delta);
        layout.save();
        // Starts the resize pulse in the motion state for visible feedback.
        motion.resize = 1.0f;
        event.setCanceled(true);
    }

    /**
     * Closing chat always closes the picker. If a drag is in progress it is ended and saved here,
     * because no release event follows.
     */
    @SubscribeEvent
    public static void onChatClosed(ScreenEvent.Closing event) {
        if (event.getScreen() instanceof ChatScreen) {
            pickerOpen = false;
        }
        if (!(event.getScreen() instanceof ChatScreen) || drag == Drag.NONE) {
            return;
        }
        drag = Drag.NONE;
        WandHudLayout.get().save();
    }

    /**
     * Chat edits are allowed only on a ChatScreen with a player whose m_21205_ stack holds a
     * WandItem.
     */
    private static boolean canEdit(Screen screen) {
        Minecraft client = Minecraft.m_91087_();
        return screen instanceof ChatScreen && client.f_91074_ != null
                && client.f_91074_.m_21205_().m_41720_() instanceof WandItem;
    }

    /**
     * Half-open hit test against the layout box: the left and top edges count as inside, the right
     * and bottom edges do not.
     */
    private static boolean contains(WandHudLayout layout, double mouseX, double mouseY,
            int screenWidth, int screenHeight) {
        int x = layout.x(screenWidth, screenHeight);
        int y = layout.y(screenWidth, screenHeight);
        return mouseX >= x && mouseX < x + layout.width(screenWidth, screenHeight)
                && mouseY >= y && mouseY < y + layout.height(screenWidth, screenHeight);
    }

    /**
     * Screen-space rectangle with the same half-open containment rule as the box test.
     */
    private record Rect(int x, int y, int width, int height) {
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }

    /**
     * Button side scales with the smaller box dimension at 18 pixels per 96, clamped to 13..18. A
     * 96x96 box gives 18 and a 64x64 box gives 12, which is raised to 13. The button is inset 5
     * from the right edge and 3 from the top.
     */
    private static Rect hideButtonRect(WandHudLayout layout, int screenWidth, int screenHeight) {
        int size = Math.max(13, Math.min(18, Math.round(18.0f * Math.min(
                layout.width(screenWidth, screenHeight) / 96.0f,
                layout.height(screenWidth, screenHeight) / 96.0f))));
        return new Rect(layout.x(screenWidth, screenHeight) + layout.width(screenWidth, screenHeight)
                - size - 5, layout.y(screenWidth, screenHeight) + 3, size, size);
    }

    /**
     * Restore button is sized from its label, fitted to the screen width minus 28 plus 18 pixels
     * of padding and icon, with a height of 18. It is right-aligned to the box's right edge and
     * clamped to stay 4 pixels inside the screen.
     */
    private static Rect restoreButtonRect(WandHudLayout layout, int screenWidth, int screenHeight) {
        Minecraft client = Minecraft.m_91087_();
        String label = fit(client, WheelI18n.tr("rotten_ruins.wand_hud.show"), screenWidth - 28);
        int width = client.f_91062_.m_92895_(label) + 18;
        int right = layout.x(screenWidth, screenHeight) + layout.width(screenWidth, screenHeight);
        return new Rect(Math.max(4, Math.min(screenWidth - width - 4, right - width)),
                layout.y(screenWidth, screenHeight), width, 18);
    }

    /**
     * The shader path draws a rounded rectangle; without it a flat fill and outline are used. Both
     * draw the same one-pixel horizontal bar across the middle, inset 4 on each side.
     */
    private static void drawHideButton(GuiGraphics guiGraphics, Rect rect, boolean hovered) {
        int fill = hovered ? 0xE62B3650 : 0xC5212A3B;
        int border = hovered ? 0xFFFFE49A : 0x99C9A227;
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRoundRect(guiGraphics, rect.x, rect.y, rect.width, rect.height,
                    3.0f, fill, 0xC00C1220, border, 0.8f);
        } else {
            guiGraphics.m_280509_(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, fill);
            guiGraphics.m_280637_(rect.x, rect.y, rect.width, rect.height, border);
        }
        guiGraphics.m_280509_(rect.x + 4, rect.y + rect.height / 2, rect.x + rect.width - 4,
                rect.y + rect.height / 2 + 1, 0xFFFFE49A);
    }

    private static void drawRestoreButton(GuiGraphics guiGraphics, WandHudLayout layout,
            int screenWidth, int screenHeight, double mouseX, double mouseY) {
        Rect rect = restoreButtonRect(layout, screenWidth, screenHeight);
        boolean hovered = rect.contains(mouseX, mouseY);
        int border = hovered ? 0xFFFFE49A : 0x99C9A227;
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRoundRect(guiGraphics, rect.x, rect.y, rect.width, rect.height,
                    4.0f, 0xDD172238, 0xCB070C16, border, 0.9f);
        } else {
            guiGraphics.m_280509_(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, 0xDD172238);
            guiGraphics.m_280637_(rect.x, rect.y, rect.width, rect.height, border);
        }
        // Two one-pixel bars crossing at (x+8, y+8) form the plus mark; the label starts at x+14,
        // to the right of it.
        guiGraphics.m_280509_(rect.x + 5, rect.y + 8, rect.x + 12, rect.y + 9, 0xFFFFE49A);
        guiGraphics.m_280509_(rect.x + 8, rect.y + 5, rect.x + 9, rect.y + 12, 0xFFFFE49A);
        guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_,
                fit(Minecraft.m_91087_(), WheelI18n.tr("rotten_ruins.wand_hud.show"), screenWidth - 28),
                rect.x + 14, rect.y + 5, 0xFFF2E7CE, true);
    }

    /**
     * Draws the full HUD for one frame. It advances the frame timer and springs, works out centre
     * and scale, picks the hovered target and spell, updates motion, draws rings through a Canvas,
     * then the icon, picker, grip and readout. chatControls is false for the plain overlay, which
     * disables hovering, the picker and its state.
     */
    private static void renderWandStatus(GuiGraphics guiGraphics, WandItem wand, boolean chatControls,
            boolean editing, double mouseX, double mouseY) {
        Minecraft client = Minecraft.m_91087_();
        WandHudLayout layout = WandHudLayout.get();
        int screenWidth = guiGraphics.m_280182_();
        int screenHeight = guiGraphics.m_280206_();
        int x = layout.x(screenWidth, screenHeight);
        int y = layout.y(screenWidth, screenHeight);
        int size = layout.width(screenWidth, screenHeight);
        long now = Util.m_137550_();
        // A reset happens on the first frame, after a gap over 750 ms, or on a world change. Any
        // of these restarts the animations at the current size with a nominal 1/60 s step;
        // otherwise the step is capped at 0.1 s so springs do not jump after a stall.
        boolean reset = lastFrameMs == 0L || now - lastFrameMs > 750L || lastWorld != client.f_91073_;
        float dt = reset ? 1f / 60f : Math.min(0.1f, (now - lastFrameMs) / 1000f);
        if (reset) {
            motion = new WandHudMotion();
            hudSize = new WandHudMotion.Spring();
            hudSize.value = size;
            readoutDetail = "";
            pickerOpen = false;
            pickerExpansion = new WandHudMotion.Spring();
        }
        lastFrameMs = now;
        lastWorld = client.f_91073_;
        // During a resize drag the size snaps to the layout so the grip stays under the mouse;
        // otherwise it eases toward it.
        if (drag == Drag.RESIZE) {
            hudSize.value = size;
        } else {
            hudSize.step(size, dt);
        }
        // All local geometry is designed for a 96-pixel HUD; for example, a 144-pixel size gives
        // scale 1.5.
        float scale = hudSize.value / 96.0f;
        // Compared by object identity, so any different stack instance closes the picker, not only
        // a different item.
        if (!chatControls || client.f_91074_.m_21205_() != pickerWand) {
            pickerOpen = false;
        }
        pickerExpansion.step(pickerOpen ? 1f : 0f, dt);
        // safeCenter receives the expansion so the centre can be kept on screen as the picker
        // grows. The adjusted centre is what both the drawing and later hit tests use.
        float cx = WandHudPicker.safeCenter(x + size / 2.0f, screenWidth, scale, pickerExpansion.value);
        float cy = WandHudPicker.safeCenter(y + size / 2.0f, screenHeight, scale, pickerExpansion.value);
        renderedCx = cx;
        renderedCy = cy;
        renderedScale = scale;
        // Hover targets are resolved only in chat while not dragging and not over the hide button.
        // The mouse is passed in local units along with the current hover springs.
        WandHudGeometry.Target target = chatControls && drag == Drag.NONE
                && !hideButtonRect(layout, screenWidth, screenHeight).contains(mouseX, mouseY)
                ? WandHudGeometry.target((mouseX - cx) / scale, (mouseY - cy) / scale,
                motion.playerHover.value, motion.wandHover.value)
                : WandHudGeometry.Target.NONE;

        ItemStack wandStack = client.f_91074_.m_21205_();
        int playerMana = WheelData.mana();
        int playerMax = WheelData.maxMana();
        int elementMana = wand.mana(wandStack);
        int elementCapacity = wand.capacity();
        SpellInventory pool = MagicHandle.getPool(client.f_91074_);
        ItemStack spell = MagicHandle.selectedSpell(client.f_91074_);
        // While maintaining a cast, the spell in the maintained pool slot is shown in place of the
        // selected one, if that slot index is valid.
        if (pool != null && WheelClientState.phase() == WheelClientState.Phase.MAINTAINING
                && pool.isValidSlot(WheelClientState.poolSlot())) {
            spell = pool.getStackInSlot(WheelClientState.poolSlot());
        }
        IMagicBaseItem iSpell = MagicStats.spellOf(spell);
        HudPalette palette = paletteFor(wand, iSpell);
        // Fractions are clamped to 0..1 and fall back to 0 when the maximum is zero or less, which
        // avoids dividing by zero.
        float playerFraction = playerMax > 0 ? Math.min(1f, Math.max(0f, playerMana / (float) playerMax)) : 0f;
        float elementFraction = elementCapacity > 0 ? Math.min(1f, Math.max(0f, elementMana / (float) elementCapacity)) : 0f;
        float cooldownFraction = iSpell == null ? 0f : cooldownFraction(client, pool, spell);
        // Picker slots are fetched while it is open or still collapsing; otherwise an empty array
        // keeps the later lookups cheap.
        WheelData.Slot[] picker = chatControls && (pickerOpen || pickerExpansion.value > 0.02f)
                ? pickerSlots() : new WheelData.Slot[0];
        int hovered = pickerOpen ? WandHudPicker.hit((mouseX - cx) / scale, (mouseY - cy) / scale,
                pickerIndices(picker), pickerExpansion.value) : -1;
        // Hovering a picker slot, or having the picker open with no ring target, forces the ICON
        // target so focus stays on the centre.
        motion.update(dt, hovered >= 0 || (pickerOpen && target == WandHudGeometry.Target.NONE)
                ? WandHudGeometry.Target.ICON : target,
                playerFraction, elementFraction, cooldownFraction,
                String.valueOf(MagicStats.magicId(spell)), String.valueOf(wandStack.m_41720_()));
        // Eases the pointer along the shortest signed angle, with atan2(sin, cos) wrapping the
        // difference into -pi..pi. At 60 fps the factor 1 - exp(-22/60) is about 0.31 of the
        // remaining angle per frame.
        if (target != WandHudGeometry.Target.NONE) {
            float desired = (float) Math.atan2(mouseY - cy, mouseX - cx);
            float difference = (float) Math.atan2(Math.sin(desired - shownPointerAngle), Math.cos(desired - shownPointerAngle));
            shownPointerAngle += difference * (1f - (float) Math.exp(-dt * 22f));
        }
        float pointerAngle = shownPointerAngle;

        // The Canvas maps HUD-local units to screen pixels by multiplying by scale and offsetting
        // by the centre, so WandHudVisuals draws in the fixed 96-unit space.
        WandHudVisuals.draw(new WandHudVisuals.Canvas() {
            @Override public void arc(float inner, float outer, float start, float sweep, int color) {
                drawArcSegment(guiGraphics, cx, cy, inner * scale, outer * scale, start, sweep, color);
            }

            @Override public void disc(float localX, float localY, float radius, int color) {
                drawArc(guiGraphics, cx + localX * scale, cy + localY * scale, 0f, radius * scale, 1f, color);
            }

            @Override public void line(float startX, float startY, float endX, float endY, float width, int color) {
                drawLine(guiGraphics, cx + startX * scale, cy + startY * scale,
                        cx + endX * scale, cy + endY * scale, width * scale, color);
            }
        }, motion, palette.skill(), palette.player(), palette.reserve(),
                (now % 120_000L) / 1000f, pointerAngle, drag != Drag.NONE);

        guiGraphics.m_280168_().m_85836_();
        // Icon size starts at 22 local units. It grows by up to 8% on hover, adds a 10% bump that
        // rises and falls as ready goes from 0 to 1, and shrinks by up to 12% when switched.
        float iconSize = 22f * (1f + Math.max(0f, motion.iconHover.value) * 0.08f
                + (float) Math.sin(motion.ready * Math.PI) * 0.10f - motion.switched * 0.12f);
        float parallaxStrength = Math.max(0f, motion.iconHover.value);
        // Parallax nudges the icon toward the mouse by 7% of its local offset, clamped to ±1.3
        // local units and scaled by the icon hover amount.
        float iconX = cx + (float) Math.max(-1.3, Math.min(1.3, (mouseX - cx) / scale * 0.07))
                * scale * parallaxStrength;
        float iconY = cy + (float) Math.max(-1.3, Math.min(1.3, (mouseY - cy) / scale * 0.07))
                * scale * parallaxStrength;
        guiGraphics.m_280168_().m_252880_(iconX - iconSize * scale / 2f, iconY - iconSize * scale / 2f, 0f);
        // Scales the 16-pixel item render to the icon size; every m_85836_ in this block is
        // matched by an m_85849_ so later drawing is not affected.
        guiGraphics.m_280168_().m_85841_(iconSize / 16f * scale, iconSize / 16f * scale, 1f);
        if (iSpell != null) {
            guiGraphics.m_280480_(spell, 0, 0);
            // The cooldown mask is a 16x16 fill squeezed horizontally to the width from
            // cooldownWidth, offset by 200 on the third axis so it draws over the item.
            float mask = WandHudGeometry.cooldownWidth(16, cooldownFraction);
            if (mask > 0f) {
                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(0f, 0f, 200f);
                guiGraphics.m_280168_().m_85841_(mask / 16f, 1f, 1f);
                guiGraphics.m_280509_(0, 0, 16, 16, 0x99050A16);
                guiGraphics.m_280168_().m_85849_();
            }
        } else {
            guiGraphics.m_280056_(client.f_91062_, "?", 5, 4, 0xFF8E8776, false);
        }
        guiGraphics.m_280168_().m_85849_();
        if (chatControls && pickerExpansion.value > 0.02f) renderPicker(guiGraphics, picker, hovered, cx, cy, scale, dt);
        // The resize grip is an L of two one-pixel bars in the 16-pixel corner that starts a
        // RESIZE drag.
        if (editing && !pickerOpen) {
            guiGraphics.m_280509_(x + size - 11, y + size - 4, x + size - 3, y + size - 3, 0xFFFFE49A);
            guiGraphics.m_280509_(x + size - 4, y + size - 11, x + size - 3, y + size - 3, 0xFFFFE49A);
        }
        // Readout priority: hovered picker slot, then the empty-picker message, then the hovered
        // ring. When none applies the previous text is kept and fades out.
        if (hovered >= 0) {
            readoutColor = WheelData.argb(picker[hovered].type(), 1f);
            readoutDetail = WheelI18n.tr("rotten_ruins.wand_hud.picker_select", picker[hovered].name());
        } else if (pickerOpen && pickerIndices(picker).length == 0) {
            readoutDetail = WheelI18n.tr("rotten_ruins.wand_hud.picker_empty");
        } else if (target != WandHudGeometry.Target.NONE) {
            readoutColor = target == WandHudGeometry.Target.PLAYER ? palette.player()
                    : target == WandHudGeometry.Target.WAND ? palette.reserve() : palette.skill();
            readoutDetail = switch (target) {
                case PLAYER -> WheelI18n.tr("rotten_ruins.wand_hud.player_mana", playerMana, playerMax);
                // The wand line names the shared reserve when capacity equals COMMON_CAPACITY and
                // the wand's school otherwise; a capacity of zero or less shows the no-reserve
                // text.
                case WAND -> elementCapacity > 0
                        ? WheelI18n.tr("rotten_ruins.wand_hud.element_mana",
                        elementCapacity == WandItem.COMMON_CAPACITY
                                ? WheelI18n.tr("rotten_ruins.wand_hud.common")
                                : WheelData.schoolLabel(wand.getMagicType()), elementMana, elementCapacity)
                        : WheelI18n.tr("rotten_ruins.wand_hud.no_reserve");
                case ICON -> iSpell != null
                        ? spell.m_41786_().getString()
                        : WheelI18n.tr("rotten_ruins.wand_hud.no_skill");
                default -> "";
            };
        }
        drawReadout(guiGraphics, cx, cy, scale, motion.focus.value, readoutDetail, readoutColor);
    }

    /**
     * Draws the readout panel beside the ring with opacity from intensity, and nothing below 0.02
     * or for empty text. A hint line at 80% size is drawn under the main text, and the hint
     * changes while the picker is open.
     */
    private static void drawReadout(GuiGraphics guiGraphics, float cx, float cy, float scale,
            float intensity, String text, int color) {
        float visible = Math.max(0f, Math.min(1f, intensity));
        if (visible < 0.02f || text.isEmpty()) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        int screenWidth = guiGraphics.m_280182_();
        int screenHeight = guiGraphics.m_280206_();
        String hint = WheelI18n.tr(pickerOpen
                ? "rotten_ruins.wand_hud.picker_hint" : "rotten_ruins.wand_hud.chat_hint");
        // Width fits the wider of the text and the 80%-scaled hint plus 24 pixels, but never more
        // than the screen width minus 12.
        int tooltipWidth = Math.min(screenWidth - 12,
                Math.max(client.f_91062_.m_92895_(text), (int) (client.f_91062_.m_92895_(hint) * 0.80f)) + 24);
        // Places the panel past the ring's outer edge, which grows from 44 to 80 local units as
        // the picker opens. It is pushed up to 7 pixels further out while fading in.
        float outer = (44.0f + 36.0f * Math.max(0f, Math.min(1f, pickerExpansion.value))) * scale + 9f;
        outer += (1f - visible) * 7f;
        int x = Math.round(cx + outer);
        int y = Math.max(6, Math.min(screenHeight - 42, Math.round(cy - 19f)));
        // If it overflows on the right the panel moves to the left of the ring. If that is past 6
        // pixels it is centred below, and if below overflows it goes above. The final clamps keep
        // it 6 pixels inside the screen.
        if (x + tooltipWidth > screenWidth - 6) {
            x = Math.round(cx - outer - tooltipWidth);
            if (x < 6) {
                x = Math.round(cx - tooltipWidth / 2f);
                y = Math.round(cy + outer + 5f);
                if (y + 36 > screenHeight - 6) {
                    y = Math.round(cy - outer - 41f);
                }
            }
        }
        x = Math.max(6, Math.min(screenWidth - tooltipWidth - 6, x));
        y = Math.max(6, Math.min(screenHeight - 42, y));
        int tooltipHeight = 36;
        guiGraphics.m_280168_().m_85836_();
        // Offset by 300 on the third axis so the panel draws above the HUD and the picker items.
        guiGraphics.m_280168_().m_252880_(0f, 0f, 300f);
        int panel = WandHudVisuals.alpha(0x091321, 233f * visible);
        int border = WandHudVisuals.alpha(color, 80f * visible);
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfRoundRect(guiGraphics, x, y, tooltipWidth, tooltipHeight,
                    5f, panel, panel, border, 0.6f);
        } else {
            guiGraphics.m_280509_(x, y, x + tooltipWidth, y + tooltipHeight, panel);
            guiGraphics.m_280637_(x, y, tooltipWidth, tooltipHeight, border);
        }
        guiGraphics.m_280509_(x + 8, y + 9, x + 10, y + 17, WandHudVisuals.alpha(color, 220f * visible));
        guiGraphics.m_280056_(client.f_91062_, fit(client, text, tooltipWidth - 26), x + 15, y + 8,
                WandHudVisuals.alpha(0xE9F3FA, 255f * visible), false);
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x + 9f, y + 23f, 0f);
        guiGraphics.m_280168_().m_85841_(0.8f, 0.8f, 1f);
        guiGraphics.m_280056_(client.f_91062_, fit(client, hint, (int) ((tooltipWidth - 18) / 0.8f)),
                0, 0, WandHudVisuals.alpha(0xA1B4C5, 220f * visible), false);
        guiGraphics.m_280168_().m_85849_();
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Slots come from the page captured when the picker opened, not the live page.
     */
    private static WheelData.Slot[] pickerSlots() {
        return WheelData.page(pickerPage);
    }

    /**
     * Lists the slot positions that can be picked: occupied, active and not the pool's currently
     * selected slot. With no player or pool, nothing counts as selected and no slot is excluded
     * for it.
     */
    private static int[] pickerIndices(WheelData.Slot[] slots) {
        Minecraft client = Minecraft.m_91087_();
        SpellInventory pool = client.f_91074_ == null ? null : MagicHandle.getPool(client.f_91074_);
        int selected = pool == null ? -1 : pool.getSelectedSlot();
        return IntStream.range(0, slots.length)
                .filter(i -> slots[i].occupied() && slots[i].active()
                        && slots[i].poolSlot() != selected)
                .toArray();
    }

    /**
     * Draws a thin guide ring at radius 57.7..58.2, then each pickable slot as a glow, a dark disc
     * and a coloured rim. The item is scaled by expansion and hover, so entries grow in from
     * nothing.
     */
    private static void renderPicker(GuiGraphics guiGraphics, WheelData.Slot[] slots,
            int hovered, float cx, float cy, float scale, float dt) {
        float expansion = Math.max(0f, Math.min(1f, pickerExpansion.value));
        drawArc(guiGraphics, cx, cy, 57.7f * scale, 58.2f * scale, 1f,
                WandHudVisuals.alpha(0x8CAFC6, 65f * expansion));
        for (int index : pickerIndices(slots)) {
            // Hover springs advance only for drawn slots, so a hidden slot keeps its last value
            // until it is pickable again.
            pickerHovers[index].step(hovered == index ? 1f : 0f, dt);
            float hover = Math.max(0f, pickerHovers[index].value);
            WandHudPicker.Point point = WandHudPicker.position(index, pickerExpansion.value);
            float x = cx + point.x() * scale;
            float y = cy + point.y() * scale;
            float radius = (10f + hover * 1.8f) * scale;
            int color = WheelData.argb(slots[index].type(), 1f);
            drawArc(guiGraphics, x, y, 0f, radius + 2f * scale, 1f,
                    WandHudVisuals.alpha(color, expansion * (18f + hover * 35f)));
            drawArc(guiGraphics, x, y, 0f, radius, 1f,
                    WandHudVisuals.alpha(0x091320, 240f * expansion));
            drawArc(guiGraphics, x, y, radius - 0.7f * scale, radius, 1f,
                    WandHudVisuals.alpha(color, expansion * (110f + hover * 120f)));
            float itemScale = scale * expansion * (1f + hover * 0.12f);
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(x - 8f * itemScale, y - 8f * itemScale, 0f);
            guiGraphics.m_280168_().m_85841_(itemScale, itemScale, 1f);
            guiGraphics.m_280480_(slots[index].stack(), 0, 0);
            float cooldown = slots[index].cooldownFrac();
            // Unlike the main icon, the mask width here is the slot's cooldown fraction times 16,
            // with no cooldownWidth mapping.
            if (cooldown > 0) {
                guiGraphics.m_280168_().m_252880_(0f, 0f, 200f);
                guiGraphics.m_280168_().m_85841_(cooldown, 1f, 1f);
                guiGraphics.m_280509_(0, 0, 16, 16, 0x99050A16);
            }
            guiGraphics.m_280168_().m_85849_();
        }
    }

    /**
     * Returns the share of the cooldown left, in 0..1. It subtracts m_91296_() from the remaining
     * count and divides by the total, using at least 1. For example, 40 remaining out of 100 gives
     * about 0.4.
     */
    private static float cooldownFraction(Minecraft client, SpellInventory pool, ItemStack stack) {
        if (pool == null) {
            return 0f;
        }
        int remaining = pool.getCooldownRemaining(MagicStats.magicId(stack));
        if (remaining <= 0) {
            return 0f;
        }
        int total = MagicStats.cooldownTicks(client.f_91074_, stack);
        return Math.min(1f, Math.max(0f, (remaining - client.m_91296_())
                / Math.max(1f, total)));
    }

    /**
     * Without the shader, the line is drawn as one-pixel dots placed ceil(length) + 1 times along
     * it, so a 10-pixel line gets 11 dots.
     */
    private static void drawLine(GuiGraphics guiGraphics, float startX, float startY,
            float endX, float endY, float width, int color) {
        if (WheelGuiShaders.sdfAvailable()) {
            WheelGuiShaders.sdfLine(guiGraphics, startX, startY, endX, endY, width, color);
            return;
        }
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(endX - startX, endY - startY)));
        for (int i = 0; i <= steps; i++) {
            int x = Math.round(startX + (endX - startX) * i / steps);
            int y = Math.round(startY + (endY - startY) * i / steps);
            guiGraphics.m_280509_(x, y, x + 1, y + 1, color);
        }
    }

    /**
     * Full or partial ring starting at -pi/2 and sweeping value times a full turn. With screen y
     * pointing down, this starts at the top and runs clockwise.
     */
    private static void drawArc(GuiGraphics guiGraphics, float cx, float cy, float inner,
            float outer, float value, int color) {
        drawArcSegment(guiGraphics, cx, cy, inner, outer, -(float) Math.PI / 2f,
                value * (float) (Math.PI * 2d), color);
    }

    /**
     * Skips zero or negative sweeps, non-positive radii and colours with zero alpha. The shader
     * path uses a ring for a full turn (within 0.0001) and a wedge otherwise.
     */
    private static void drawArcSegment(GuiGraphics guiGraphics, float cx, float cy, float inner,
            float outer, float start, float sweep, int color) {
        if (sweep <= 0f || outer <= 0f || color >>> 24 == 0) {
            return;
        }
        if (WheelGuiShaders.sdfAvailable()) {
            if (sweep >= Math.PI * 2d - 0.0001d) {
                WheelGuiShaders.sdfRing(guiGraphics, cx, cy, inner, outer, color, color, false);
            } else {
                WheelGuiShaders.sdfWedge(guiGraphics, cx, cy, inner, outer, start, start + sweep,
                        color, color);
            }
            return;
        }
        // Software fallback: fill each row in horizontal runs of pixels inside the segment
        for (int py = (int) Math.floor(cy - outer); py < Math.ceil(cy + outer); py++) {
            int spanStart = Integer.MIN_VALUE;
            for (int px = (int) Math.floor(cx - outer); px <= Math.ceil(cx + outer); px++) {
                double dx = px + 0.5 - cx;
                double dy = py + 0.5 - cy;
                double radius = Math.hypot(dx, dy);
                // Normalises the angle from start into 0..2pi. For example, with start -pi/2, a
                // pixel straight to the right gives pi/2, so a sweep of pi covers the right half.
                double angle = ((Math.atan2(dy, dx) - start) % (Math.PI * 2d)
                        + Math.PI * 2d) % (Math.PI * 2d);
                boolean inside = radius >= inner && radius <= outer && angle <= sweep;
                if (inside && spanStart == Integer.MIN_VALUE) {
                    spanStart = px;
                }
                if (!inside && spanStart != Integer.MIN_VALUE) {
                    guiGraphics.m_280509_(spanStart, py, px, py + 1, color);
                    spanStart = Integer.MIN_VALUE;
                }
            }
        }
    }

    /**
     * Colours for the spell ring, the player mana ring and the wand reserve ring.
     */
    private record HudPalette(int skill, int player, int reserve) {
    }

    /**
     * The reserve colour depends on capacity: zero, the shared common capacity, or otherwise the
     * wand's school colour. The spell colour follows the spell's school; without a spell it uses
     * the reserve colour when capacity is positive and a fixed colour otherwise.
     */
    private static HudPalette paletteFor(WandItem wand, IMagicBaseItem spell) {
        int reserve = wand.capacity() == 0 ? 0xFF8E8776
                : wand.capacity() == WandItem.COMMON_CAPACITY ? 0xFFE7C46A
                : WheelData.argb(wand.getMagicType(), 1f);
        int skill = spell != null ? WheelData.argb(spell.getMagicType(), 1f)
                : (wand.capacity() > 0 ? reserve : 0xFFC9A227);
        return new HudPalette(skill, 0xFF91C9DE, reserve);
    }

    /**
     * Returns the text unchanged if it fits. Otherwise it is cut to the width minus the ellipsis
     * and the ellipsis is added. The width is first raised to at least the ellipsis width plus 1,
     * so the cut width stays positive.
     */
    private static String fit(Minecraft client, String text, int maxWidth) {
        maxWidth = Math.max(client.f_91062_.m_92895_("\u2026") + 1, maxWidth);
        if (client.f_91062_.m_92895_(text) <= maxWidth) {
            return text;
        }
        return client.f_91062_.m_92834_(text, maxWidth - client.f_91062_.m_92895_("\u2026")) + "\u2026";
    }
}

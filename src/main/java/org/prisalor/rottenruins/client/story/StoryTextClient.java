/*
 * Receives story text from the server as tag data, wraps it with the client font into pages of up
 * to three lines, and shows one page at a time as per-character glyphs on a panel placed at a
 * fixed offset from the player. receive and receiveDefinition validate and paginate incoming text
 * into the shared QUEUE, and advance pops the next page and rebuilds the playback, anchor offset
 * and glyph layout. tick drives playback, while renderWorld projects the panel, samples each
 * glyph's motion and either draws immediately or stores a frame for renderDeferred. renderPointer
 * reads the projection result left by the last world render to draw an edge arrow when the panel
 * is not readable.
 */
package org.prisalor.rottenruins.client.story;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;

import org.prisalor.rottenruins.client.rend.glint.LateOutlineRenderState;
import org.prisalor.rottenruins.client.rend.glint.ShaderPackDetector;
import org.prisalor.rottenruins.config.ConfigHelper;
import org.prisalor.rottenruins.config.data.SplendidingConfig;
import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Client-side receiver and world-space renderer for story text sent by the server.
 *
 * <p>Text is wrapped with the client font, split into pages, advanced on client ticks and
 * anchored at an offset from the player's eyes derived from the captured view direction.
 * When the page is out of view, a GUI pointer shows the direction to it.</p>
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StoryTextClient {
    /**
     * World units per font pixel; a 200-pixel line becomes 2.5 blocks wide before any fit-to-view
     * shrinking.
     */
    private static final float SCALE = 0.0125F;
    private static final int WRAP_WIDTH = 200;
    private static final int PAGE_LINES = 3;
    /**
     * Applied by paginate only to text whose font is still the default, so server-chosen fonts are
     * kept.
     */
    private static final ResourceLocation STORY_FONT = ResourceLocation.fromNamespaceAndPath("rotten_ruins", "story");
    /**
     * Caps both the pages produced from one paragraph and the total queue length.
     */
    private static final int MAX_PAGES = 128;
    private static final ArrayDeque<Page> QUEUE = new ArrayDeque<>();
    /**
     * A dedicated 4096-byte buffer, so story glyphs are flushed on their own when StoryTextLayers
     * calls endBatch.
     */
    private static final MultiBufferSource.BufferSource TEXT_BUFFER =
            MultiBufferSource.m_109898_(new BufferBuilder(1 << 12));
    /**
     * Wraps every render type the font requests in the story shader's variant before drawing into
     * TEXT_BUFFER.
     */
    private static final MultiBufferSource STORY_BUFFER = type -> TEXT_BUFFER.m_6299_(StoryTextShader.renderType(type));

    /**
     * Level the queue belongs to; tick and canRender compare it by identity with the current level
     * and treat any mismatch as a reason to stop.
     */
    private static ClientLevel owner;
    private static Page active;
    /**
     * Panel centre relative to the player's eyes, recomputed by advance from anchorYaw and the
     * page's angle, distance and height.
     */
    private static Vec3 offset = Vec3.f_82478_;
    private static StoryPlayback playback;
    private static List<Glyph> glyphs = List.of();
    private static Matrix4f projection;
    private static StoryProjection.Result projected;
    /**
     * Panel facing in radians, the same angle used for offset, passed to StoryTextTransform.panel.
     */
    private static float bearing;
    /**
     * Player yaw in degrees captured at the start of a new paragraph, so later pages stay put
     * while the player turns.
     */
    private static float anchorYaw;
    /**
     * Set by the last world render; gates unclocked playback in tick and hides the pointer.
     */
    private static boolean readable;
    /**
     * Half extents in world units at base SCALE, with 0.04 padding on the width; divided by SCALE
     * again before projection.
     */
    private static float halfWidth;
    private static float halfHeight;
    private static float renderScale = SCALE;
    /**
     * Frame recorded under a shader pack pipeline; cleared at every world render so renderDeferred
     * never draws an older frame.
     */
    private static RenderFrame deferredFrame;
    /**
     * Language the queued pages were wrapped in; refreshLanguage re-paginates when the current
     * language differs.
     */
    private static Language layoutLanguage;

    /**
     * Per-paragraph overrides; a null shadow or speed falls back to the config value, or to the
     * built-in default without config.
     */
    private record Options(Boolean shadow, Float entrySpeed, Float exitSpeed,
            int priority, String session) {
    }

    private record Paragraph(Component text, int duration, float angle, double distance, double height,
            boolean newParagraph, boolean clocked, long startTime, boolean autoplay, Options options) {
    }

    /**
     * One page of up to PAGE_LINES wrapped lines; part is its index within the paragraph and
     * startTime is in world game time for clocked pages.
     */
    private record Page(List<FormattedCharSequence> lines, int duration, float angle, double distance, double height,
            boolean newParagraph, boolean clocked, long startTime, Paragraph paragraph, int part, boolean autoplay) {
    }

    /**
     * One code point positioned in font pixels relative to the panel centre, with a recoloured
     * copy for the drop shadow; globalIndex counts across all lines of the page.
     */
    private record Glyph(FormattedCharSequence text, FormattedCharSequence shadow, float x, float y, float width,
                         int line, int character, int globalIndex) {
    }

    private record DrawGlyph(Glyph glyph, Matrix4f matrix, int light, int alpha) {
    }

    private record RenderFrame(Page page, ClientLevel level, Matrix4f projection, Matrix4f modelView,
                               List<DrawGlyph> glyphs) {
    }

    private StoryTextClient() {
    }

    /**
     * Binds this client subsystem to the story-text network action.
     */
    public static void register() {
        // Only client-bound packets carrying a compound payload are handled; anything else is
        // silently ignored.
        PacketActionRegistry.register("story_text", (data, context) -> {
            if (context.getDirection() != NetworkDirection.PLAY_TO_CLIENT) return;
            Object value = data.getValue();
            if (value instanceof CompoundTag tag) receive(tag);
        });
    }

    private static void receive(CompoundTag tag) {
        var client = Minecraft.m_91087_();
        // A clear request without a session drops everything; with a session it removes only that
        // session's queued pages and skips the active page if it matches.
        if (tag.m_128471_("clear")) {
            if (!tag.m_128441_("session")) clear();
            else {
                String session = tag.m_128461_("session");
                QUEUE.removeIf(page -> session.equals(page.paragraph().options().session()));
                if (active != null && session.equals(active.paragraph().options().session())) advance();
            }
            return;
        }
        // Text meant for a different dimension, or arriving with no player or level, is dropped.
        if (client.f_91074_ == null || client.f_91073_ == null
                || !client.f_91073_.m_46472_().m_135782_().toString().equals(tag.m_128461_("dimension"))) return;
        // Re-wraps already queued pages first, so they match the language recorded below.
        refreshLanguage();
        if (tag.m_128441_("entries")) {
            receiveDefinition(tag);
            return;
        }
        float angle = tag.m_128457_("angle");
        double distance = tag.m_128459_("distance"), height = tag.m_128459_("height");
        if (!Float.isFinite(angle) || !Double.isFinite(distance) || !Double.isFinite(height)) return;
        boolean clocked = tag.m_128471_("clocked");
        List<String> texts = new ArrayList<>();
        // Clocked packets carry several paragraphs timed back to back; one malformed or oversized
        // entry discards the whole packet.
        if (clocked) {
            // 8 = string tag type
            ListTag list = tag.m_128437_("pages", 8);
            if (list.isEmpty() || list.size() > 32) return;
            for (int i = 0; i < list.size(); i++) texts.add(list.m_128778_(i));
        } else {
            texts.add(tag.m_128461_("text"));
        }
        ArrayDeque<Page> incoming = new ArrayDeque<>();
        // Clamps the per-paragraph duration to 20..12000 ticks; a missing value reads as 0 and
        // becomes 20.
        int duration = Math.max(20, Math.min(12_000, tag.m_128451_("ticks")));
        for (int paragraphIndex = 0; paragraphIndex < texts.size(); paragraphIndex++) {
            String json = texts.get(paragraphIndex);
            if (json.length() > 4096) return;
            Component text;
            try {
                text = Component.Serializer.m_130701_(json);
            } catch (RuntimeException e) {
                return;
            }
            // Blank paragraphs are skipped rather than rejecting the packet.
            if (text == null || text.getString().isBlank()) continue;
            // Distance is clamped to 1..8 and height to -2..2; paragraph i starts i durations
            // after startTime, e.g. duration 100 gives starts 0, 100, 200 added to startTime, and
            // only the first clocked paragraph recaptures the anchor.
            incoming.addAll(paginate(new Paragraph(text, duration, angle, Math.max(1.0, Math.min(8.0, distance)),
                    Math.max(-2.0, Math.min(2.0, height)), !clocked || paragraphIndex == 0, clocked,
                    tag.m_128454_("startTime") + (long) paragraphIndex * duration,
                    tag.m_128471_("autoplay"), new Options(null, null, null, 0, tag.m_128461_("session")))));
        }
        // Appending is honoured only for unclocked text in the same level; otherwise the queue and
        // active page are reset first.
        boolean continuesCurrent = owner == client.f_91073_ && tag.m_128471_("append") && !clocked;
        if (!continuesCurrent) clear();
        owner = client.f_91073_;
        layoutLanguage = Language.m_128107_();
        while (!incoming.isEmpty() && QUEUE.size() < MAX_PAGES) QUEUE.add(incoming.poll());
        // Starts showing immediately only when nothing is on screen; appended pages wait their
        // turn.
        if (active == null) advance();
    }

    private static void receiveDefinition(CompoundTag tag) {
        // 10 = compound tag type
        ListTag list = tag.m_128437_("entries", 10);
        // Any invalid entry aborts the whole definition before the existing queue is touched.
        if (list.isEmpty() || list.size() > 32) return;
        ArrayDeque<Page> incoming = new ArrayDeque<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            String json = entry.m_128461_("text");
            if (json.length() > 4096) return;
            Component text;
            try {
                text = Component.Serializer.m_130701_(json);
            } catch (RuntimeException e) {
                return;
            }
            if (text == null) return;
            float angle = entry.m_128457_("angle");
            double distance = entry.m_128459_("distance"), height = entry.m_128459_("height");
            if (!Float.isFinite(angle) || !Double.isFinite(distance) || !Double.isFinite(height)) return;
            Float entryOverride = entry.m_128441_("entry_speed") ? entry.m_128457_("entry_speed") : null;
            Float exitOverride = entry.m_128441_("exit_speed") ? entry.m_128457_("exit_speed") : null;
            // Speed overrides must be finite and within 0.1..100, otherwise the definition is
            // rejected.
            if (entryOverride != null && (!Float.isFinite(entryOverride) || entryOverride < 0.1F || entryOverride > 100.0F)
                    || exitOverride != null && (!Float.isFinite(exitOverride) || exitOverride < 0.1F || exitOverride > 100.0F))
                return;
            // Priority and session come from the outer tag, so every entry in one definition
            // shares them.
            Options paragraphOptions = new Options(
                entry.m_128441_("shadow") ? entry.m_128471_("shadow") : null,
                entryOverride,
                exitOverride,
                tag.m_128451_("priority"), tag.m_128461_("session"));
            // Each entry sets its own timing and placement; the first entry always recaptures the
            // anchor, later ones only when they ask to.
            incoming.addAll(paginate(new Paragraph(text,
                    Math.max(20, Math.min(12_000, entry.m_128451_("ticks"))), angle,
                    Math.max(1.0, Math.min(8.0, distance)), Math.max(-2.0, Math.min(2.0, height)),
                    i == 0 || entry.m_128471_("recapture_anchor"), entry.m_128471_("clocked"),
                    entry.m_128454_("startTime"), entry.m_128471_("autoplay"), paragraphOptions)));
            if (incoming.size() > MAX_PAGES) return;
        }
        if (incoming.isEmpty()) return;
        var client = Minecraft.m_91087_();
        String conflict = tag.m_128461_("conflict");
        // "queue" appends to an existing sequence in the same level; every other policy replaces
        // it, subject to the priority check below.
        boolean replace = conflict.equals("queue");
        // Unless queueing, an active sequence is kept when the policy is "ignore" or the new priority is lower
        if (owner == client.f_91073_
                && active != null && !replace
                && (conflict.equals("ignore") || tag.m_128451_("priority") < active.paragraph().options().priority()))
            return;
        // Appending that would exceed MAX_PAGES drops the incoming definition whole instead of
        // truncating it.
        if (replace && owner == client.f_91073_ && incoming.size() + QUEUE.size() > MAX_PAGES) return;
        if (!replace || owner != client.f_91073_) clear();
        owner = client.f_91073_;
        layoutLanguage = Language.m_128107_();
        QUEUE.addAll(incoming);
        if (active == null) advance();
    }

    private static void advance() { advance(false); }

    private static List<Page> paginate(Paragraph paragraph) {
        // Wraps the paragraph at WRAP_WIDTH pixels after switching default-font spans to
        // STORY_FONT, so widths match what is rendered.
        List<FormattedCharSequence> sourceLines = Minecraft.m_91087_().f_91062_.m_92923_(paragraph.text().m_6881_().m_130938_(style -> style.m_131192_().equals(Style.f_131100_) ? style.m_131150_(STORY_FONT) : style), WRAP_WIDTH);
        // Ceiling division, e.g. 7 lines give 3 pages; at least 1 so the duration split never
        // divides by zero.
        int pageCount = Math.max(1, (sourceLines.size() + PAGE_LINES - 1) / PAGE_LINES);
        List<Page> pages = new ArrayList<>();
        for (int index = 0; index < sourceLines.size() && pages.size() < MAX_PAGES; index += PAGE_LINES) {
            int part = index / PAGE_LINES;
            // Splits a clocked duration across pages by integer division: 7 lines and 100 ticks
            // give pages of 33, 33 and 34 ticks starting at 0, 33 and 66, with no gaps between
            // them.
            int start = part * paragraph.duration() / pageCount, end = (part + 1) * paragraph.duration() / pageCount;
            // Unclocked pages each keep the full paragraph duration; only the first page of a
            // paragraph can recapture the anchor.
            pages.add(new Page(List.copyOf(sourceLines.subList(index, Math.min(index + PAGE_LINES, sourceLines.size()))),
                    paragraph.clocked() ? Math.max(1, end - start) : paragraph.duration(),
                    paragraph.angle(), paragraph.distance(), paragraph.height(),
                    index == 0 && paragraph.newParagraph(), paragraph.clocked(), paragraph.startTime() + start, paragraph,
                    part, paragraph.autoplay()));
        }
        return pages;
    }

    private static void refreshLanguage() {
        Language language = Language.m_128107_();
        // Nothing to redo when no page is showing or the language is unchanged.
        if (active == null || layoutLanguage == language) return;
        layoutLanguage = language;
        List<Page> previous = new ArrayList<>();
        previous.add(active);
        previous.addAll(QUEUE);
        // Identity set because several pages share one Paragraph instance and each paragraph must
        // be re-wrapped only once.
        Set<Paragraph> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        QUEUE.clear();
        for (Page page : previous) {
            if (!seen.add(page.paragraph())) continue;
            List<Page> translated = paginate(page.paragraph());
            // Unclocked text resumes at the same page index, clamped to the new page count;
            // clocked text restarts at its first page because advance skips pages whose time has
            // passed.
            int first = page.clocked() ? 0 : Math.min(page.part(), Math.max(0, translated.size() - 1));
            for (int index = first; index < translated.size() && QUEUE.size() < MAX_PAGES; index++)
                QUEUE.add(translated.get(index));
        }
        // Keeps anchorYaw so the re-wrapped text stays where it was.
        advance(true);
    }

    /**
     * Pops the next page and rebuilds every derived value; the glyph layout is empty whenever
     * active is null.
     */
    private static void advance(boolean preserveAnchor) {
        // Captured before polling so the first page after an idle period always recaptures the
        // anchor.
        boolean firstPage = active == null;
        var client = Minecraft.m_91087_();
        // Skips clocked pages whose window has already ended in world time, e.g. a late joiner
        // lands on the page that is currently due.
        do {
            active = QUEUE.poll();
        } while (active != null && active.clocked()
                && client.f_91073_.m_46467_() >= active.startTime() + active.duration());
        playback = null;
        glyphs = List.of();
        readable = false;
        projected = null;
        if (active == null) return;
        if (!preserveAnchor && (active.newParagraph() || firstPage)) anchorYaw = client.f_91074_.m_146908_();
        double radians = Math.toRadians(anchorYaw + active.angle());
        bearing = (float) radians;
        // Yaw 0 with angle 0 puts the panel distance blocks along +Z; yaw 90 gives (-distance,
        // height, 0).
        offset = new Vec3(-Math.sin(radians) * active.distance(), active.height(), Math.cos(radians) * active.distance());
        // Widest line in world units plus padding, e.g. a 200-pixel line gives 200 × 0.0125 / 2 +
        // 0.04 = 1.29.
        halfWidth = active.lines().stream().mapToInt(client.f_91062_::m_92724_).max().orElse(0) * SCALE / 2.0F + 0.04F;
        // Uses 12 pixels per line, e.g. 3 lines give 3 × 12 × 0.0125 / 2 = 0.225.
        halfHeight = active.lines().size() * 12 * SCALE / 2.0F;
        String[] sourceLines = active.lines().stream().map(StoryTextClient::lineText).toArray(String[]::new);
        SplendidingConfig cfg = ConfigHelper.configHolder == null ? null : ConfigHelper.configHolder.get();
        float entrySpeed = cfg == null ? StoryPlayback.DEFAULT_ENTRY_SPEED : cfg.storyTextEntrySpeed;
        float exitSpeed = cfg == null ? StoryPlayback.DEFAULT_EXIT_SPEED : cfg.storyTextExitSpeed;
        if (active.paragraph().options().entrySpeed() != null)
            entrySpeed = active.paragraph().options().entrySpeed();
        if (active.paragraph().options().exitSpeed() != null)
            exitSpeed = active.paragraph().options().exitSpeed();
        // Clocked pages use the fixed-duration playback and are immediately seeked to the current
        // world time so joining mid-page shows the right state.
        playback = active.clocked()
                ? StoryPlayback.fixed(sourceLines, active.duration(), entrySpeed, exitSpeed)
                : new StoryPlayback(sourceLines, active.duration(), entrySpeed, exitSpeed);
        if (active.clocked()) playback.seek(client.f_91073_.m_46467_() - active.startTime());
        List<Glyph> next = new ArrayList<>();
        for (int row = 0; row < active.lines().size(); row++) {
            FormattedCharSequence line = active.lines().get(row);
            // Single-element arrays let the lambda advance the pen; starting at minus half the
            // line width centres each line horizontally.
            float[] cursor = {-client.f_91062_.m_92865_().m_92336_(line) / 2.0F};
            int[] character = {0};
            int lineIndex = row;
            // Centres the block vertically, e.g. 3 lines sit at y = -18, -6 and 6.
            float y = -active.lines().size() * 6 + row * 12;
            line.m_13731_((index, style, codePoint) -> {
                var fontSet = client.f_91062_.m_92865_();
                FormattedCharSequence glyph = FormattedCharSequence.m_13693_(codePoint, style);
                float width = fontSet.m_92336_(glyph);
                // The shadow copy keeps the style but recolours it dark so the shadow pass does
                // not inherit the text colour.
                next.add(new Glyph(glyph, FormattedCharSequence.m_13693_(codePoint,
                        style.m_178520_(0x101720)), cursor[0], y, width, lineIndex,
                        character[0]++, next.size()));
                cursor[0] += width; return true;
            });
        }
        glyphs = List.copyOf(next);
    }

    /**
     * Resets all page and render state, including owner, so the next text starts from an empty
     * queue and a fresh anchor.
     */
    private static void clear() { layoutLanguage = null; deferredFrame = null; active = null; owner = null; QUEUE.clear(); projection = null; projected = null; readable = false; playback = null; glyphs = List.of(); }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Runs once per client tick; state is dropped when the level changes or the player is
        // missing or dead.
        if (event.phase != TickEvent.Phase.END) return;
        var client = Minecraft.m_91087_();
        if (client.f_91073_ != owner || client.f_91074_ == null || !client.f_91074_.m_6084_()) { clear(); return; }
        if (active == null) return;
        refreshLanguage();
        if (active == null) return;
        // Clocked pages follow world time even while paused or behind a screen.
        if (active.clocked()) {
            playback.seek(client.f_91073_.m_46467_() - active.startTime());
            if (playback.finished()) advance();
            return;
        }
        if (client.m_91104_()) return;
        if (!screenAllowsWorldText()) return;
        // Unclocked pages advance only while the panel was readable at the last render or the page
        // autoplays, so unread text waits.
        if (readable || active.autoplay()) {
            playback.tick();
            if (playback.finished()) advance();
        }
    }

    /**
     * Flattens a wrapped line to plain code points for StoryPlayback, dropping styles.
     */
    private static String lineText(FormattedCharSequence line) {
        StringBuilder text = new StringBuilder();
        line.m_13731_((index, style, codePoint) -> { text.appendCodePoint(codePoint); return true; });
        return text.toString();
    }

    private static boolean canRender() {
        var client = Minecraft.m_91087_();
        return active != null && client.f_91074_ != null && client.f_91073_ == owner && client.f_91074_.m_6084_()
                && screenAllowsWorldText();
    }

    /**
     * Only chat may be open over world text; any other screen hides it and pauses unclocked
     * playback.
     */
    private static boolean screenAllowsWorldText() {
        var screen = Minecraft.m_91087_().f_91080_;
        return screen == null || screen instanceof ChatScreen;
    }

    /**
     * Interpolated eye position plus the fixed offset, so the panel moves with the player but not
     * with head rotation.
     */
    private static Vec3 anchor(float partialTick) { return Minecraft.m_91087_().f_91074_.m_20299_(partialTick).m_82549_(offset); }

    @SubscribeEvent
    public static void renderWorld(RenderLevelStageEvent event) {
        // Draws after entities and never during a shader pack's shadow pass.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || ShaderPackDetector.isShadowPass()) return;
        deferredFrame = null;
        if (!canRender()) return;
        var client = Minecraft.m_91087_();
        if (active.clocked()) {
            playback.seek(client.f_91073_.m_46467_() - active.startTime());
            // A finished clocked page is not drawn; the next tick advances to the following page.
            if (playback.finished()) return;
        }
        projection = new Matrix4f(event.getProjectionMatrix());
        var anchor = anchor(event.getPartialTick()).m_82546_(event.getCamera().m_90583_());
        // Camera-relative anchor; the 0.1 floor keeps the scale division below away from zero.
        double distance = Math.max(0.1D, anchor.m_82553_());
        // Shrinks the panel so it fits within 70% of the view in both axes
        double maxPathScale = Math.min(
            1.0D,
            Math.min(
                distance * 0.7D / (Math.max(0.01D, halfWidth) * Math.abs(projection.m00())),
                distance * 0.7D / (Math.max(0.01D, halfHeight) * Math.abs(projection.m11()))
            )
        );
        // Example: halfWidth 1.29, m00 1.0 and distance 1 give 0.7 / 1.29 ≈ 0.54, so glyphs render
        // at about 0.0068 per pixel; the factor never exceeds 1.
        renderScale = (float) (SCALE * maxPathScale);
        Matrix4f model = StoryTextTransform.panel(
            event.getPoseStack().m_85850_().m_252922_(),
            new Vector3f((float) anchor.f_82479_, (float) anchor.f_82480_, (float) anchor.f_82481_),
            bearing, renderScale
        );
        // Projects the unscaled panel in font pixels; the result feeds readable and the GUI
        // pointer.
        projected = StoryTextTransform.project(projection, model, halfWidth / SCALE, halfHeight / SCALE);
        readable = projected.readable();
        boolean dissolveTimeEnabled = active.clocked() || active.autoplay() || readable;
        // Partial-tick interpolation of glyph ages is frozen when the game is paused or unclocked
        // text is waiting to be read.
        float dissolveClock = !dissolveTimeEnabled || client.m_91104_()
                ? 0.0F : event.getPartialTick();
        List<DrawGlyph> draws = new ArrayList<>(glyphs.size());
        for (Glyph glyph : glyphs) {
            float age = playback.characterAge(glyph.line(), glyph.character(), dissolveClock);
            // A negative age means the character has not started entering yet.
            if (age < 0.0F) continue;
            float exitAge = playback.exitAge(glyph.globalIndex(), dissolveClock);
            StoryGlyphMotion.Pose motion = StoryGlyphMotion.sample(age, exitAge, glyph.globalIndex());
            if (motion.dissolve() >= 1.0F) continue;
            // With the story shader, dissolve is carried through the packed light value and alpha
            // stays full; without it, dissolve fades alpha, e.g. 0.5 gives 128.
            int alpha = StoryTextShader.available() ? 255
                : Math.round(255.0F * (1.0F - motion.dissolve()));
            if (alpha == 0) continue;
            int light = StoryTextShader.available() ? StoryGlyphMotion.packedLight(motion.dissolve()) : 0x00F000F0;
            draws.add(new DrawGlyph(glyph, StoryTextTransform.glyph(model, glyph.x(), glyph.y(),
                    glyph.width(), motion), light, alpha));
        }
        // Under a shader pack pipeline, matrices and draws are copied now and drawn later by
        // renderDeferred.
        if (ShaderPackDetector.shouldUseShaderPackPipeline()) {
            deferredFrame = new RenderFrame(active, owner, new Matrix4f(projection),
                    new Matrix4f(RenderSystem.getModelViewMatrix()), List.copyOf(draws));
        } else {
            drawFrame(draws);
        }
    }

    public static void renderDeferred() {
        RenderFrame frame = deferredFrame;
        deferredFrame = null;
        // Draws only if the recorded frame still belongs to the current page and level, so a page
        // change between the two passes drops it.
        if (frame == null || !canRender() || frame.page() != active || frame.level() != owner
                || ShaderPackDetector.isShadowPass()) {
            return;
        }

        Matrix4f parentProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting parentSorting = RenderSystem.getVertexSorting();
        PoseStack modelViewStack = RenderSystem.getModelViewStack();
        // The model-view stack is pushed and the projection saved so the finally block can restore
        // the caller's matrices even if drawing throws.
        modelViewStack.m_85836_();
        try {
            LateOutlineRenderState.prepareMainTargetPass();
            modelViewStack.m_85850_().m_252922_().set(frame.modelView());
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(frame.projection(), VertexSorting.f_276450_);
            drawFrame(frame.glyphs());
        } finally {
            RenderSystem.setProjectionMatrix(parentProjection, parentSorting);
            modelViewStack.m_85849_();
            RenderSystem.applyModelViewMatrix();
            LateOutlineRenderState.finishMainTargetPass();
        }
    }

    private static void drawFrame(List<DrawGlyph> draws) {
        var client = Minecraft.m_91087_();
        SplendidingConfig cfg = ConfigHelper.configHolder == null ? null : ConfigHelper.configHolder.get();
        // Shadow precedence: paragraph option, then config, then on when no config is loaded.
        boolean shadow = cfg == null || cfg.storyTextShadow;
        if (active.paragraph().options().shadow() != null)
            shadow = active.paragraph().options().shadow();
        final boolean enableShadow = shadow;
        StoryTextShader.setDissolve(0.0F);
        StoryTextLayers.render(
                shadowPass -> {
                    if (shadowPass && !enableShadow) return;
                    for (DrawGlyph draw : draws) {
                        if (shadowPass) {
                            // Shadow uses 40% of the glyph alpha, e.g. 255 becomes 102, offset
                            // slightly right and down.
                            int color = Math.round(draw.alpha() * 0.4F) << 24 | 0x101720;
                            client.f_91062_.m_272191_(draw.glyph().shadow(), 0.25F, 0.35F,
                                    color, false, draw.matrix(), STORY_BUFFER, Font.DisplayMode.SEE_THROUGH, 0, draw.light());
                        } else {
                            client.f_91062_.m_272191_(draw.glyph().text(), 0.0F, 0.0F,
                                    draw.alpha() << 24 | 0xF5EFDF, false, draw.matrix(), STORY_BUFFER,
                                    Font.DisplayMode.SEE_THROUGH, 0, draw.light());
                        }
                    }
                },
                TEXT_BUFFER::m_109911_);
    }

    @SubscribeEvent
    public static void renderPointer(RenderGuiEvent.Post event) {
        // Needs a projection from the last world render; the pointer is skipped while the GUI is
        // hidden or nothing can render.
        if (Minecraft.m_91087_().f_91066_.f_92062_ || !canRender() || projected == null) return;
        var result = projected;
        if (result.readable()) return;
        var client = Minecraft.m_91087_();
        double dx = result.directionX(), dy = result.directionY();
        // Keeps the arrow 24 pixels inside each screen edge, with a 1-pixel floor for tiny
        // windows.
        double maxX = Math.max(1, client.m_91268_().m_85445_() / 2.0 - 24), maxY = Math.max(1, client.m_91268_().m_85446_() / 2.0 - 24);
        // Distance along the direction to the screen-edge ellipse inset by 24 pixels
        double scale = 1.0 / Math.max(Math.abs(dx) / maxX, Math.abs(dy) / maxY);
        var graphics = event.getGuiGraphics(); var pose = graphics.m_280168_(); pose.m_85836_();
        try {
            pose.m_85837_(client.m_91268_().m_85445_() / 2.0 + dx * scale, client.m_91268_().m_85446_() / 2.0 + dy * scale, 0);
            // Rotates by the direction angle plus 90 degrees because the triangle is drawn
            // pointing up.
            pose.m_252781_(Axis.f_252403_.m_252961_((float) (Math.atan2(dy, dx) + Math.PI / 2.0)));
            // Draws a 13-row triangle widening by one pixel every two rows, with a darker band one
            // row lower and one pixel wider on each side behind the light fill.
            for (int row = 0; row < 13; row++) {
                int width = (row + 1) / 2;
                graphics.m_280509_(-width - 1, row - 7, width + 2, row - 6, 0xBB091018);
                graphics.m_280509_(-width, row - 8, width + 1, row - 7, 0xFFE8D9AF);
            }
        } finally { pose.m_85849_(); }
    }
}

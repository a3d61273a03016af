/*
 * Builds slash-weapon trails on the client from the poses at which a held slash item is rendered,
 * and draws them later as textured or shader ribbons with sparks and air refraction. Item
 * rendering calls begin and finish around each item so that capture, called with the item's pose,
 * knows which player and perspective it belongs to; publishFrame may supply a more final pose for
 * the same frame. capture turns anchor points into world positions relative to a fixed origin and
 * appends them to a per-player, per-perspective history. The level render event stores camera data
 * at AFTER_SKY, then at AFTER_PARTICLES prepares and queues each live trail, and renderDeferred
 * draws and empties that queue.
 */
package org.prisalor.rottenruins.client.combat.slash.trail.anchors;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.api.combat.slash.SlashTrail;
import org.prisalor.rottenruins.client.combat.slash.SlashClient;
import org.prisalor.rottenruins.client.combat.slash.trail.SlashTrailRenderType;
import org.prisalor.rottenruins.client.combat.slash.trail.SlashTrailRenderers;
import org.prisalor.rottenruins.client.combat.slash.trail.SlashTrailShaders;
import org.prisalor.rottenruins.client.rend.glint.HeldItemOutlineRenderer;
import org.prisalor.rottenruins.client.rend.glint.LateOutlineRenderState;
import org.prisalor.rottenruins.client.rend.glint.ShaderPackDetector;
import org.prisalor.rottenruins.client.rend.slash.ItemSlashAnimation;
import org.prisalor.rottenruins.core.combat.slash.TrailHistory;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Registered on the Forge client event bus so that world receives every RenderLevelStageEvent.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TrackedSlashTrails {
    /**
     * One entry per begin call; player is null when the item is not tracked, so finish can still
     * pop a matching entry.
     */
    private record Scope(
            AbstractClientPlayer player,
            ItemStack stack,
            ItemDisplayContext context,
            boolean first
    ) {}

    /** Final model pose published for a player's held slash item. */
    private record SolvedFrame(ItemDisplayContext context, int sequence, double time, Matrix4f modelPose) {}

    /** A trail queued for deferred drawing. */
    private record DrawEntry(List<TrailHistory.Sample> samples, List<List<TrailHistory.Point>> sections,
                             SlashTrail material,
                             SlashEffect effect, int sequence, double cutStart, double cutEnd, double now,
                             Matrix4f pose, Matrix4f projection) {}

    /**
     * Nested item renders push and pop here; capture only looks at the top entry.
     */
    private static final Deque<Scope> SCOPES = new ArrayDeque<>();
    /**
     * Slot 0 holds the first-person state and slot 1 the third-person state; weak keys let entries
     * go once a player object is otherwise unreachable.
     */
    private static final Map<AbstractClientPlayer, State[]> STATES = new WeakHashMap<>();
    /**
     * Uses the same slot layout as STATES: 0 for first person, 1 for third person.
     */
    private static final Map<AbstractClientPlayer, SolvedFrame[]> FRAMES = new WeakHashMap<>();
    /**
     * Buffer source shared by draw and sparks for all deferred trail geometry.
     */
    private static final MultiBufferSource.BufferSource BUFFERS = MultiBufferSource.m_109898_(new BufferBuilder(32768));
    private static final List<DrawEntry> PENDING = new ArrayList<>();
    /**
     * The inverse view pose, projection and camera position are set at AFTER_SKY and read by
     * capture and prepare later in the same frame.
     */
    private static Matrix4f worldInverse = new Matrix4f();
    private static Matrix4f worldProjection = new Matrix4f();
    private static Vec3 camera = Vec3.f_82478_;
    /**
     * Compared by identity against the current level to detect a world change.
     */
    private static Object level;

    private TrackedSlashTrails() {}

    /**
     * Drops every trail, published pose, open scope and queued draw, plus queued refraction; world
     * calls it when the level changes.
     */
    public static void clear() {
        STATES.clear();
        FRAMES.clear();
        SCOPES.clear();
        PENDING.clear();
        SlashAirRefraction.clear();
    }

    /**
     * Removes both perspectives of one player; open scopes and already queued draws are left
     * alone.
     */
    public static void clear(AbstractClientPlayer player) {
        STATES.remove(player);
        FRAMES.remove(player);
    }

    /** Records the final model pose of the active slash item. */
    public static void publishFrame(LivingEntity entity, ItemStack stack, ItemDisplayContext context, Matrix4f modelPose) {
        // Outline-capture and shadow-pass renders are ignored so that they cannot overwrite the
        // pose from the main pass.
        if (!(entity instanceof AbstractClientPlayer player) || HeldItemOutlineRenderer.isCaptureActive()
                || ShaderPackDetector.isShadowPass()) return;
        SlashClient.Active active = SlashClient.active(player);
        // Only the stack matching the active slash's visual stack is recorded.
        if (active == null || !ItemStack.m_41656_(stack, active.visual().stack())) return;
        SolvedFrame[] pair = FRAMES.computeIfAbsent(player, ignored -> new SolvedFrame[2]);
        // The time is tick plus partial tick, the same clock capture uses, so capture accepts this
        // pose only within the same frame; the matrix is copied so later changes to modelPose do
        // not reach it.
        pair[context.m_269069_() ? 0 : 1] = new SolvedFrame(context, active.visual().sequence(),
                player.f_19797_ + Minecraft.m_91087_().m_91296_(), new Matrix4f(modelPose));
    }

    /**
     * Always pushes exactly one scope, so every call must be paired with finish.
     */
    public static void begin(LivingEntity entity, ItemStack stack, ItemDisplayContext context) {
        boolean first = context.m_269069_();
        Scope scope = new Scope(null, stack, context, first);
        // Tracked only for a client player holding an ISlashWeapon in the main arm's hand context,
        // outside outline capture, in a first-person or third-person hand context. Example: a
        // right-handed player rendered with THIRD_PERSON_LEFT_HAND gives true == false, so that
        // off-hand item gets an untracked scope.
        if (entity instanceof AbstractClientPlayer player
                && stack.m_41720_() instanceof ISlashWeapon
                && ((context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) == (player.m_5737_() == HumanoidArm.LEFT))
                && !HeldItemOutlineRenderer.isCaptureActive()
                && (first || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)) {
            scope = new Scope(player, stack, context, first);
        }
        SCOPES.push(scope);
    }

    public static void finish() {
        // Guarded so an unmatched finish does not throw on an empty deque.
        if (!SCOPES.isEmpty()) SCOPES.pop();
    }

    /** Samples anchor points from the item's current pose into the trail history. */
    public static void capture(ItemStack stack, ItemDisplayContext context, PoseStack poses) {
        if (SCOPES.isEmpty() || HeldItemOutlineRenderer.isCaptureActive()
                || ShaderPackDetector.isShadowPass()
                || !ItemSlashAnimation.enabled()) return;
        Scope scope = SCOPES.peek();
        // The stack is compared by reference, so only the exact instance passed to begin is
        // sampled.
        if (scope.player == null || scope.context != context || scope.stack != stack) return;
        SlashClient.Active active = SlashClient.active(scope.player);
        AnchorProfile profile = AnchorProfiles.get(stack);
        // Nothing is recorded without an active slash, an anchor profile, or when the active
        // trail's renderer is NONE.
        if (active == null || profile == null || active.visual().trail().renderer()
                .equals(SlashTrail.NONE)) return;
        AnchorProfile.View view = scope.first ? profile.firstPerson() : profile.thirdPerson();
        if (!view.enabled()) return;

        Minecraft mc = Minecraft.m_91087_();
        // Progress is the fraction of the slash animation elapsed. Example: start tick 100, 10
        // animation ticks and now 104.5 give progress 0.45.
        double now = scope.player.f_19797_ + mc.m_91296_();
        double elapsed = now - active.startTick();
        double progress = elapsed / active.visual().animationTicks();
        State[] pair = STATES.computeIfAbsent(scope.player, ignored -> new State[2]);
        int index = scope.first ? 0 : 1;
        State state = pair[index];
        // A new slash sequence starts a fresh state whose origin is the current camera, so stored
        // points stay small numbers relative to it.
        if (state == null || state.sequence != active.visual().sequence()) {
            state = new State();
            state.sequence = active.visual().sequence();
            state.origin = camera;
            pair[index] = state;
        }
        state.view = view;
        state.effect = SlashEffects.get(stack);
        SlashTrail base = active.visual().trail();
        SlashEffect effect = state.effect;
        // "inherit" keeps the base renderer, "texture" selects TEXTURE, and any other value
        // selects SHADER.
        ResourceLocation renderer = effect.renderer().equals("inherit")
                ? base.renderer()
                : effect.renderer().equals("texture")
                ? SlashTrail.TEXTURE
                : SlashTrail.SHADER;
        // The material is rebuilt on every capture from the effect and the base trail's color,
        // width and radius, with lifetime rounded up to whole ticks.
        state.material = new SlashTrail(renderer,
                ResourceLocation.parse(effect.texture()), effect.tint(base.color()),
                base.width(), base.radius(), (int) Math.ceil(effect.lifetimeTicks()));
        // Pruning happens before the window check, so old samples still expire while the blade is
        // outside the window.
        state.history.prune(now, effect.lifetimeTicks());
        // The cut window is in absolute ticks. Example: start tick 100, 10 animation ticks, view
        // start 0.2 and end 0.8 give 102 to 108.
        state.cutStart = active.startTick() + active.visual().animationTicks() * view.start();
        state.cutEnd = active.startTick() + active.visual().animationTicks() * view.end();
        // Outside the window only the previous pose is dropped, so the next sample inside it
        // starts a new segment instead of interpolating from a stale pose; the history itself is
        // kept.
        if (progress < view.start() || progress > view.end()) {
            state.oldPose = null;
            return;
        }
        // A second render in the same frame is skipped; lastTime starts as NaN, so the first
        // capture always passes.
        if (Double.isFinite(state.lastTime) && now <= state.lastTime + 1.0E-6) return;
        Matrix4f matrix = new Matrix4f(poses.m_85850_().m_252922_());
        SolvedFrame[] frames = FRAMES.get(scope.player);
        SolvedFrame solved = frames == null ? null : frames[index];
        // The published pose is used only when context, sequence and time all match this frame.
        if (solved != null && solved.context == context && solved.sequence == state.sequence
                && Math.abs(solved.time - now) < 1.0E-6) {
            matrix.set(solved.modelPose);
        }
        // Points are stored relative to state.origin, so the shift from that origin to the current
        // camera is added.
        Vec3 offset = camera.m_82546_(state.origin);
        // First-person poses go through TrailWorldTransform with the hand projection and the
        // stored world projection; third-person poses are mapped with the inverse view pose and
        // then shifted by the offset.
        matrix = scope.first
                ? TrailWorldTransform.fromHand(matrix, RenderSystem.getProjectionMatrix(), worldProjection,
                worldInverse, new Vector3f((float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_))
                : new Matrix4f().translation((float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_)
                .mul(worldInverse).mul(matrix);

        // A single step is used when there is no previous pose or more than 2.5 ticks have passed;
        // otherwise TrailSampling chooses the subdivision count.
        int steps = state.oldPose == null || now - state.lastTime > 2.5
                ? 1 : TrailSampling.steps(state.oldPose, matrix, view.points(), now - state.lastTime,
                view.subdivisions());
        // After a gap longer than 2.5 ticks the old history cannot be joined smoothly, so the
        // trail restarts.
        if (state.oldPose != null && now - state.lastTime > 2.5) {
            state.history.clear();
            state.oldPose = null;
        }
        // A non-finite anchor position clears the trail and records nothing for this frame.
        if (state.oldPose != null
                && transformed(view, matrix).stream().anyMatch(p -> !Double.isFinite(p.x() + p.y() + p.z()))) {
            state.history.clear();
            state.oldPose = null;
            return;
        }
        // Any anchor moving farther than maxDistance since the last sample is treated as a jump:
        // the history is cleared and one unblended sample is taken.
        if (state.oldPose != null) {
            List<TrailHistory.Point> before = transformed(view, state.oldPose);
            List<TrailHistory.Point> after = transformed(view, matrix);
            for (int i = 0; i < before.size(); i++) {
                if (before.get(i).distance(after.get(i)) > view.maxDistance()) {
                    state.history.clear();
                    state.oldPose = null;
                    steps = 1;
                    break;
                }
            }
        }
        // i runs from 1, so the previous pose is never appended twice. Example: steps 3, lastTime
        // 10 and now 11 append samples at about 10.33, 10.67 and 11.
        for (int i = 1; i <= steps; i++) {
            float t = (float) i / steps;
            Matrix4f sample = state.oldPose == null ? matrix : TrailTransforms.interpolate(state.oldPose, matrix, t);
            double time = state.oldPose == null ? now : state.lastTime + (now - state.lastTime) * t;
            state.history.append(time, transformed(view, sample), view.maxDistance(), view.maxSamples());
        }
        state.oldPose = matrix;
        state.lastTime = now;
    }

    /**
     * Anchors are divided by 16 before transforming, so an anchor at (0, 16, 0) maps to model
     * point (0, 1, 0); each anchor is copied so the profile's vectors are not changed.
     */
    private static List<TrailHistory.Point> transformed(AnchorProfile.View view, Matrix4f matrix) {
        List<TrailHistory.Point> points = new ArrayList<>();
        for (Vector3f anchor : view.points()) {
            Vector3f p = matrix.transformPosition(new Vector3f(anchor).div(16.0F));
            points.add(new TrailHistory.Point(p.x, p.y, p.z));
        }
        return points;
    }

    @SubscribeEvent
    public static void world(RenderLevelStageEvent event) {
        // Shadow-pass events are ignored, including the level-change check.
        if (ShaderPackDetector.isShadowPass()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Any level switch, including leaving a world, drops every trail.
        if (level != mc.f_91073_) {
            clear();
            level = mc.f_91073_;
        }
        // The inverse of the level pose, the camera position and a copy of the projection are
        // taken here for capture and prepare to use later.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            worldInverse = new Matrix4f(event.getPoseStack().m_85850_().m_252922_()).invert();
            camera = event.getCamera().m_90583_();
            worldProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES
                || !ItemSlashAnimation.enabled()) return;

        // The queue is rebuilt from the current states on each AFTER_PARTICLES event.
        PENDING.clear();
        // Entries are copied first because the loop removes keys from STATES.
        for (var entry : List.copyOf(STATES.entrySet())) {
            AbstractClientPlayer player = entry.getKey();
            State[] pair = entry.getValue();
            // States are dropped for players in another level or with no active slash.
            if (player.m_9236_() != mc.f_91073_ || SlashClient.active(player) == null) {
                STATES.remove(player);
                continue;
            }
            // first is true only for the local player when the camera option check passes.
            boolean first = player == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_();
            // Only the state for the current camera perspective is kept.
            pair[first ? 1 : 0] = null;
            State state = pair[first ? 0 : 1];
            if (state == null) continue;
            PoseStack poses = event.getPoseStack();
            poses.m_85836_();
            // The trail origin minus the current camera shifts origin-relative points into the
            // current camera-relative space.
            Vec3 offset = state.origin.m_82546_(event.getCamera().m_90583_());
            poses.m_85837_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
            prepare(state, player.f_19797_ + event.getPartialTick(), poses);
            poses.m_85849_();
        }
    }

    /** Prunes the history and queues the trail ribbon for deferred drawing. */
    private static void prepare(State state, double now, PoseStack poses) {
        // view stays null until capture has filled the state.
        if (state.view == null) return;
        state.history.prune(now, state.effect.lifetimeTicks());
        List<TrailHistory.Sample> samples = state.history.samples();
        // A ribbon needs at least two samples to form one segment.
        if (samples.size() < 2) return;
        SlashTrail material = state.material;
        // Renderers registered with SlashTrailRenderers are skipped here, and only the built-in
        // TEXTURE and SHADER ids are queued.
        if (SlashTrailRenderers.hasRenderer(material.renderer())) return;
        if (!material.renderer().equals(SlashTrail.TEXTURE)
                && !material.renderer().equals(SlashTrail.SHADER))
            return;
        // Shader trails are skipped until the shader is loaded.
        if (material.renderer().equals(SlashTrail.SHADER)
                && SlashTrailShaders.shader == null) return;
        // One cross-section is built per sample, and draw indexes sections by sample index.
        List<List<TrailHistory.Point>> sections = TrailRibbonGeometry.sections(samples,
                state.effect.width(), state.effect.curvature(), state.effect.stability());
        // The pose includes the current model-view matrix, and the projection is copied from the
        // AFTER_SKY value.
        Matrix4f matrix = new Matrix4f(RenderSystem.getModelViewMatrix()).mul(poses.m_85850_().m_252922_());
        PENDING.add(new DrawEntry(samples, sections, material, state.effect, state.sequence,
                state.cutStart, state.cutEnd, now, matrix, new Matrix4f(worldProjection)));
    }

    /** Draws the queued trails, with their air refraction, on the main target. */
    public static void renderDeferred() {
        if (PENDING.isEmpty()) return;
        // With no level the queue and queued refraction are dropped without drawing.
        if (Minecraft.m_91087_().f_91073_ == null) {
            PENDING.clear();
            SlashAirRefraction.clear();
            return;
        }
        // The current projection and a pushed model-view stack are saved so the finally block can
        // restore both after the per-entry projections.
        Matrix4f projection = new Matrix4f(RenderSystem.getProjectionMatrix());
        PoseStack model = RenderSystem.getModelViewStack();
        model.m_85836_();
        model.m_166856_();
        RenderSystem.applyModelViewMatrix();
        LateOutlineRenderState.prepareMainTargetPass();
        try {
            // Refraction is queued for every entry and rendered once before any ribbon. Example: a
            // color alpha byte of 204 gives 0.8, and effect opacity 0.5 makes the strength 0.4.
            for (DrawEntry entry : PENDING) {
                SlashAirRefraction.enqueue(entry.sections, entry.samples, entry.pose, entry.projection,
                        entry.effect, entry.now, entry.cutStart, entry.cutEnd,
                        (entry.material.color() >>> 24) / 255.0F * entry.effect.opacity());
            }
            SlashAirRefraction.renderAll();
            for (DrawEntry entry : PENDING) {
                // Each entry is drawn with the projection captured when it was queued.
                RenderSystem.setProjectionMatrix(entry.projection, VertexSorting.f_276450_);
                draw(entry);
            }
        } finally {
            // The queue is cleared and the render state restored even if a draw throws.
            PENDING.clear();
            model.m_85849_();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(projection, VertexSorting.f_276450_);
            LateOutlineRenderState.finishMainTargetPass();
        }
    }

    /** Draws one queued trail ribbon and its sparks. */
    private static void draw(DrawEntry entry) {
        List<TrailHistory.Sample> samples = entry.samples;
        double now = entry.now;
        SlashTrail material = entry.material;
        // Restore the relative world pose captured when this entry was queued.
        PoseStack poses = new PoseStack();
        poses.m_85850_().m_252922_().set(entry.pose);
        // Shader uniforms are set per entry; TrailTime wraps every 24000 ticks and counts seconds
        // at 20 ticks each. Example: now 24100 gives 100 / 20 = 5.0.
        if (material.renderer().equals(SlashTrail.SHADER)) {
            ShaderInstance shader = SlashTrailShaders.shader;
            SlashEffect e = entry.effect;
            shader.m_173356_("TrailTime").m_5985_((float) ((now % 24000.0) / 20.0));
            shader.m_173356_("TrailShape").m_5805_(e.coreWidth(), e.fill(), e.glow(), e.noise());
            shader.m_173356_("TrailStyle").m_5805_(e.brightness(), e.flowSpeed(), e.tailPower(), 0.0F);
        }
        VertexConsumer vertices = BUFFERS.m_6299_(material.renderer().equals(SlashTrail.SHADER)
                ? SlashTrailRenderType.shader()
                : SlashTrailRenderType.texture(material.texture()));
        int color = material.color();
        // The color is packed ARGB: red in bits 16 to 23, green 8 to 15, blue 0 to 7, alpha the
        // top byte.
        float r = ((color >> 16) & 255) / 255.0F;
        float g = ((color >> 8) & 255) / 255.0F;
        float b = (color & 255) / 255.0F;
        float opacity = (color >>> 24) / 255.0F * entry.effect.opacity();
        // Only texture trails scale color by brightness, clamped to 1; shader trails receive
        // brightness through TrailStyle.
        if (material.renderer().equals(SlashTrail.TEXTURE)) {
            r = Math.min(1.0F, r * entry.effect.brightness());
            g = Math.min(1.0F, g * entry.effect.brightness());
            b = Math.min(1.0F, b * entry.effect.brightness());
        }
        // u maps sample time across the cut window. Example: cut 102 to 108 and a sample at 105
        // give u 0.5; the 0.001 floor avoids dividing by zero.
        double oldest = entry.cutStart;
        double span = Math.max(0.001, entry.cutEnd - oldest);
        List<List<TrailHistory.Point>> sections = entry.sections;
        double first = samples.get(0).time();
        double last = samples.get(samples.size() - 1).time();
        // Each pair of consecutive cross-sections forms a strip of quads, and v runs 0 to 1 across
        // a cross-section; pb is assumed to have as many points as pa.
        for (int i = 0; i < samples.size() - 1; i++) {
            TrailHistory.Sample a = samples.get(i);
            TrailHistory.Sample z = samples.get(i + 1);
            float u0 = (float) ((a.time() - oldest) / span);
            float u1 = (float) ((z.time() - oldest) / span);
            // Alpha combines effect opacity, fade with age against the lifetime, and an edge fade
            // by position between the oldest and newest sample.
            float alpha0 = opacity * TrailRibbonGeometry.fade(now - a.time(), entry.effect.lifetimeTicks())
                    * TrailSampling.edgeFade(a.time(), first, last);
            float alpha1 = opacity * TrailRibbonGeometry.fade(now - z.time(), entry.effect.lifetimeTicks())
                    * TrailSampling.edgeFade(z.time(), first, last);
            List<TrailHistory.Point> pa = sections.get(i);
            List<TrailHistory.Point> pb = sections.get(i + 1);
            for (int j = 0; j < pa.size() - 1; j++) {
                float v0 = (float) j / (pa.size() - 1);
                float v1 = (float) (j + 1) / (pa.size() - 1);
                vertex(vertices, poses, pa.get(j), r, g, b, alpha0, u0, v0);
                vertex(vertices, poses, pa.get(j + 1), r, g, b, alpha0, u0, v1);
                vertex(vertices, poses, pb.get(j + 1), r, g, b, alpha1, u1, v1);
                vertex(vertices, poses, pb.get(j), r, g, b, alpha1, u1, v0);
            }
        }
        // Sparks use the same color and opacity as the ribbon before the buffers are flushed.
        sparks(entry, samples, now, poses, r, g, b, opacity);
        BUFFERS.m_109911_();
    }

    /** Emits small camera-facing particles along the most recent blade samples. */
    private static void sparks(DrawEntry entry, List<TrailHistory.Sample> samples, double now,
                               PoseStack poses, float r, float g, float b, float opacity) {
        VertexConsumer spark = BUFFERS.m_6299_(SlashTrailRenderType.texture(ResourceLocation.fromNamespaceAndPath(
                "rotten_ruins", "textures/effect/slash_spark.png")));
        long lastBucket = Long.MIN_VALUE;
        int count = 0;
        // Samples are walked newest first down to index 1, since each spark needs the previous
        // sample; the cap is 28 times particles. Example: particles 0.5 allows 14 sparks.
        for (int i = samples.size() - 1; i > 0 && count < (int) (28 * entry.effect.particles()); i--) {
            TrailHistory.Sample sample = samples.get(i);
            // Samples are grouped into quarter-tick buckets; a hash of bucket and sequence picks sparks deterministically.
            long bucket = (long) Math.floor(sample.time() * 4.0);
            // Only the newest sample in each quarter-tick bucket is considered.
            if (bucket == lastBucket) continue;
            lastBucket = bucket;
            if (entry.effect.particles() == 0.0F) return;
            // The hash is masked to a non-negative int value; buckets whose hash is divisible by 3
            // get no spark.
            long hash = (bucket * 73_428_767L + entry.sequence * 912_931L) & Integer.MAX_VALUE;
            if (hash % 3L == 0L) continue;

            // The count rises before the age check, so expired sparks still use up the cap.
            count++;
            double age = now - sample.time();
            // Sparks live at most 5 ticks, or less if the trail lifetime is shorter.
            double life = Math.min(5.0F, entry.effect.lifetimeTicks());
            if (age > life) continue;
            TrailHistory.Sample before = samples.get(i - 1);
            // Spawn at a hashed point along the outer half of the blade.
            float along = 0.5F + (hash % 47L) / 100.0F;
            TrailHistory.Point root = sample.points().get(0);
            TrailHistory.Point tip = sample.points().get(sample.points().size() - 1);
            TrailHistory.Point old = before.points().get(before.points().size() - 1);
            // Velocity is the tip's motion since the previous sample, scaled to 0.025 per tick;
            // near-zero motion is left unnormalized to avoid dividing by zero.
            Vector3f velocity = new Vector3f((float) (tip.x() - old.x()), (float) (tip.y() - old.y()),
                    (float) (tip.z() - old.z()));
            if (velocity.lengthSquared() > 1.0E-8) velocity.normalize().mul(0.025F);
            Vector3f center = new Vector3f(
                    (float) (root.x() + (tip.x() - root.x()) * along),
                    (float) (root.y() + (tip.y() - root.y()) * along),
                    (float) (root.z() + (tip.z() - root.z()) * along)
            ).fma((float) age, velocity);
            center.y += (float) (age * 0.006); // Sparks drift slightly upward with age.
            // The base size is 0.012 to 0.024, shrinking to 40 percent of that at the end of life.
            float size = (0.012F + (hash % 7L) * 0.002F) * (1.0F - (float) (age / life) * 0.6F);
            Vector3f right = new Vector3f(size, 0.0F, 0.0F);
            Vector3f up = new Vector3f(0.0F, size, 0.0F);
            // The camera rotation turns the quad axes so each spark faces the viewer.
            Quaternionf rotation = Minecraft.m_91087_().f_91063_.m_109153_().m_253121_();
            right.rotate(rotation);
            up.rotate(rotation);
            float alpha = opacity * 0.85F * TrailRibbonGeometry.fade(age, life);
            // Corners go (-1, -1), (1, -1), (1, 1), (-1, 1), with texture coordinates 0 or 1 to
            // match.
            for (int k = 0; k < 4; k++) {
                float x = k == 0 || k == 3 ? -1.0F : 1.0F;
                float y = k < 2 ? -1.0F : 1.0F;
                Vector3f p = new Vector3f(center).fma(x, right).fma(y, up);
                vertex(spark, poses, new TrailHistory.Point(p.x, p.y, p.z), r, g, b, alpha,
                        x < 0 ? 0.0F : 1.0F, y < 0 ? 0.0F : 1.0F);
            }
        }
    }

    private static void vertex(VertexConsumer v, PoseStack poses, TrailHistory.Point p,
                               float r, float g, float b, float a, float u, float w) {
        // The position is transformed by the pose's current matrix, then color and texture
        // coordinates are written before the vertex is ended.
        v.m_252986_(poses.m_85850_().m_252922_(), (float) p.x(), (float) p.y(), (float) p.z())
                .m_85950_(r, g, b, a).m_7421_(u, w).m_5752_();
    }

    /** Trail state for one player in one camera perspective. */
    private static final class State {
        /**
         * Samples are appended by capture and pruned by both capture and prepare.
         */
        final TrailHistory history = new TrailHistory();
        int sequence;
        /**
         * NaN means no sample has been taken yet, so the duplicate-frame check never skips the
         * first capture.
         */
        double lastTime = Double.NaN;
        /**
         * Null means the next sample starts a new segment without interpolation.
         */
        Matrix4f oldPose;
        /**
         * Camera position when the slash sequence began; stored points are relative to it.
         */
        Vec3 origin;
        AnchorProfile.View view;
        SlashTrail material;
        SlashEffect effect;
        /**
         * The cut window bounds are in absolute ticks and give the ribbon's u coordinate.
         */
        double cutStart;
        double cutEnd;
    }
}

/*
 * Five game tests call client code directly and check what it produced. They cover a difficulty
 * screen's button press, effect payloads handed to the packet handlers and their expiry over
 * client ticks, the meteor effect's world-to-screen projection, the renderer built for each entity
 * type, and how effect markup in a string splits into glyphs. Only the difficulty test defers its
 * checks, by one tick, because its result has to reach the server. The rest check everything
 * within the same call.
 */
package org.prisalor.rottenruins.gametest;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.prisalor.rottenruins.client.rend.MeteorScreenEffect;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.EntityType;
import org.prisalor.rottenruins.client.entity.render.GeoBaseRender;
import org.prisalor.rottenruins.client.entity.render.impl.CrimsonVowFieldRenderer;
import org.prisalor.rottenruins.client.entity.render.CorruptionPlayerRenderer;
import org.prisalor.rottenruins.overworld.registry.ClientRenderRegistry;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Style;
import org.prisalor.rottenruins.api.text.TextEffectText;
import org.prisalor.rottenruins.client.rend.text.TextEffectDecomposer;
import org.prisalor.rottenruins.client.rend.text.effect.GlyphEffectSink;
import org.prisalor.rottenruins.client.rend.text.effect.GlyphEffectState;
import net.minecraftforge.gametest.GameTestHolder;
import org.prisalor.rottenruins.client.network.CommonPacketHandlers;
import org.prisalor.rottenruins.client.rend.HitboxCubeRenderer;
import org.prisalor.rottenruins.client.rend.LightningEffectRenderer;
import org.prisalor.rottenruins.client.rend.gui.GuiShaderManager;
import org.prisalor.rottenruins.client.gui.DifficultySelectScreen;
import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;

/** Client screens and their messages, in the host's single-player world. */
@GameTestHolder("rotten_ruins")
public final class ClientGameTests {
    private ClientGameTests() {
    }

    /**
     * Opens the difficulty screen on the client, finds its buttons by label, presses Hard and
     * checks the outcome on the server level.
     */
    @GameTest(m_177042_ = 20)
    public static void difficultyChoiceReachesTheServer(GameTestHelper helper) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_91152_(new DifficultySelectScreen());
        AbstractButton hard = null;
        int buttons = 0;
        // Only AbstractButton children count, so other widgets the screen adds don't change the
        // total of four.
        for (GuiEventListener child : mc.f_91080_.m_6702_()) {
            if (child instanceof AbstractButton button) {
                buttons++;
                if (button.m_6035_().getString().equals("Hard")) hard = button;
            }
        }
        // Checked before the press, so a screen without a Hard button fails here with the counted
        // total rather than at the press below.
        helper.m_246336_(buttons == 4 && hard != null, "four difficulty buttons, one of them hard: " + buttons);
        hard.m_5691_();
        // The checks run one tick later, giving the choice time to close the screen and reach the
        // server.
        helper.m_177306_(1, () -> {
            helper.m_246336_(mc.f_91080_ == null, "the screen closes after the choice");
            helper.m_246336_("infcore:hard".equals(DifficultyHelper.getDifficulty(helper.m_177100_()).toString()),
                    "difficulty is " + DifficultyHelper.getDifficulty(helper.m_177100_()));
            helper.m_177412_();
        });
    }

    /** Synced client effects: a valid payload adds an instance, a bad one nothing, and each expires with its life. */
    @GameTest(m_177042_ = 20)
    public static void syncedEffectsComeAndExpire(GameTestHelper helper) {
        // A cube payload with position x, size sx and life 3, a bolt with y1 and life 6, and a GUI
        // effect named by its type with duration 3.
        CompoundTag cube = new CompoundTag();
        cube.m_128347_("x", 1.0);
        cube.m_128350_("sx", 2.0F);
        cube.m_128405_("life", 3);
        CompoundTag bolt = new CompoundTag();
        bolt.m_128347_("y1", 5.0);
        bolt.m_128405_("life", 6);
        CompoundTag horror = new CompoundTag();
        horror.m_128359_("type", "horror_voronoi");
        horror.m_128405_("duration", 3);
        // A copy of the horror payload with only its type changed, so the GUI handler gets a valid
        // duration with an unknown type, which must add nothing.
        CompoundTag unknown = horror.m_6426_();
        unknown.m_128359_("type", "no_such_effect");
        // The GUI shader manager is one shared instance that may already hold effects, so its
        // count is checked relative to this value. The cube and bolt counts are checked against
        // exact totals.
        int guiBefore = GuiShaderManager.getInstance().activeCount();
        CommonPacketHandlers.applyEffect("hitbox_cube", UUID.randomUUID(), cube);
        CommonPacketHandlers.applyEffect("lightning", UUID.randomUUID(), bolt);
        CommonPacketHandlers.applyEffect("gui_shader", UUID.randomUUID(), horror);
        CommonPacketHandlers.applyEffect("gui_shader", UUID.randomUUID(), unknown);
        // A valid cube payload under an unknown effect kind must add nothing, so the cube count
        // stays at one.
        CommonPacketHandlers.applyEffect("no_such_type", UUID.randomUUID(), cube);
        helper.m_246336_(HitboxCubeRenderer.activeCount() == 1 && LightningEffectRenderer.activeCount() == 1,
                "one cube and one bolt");
        helper.m_246336_(GuiShaderManager.getInstance().activeCount() == guiBefore + 1, "only the known GUI effect is added");
        // After three client ticks, life 3 and duration 3 have run out, while the bolt's life of 6
        // has 3 ticks left, so it still counts.
        for (int i = 0; i < 3; i++) Minecraft.m_91087_().m_91398_();
        helper.m_246336_(HitboxCubeRenderer.activeCount() == 0 && GuiShaderManager.getInstance().activeCount() == guiBefore,
                "the cube and the GUI effect expire after 3 client ticks");
        helper.m_246336_(LightningEffectRenderer.activeCount() == 1, "the bolt lives 6 ticks");
        // Three more client ticks reach the bolt's life of 6.
        for (int i = 0; i < 3; i++) Minecraft.m_91087_().m_91398_();
        helper.m_246336_(LightningEffectRenderer.activeCount() == 0, "the bolt expires after 6 client ticks");
        helper.m_177412_();
    }

    /** The meteor effect's impact centre: a point ahead of the camera lands mid-screen, one ahead and to its right right of it. */
    @GameTest(m_177042_ = 20)
    public static void meteorImpactProjectsWhereTheCameraLooks(GameTestHelper helper) {
        Minecraft mc = Minecraft.m_91087_();
        // As a frame sets up: the camera at the player's eyes and the level's perspective projection.
        Camera camera = mc.f_91063_.m_109153_();
        camera.follow(mc.f_91074_, 1.0F);
        // A 70° vertical field of view at a 16:9 aspect, with near plane 0.05 and far plane 256.
        RenderSystem.setProjectionMatrix(new Matrix4f().perspective((float) Math.toRadians(70.0), 16.0F / 9.0F, 0.05F, 256.0F),
                VertexSorting.f_276450_);
        Vec3 look = mc.f_91074_.m_20154_();
        // A point 10 blocks along the look direction from the camera.
        Vec3 ahead = camera.m_90583_().m_82549_(look.m_82490_(10.0));
        float[] centre = MeteorScreenEffect.projectToScreen(ahead);
        // The cross product of the look vector and straight up points to the camera's right.
        // Looking south, (0, 0, 1), gives (-1, 0, 0), which is west, and 2 blocks that way are
        // added to the ahead point. A look straight up or down would give a zero vector and no
        // sideways shift.
        float[] right = MeteorScreenEffect.projectToScreen(ahead.m_82549_(look.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82490_(2.0)));
        // The result is a screen fraction, with 0.5, 0.5 at the middle of the screen.
        helper.m_246336_(Math.abs(centre[0] - 0.5F) < 0.01F && Math.abs(centre[1] - 0.5F) < 0.01F,
                "ahead lands mid-screen, got " + centre[0] + ", " + centre[1]);
        // Through the projection set above, 2 blocks to the right at 10 ahead sits 0.2 / (tan 35°
        // × 16/9) ≈ 0.16 of the half-width right of centre. That puts it near 0.58, inside the
        // 0.55 to 1.0 band.
        helper.m_246336_(right[0] > 0.55F && right[0] < 1.0F, "ahead and to the right lands right of the middle, got " + right[0]);
        helper.m_177412_();
    }

    /** Mobs get the GeckoLib auto renderer, types with a renderer class their own, the other skill entities none. */
    @GameTest(m_177042_ = 20)
    public static void entityRenderersFollowTheTypeRules(GameTestHelper helper) {
        // Builds a fresh map of renderers from the registered providers, using a new render
        // dispatcher and the client's item renderer.
        Map<EntityType<?>, EntityRenderer<?>> renderers = EntityRenderers.m_174049_(
                new EntityRendererProvider.Context(new EntityRenderDispatcher(), Minecraft.m_91087_().m_91291_()));
        helper.m_246336_(renderers.get(EntityTypeRegistry.SCOUT.get()) instanceof GeoBaseRender<?>, "scout: GeoBaseRender");
        helper.m_246336_(renderers.get(EntityTypeRegistry.CRIMSON_VOW_FIELD.get()) instanceof CrimsonVowFieldRenderer,
                "crimson vow field: its own renderer");
        helper.m_246336_(renderers.get(EntityTypeRegistry.FIRE_BALL.get()) instanceof ThrownItemRenderer<?>, "fire ball: thrown item");
        helper.m_246336_(renderers.get(EntityTypeRegistry.VERDICT_BEAM.get()) instanceof NoopRenderer<?>, "verdict beam: no-op");
        // The corruption player must have both its own renderer class and exactly one layer
        // registered for its type.
        helper.m_246336_(renderers.get(CorruptionEntityTypes.CORRUPTION_PLAYER.get()) instanceof CorruptionPlayerRenderer
                && ClientRenderRegistry.layersFor(CorruptionEntityTypes.CORRUPTION_PLAYER.get()).size() == 1,
                "corruption player: its renderer with one overlay layer");
        helper.m_177412_();
    }

    /** What the font hook hands the decomposer: markers vanish, coloured spans recolour their glyphs, motion spans move theirs. */
    @GameTest(m_177042_ = 20)
    public static void markupYieldsGlyphColoursAndOffsets(GameTestHelper helper) {
        // Plain "a", then "bc" in a solid red span and "d" in a shake span. The span markers the
        // helpers add must not reach the callback.
        String text = "a" + TextEffectText.solid("bc", 0xFF0000) + TextEffectText.shake("d", 3.0F, 2.0F);
        StringBuilder glyphs = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        List<GlyphEffectState> offsets = new ArrayList<>();
        // The callback runs once for each visible glyph, in order. It records the glyph's code
        // point, its style and the pending effect state read at that moment, and returns true to
        // keep iterating.
        Boolean handled = TextEffectDecomposer.tryIterate(text, 0, Style.f_131099_, Style.f_131099_, (index, style, codePoint) -> {
            glyphs.appendCodePoint(codePoint);
            styles.add(style);
            offsets.add(GlyphEffectSink.currentPending());
            return true;
        });
        Style red = Style.f_131099_.m_178520_(0xFF0000);
        // handled may be null or false, and only TRUE passes, together with exactly the glyphs
        // "abcd" and no marker text.
        helper.m_246336_(Boolean.TRUE.equals(handled) && glyphs.toString().equals("abcd"), "glyphs " + glyphs);
        // By index, 'a' keeps the empty style while 'b' and 'c' carry red 0xFF0000.
        helper.m_246336_(styles.get(0).equals(Style.f_131099_) && styles.get(1).equals(red) && styles.get(2).equals(red),
                "colours " + styles);
        // 'a' and 'b' have no pending effect state, while 'd', inside the shake span, has one.
        helper.m_246336_(offsets.get(0) == null && offsets.get(1) == null && offsets.get(3) != null, "offsets " + offsets);
        helper.m_177412_();
    }
}

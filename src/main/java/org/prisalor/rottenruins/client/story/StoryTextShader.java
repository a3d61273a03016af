/*
 * Wraps existing RenderTypes in copies whose setup also installs the mod's "story_text" shader and
 * feeds it two uniforms. The shader arrives through the mod-bus shader registration event and is
 * kept in a static field. Callers set a dissolve level, check available(), then ask for the
 * wrapped form of a type. Wrappers are cached per original type until the shader is loaded again.
 */
package org.prisalor.rottenruins.client.story;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class StoryTextShader {
    /**
     * Keyed by object identity, not equals, so each distinct RenderType instance gets exactly one
     * wrapper.
     */
    private static final Map<RenderType, RenderType> TYPES = new IdentityHashMap<>();
    private static ShaderInstance shader;
    private static float dissolve;

    private StoryTextShader() {
    }

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) throws IOException {
        event.registerShader(
                new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("rotten_ruins",
                        "story_text"), DefaultVertexFormat.f_85820_),
                loaded -> {
                    // The cache is emptied whenever the shader is (re)loaded, so wrappers are
                    // rebuilt on next request.
                    shader = loaded;
                    TYPES.clear();
                }
        );
    }

    /**
     * Stored statically and read only inside the wrapper's setup, so the value in effect when that
     * setup runs is the one uploaded.
     */
    public static void setDissolve(float value) {
        dissolve = value;
    }

    public static boolean available() {
        return shader != null;
    }

    public static RenderType renderType(RenderType original) {
        // The wrapper copies the three values from the original and its clear step, but passes
        // false for both boolean flags.
        return TYPES.computeIfAbsent(original, type -> new RenderType(
                "rotten_ruins_story_text",
                type.m_110508_(),
                type.m_173186_(),
                type.m_110507_(),
                false,
                false,
                () -> {
                    // The original setup runs first, so RenderSystem.getShader() below sees
                    // whatever shader it put in place before it is replaced; with no shader loaded
                    // the wrapper behaves like the original.
                    type.m_110185_();
                    if (shader != null) {
                        ShaderInstance atlasShader = RenderSystem.getShader();
                        // Intensity is 1 only when that shader is the one returned by
                        // GameRenderer.m_172750_() or m_172752_(), otherwise 0.
                        boolean intensity = atlasShader != null && (atlasShader == GameRenderer.m_172750_()
                                || atlasShader == GameRenderer.m_172752_());
                        RenderSystem.setShader(() -> shader);
                        shader.m_173356_("Dissolve").m_5985_(dissolve);
                        shader.m_173356_("Intensity").m_5985_(intensity ? 1F : 0F);
                    }
                },
                ((RenderStateShard) (Object) type)::m_110188_
        ) {
        });
    }
}

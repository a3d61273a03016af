/*
 * Builds and hands out the RenderTypes that draw slash trails: one for the slash_air program, one
 * procedural type using the slash_trail program with SlashTrail.DEFAULT_TEXTURE, and a cached type
 * per texture that uses GameRenderer::m_172814_. The class extends RenderType to use the inherited
 * m_173215_ factory and shard fields, and nothing in it creates an instance. Shader shards take
 * suppliers that read SlashTrailShaders fields only when the type is used, so these types can be
 * built before the shaders load.
 */
package org.prisalor.rottenruins.client.combat.slash.trail;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.api.combat.slash.SlashTrail;

public final class SlashTrailRenderType extends RenderType {
    private SlashTrailRenderType() {
        super("unused", DefaultVertexFormat.f_85818_, VertexFormat.Mode.QUADS,
                256, false, true, () -> {}, () -> {});
    }

    /**
     * Holds one RenderType per texture location, created on the first texture() call for it and
     * returned from then on.
     */
    private static final Map<ResourceLocation, RenderType> TEXTURES = new HashMap<>();

    private static final RenderType AIR;

    private static final RenderType SHADER;

    static {
        // Unlike the other types it has no texture shard, passes false for the flag they set true,
        // and gets a larger 32768 buffer.
        AIR = m_173215_("slash_air", DefaultVertexFormat.f_85818_,
                VertexFormat.Mode.QUADS, 32768, false, false,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(new RenderStateShard.ShaderStateShard(() -> SlashTrailShaders.air))
                        .m_110685_(f_110139_).m_110661_(f_110110_)
                        .m_110663_(f_110113_).m_110687_(f_110115_).m_110691_(false));
    }

    public static RenderType air() { return AIR; }

    public static RenderType texture(ResourceLocation texture) {
        return TEXTURES.computeIfAbsent(texture, value -> m_173215_("slash_texture",
                DefaultVertexFormat.f_85818_, VertexFormat.Mode.QUADS, 4096,
                false, true, state(false, value)));
    }

    public static RenderType shader() {
        return SHADER;
    }

    static {
        // Static blocks run in textual order, so SHADER is built after AIR and after TEXTURES is
        // initialised.
        SHADER = m_173215_("slash_procedural", DefaultVertexFormat.f_85818_,
                VertexFormat.Mode.QUADS, 4096, false, true,
                state(true, SlashTrail.DEFAULT_TEXTURE));
    }

    /**
     * true selects the SlashTrailShaders.shader supplier and false selects
     * GameRenderer::m_172814_; the other shards match AIR's, plus a texture shard for the given
     * location.
     */
    private static RenderType.CompositeState state(boolean shader, ResourceLocation texture) {
        return RenderType.CompositeState.m_110628_()
                .m_173292_(new RenderStateShard.ShaderStateShard(shader ? () -> SlashTrailShaders.shader
                        : GameRenderer::m_172814_))
                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                .m_110685_(f_110139_).m_110661_(f_110110_)
                .m_110663_(f_110113_).m_110687_(f_110115_).m_110691_(false);
    }
}

// Stand-in for Minecraft's RenderType: a named render type with vertex format, mode, buffer size and state shards.
package net.minecraft.client.renderer;

import com.google.common.collect.ImmutableList;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> CACHE = new HashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    /** format */
    public VertexFormat m_110508_() { return format; }

    /** mode */
    public VertexFormat.Mode m_173186_() { return mode; }

    /** bufferSize */
    public int m_110507_() { return bufferSize; }

    /** create */
    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static RenderType cached(String key, String name, VertexFormat format, CompositeState state) {
        // Mode, buffer size, crumbling and sorting are the same for every cached type, whereas
        // Minecraft's lightning type does not affect crumbling.
        return CACHE.computeIfAbsent(key, k -> m_173215_(name, format, VertexFormat.Mode.QUADS, 256, true, true, state));
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        // Only the texture shard is set here, whereas Minecraft's type also carries a shader,
        // translucent blending, lightmap and overlay.
        return cached("entity_translucent:" + texture, "entity_translucent", DefaultVertexFormat.f_85812_,
                CompositeState.m_110628_().m_173290_(new TextureStateShard(texture, false, false)).m_110691_(true));
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return cached("entity_cutout_no_cull:" + texture, "entity_cutout_no_cull", DefaultVertexFormat.f_85812_,
                CompositeState.m_110628_().m_173290_(new TextureStateShard(texture, false, false)).m_110661_(f_110110_).m_110691_(true));
    }

    /** lightning */
    public static RenderType m_110502_() {
        return cached("lightning", "lightning", DefaultVertexFormat.f_85815_, CompositeState.m_110628_().m_110691_(false));
    }

    /** A render type made from a composite state: setup/clear run every shard of the state. */
    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                            boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.shards.forEach(RenderStateShard::m_110185_), () -> state.shards.forEach(RenderStateShard::m_110188_));
            this.state = state;
        }
    }

    public static final class CompositeState {
        final List<RenderStateShard> shards;

        CompositeState(List<RenderStateShard> shards) { this.shards = shards; }

        /** builder */
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            private final Map<String, RenderStateShard> shards = new java.util.LinkedHashMap<>();

            private CompositeStateBuilder put(String slot, RenderStateShard shard) { shards.put(slot, shard); return this; }

            /** setTextureState */
            public CompositeStateBuilder m_173290_(RenderStateShard texture) { return put("texture", texture); }
            /** setShaderState */
            public CompositeStateBuilder m_173292_(ShaderStateShard shader) { return put("shader", shader); }
            /** setTransparencyState */
            public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) { return put("transparency", transparency); }
            /** setDepthTestState */
            public CompositeStateBuilder m_110663_(DepthTestStateShard depth) { return put("depth", depth); }
            /** setCullState */
            public CompositeStateBuilder m_110661_(CullStateShard cull) { return put("cull", cull); }
            /** setLightmapState */
            public CompositeStateBuilder m_110671_(LightmapStateShard lightmap) { return put("lightmap", lightmap); }
            /** setOverlayState */
            public CompositeStateBuilder m_110677_(OverlayStateShard overlay) { return put("overlay", overlay); }
            /** setWriteMaskState */
            public CompositeStateBuilder m_110687_(WriteMaskStateShard mask) { return put("write_mask", mask); }

            /** createCompositeState */
            public CompositeState m_110691_(boolean outline) { return new CompositeState(ImmutableList.copyOf(shards.values())); }
        }
    }
}

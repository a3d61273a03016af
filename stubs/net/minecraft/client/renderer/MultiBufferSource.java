// Stand-in for Minecraft's MultiBufferSource: gives a vertex consumer per render type; the stand-in consumers drop vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** immediate */
    static BufferSource m_109898_(BufferBuilder builder) { return new BufferSource(builder); }

    class BufferSource implements MultiBufferSource {
        protected final BufferBuilder f_109904_;

        protected BufferSource(BufferBuilder builder) { this.f_109904_ = builder; }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // A builder that was already started for another type is returned unchanged, whereas
            // Minecraft first ends that batch.
            if (!f_109904_.m_85732_()) f_109904_.m_166779_(type.m_173186_(), type.m_110508_());
            return f_109904_;
        }

        /** endBatch: finishes what was built (nothing is drawn) */
        public void m_109911_() { if (f_109904_.m_85732_()) f_109904_.m_231175_(); }

        /** endBatch(type) */
        public void m_109912_(RenderType type) { m_109911_(); }
    }
}

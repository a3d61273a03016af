// Stand-in for Minecraft's VertexConsumer: accepts vertex data; the stand-ins drop it (no rendering).
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface VertexConsumer {
    /** vertex */
    default VertexConsumer m_5483_(double x, double y, double z) { return this; }
    /** color */
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    /** uv */
    default VertexConsumer m_7421_(float u, float v) { return this; }
    /** overlayCoords(packed) */
    default VertexConsumer m_86008_(int overlay) { return this; }
    /** uv2(packed light) */
    default VertexConsumer m_85969_(int light) { return this; }
    /** normal */
    default VertexConsumer m_5601_(float x, float y, float z) { return this; }
    /** endVertex */
    default void m_5752_() {}
    /** color(float...) */
    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
    }
    /** vertex(Matrix4f, x, y, z): transforms the point, then vertex */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f v = pose.transform(new Vector4f(x, y, z, 1f));
        return m_5483_(v.x(), v.y(), v.z());
    }

    /** putBulkData: a baked quad's vertices (dropped like every vertex here) */
    default void m_85987_(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, int light, int overlay) {}
}

/*
 * Draws a ShieldEntity as a translucent white sphere whose radius comes from the entity. The
 * sphere mesh is an icosahedron, subdivided and projected onto the unit sphere, built once and
 * cached as a flat list of triangle vertices. Each frame, the renderer sets up its custom render
 * type's state, writes the scaled vertices into the shared Tesselator buffer, draws them and
 * clears the state again.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.ShieldEntity;
import org.joml.Vector3f;

public class ShieldRenderer extends EntityRenderer<ShieldEntity> {

    /**
     * Translucent, unculled triangle render type with a 256 buffer size, without lightmap or
     * overlay. Its custom depth-test shard and blend setup are applied by setup and undone by
     * clear.
     */
    private static final RenderType GLOWING_SHIELD = RenderType.m_173215_(
            "shield_icosahedron",
            DefaultVertexFormat.f_85815_,
            VertexFormat.Mode.TRIANGLES,
            256, false, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(net.minecraft.client.renderer.GameRenderer::m_172811_))
                    .m_110685_(new RenderStateShard.TransparencyStateShard("translucent_transparency", () -> {
                        com.mojang.blaze3d.systems.RenderSystem.enableBlend();
                        // Colour uses standard alpha blending, while the alpha channel uses ONE
                        // and ONE_MINUS_SRC_ALPHA.
                        com.mojang.blaze3d.systems.RenderSystem.blendFuncSeparate(
                                com.mojang.blaze3d.platform.GlStateManager.SourceFactor.SRC_ALPHA,
                                com.mojang.blaze3d.platform.GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                                com.mojang.blaze3d.platform.GlStateManager.SourceFactor.ONE,
                                com.mojang.blaze3d.platform.GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
                    }, () -> {
                        com.mojang.blaze3d.systems.RenderSystem.disableBlend();
                        com.mojang.blaze3d.systems.RenderSystem.defaultBlendFunc();
                    }))
                    .m_110661_(new RenderStateShard.CullStateShard(false)) // 双面
                    .m_110671_(new RenderStateShard.LightmapStateShard(false))
                    .m_110677_(new RenderStateShard.OverlayStateShard(false))
                    .m_110663_(new RenderStateShard.DepthTestStateShard("always", 519))
                    .m_110691_(false)
    );

    /**
     * Meshes keyed by subdivision depth. Only SUBDIVISION is ever requested, so this holds at most
     * one list.
     */
    private static final Map<Integer, List<Vector3f>> ICOSA_CACHE = new ConcurrentHashMap<>();
    /**
     * Depth 2 splits each of the 20 faces into 16, so 320 triangles and 960 vertices.
     */
    private static final int SUBDIVISION = 2;

    public ShieldRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation m_5478_(ShieldEntity entity) {
        return null;
    }

    @Override
    public void m_7392_(ShieldEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The cached mesh is a unit sphere, so scaling each vertex by r sets the shield's radius.
        float r = entity.getRadius();
        List<Vector3f> vertices = getIcosaVertices();

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        GLOWING_SHIELD.m_110185_();              // 激活 RenderType 的状态（绑定 shader/blend/cull 等）
        // Must use the same mode and vertex format as the render type, because the buffer is
        // filled and drawn here by hand.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        PoseStack.Pose pose = poseStack.m_85850_();

        // Every three consecutive vertices form one triangle, each white at alpha 0.4.
        for (Vector3f v : vertices) {
            buffer.m_252986_(pose.m_252922_(), v.x() * r, v.y() * r, v.z() * r)
                    .m_85950_(1.0F, 1.0F, 1.0F, 0.4F)
                    .m_5752_();
        }

        tesselator.m_85914_();                   // 提交并绘制
        // Undoes the state set up before drawing, so later rendering does not inherit the blend
        // and depth settings.
        GLOWING_SHIELD.m_110188_();
    }

    private static List<Vector3f> getIcosaVertices() {
        // Built on first use only; later frames reuse the cached list.
        return ICOSA_CACHE.computeIfAbsent(SUBDIVISION, depth -> {
            List<Vector3f> result = new ArrayList<>();
            // t is the golden ratio (about 1.618). The 12 points (±1, ±t, 0) and their cyclic
            // permutations are the vertices of a regular icosahedron.
            float t = (float) ((1.0f + Math.sqrt(5.0f)) / 2.0f);
            // 使用列表基于索引访问顶点
            List<Vector3f> base = new ArrayList<>();
            addV(base, -1, t, 0); addV(base, 1, t, 0);
            addV(base, -1, -t, 0); addV(base, 1, -t, 0);
            addV(base, 0, -1, t); addV(base, 0, 1, t);
            addV(base, 0, -1, -t); addV(base, 0, 1, -t);
            addV(base, t, 0, -1); addV(base, t, 0, 1);
            addV(base, -t, 0, -1); addV(base, -t, 0, 1);

            // The 20 triangles of the icosahedron, given as indices into base.
            int[][] faces = {
                    {0, 11, 5}, {0, 5, 1}, {0, 1, 7}, {0, 7, 10}, {0, 10, 11},
                    {1, 5, 9}, {5, 11, 4}, {11, 10, 2}, {10, 7, 6}, {7, 1, 8},
                    {3, 9, 4}, {3, 4, 2}, {3, 2, 6}, {3, 6, 8}, {3, 8, 9},
                    {4, 9, 5}, {2, 4, 11}, {6, 2, 10}, {8, 6, 7}, {9, 8, 1}
            };

            for (int[] f : faces) {
                subdivide(base.get(f[0]), base.get(f[1]), base.get(f[2]), depth, result);
            }
            return result;
        });
    }

    private static void addV(List<Vector3f> l, float x, float y, float z) {
        // Normalising puts each base vertex on the unit sphere.
        l.add(new Vector3f(x, y, z).normalize());
    }

    /**
     * Each call splits a triangle into four at its edge midpoints. The midpoints are pushed back
     * onto the sphere, and children keep the parent's vertex order. At depth 0, copies are
     * written, so the list never shares vector objects with the recursion.
     */
    private static void subdivide(Vector3f v1, Vector3f v2, Vector3f v3, int depth, List<Vector3f> result) {
        if (depth <= 0) {
            result.add(new Vector3f(v1));
            result.add(new Vector3f(v2));
            result.add(new Vector3f(v3));
        } else {
            Vector3f v12 = new Vector3f(v1).add(v2).mul(0.5f).normalize();
            Vector3f v23 = new Vector3f(v2).add(v3).mul(0.5f).normalize();
            Vector3f v31 = new Vector3f(v3).add(v1).mul(0.5f).normalize();
            subdivide(v1, v12, v31, depth - 1, result);
            subdivide(v2, v23, v12, depth - 1, result);
            subdivide(v3, v31, v23, depth - 1, result);
            subdivide(v12, v23, v31, depth - 1, result);
        }
    }
}

/*
 * Draws a boomerang projectile as its item model, spun by BoomerangPose. The render method
 * resolves the item model, reads a blade profile from it (or uses an axis-aligned default),
 * interpolates the view direction and pushes the resulting rotation onto the pose stack. The item
 * renderer then draws with the FIXED context. The FIXED display transform is measured separately
 * and cancelled so it does not stack on the computed pose.
 */
package org.prisalor.rottenruins.client.entity.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.client.rend.slash.BladeGeometry;
import org.prisalor.rottenruins.client.rend.slash.BladeModelGeometry;
import org.prisalor.rottenruins.overworld.registry.entities.projectile.BoomerangEntity;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class BoomerangRenderer extends EntityRenderer<BoomerangEntity> {
    private final ItemRenderer items;

    public BoomerangRenderer(EntityRendererProvider.Context context) {
        super(context);
        items = context.m_174025_();
    }

    @Override
    public void m_7392_(BoomerangEntity entity, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int light) {
        poseStack.m_85836_();
        var model = items.m_174264_(entity.m_7846_(), entity.m_9236_(), null, entity.m_19879_());
        // If no flat profile can be read from the model, a default with edge +X, blade +Y, normal
        // +Z, a zero origin and 0.5 as its last field is used.
        var profile = BladeModelGeometry.flatProfile(model, entity.m_7846_(), new Vector3f(1F))
                .orElseGet(() -> new BladeGeometry.Profile(new BladeGeometry.Vec(1, 0, 0),
                        new BladeGeometry.Vec(0, 1, 0), new BladeGeometry.Vec(0, 0, 1),
                        new BladeGeometry.Vec(0, 0, 0), 0.5));
        // Pitch and yaw are each interpolated between the previous and current tick by
        // partialTick, giving a smooth travel direction.
        var view = Vec3.m_82498_(Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_()),
                Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_()));
        // XOR of both UUID halves gives a stable per-entity seed, so each boomerang keeps its own
        // wobble and phase across frames.
        var id = entity.m_20148_().getMostSignificantBits() ^ entity.m_20148_().getLeastSignificantBits();
        // Tick count plus partialTick is the spin clock.
        var current = BoomerangPose.rotation(profile, view.m_252839_(), entity.f_19797_ + partialTick, id);
        // A scratch stack captures the model's FIXED transform without touching the real pose
        // stack.
        var bake = new PoseStack();
        model.applyTransform(ItemDisplayContext.FIXED, bake, false);
        var delta = new Matrix4f().rotate(current);
        // Cancel the model's FIXED display transform so only the computed pose applies.
        if (Math.abs(bake.m_85850_().m_252922_().determinant()) > 1.0E-6F) {
            // A near-singular transform (determinant ≤ 1e-6) cannot be inverted, so it is left
            // uncancelled.
            delta.mul(new Matrix4f(bake.m_85850_().m_252922_()).invert());
        }
        var localDelta = delta;
        poseStack.m_85850_().m_252922_().mul(localDelta);
        // Normals take the inverse-transpose of the same matrix, so lighting stays right under
        // non-uniform scale.
        poseStack.m_85850_().m_252943_().mul(new Matrix3f(localDelta).invert().transpose());
        items.m_115143_(entity.m_7846_(), ItemDisplayContext.FIXED, false, poseStack,
                buffers, light, OverlayTexture.f_118083_, model);
        // Popping before super keeps the rotation out of whatever the base renderer draws.
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(BoomerangEntity entity) {
        return InventoryMenu.f_39692_;
    }
}

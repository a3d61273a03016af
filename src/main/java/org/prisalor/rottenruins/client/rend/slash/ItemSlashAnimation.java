/*
 * Replaces a slash weapon's held-item transform with one driven by the current slash motion. pose
 * decides whether an entity's main-hand item takes part and fetches the motion. apply analyzes the
 * item model's blade, finds where its grip sits in the idle pose and where the motion wants it,
 * and blends the two by phase and weight into the pose stack. It then lets active slash visuals
 * adjust the stack and publishes the final model frame for trails.
 */
package org.prisalor.rottenruins.client.rend.slash;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.client.combat.slash.SlashClient;
import org.prisalor.rottenruins.client.combat.slash.SlashVisuals;
import org.prisalor.rottenruins.client.combat.slash.trail.anchors.TrackedSlashTrails;
import org.prisalor.rottenruins.config.ConfigHelper;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Applies the generic slash strike to slash weapon items. */
public final class ItemSlashAnimation {
    private ItemSlashAnimation() {}

    /**
     * Whether the generic item-only slash motion is applied. Defaults on while
     * no config is loaded; otherwise follows the config toggle.
     */
    public static boolean enabled() {
        return ConfigHelper.configHolder == null
                || ConfigHelper.configHolder.get().itemOnlySwordSlashes;
    }

    public static SlashMotion.Pose pose(LivingEntity entity, InteractionHand hand, ItemStack stack,
            float partialTick) {
        return pose(entity, hand, stack, partialTick, false);
    }

    public static SlashMotion.Pose pose(LivingEntity entity, InteractionHand hand, ItemStack stack,
            float partialTick, boolean firstPerson) {
        // Returns null, meaning no slash pose, when the toggle is off, for the off hand, for
        // entities that are not client players, for items that are not ISlashWeapon, or when any
        // of the three player checks is true.
        if (!enabled()
            || hand != InteractionHand.MAIN_HAND
            || !(entity instanceof AbstractClientPlayer player)
            || !(stack.m_41720_() instanceof ISlashWeapon)
            || player.m_6117_()
            || player.m_21209_()
            || player.m_150108_()) {
            return null;
        }
        return SlashClient.pose(player, stack, partialTick, firstPerson);
    }

    /**
     * Replaces the item pose with the slash pose. {@code idleHand} is the idle
     * item frame, or null to derive it from the pose stack. Returns false when
     * the item cannot be posed.
     */
    public static boolean apply(PoseStack poses, LivingEntity entity, ItemStack stack,
            ItemDisplayContext context, boolean left, SlashMotion.Pose motion, float equipProgress, Matrix4f idleHand) {
        // Zero or negative weight leaves the pose stack untouched and returns false.
        if (motion == null || motion.weight() <= 0.0F) return false;
        boolean firstPerson = context.m_269069_();
        BakedModel anchorModel = Minecraft.m_91087_().m_91291_().m_174264_(stack, entity.m_9236_(), entity, entity.m_19879_() + context.ordinal());
        if (anchorModel.m_7521_()) return false;

        PoseStack anchorPose = new PoseStack();
        anchorModel.applyTransform(context, anchorPose, left);
        Matrix4f display = new Matrix4f(anchorPose.m_85850_().m_252922_());
        // SlashPoseFrame.itemPose inverts the display transform, so a near-singular one is
        // rejected here.
        if (Math.abs(display.determinant()) < 1.0E-6F) return false;

        // Without idleHand, the idle frame is the current pose offset to a fixed hand position,
        // mirrored in x for the left side and lowered by 0.6 per unit of equipProgress.
        Matrix4f idle = idleHand == null
            ? new Matrix4f(poses.m_85850_().m_252922_()).translate(left ? -0.56F : 0.56F, -0.52F - equipProgress * 0.6F, -0.72F)
            : new Matrix4f(idleHand);
        idle.mul(display);
        // idle now includes the display transform, so this is the item's final render scale, and
        // the profile's ratio tests see the rendered proportions.
        Vector3f scale = idle.getScale(new Vector3f());
        Optional<BladeGeometry.Profile> geometry = BladeModelGeometry.profile(anchorModel, stack, scale);
        if (geometry.isEmpty()) return false;

        var profile = geometry.get();
        // Dividing by the scale brings the grip back to model units around the model centre, the
        // space idle and SlashPoseFrame work in.
        Vector3f modelGrip = vector(profile.grip()).div(scale);
        Vector3f targetPosition = idle.transformPosition(new Vector3f(modelGrip));
        Quaternionf targetRotation = idle.getUnnormalizedRotation(new Quaternionf());
        // orientation maps local X, Y, Z onto the blade's edge, blade and normal; its conjugate
        // undoes that, so an action rotation times source turns the model's own blade axes onto
        // the motion's axes.
        Quaternionf source = SlashProjection.orientation(vector(profile.edge()), vector(profile.blade()),
                vector(profile.normal())).conjugate();
        Vector3f actionPosition;
        Quaternionf actionRotation;
        if (firstPerson) {
            Matrix4f projection = RenderSystem.getProjectionMatrix();
            actionPosition = SlashProjection.weaponPoint(motion, 0.85F, projection);
            actionRotation = SlashProjection.screenOrientation(motion, projection).mul(source);
        } else {
            float partial = Minecraft.m_91087_().m_91296_();
            float yaw = Mth.m_14189_(partial, entity.f_20884_, entity.f_20883_);
            // The interpolated yaw is passed as the body yaw, so the frame turns by how far the
            // view yaw differs from it, and by pitch; its height is 0.82 or 0.65 depending on the
            // entity check.
            Matrix4f actionFrame = SlashProjection.viewRelativeFrame(poses.m_85850_().m_252922_(), yaw, entity.m_5675_(partial),
                    entity.m_5686_(partial), entity.m_6047_() ? 0.82F : 0.65F);
            // Maps the screen sweep of +/-1.05 onto +/-0.65 units; screenX 1.05 gives 0.65.
            float lateral = motion.screenX() / 1.05F * 0.65F;
            // Horizontal strikes (zero edge-Y) keep a fixed height; diagonals
            // follow their screen-Y sweep.
            float vertical = motion.edge().y() == 0.0F
                    ? 0.03F
                    : motion.screenY() / .82F * 0.65F;
            actionPosition = actionFrame.transformPosition(
                    new Vector3f(lateral, vertical - 0.04F, -0.55F));
            actionRotation = actionFrame.getUnnormalizedRotation(new Quaternionf())
                    .mul(SlashProjection.orientation(vector(motion.edge()), vector(motion.blade()),
                            vector(motion.normal())))
                    .mul(source);
        }

        // In first person, entry applies before PREPARE_END (0.32) and recovery from CUT_END
        // (0.62), with a plain blend between, where weight is 1 so the action pose is reached.
        // Third person always blends: progress 0.16 gives weight 0.5, halfway.
        if (firstPerson && motion.progress() < SlashMotion.PREPARE_END) {
            // Before the cut, the entry ease alone drives the pose.
            var entry = SlashRecovery.entry(motion.progress(), actionPosition, actionRotation,
                    (float) profile.radius(), RenderSystem.getProjectionMatrix());
            targetPosition.set(entry.grip());
            targetRotation.set(entry.rotation());
        } else if (firstPerson && motion.progress() >= SlashMotion.CUT_END) {
            // After the cut, recovery returns from the cut pose toward the idle pose.
            var recovery = SlashRecovery.sample(motion.progress(), actionPosition, actionRotation,
                    targetPosition, targetRotation, (float) profile.radius(),
                    RenderSystem.getProjectionMatrix());
            targetPosition.set(recovery.grip());
            targetRotation.set(recovery.rotation());
        } else {
            targetPosition.lerp(actionPosition, motion.weight());
            targetRotation.slerp(actionRotation, motion.weight());
        }
        SlashPoseFrame frame = SlashPoseFrame.of(targetPosition, targetRotation, scale, modelGrip);
        Matrix4f adjusted = frame.itemPose(display);
        poses.m_85850_().m_252922_().set(adjusted);
        // The normal matrix is the inverse transpose of the new 3x3 part, so normals stay
        // perpendicular to surfaces under the item's scaling.
        poses.m_85850_().m_252943_().set(new Matrix3f(adjusted).invert().transpose());
        // Visuals of an active slash adjust the stack after the pose is written, so the published
        // trail frame includes their change.
        if (entity instanceof AbstractClientPlayer player) {
            var active = SlashClient.active(player);
            if (active != null) {
                SlashVisuals.get(stack.m_41720_()).transform(
                        SlashClient.context(player, active, Minecraft.m_91087_().m_91296_(),
                                firstPerson), poses);
            }
        }
        // modelPose re-applies display and shifts by -0.5 to the model's corner origin, giving
        // trails the item's model-space frame.
        TrackedSlashTrails.publishFrame(entity, stack, context, SlashPoseFrame.modelPose(poses.m_85850_().m_252922_(), display));
        return true;
    }

    private static Vector3f vector(SlashMotion.Vec vector) {
        return new Vector3f(vector.x(), vector.y(), vector.z());
    }
    private static Vector3f vector(BladeGeometry.Vec vector) {
        return new Vector3f((float) vector.x(), (float) vector.y(), (float) vector.z());
    }
}

// Stand-in for Minecraft's ItemInHandRenderer: the first-person item renderer (draws nothing).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.HumanoidArm;

public class ItemInHandRenderer {
    /** applyItemArmTransform: moves the pose to the arm holding the item (mixin invoker target) */
    private void m_109382_(PoseStack pose, HumanoidArm arm, float equippedProgress) {
        int side = arm == HumanoidArm.RIGHT ? 1 : -1;
        pose.m_252880_(side * 0.56F, -0.52F + equippedProgress * -0.6F, -0.72F);
    }
}

/*
 * Decides when the Crimson Vow backplate appears, derives a per-tick Anim from the player's item
 * state, and applies the transform that hangs the plate behind the player. transform consumes the
 * Anim built by pose, so pose runs first for a frame. The item is matched by its registry id, not
 * by its class, through isCrimsonVow.
 */
package org.prisalor.rottenruins.client.rend.backplate;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 赤红誓约背板的骨架：何时显示、每刻的展开姿态，以及把背板挂到玩家背后的变换。
 *
 * <p>背板在玩家手持赤红誓约时显示；蓄力（使用物品）时逐渐展开并增亮。</p>
 */
public final class CrimsonVowBackplateRig {
    private static final ResourceLocation CRIMSON_VOW = ResourceLocation.fromNamespaceAndPath("rotten_ruins", "crimson_vow");
    /** 蓄力多少刻后完全展开 */
    private static final float OPEN_TICKS = 20.0F;

    /**
     * 一刻的姿态。
     *
     * @param open 展开程度 0..1（0 = 收拢，只持有未蓄力）
     * @param glow 发光强度 0..1
     * @param sway 呼吸式的上下摆动（方块单位）
     */
    public record Anim(float open, float glow, float sway) {
    }

    private CrimsonVowBackplateRig() {
    }

    /** 主手或副手持有赤红誓约，且玩家可见。 */
    public static boolean shouldRender(AbstractClientPlayer player) {
        if (player.m_20145_()) return false;
        return isCrimsonVow(player.m_21205_()) || isCrimsonVow(player.m_21206_());
    }

    public static Anim pose(AbstractClientPlayer player, int tick) {
        float open = 0.0F;
        if (player.m_6117_() && isCrimsonVow(player.m_21211_())) {
            // used is the first counter minus the second. With OPEN_TICKS at 20, a difference of
            // 10 gives open 0.5, and anything from 20 upward clamps to 1; a negative difference
            // clamps to 0.
            int used = player.m_21211_().m_41779_() - player.m_21212_();
            open = Mth.m_14036_(used / OPEN_TICKS, 0.0F, 1.0F);
        }
        // glow climbs linearly from 0.35 when folded to 1.0 when fully open. The 0.02 sway
        // amplitude is halved at full open, so an open plate moves less.
        float glow = 0.35F + 0.65F * open;
        float sway = Mth.m_14031_(tick * 0.08F) * 0.02F * (1.0F - 0.5F * open);
        return new Anim(open, glow, sway);
    }

    /**
     * 在玩家模型空间（y 向下，+z 为背后）把背板移到肩胛处；展开时向后倾并放大。
     */
    public static void transform(PoseStack poseStack, AbstractClientPlayer player, Anim anim, float pt) {
        if (player.m_6047_()) {
            // 下蹲时身体前倾，背板随之移动。
            poseStack.m_252880_(0.0F, 0.2F, 0.0F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(28.6F));
        }
        // The lift includes the sway, and the push toward +z grows by 0.08 at full open so the
        // tilted, enlarged plate stays behind the body.
        poseStack.m_252880_(0.0F, 0.25F + anim.sway(), 0.2F + 0.08F * anim.open());
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-12.0F * anim.open()));
        float scale = 0.85F + 0.35F * anim.open();
        poseStack.m_85841_(scale, scale, scale);
    }

    private static boolean isCrimsonVow(ItemStack stack) {
        // Empty stacks are rejected first; otherwise the registry key is compared with
        // CRIMSON_VOW, and a null key simply fails the equals.
        return !stack.m_41619_() && CRIMSON_VOW.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }
}

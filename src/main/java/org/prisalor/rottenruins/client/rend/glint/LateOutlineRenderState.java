/*
 * Wraps a late pass drawn onto the main render target. prepareMainTargetPass binds main and
 * enables depth test, depth writes and default alpha blending. finishMainTargetPass turns blending
 * off, keeps depth writes and test on, and rebinds main. The two calls belong around the same
 * pass, and a null main target only skips the bind.
 */
package org.prisalor.rottenruins.client.rend.glint;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 延迟绘制通道的状态：绑定主渲染目标（帧缓冲、视口、深度与混合），画完后恢复默认状态。
 */
@OnlyIn(Dist.CLIENT)
public final class LateOutlineRenderState {

    private LateOutlineRenderState() {}

    public static void prepareMainTargetPass() {
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        if (main != null) {
            main.m_83947_(true);
        }
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }

    public static void finishMainTargetPass() {
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        if (main != null) {
            main.m_83947_(true);
        }
    }
}

/*
 * Owns one half-float texture and the framebuffer that writes into it, allocated lazily by ensure
 * and freed by release. Width and height of -1 with ids of 0 mark the unallocated state that
 * isCreated checks, and bindWrite and clear do nothing in that state. ensure reuses the objects
 * when size and format already match; otherwise it releases and rebuilds them and leaves
 * framebuffer 0 bound.
 */
package org.prisalor.rottenruins.client.fx;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;

/**
 * 物品渲染流程的半精度浮点场：一张浮点纹理加一个以它为颜色附件的 FBO，
 * 用于存放需要带符号/无钳位精度的数据。
 */
public final class ItemFxFloatTarget {

    /**
     * GL framebuffer and texture names; 0 means not allocated.
     */
    private int fbo;
    private int texture;
    private int width = -1;
    private int height = -1;
    /**
     * GL internal format of the current texture, compared by ensure to decide whether to rebuild.
     */
    private int internalFormat = -1;

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int colorTextureId() {
        return texture;
    }

    /** 判断是否已经完成分配 */
    public boolean isCreated() {
        return texture != 0 && width > 0 && height > 0;
    }

    /** 确保该场以当前请求的尺寸和格式存在。尺寸和格式一致则不重新分配。 */
    public void ensure(int wantWidth, int wantHeight, ItemFxFormat format) {
        // RG16F maps to GL_RG16F and every other format to GL_RGBA16F.
        int internal = format == ItemFxFormat.RG16F ? GL30.GL_RG16F : GL30.GL_RGBA16F;
        if (isCreated() && width == wantWidth && height == wantHeight && internalFormat == internal) return;
        release();
        // Sizes below 1 are clamped to 1, so a request for 0x0 still allocates 1x1.
        width = Math.max(1, wantWidth);
        height = Math.max(1, wantHeight);
        internalFormat = internal;
        texture = GlStateManager._genTexture();
        GlStateManager._bindTexture(texture);
        int channels = internal == GL30.GL_RG16F ? GL30.GL_RG : GL11.GL_RGBA;
        // The null buffer allocates storage without uploading pixels; channels must match the two
        // or four components of the internal format.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internal, width, height, 0, channels, GL30.GL_HALF_FLOAT,
                (ByteBuffer) null);
        setFilterMode(GL11.GL_LINEAR);
        fbo = GL30.glGenFramebuffers();
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo);
        GlStateManager._glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0,
                GL11.GL_TEXTURE_2D, texture, 0);
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        // The framebuffer is unbound before the status is acted on, so framebuffer 0 is bound
        // whether ensure returns or throws.
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException("浮点场 FBO 不完整: " + status + " (" + width + "x" + height + ", format=" + format + ")");
        }
    }

    /**
     * Leaves this texture bound; clamp-to-edge wrapping is applied together with whatever filter
     * is chosen.
     */
    public void setFilterMode(int glFilter) {
        if (texture == 0) return;
        GlStateManager._bindTexture(texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, glFilter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, glFilter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
    }

    public void bindWrite(boolean setViewport) {
        if (!isCreated()) return;
        GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo);
        if (setViewport) {
            // The viewport covers the whole field, for example 0,0 to 240x135.
            RenderSystem.viewport(0, 0, width, height);
        }
    }

    public void clear(float r, float g, float b, float a) {
        if (!isCreated()) return;
        // Binds with the full viewport and leaves this FBO bound after clearing.
        bindWrite(true);
        RenderSystem.clearColor(r, g, b, a);
        RenderSystem.clear(GL11.GL_COLOR_BUFFER_BIT, Minecraft.f_91002_);
    }

    public void release() {
        if (fbo != 0) {
            GL30.glDeleteFramebuffers(fbo);
            fbo = 0;
        }
        if (texture != 0) {
            GlStateManager._deleteTexture(texture);
            texture = 0;
        }
        // Resetting the size makes isCreated false; a second call finds both ids at 0 and frees
        // nothing.
        width = -1;
        height = -1;
    }

}

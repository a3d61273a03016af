// Stand-in for Minecraft's RenderTarget: a framebuffer that holds its size, filter mode and ids; draws nothing.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.GlStateManager;

public abstract class RenderTarget {
    /** width */
    public int f_83915_;
    /** height */
    public int f_83916_;
    /** viewWidth */
    public int f_83917_;
    /** viewHeight */
    public int f_83918_;
    /** useDepth */
    public final boolean f_83919_;
    /** frameBufferId */
    public int f_83920_ = -1;
    /** filterMode */
    public int f_83922_;
    /** colorTextureId */
    protected int f_83923_ = -1;
    /** depthBufferId */
    protected int f_83924_ = -1;

    public RenderTarget(boolean useDepth) { this.f_83919_ = useDepth; }

    /** resize */
    public void m_83941_(int width, int height, boolean clearError) {
        m_83930_();
        f_83915_ = f_83917_ = width;
        f_83916_ = f_83918_ = height;
        // Only counters advance here: clearError is ignored, and unlike Minecraft, no texture
        // storage is allocated and no framebuffer status is checked.
        f_83920_ = GlStateManager._glGenFramebuffers();
        f_83923_ = GlStateManager._genTexture();
        if (f_83919_) f_83924_ = GlStateManager._genTexture();
    }

    /** destroyBuffers */
    public void m_83930_() {
        if (f_83923_ > -1) GlStateManager._deleteTexture(f_83923_);
        if (f_83924_ > -1) GlStateManager._deleteTexture(f_83924_);
        f_83920_ = -1;
        f_83923_ = -1;
        f_83924_ = -1;
    }

    /** setFilterMode */
    public void m_83936_(int mode) { f_83922_ = mode; }

    /** bindWrite: makes this the bound draw framebuffer (state only) */
    public void m_83947_(boolean setViewport) { GlStateManager._glBindFramebuffer(0x8D40, f_83920_); }

    /** getColorTextureId */
    public int m_83975_() { return f_83923_; }

    /** getDepthTextureId */
    public int m_83980_() { return f_83924_; }
}

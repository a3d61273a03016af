package org.prisalor.rottenruins.client.fx;

/**
 * 场/pass 输出的 RT 格式。效果按需选，引擎不默认。
 * RGBA8 是颜色，RGBA16F 是带符号数据，RG16F 是二通道向量场（比 RGBA16F 省一半）。
 */
public enum ItemFxFormat {
    RGBA8,
    /**
     * Two channels, so half the memory of RGBA16F.
     */
    RG16F,
    RGBA16F
}

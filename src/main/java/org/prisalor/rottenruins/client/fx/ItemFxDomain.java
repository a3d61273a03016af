package org.prisalor.rottenruins.client.fx;

/**
 * 一个效果的作用域，决定它附着在管线的哪个阶段。
 *
 * <ul>
 *   <li>{@link #SURFACE_UV}：在物品贴图纹素空间工作。</li>
 *   <li>{@link #SURFACE_WORLD}：涉及模型几何（位置、深度、透视）。</li>
 *   <li>{@link #SILHOUETTE}：整体轮廓外部发光/描边。</li>
 *   <li>{@link #SCREEN}：屏幕空间后处理。</li>
 * </ul>
 */
public enum ItemFxDomain {
    /**
     * Each effect reports exactly one of these through domain().
     */
    SURFACE_UV,
    SURFACE_WORLD,
    SILHOUETTE,
    SCREEN
}

package org.prisalor.rottenruins.client.fx;

/**
 * 效果输出与模型缓冲的合并方式。
 *
 * <ul>
 *   <li>{@link #ADD}：结果叠加在模型上。</li>
 *   <li>{@link #ALPHA}：按 alpha 插值。</li>
 *   <li>{@link #MODULATE}：src×dst。</li>
 *   <li>{@link #DARKEN}：min(src,dst)。</li>
 *   <li>{@link #REPLACE_BODY}：不合成，直接替换整只物品。</li>
 * </ul>
 */
public enum ItemFxBlend {
    /**
     * The default returned by ItemFxEffect.blend().
     */
    ADD,
    ALPHA,
    MODULATE,
    DARKEN,
    REPLACE_BODY
}

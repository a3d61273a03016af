/*
 * Describes a field's name, format and size rule, and derives its pixel size from the main buffer
 * as max(minSize, main * scaleNum / scaleDen). The compact constructor checks the name and scale
 * and clamps minSize; full, scaled and state are shortcuts that differ only in scale, minimum and
 * the persistent flag.
 */
package org.prisalor.rottenruins.client.fx;

/**
 * 标准"场"的描述。按 spec 从池取/建 RT。
 *
 * <p>尺寸由主缓冲分辨率和缩放比例派生，不小于 minSize。
 * persistent 标记该场为持久的状态场。</p>
 */
public record ItemFxFieldSpec(
        String name,
        ItemFxFormat format,
        int scaleNum,
        int scaleDen,
        int minSize,
        boolean persistent
) {
    /**
     * A minSize below 1 is raised to 1, so widthOf and heightOf never return 0.
     */
    public ItemFxFieldSpec {
        if (name == null || name.isBlank()) throw new IllegalArgumentException("场必须有名字");
        if (scaleNum <= 0 || scaleDen <= 0) throw new IllegalArgumentException("缩放必须是正数");
        if (minSize < 1) minSize = 1;
    }

    /** 全分辨率场 */
    public static ItemFxFieldSpec full(String name, ItemFxFormat format) {
        return new ItemFxFieldSpec(name, format, 1, 1, 1, false);
    }

    /** 缩放场。{@code den=8} 字面就是输出的 1/8 */
    public static ItemFxFieldSpec scaled(String name, ItemFxFormat format, int den, int minSize) {
        return new ItemFxFieldSpec(name, format, 1, den, minSize, false);
    }

    /**
     * 持久的状态场，缩放同 {@link #scaled}。
     */
    public static ItemFxFieldSpec state(String name, ItemFxFormat format, int den, int minSize) {
        return new ItemFxFieldSpec(name, format, 1, den, minSize, true);
    }

    public int widthOf(int mainWidth) {
        // Multiplies before the integer division, which truncates: 1001 * 1 / 8 gives 125.
        return Math.max(minSize, mainWidth * scaleNum / scaleDen);
    }

    public int heightOf(int mainHeight) {
        return Math.max(minSize, mainHeight * scaleNum / scaleDen);
    }
}

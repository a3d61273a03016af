package org.prisalor.rottenruins.client.fx;

import java.util.List;

/**
 * 物品渲染效果。注册后按 {@link #order()} 排序组装。
 */
public interface ItemFxEffect {

    /**
     * 效果的 id。同 id 重复注册时后者覆盖前者。
     */
    String id();

    /**
     * 作用域。
     */
    ItemFxDomain domain();

    /**
     * 效果使用的场。
     */
    List<ItemFxFieldSpec> fields();

    /**
     * 输出如何与模型缓冲合并。默认 {@link ItemFxBlend#ADD}。
     */
    default ItemFxBlend blend() {
        return ItemFxBlend.ADD;
    }

    /** 排序键，升序。默认 100。 */
    default float order() {
        // Equal orders keep registration order, because ordered() uses a stable sort.
        return 100.0f;
    }

    /**
     * 是否以模型渲染结果为输入。
     */
    default boolean needsCapture() {
        return true;
    }

}

package org.prisalor.rottenruins.api;

import java.util.List;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * 为物品渲染提供附加的视觉 fx 层。
 *
 * <h2>使用</h2>
 * <ul>
 *     <li>默认返回空列表——不附加任何层。</li>
 *     <li>{@link #itemFxLayers(ItemStack, ItemDisplayContext)} 默认忽略 stack，转调到 context 形式。</li>
 * </ul>
 *
 * <h2>示例</h2>
 * <pre>
 * public class MyStar extends Item implements ItemFxProvider {
 *     @Override
 *     public List&lt;ItemFxBinding&gt; itemFxLayers(ItemDisplayContext ctx) {
 *         if (ctx == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
 *             || ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND) {
 *             return List.of(
 *                 ItemFxBinding.of("rotten_ruins:star_glow"),
 *                 ItemFxBinding.of("rotten_ruins:divine_rays",
 *                                  ItemFxParams.of("intensity", 0.5f)));
 *         }
 *         return List.of();
 *     }
 * }
 * </pre>
 */
public interface ItemFxProvider {

    /**
     * 作为 fx layer 绑定的一个效果，可附带参数覆盖。
     *
     * <p>{@code effectId} 不可为空或空白；{@code params} 为 {@code null} 时视为
     * {@link ItemFxParams#EMPTY}。</p>
     */
    record ItemFxBinding(String effectId, ItemFxParams params) {
        /**
         * Blank ids fail here, where the binding is built. Null params become EMPTY, so readers
         * never need a null check.
         */
        public ItemFxBinding {
            if (effectId == null || effectId.isBlank()) {
                throw new IllegalArgumentException("效果绑定必须指定 effect id");
            }
            if (params == null) {
                params = ItemFxParams.EMPTY;
            }
        }

        public static ItemFxBinding of(String effectId) {
            return new ItemFxBinding(effectId, ItemFxParams.EMPTY);
        }

        public static ItemFxBinding of(String effectId, ItemFxParams params) {
            return new ItemFxBinding(effectId, params);
        }
    }

    /**
     * 这一 context 下在该物品上应附加的有序 fx layer 列表。
     * <br>空列表 = 不覆盖。
     *
     * @param displayContext 物品即将被渲染的 context
     */
    default List<ItemFxBinding> itemFxLayers(ItemDisplayContext displayContext) {
        // List order is the layer order; an empty list attaches nothing.
        return List.of();
    }

    /**
     * Stack-aware fx-layer 查询。默认忽略拿到的 stack 并转调到 context 形式。
     */
    default List<ItemFxBinding> itemFxLayers(ItemStack stack, ItemDisplayContext displayContext) {
        // Override this form to vary layers per stack; by default every stack in a context gets
        // the same layers.
        return itemFxLayers(displayContext);
    }

    /**
     * 无参便捷方法（GUI display context）。
     */
    default List<ItemFxBinding> itemFxLayers() {
        // This calls the context form, not the stack-aware one, so a provider that overrides only
        // the stack-aware form is not consulted here.
        return itemFxLayers(ItemDisplayContext.GUI);
    }
}

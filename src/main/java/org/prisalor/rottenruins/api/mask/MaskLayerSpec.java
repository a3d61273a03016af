/*
 * Describes one surface mask layer as an immutable record, normally built through Builder, which
 * starts from defaults (opaque white; intensity, opacity and speed 1; phase and order 0) and
 * refuses to build without a mask texture. The two visibility hooks return true for every
 * placement and display context.
 */
package org.prisalor.rottenruins.api.mask;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * 一层表面 mask：用哪个效果（{@code effectId}，对应客户端注册的 mask 效果 pass）、
 * 哪张 mask 贴图，以及交给着色器的颜色、强度、不透明度、速度、相位。
 * <p>
 * 渲染时按 {@link #order()} 从小到大叠加。
 */
public record MaskLayerSpec(String effectId, ResourceLocation mask, int color, float intensity, float opacity,
                            float speed, float phase, float order) {

    /**
     * Builder entry point: effectId is the only value taken up front, but the mask texture must
     * still be set before build succeeds.
     */
    public static Builder builder(String effectId) {
        return new Builder(effectId);
    }

    /** 放置在世界里的方块是否画这一层。 */
    public boolean showInWorld() {
        return true;
    }

    /** 物品形态下，这一层在给定的展示场景里是否画出；每个场景都画。 */
    public boolean shouldRender(ItemDisplayContext context) {
        return true;
    }

    public static final class Builder {
        private final String effectId;
        private ResourceLocation mask;
        /** ARGB；默认白色、不透明。 */
        private int color = 0xFFFFFFFF;
        /**
         * Intensity, opacity and speed default to 1; phase and order keep Java's 0, so layers that
         * never call order() share the same sort key.
         */
        private float intensity = 1.0F;
        private float opacity = 1.0F;
        private float speed = 1.0F;
        private float phase;
        private float order;

        private Builder(String effectId) {
            this.effectId = effectId;
        }

        public Builder mask(ResourceLocation mask) {
            this.mask = mask;
            return this;
        }

        public Builder color(int argb) {
            this.color = argb;
            return this;
        }

        public Builder intensity(float intensity) {
            this.intensity = intensity;
            return this;
        }

        public Builder opacity(float opacity) {
            this.opacity = opacity;
            return this;
        }

        public Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder phase(float phase) {
            this.phase = phase;
            return this;
        }

        public Builder order(float order) {
            this.order = order;
            return this;
        }

        /** 没有 mask 贴图的层画不出来，因此必须给。 */
        public MaskLayerSpec build() {
            // Only the mask is checked here; effectId may be null or empty, and the numeric values
            // are not range-checked.
            if (mask == null) {
                throw new IllegalStateException("mask layer '" + effectId + "' has no mask texture");
            }
            return new MaskLayerSpec(effectId, mask, color, intensity, opacity, speed, phase, order);
        }
    }
}

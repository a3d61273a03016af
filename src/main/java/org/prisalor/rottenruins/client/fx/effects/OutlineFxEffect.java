/*
 * Declares the built-in "outline" silhouette effect: its id, the named render fields it needs,
 * additive blending and order 200. It registers a single instance with ItemFxRegistry when the
 * class initializes. No drawing happens here; other code looks these fields up by the names
 * defined below.
 */
package org.prisalor.rottenruins.client.fx.effects;

import java.util.List;

import org.prisalor.rottenruins.client.fx.ItemFxBlend;
import org.prisalor.rottenruins.client.fx.ItemFxDomain;
import org.prisalor.rottenruins.client.fx.ItemFxEffect;
import org.prisalor.rottenruins.client.fx.ItemFxFieldSpec;
import org.prisalor.rottenruins.client.fx.ItemFxFormat;
import org.prisalor.rottenruins.client.fx.ItemFxRegistry;

/**
 * 内置轮廓描边效果，在 SILHOUETTE 域中声明它用到的字段与绘制顺序。
 */
public final class OutlineFxEffect implements ItemFxEffect {

    /**
     * This id is used as the registry key and for pooled field lookups.
     */
    public static final String ID = "outline";

    /** 全分辨率 RGBA8 轮廓 mask。 */
    public static final String FIELD_MASK          = "mask";

    // halo：1/2-res 与 1/4-res 的 RGBA8 ping-pong 对。
    public static final String FIELD_HALO_HALF     = "haloHalf";
    public static final String FIELD_HALO_HALF_WORK= "haloHalfWork";
    public static final String FIELD_HALO_WIDE     = "haloWide";
    public static final String FIELD_HALO_WIDE_WORK= "haloWideWork";

    // fireHalf：mask 的 1/2-res 缩放，RGBA16F ping-pong 对。
    public static final String FIELD_FIRE_HALF     = "fireHalf";
    public static final String FIELD_FIRE_HALF_WORK= "fireHalfWork";

    // fireWide：mask 的 1/4-res 缩放，RGBA16F ping-pong 对。
    public static final String FIELD_FIRE_WIDE     = "fireWide";
    public static final String FIELD_FIRE_WIDE_WORK= "fireWideWork";

    // fireVolume：全分辨率 RGBA8。
    public static final String FIELD_FIRE_VOLUME = "fireVolume";

    /**
     * The static block below registers this instance as soon as the class is initialized.
     */
    private static final OutlineFxEffect INSTANCE = new OutlineFxEffect();

    static {
        ItemFxRegistry.register(INSTANCE);
    }

    /**
     * Halo and fire fields share the same divisors (2 and 4, with 64 and 32 as the second
     * argument) and differ only in format. Each value field is paired with a "Work" twin for
     * ping-pong passes.
     */
    private static final List<ItemFxFieldSpec> FIELDS = List.of(
            ItemFxFieldSpec.full(FIELD_MASK, ItemFxFormat.RGBA8),
            ItemFxFieldSpec.scaled(FIELD_HALO_HALF,     ItemFxFormat.RGBA8, 2, 64),
            ItemFxFieldSpec.scaled(FIELD_HALO_HALF_WORK,ItemFxFormat.RGBA8, 2, 64),
            ItemFxFieldSpec.scaled(FIELD_HALO_WIDE,     ItemFxFormat.RGBA8, 4, 32),
            ItemFxFieldSpec.scaled(FIELD_HALO_WIDE_WORK,ItemFxFormat.RGBA8, 4, 32),
            ItemFxFieldSpec.scaled(FIELD_FIRE_HALF,     ItemFxFormat.RGBA16F, 2, 64),
            ItemFxFieldSpec.scaled(FIELD_FIRE_HALF_WORK,ItemFxFormat.RGBA16F, 2, 64),
            ItemFxFieldSpec.scaled(FIELD_FIRE_WIDE,     ItemFxFormat.RGBA16F, 4, 32),
            ItemFxFieldSpec.scaled(FIELD_FIRE_WIDE_WORK,ItemFxFormat.RGBA16F, 4, 32),
            ItemFxFieldSpec.full(FIELD_FIRE_VOLUME, ItemFxFormat.RGBA8)
    );

    private OutlineFxEffect() {
    }

    public static OutlineFxEffect instance() {
        return INSTANCE;
    }

    @Override
    public String id() {
        return ID;
    }

    @Override
    public ItemFxDomain domain() {
        return ItemFxDomain.SILHOUETTE;
    }

    @Override
    public List<ItemFxFieldSpec> fields() {
        return FIELDS;
    }

    @Override
    public ItemFxBlend blend() {
        return ItemFxBlend.ADD;
    }

    @Override
    public float order() {
        // 200 places this effect after FractureFxEffect's 190 in the ordering value.
        return 200;
    }

}

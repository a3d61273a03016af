/*
 * Tags an effect as beneficial, harmful or neutral and gives each tag a border colour;
 * toVanillaCategory maps the three one-to-one. NEUTRAL answers false to both isBeneficial and
 * isHarmful.
 */
package org.prisalor.rottenruins.overworld.registry.effect.customEffect;

/**
 * 自定义药水效果的“性质分类”。
 * <p>
 * 用来标记一个效果是增益、负面还是非正面非负面，与原版的枚举对应。
 */
public enum CustomEffectCategory {
    /** 增益效果。 */
    BENEFICIAL(0x22FF22),
    /** 负面效果。 */
    HARMFUL(0xFF2222),
    /** 非正面非负面。保留类型。*/
    NEUTRAL(0x5A82FF);

    private final int borderColor;

    CustomEffectCategory(int borderColor) {
        this.borderColor = borderColor;
    }

    /** 边框的 RGB 颜色值。*/
    public int getBorderColor() {
        return borderColor;
    }

    public boolean isBeneficial() {
        return this == BENEFICIAL;
    }

    public boolean isHarmful() {
        return this == HARMFUL;
    }

}

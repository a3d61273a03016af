package org.prisalor.rottenruins.mexinlauncher;

/** 注入时机。 */
public enum MeXinType {
    /** 方法最前：this + 实参进钩子。 */
    MIX_BEFORE_ENTER,
    /** 每个 return 前。 */
    MIX_BEFORE_RETURN,
    /**
     * 身体注入：每个 return 前调钩子，末尾多一个 {@code MeXinCall} 参数，持有原返回值；
     * 实际返回值取自它的 {@code result()}。
     */
    BODY,
    /** 整体替换：INVOKESTATIC 调钩子后按返回类型 xRETURN。 */
    EXCHANGE,
}

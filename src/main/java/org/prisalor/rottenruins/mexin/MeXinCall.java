/*
 * Carries one mutable return value between injected code and a BODY hook: it is built with the
 * original result and read back after the hook runs.
 */
package org.prisalor.rottenruins.mexin;

/**
 * BODY 钩子的末位参数：持有目标方法原本要返回的值（void 方法为 null），
 * 钩子可改写它，注入代码随后以 {@link #result()} 作为实际返回值。
 * <p>
 * 结果必须是目标返回类型的包装类型，否则注入处拆箱时抛出。
 */
public final class MeXinCall {
    private Object result;

    public MeXinCall(Object original) {
        this.result = original;
    }

    public Object result() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}

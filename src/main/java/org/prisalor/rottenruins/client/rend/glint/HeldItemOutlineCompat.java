package org.prisalor.rottenruins.client.rend.glint;

import java.lang.reflect.Method;

/**
 * Oculus（Iris）兼容探测。通过反射调用 {@code net.irisshaders.iris.api.v0.IrisApi}，
 * 未安装 Oculus 时两个查询都返回 false。
 */
public final class HeldItemOutlineCompat {
    private static final String IRIS_API = "net.irisshaders.iris.api.v0.IrisApi";
    private static boolean resolved;
    private static Object api;
    private static Method shadowPass;
    private static Method packInUse;

    private HeldItemOutlineCompat() {
    }

    /** 当前是否处于 Oculus 的阴影 pass。 */
    public static boolean isOculusShadowPass() {
        return call(resolve() ? shadowPass : null);
    }

    /** 是否有 Oculus 光影包在使用中。 */
    public static boolean isOculusShaderPackActive() {
        return call(resolve() ? packInUse : null);
    }

    private static boolean call(Method method) {
        if (method == null) return false;
        try {
            return (Boolean) method.invoke(api);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    // Looked up once; a missing class leaves both methods null for the rest of the session.
    private static synchronized boolean resolve() {
        if (!resolved) {
            resolved = true;
            try {
                Class<?> type = Class.forName(IRIS_API);
                api = type.getMethod("getInstance").invoke(null);
                shadowPass = type.getMethod("isRenderingShadowPass");
                packInUse = type.getMethod("isShaderPackInUse");
            } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                api = null;
                shadowPass = null;
                packInUse = null;
            }
        }
        return api != null;
    }
}

/*
 * Looks up the Iris API by reflection once, then answers two boolean queries through the cached
 * instance and methods. Both return false whenever the class, instance or method is unavailable or
 * the call itself fails.
 */
package org.prisalor.rottenruins.client.rend.glint;

import java.lang.reflect.Method;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 光影包（Iris/Oculus）检测：通过反射调用 {@code net.irisshaders.iris.api.v0.IrisApi}，
 * 没装光影加载器时一律返回 false。
 */
@OnlyIn(Dist.CLIENT)
public final class ShaderPackDetector {

    /**
     * resolved is set before the lookup starts, so a failed lookup is never retried.
     */
    private static boolean resolved;
    private static Object api;
    private static Method shadowPass;
    private static Method packInUse;

    private ShaderPackDetector() {}

    /** 光影包正在渲染阴影通道时为 true。 */
    public static boolean isShadowPass() {
        return call(true);
    }

    /** 光影包启用时走延迟绘制（在主目标上晚一步画）。 */
    public static boolean shouldUseShaderPackPipeline() {
        return call(false);
    }

    /**
     * The flag only picks which cached Method to invoke. Any reflective or runtime failure,
     * including a cast or unboxing failure on the result, reads as false.
     */
    private static boolean call(boolean shadow) {
        resolve();
        Method m = shadow ? shadowPass : packInUse;
        if (api == null || m == null) {
            return false;
        }
        try {
            return (Boolean) m.invoke(api);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    /**
     * synchronized so simultaneous first callers resolve only once; on any failure api is cleared,
     * which makes both queries return false.
     */
    private static synchronized void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;
        try {
            Class<?> cls = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            api = cls.getMethod("getInstance").invoke(null);
            shadowPass = cls.getMethod("isRenderingShadowPass");
            packInUse = cls.getMethod("isShaderPackInUse");
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            api = null;
        }
    }
}

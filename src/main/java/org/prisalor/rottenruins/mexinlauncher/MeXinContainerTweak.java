/*
 * Prepares the MeXin service before transformation starts. preloadOwnClasses loads the
 * transformer's own classes ahead of time, and apply runs a one-time step. APPLIED guards apply,
 * so the second of its two calls returns at once.
 */
package org.prisalor.rottenruins.mexinlauncher;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 服务层的准备工作。
 * <p>
 * 变换器在游戏类加载途中运行，那时再去加载本服务自己的类可能与正在加载的类加载器互相等待，
 * 所以先把它们预加载好。{@link #apply} 在 onLoad 与 beginScanning 各调一次，只生效一次。
 */
public final class MeXinContainerTweak {
    /**
     * These names must match the real classes; a renamed class is only reported through
     * MeXinLog.warn and is not caught at compile time.
     */
    private static final List<String> OWN_CLASSES = List.of(
            "org.prisalor.rottenruins.mexinlauncher.MeXinTransformer",
            "org.prisalor.rottenruins.mexinlauncher.MeXinSpec",
            "org.prisalor.rottenruins.mexinlauncher.MeXinType",
            "org.prisalor.rottenruins.mexinlauncher.MeXinLog");
    private static final AtomicBoolean APPLIED = new AtomicBoolean();

    private MeXinContainerTweak() {
    }

    public static void preloadOwnClasses() {
        ClassLoader loader = MeXinContainerTweak.class.getClassLoader();
        for (String name : OWN_CLASSES) {
            try {
                Class.forName(name, true, loader);
            } catch (Throwable t) {
                // Failures are logged rather than thrown, so a failed preload never stops the
                // remaining names or the caller.
                MeXinLog.warn("预加载 " + name + " 失败：" + t);
            }
        }
    }

    /**
     * 服务与模组同在一个类路径入口时，模组的类已对游戏层可见，无需再调整容器；只记下游戏目录。
     */
    public static void apply(Path gameDirOrNull) {
        // compareAndSet lets exactly one caller through even if both calls race, and only that
        // caller's game directory is logged.
        if (!APPLIED.compareAndSet(false, true)) {
            return;
        }
        MeXinLog.info("游戏目录：" + (gameDirOrNull == null ? "（未提供）" : gameDirOrNull));
    }
}

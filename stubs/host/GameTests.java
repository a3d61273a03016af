// Stand-in for the GameTest server: runs every @GameTestHolder class's @GameTest methods, each in a fresh empty area, and prints one line per test and a count.
package host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.server.MinecraftServer;

final class GameTests {
    static final String HOLDER = "Lnet/minecraftforge/gametest/GameTestHolder;";
    /** Tests stand this far apart on x, so no test sees another's blocks or entities. */
    private static final int SPACING = 256;

    private GameTests() {
    }

    static int runAll(MinecraftServer server) throws Exception {
        List<Method> tests = new ArrayList<>();
        // As Forge does, forge.enabledGameTestNamespaces, when set, keeps only the holders in those namespaces.
        List<String> enabled = List.of(System.getProperty("forge.enabledGameTestNamespaces", "").split(","));
        for (ModScan.Found found : Game.SCAN) {
            if (!found.annotation().equals(HOLDER)) continue;
            if (!enabled.equals(List.of("")) && !enabled.contains(found.value())) continue;
            for (Method method : Class.forName(found.className(), true, Game.class.getClassLoader()).getDeclaredMethods()) {
                if (method.isAnnotationPresent(GameTest.class) && Modifier.isStatic(method.getModifiers())) tests.add(method);
            }
        }
        tests.sort(Comparator.comparing((Method m) -> m.getDeclaringClass().getName()).thenComparing(Method::getName));
        int passed = 0;
        int failed = 0;
        for (int i = 0; i < tests.size(); i++) {
            Method method = tests.get(i);
            String name = method.getDeclaringClass().getSimpleName() + "." + method.getName();
            // Only the timeout is taken from @GameTest. The game's runner builds each test's
            // structure template and runs tests in batches. Here each test starts at x = 256 × (i
            // + 1), y = 100 without any template and runs alone until it is done.
            GameTestInfo info = new GameTestInfo(name, helper -> invoke(method, helper), server.m_129783_(),
                    new BlockPos(SPACING * (i + 1), 100, 0), method.getAnnotation(GameTest.class).m_177042_());
            info.startTest();
            while (!info.isDone()) {
                server.tick();
                info.tick();
            }
            Throwable error = info.getError();
            if (error == null) {
                passed++;
                Game.OUT.println("[gametest] PASS " + name);
            } else {
                failed++;
                Game.OUT.println("[gametest] FAIL " + name + ": " + error);
            }
        }
        Game.OUT.println(passed + " passed, " + failed + " failed");
        return failed == 0 ? 0 : 1;
    }

    private static void invoke(Method method, GameTestHelper helper) {
        try {
            method.setAccessible(true);
            method.invoke(null, helper);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

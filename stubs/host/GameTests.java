// Stand-in for the GameTest server: runs every @GameTestHolder class's @GameTest methods and prints one line per test and a count.
package host;

final class GameTests {
    static final String HOLDER = "Lnet/minecraftforge/gametest/GameTestHolder;";

    private GameTests() {
    }

    static int runAll() {
        int passed = 0;
        int failed = 0;
        for (ModScan.Found found : Game.SCAN) {
            if (found.annotation().equals(HOLDER)) {
                Game.OUT.println("[gametest] " + found.className() + ": no GameTest framework on this host yet");
                failed++;
            }
        }
        Game.OUT.println(passed + " passed, " + failed + " failed");
        return failed == 0 ? 0 : 1;
    }
}

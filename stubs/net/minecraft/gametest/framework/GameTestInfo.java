// Stand-in for Minecraft's GameTestInfo: one running game test (its area, tick count, delayed runs, outcome). Host-facing use:
// info = new GameTestInfo(name, fn, level, origin, timeout); info.startTest(); then each tick server.tick(); info.tick(); until info.isDone(); info.getError() is null when it passed.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class GameTestInfo {
    private final String testName;
    private final Consumer<GameTestHelper> function;
    private final ServerLevel level;
    private final BlockPos origin;
    private final int timeoutTicks;
    private final List<Delayed> delayed = new ArrayList<>();
    private long tickCount;
    private boolean done;
    @Nullable
    private Throwable error;

    private record Delayed(long tick, Runnable run) {
    }

    /** Host-facing: a test function run against an area of a level whose relative (0,0,0) is origin. */
    public GameTestInfo(String testName, Consumer<GameTestHelper> function, ServerLevel level, BlockPos origin, int timeoutTicks) {
        this.testName = testName;
        this.function = function;
        this.level = level;
        this.origin = origin;
        this.timeoutTicks = timeoutTicks;
    }

    /** Host-facing: runs the test function; an exception fails the test. */
    public void startTest() {
        run(() -> function.accept(new GameTestHelper(this)));
    }

    /** Host-facing: one tick of the test: due delayed runs, then the timeout check. */
    public void tick() {
        if (done) return;
        // The count goes up by one on each call here, while real Minecraft takes it from the
        // level's game time minus the start tick.
        tickCount++;
        for (boolean ran = true; ran && !done; ) {
            ran = false;
            for (Delayed task : List.copyOf(delayed)) {
                if (task.tick > tickCount || done) continue;
                delayed.remove(task);
                run(task.run);
                ran = true;
            }
        }
        // Real Minecraft fails a timeout with a GameTestTimeoutException carrying this message,
        // not a GameTestAssertException.
        if (!done && tickCount >= timeoutTicks) fail(new GameTestAssertException("Didn't succeed or fail within " + timeoutTicks + " ticks"));
    }

    private void run(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable t) {
            fail(t);
        }
    }

    void runAfterDelay(long delay, Runnable runnable) {
        delayed.add(new Delayed(tickCount + delay, runnable));
    }

    public void succeed() {
        if (error == null) done = true;
    }

    public void fail(Throwable t) {
        if (done) return;
        error = t;
        done = true;
    }

    ServerLevel getLevel() { return level; }

    BlockPos getOrigin() { return origin; }

    public boolean isDone() { return done; }

    @Nullable
    public Throwable getError() { return error; }

    @Override
    public String toString() { return testName; }
}

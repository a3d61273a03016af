/*
 * Runs a layer callback with true, flushes, then runs it with false and flushes again, so the true
 * pass is flushed before the false pass draws.
 */
package org.prisalor.rottenruins.client.story;

import java.util.function.Consumer;

public final class StoryTextLayers {
    public static final boolean SORT_QUADS = false;

    private StoryTextLayers() {
    }

    public static void render(Consumer<Boolean> renderLayer, Runnable flush) {
        renderLayer.accept(true);
        flush.run();
        renderLayer.accept(false);
        flush.run();
    }
}

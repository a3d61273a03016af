// Stand-in for Forge's ParallelDispatchEvent: a mod-bus lifecycle event whose enqueueWork runs the task at once (a failure propagates, as a loading error would).
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}

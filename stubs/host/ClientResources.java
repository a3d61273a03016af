// Stand-in for the client's resource reload: the client reload listeners prepare against the assets on the class path, then apply.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;

final class ClientResources {
    private ClientResources() {
    }

    static void reload(Minecraft mc, List<PreparableReloadListener> listeners) {
        mc.resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of(new VanillaPackResources("vanilla")));
        List<CompletableFuture<Void>> gates = new ArrayList<>();
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> m_6769_(T value) {
                CompletableFuture<Void> gate = new CompletableFuture<>();
                gates.add(gate);
                return gate.thenApply(v -> value);
            }
        };
        List<CompletableFuture<Void>> stages = new ArrayList<>();
        for (PreparableReloadListener listener : listeners) {
            stages.add(listener.m_5540_(barrier, mc.resourceManager, InactiveProfiler.f_18554_, InactiveProfiler.f_18554_,
                    Runnable::run, Runnable::run));
        }
        gates.forEach(gate -> gate.complete(null));
        for (int i = 0; i < stages.size(); i++) {
            CompletableFuture<Void> stage = stages.get(i);
            if (stage.isCompletedExceptionally()) {
                Game.OUT.println("[resources] client reload listener " + listeners.get(i).m_7812_() + " failed: "
                        + stage.handle((v, e) -> e).join());
            }
        }
    }
}

// Stand-in for the client's resource reload: the client reload listeners prepare against the assets on the class path, then apply.
package host;

import java.util.List;
import java.util.concurrent.CompletionException;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;

final class ClientResources {
    private ClientResources() {
    }

    static void reload(Minecraft mc, List<PreparableReloadListener> listeners) {
        // Only this one pack is loaded, whereas the game stacks the mods' and chosen resource
        // packs over vanilla.
        mc.resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of(new VanillaPackResources("vanilla")));
        try {
            MinecraftServer.reload(listeners, mc.resourceManager).join();
        } catch (CompletionException e) {
            Game.OUT.println("[resources] client resource reload failed: " + e.getCause());
        }
    }
}

// Stand-in for Forge's RegisterClientReloadListenersEvent: collects client reload listeners for the host to run.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener listener) { listeners.add(listener); }

    /** host-facing: the listeners registered, in order */
    public List<PreparableReloadListener> getListeners() { return listeners; }
}

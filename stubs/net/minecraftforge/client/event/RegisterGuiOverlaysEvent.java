// Stand-in for Forge's RegisterGuiOverlaysEvent: collects GUI overlays in drawing order around the vanilla ones.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();

    public RegisterGuiOverlaysEvent() {
        for (VanillaGuiOverlay v : VanillaGuiOverlay.values()) overlays.add(v.type());
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < overlays.size(); i++) if (overlays.get(i).id().equals(id)) return i;
        return -1;
    }

    private ResourceLocation key(String id) { return new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id); }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int i = indexOf(other);
        // An id already in the list is added again here, where Forge rejects a repeated overlay id
        // with an IllegalArgumentException.
        overlays.add(i < 0 ? overlays.size() : i + 1, new NamedGuiOverlay(key(id), overlay));
    }

    /** host-facing: the overlays in drawing order */
    public List<NamedGuiOverlay> overlays() { return overlays; }
}

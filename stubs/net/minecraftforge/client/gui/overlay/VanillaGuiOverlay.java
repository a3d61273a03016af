// Stand-in for Forge's VanillaGuiOverlay: the vanilla overlays the mod places itself around (they draw nothing).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /**
     * Only HOTBAR is here; Forge's enum lists every vanilla overlay.
     */
    HOTBAR("hotbar");

    private final ResourceLocation id;
    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.id = new ResourceLocation("minecraft", id);
        this.type = new NamedGuiOverlay(this.id, (gui, graphics, partialTick, width, height) -> {});
    }

    public ResourceLocation id() { return id; }

    public NamedGuiOverlay type() { return type; }
}

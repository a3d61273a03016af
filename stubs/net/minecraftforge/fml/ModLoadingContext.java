// Stand-in for Forge's ModLoadingContext: which mod's loading code is running ("minecraft" when none).
package net.minecraftforge.fml;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeNamespace;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public String getActiveNamespace() {
        return activeNamespace == null ? "minecraft" : activeNamespace;
    }

    /** Host-facing (Forge sets its active ModContainer): the mod id whose construction / mod-bus events run now, or null. */
    public void setActiveNamespace(String modId) {
        this.activeNamespace = modId;
    }
}

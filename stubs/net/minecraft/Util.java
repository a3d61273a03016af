// Stand-in for Minecraft's Util: the helpers this mod calls.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class Util {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "Worker-Main"); t.setDaemon(true); return t; });

    /** makeDescriptionId: "type.namespace.path", or "type.unregistered_sadface" for null */
    public static String m_137492_(String type, @Nullable ResourceLocation id) {
        return id == null ? type + ".unregistered_sadface" : type + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    /** backgroundExecutor */ public static ExecutorService m_183991_() { return BACKGROUND; }
    /** getMillis */ public static long m_137550_() { return System.nanoTime() / 1000000L; }
}

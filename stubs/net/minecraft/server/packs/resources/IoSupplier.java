// Stand-in for Minecraft's IoSupplier: opens something that may fail with an IOException.
package net.minecraft.server.packs.resources;

import java.io.IOException;

/**
 * Has none of Minecraft's static create helpers.
 */
@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}

// Stand-in for Minecraft's ResourceLocationException: thrown for a malformed id.
package net.minecraft.resources;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}

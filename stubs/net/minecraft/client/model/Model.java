// Stand-in for Minecraft's Model: a model (no geometry is held).
package net.minecraft.client.model;

/**
 * This stub declares no renderToBuffer, unlike Minecraft's Model.
 */
public abstract class Model {
}

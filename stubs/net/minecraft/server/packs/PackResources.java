// Stand-in for Minecraft's PackResources: one pack's files under assets/ and data/.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Declares fewer methods than Minecraft's PackResources, which also reads root files and metadata
 * sections.
 */
public interface PackResources extends AutoCloseable {
    /** getResource: the file of an id, or null */
    @Nullable
    IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location);

    /** listResources: every file under namespace/path, recursively */
    void m_8031_(PackType type, String namespace, String path, ResourceOutput output);

    /** getNamespaces */
    Set<String> m_5698_(PackType type);

    /** packId */
    String m_5542_();

    @Override
    void close();

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}

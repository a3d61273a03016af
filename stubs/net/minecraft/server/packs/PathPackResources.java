// Stand-in for Minecraft's PathPackResources: a pack read from a folder (or a zip's root) on disk.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final String name;
    private final List<Path> roots;

    public PathPackResources(String name, Path root, boolean isBuiltin) {
        // isBuiltin is ignored here; Minecraft keeps it for the pack's isBuiltin.
        this(name, List.of(root));
    }

    /** A pack spread over several roots (the class path); a later root wins for the same file. */
    protected PathPackResources(String name, List<Path> roots) {
        this.name = name;
        this.roots = roots;
    }

    @Override
    @Nullable
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            Path file = roots.get(i).resolve(type.m_10305_()).resolve(location.m_135827_()).resolve(location.m_135815_());
            if (Files.isRegularFile(file)) return () -> Files.newInputStream(file);
        }
        return null;
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
        for (Path root : roots) {
            Path base = root.resolve(type.m_10305_()).resolve(namespace);
            Path start = path.isEmpty() ? base : base.resolve(path);
            if (!Files.isDirectory(start)) continue;
            try (Stream<Path> files = Files.walk(start)) {
                files.filter(Files::isRegularFile).sorted().forEach(file -> {
                    String relative = base.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                    ResourceLocation id = ResourceLocation.m_214293_(namespace, relative);
                    if (id != null) output.accept(id, () -> Files.newInputStream(file));
                });
            } catch (IOException e) {
                System.out.println("[resources] " + name + ": cannot list " + start + ": " + e);
            }
        }
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        for (Path root : roots) {
            Path dir = root.resolve(type.m_10305_());
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> children = Files.list(dir)) {
                children.filter(Files::isDirectory).map(p -> p.getFileName().toString().replace("/", ""))
                        .filter(ResourceLocation::isValidNamespace).forEach(namespaces::add);
            } catch (IOException e) {
                System.out.println("[resources] " + name + ": cannot list " + dir + ": " + e);
            }
        }
        return namespaces;
    }

    @Override
    public String m_5542_() { return name; }

    @Override
    public void close() {
    }
}

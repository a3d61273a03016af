// Stand-in for Minecraft's PackRepository: the data packs that can be enabled (the built-in class-path pack and the world's datapacks/ folder) and which are selected, in order.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.VanillaPackResources;

public class PackRepository {
    private final Path datapacks;
    private final Map<String, Supplier<PackResources>> available = new LinkedHashMap<>();
    private final List<String> selected = new ArrayList<>();

    /** Host-facing: packs of the world folder's datapacks/ besides the built-in "vanilla" pack. */
    public PackRepository(Path datapacks) {
        this.datapacks = datapacks;
        m_10506_();
        // Every found pack starts selected here; Minecraft's PackRepository starts with none
        // selected and finds none until reload.
        selected.addAll(available.keySet());
    }

    /** reload: looks for packs again (folders with a pack.mcmeta, zip files) */
    public void m_10506_() {
        available.clear();
        available.put("vanilla", () -> new VanillaPackResources("vanilla"));
        if (!Files.isDirectory(datapacks)) return;
        try (Stream<Path> files = Files.list(datapacks)) {
            files.sorted().forEach(file -> {
                String id = "file/" + file.getFileName();
                // A folder counts when it has a pack.mcmeta, which is never read, and a zip by its
                // name alone; Minecraft reads the pack.mcmeta of both.
                if (Files.isRegularFile(file.resolve("pack.mcmeta"))) {
                    available.put(id, () -> new PathPackResources(id, file, false));
                } else if (file.toString().endsWith(".zip")) {
                    available.put(id, () -> {
                        try {
                            return new PathPackResources(id, FileSystems.newFileSystem(file).getPath("/"), false);
                        } catch (IOException e) {
                            throw new IllegalStateException("Cannot open pack " + file, e);
                        }
                    });
                }
            });
        } catch (IOException e) {
            System.out.println("[resources] cannot list " + datapacks + ": " + e);
        }
        selected.retainAll(available.keySet());
    }

    /** setSelected: the given packs that exist, in the given order */
    public void m_10509_(Collection<String> ids) {
        selected.clear();
        ids.stream().distinct().filter(available::containsKey).forEach(selected::add);
    }

    /** getSelectedIds */
    public Collection<String> m_10523_() { return List.copyOf(selected); }

    /** openAllSelected */
    public List<PackResources> m_10524_() {
        return selected.stream().map(id -> available.get(id).get()).toList();
    }
}

// Stand-in for Minecraft's VanillaPackResources: the built-in pack, read from every class-path root that holds data/ or assets/ (game and mod files share the class path here).
package net.minecraft.server.packs;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VanillaPackResources extends PathPackResources {
    /**
     * Built from a name alone; Minecraft builds its VanillaPackResources through
     * VanillaPackResourcesBuilder.
     */
    public VanillaPackResources(String name) {
        super(name, classPathRoots());
    }

    private static List<Path> classPathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (String folder : new String[] {"data", "assets"}) {
            try {
                Enumeration<URL> urls = loader.getResources(folder);
                while (urls.hasMoreElements()) {
                    URI uri = urls.nextElement().toURI();
                    if (uri.getScheme().equals("jar")) {
                        FileSystem fs;
                        try {
                            fs = FileSystems.newFileSystem(uri, Map.of());
                        } catch (FileSystemAlreadyExistsException e) {
                            fs = FileSystems.getFileSystem(uri);
                        }
                        roots.add(fs.getPath("/"));
                    } else {
                        roots.add(Path.of(uri).getParent());
                    }
                }
            } catch (Exception e) {
                System.out.println("[resources] cannot read the class path for " + folder + "/: " + e);
            }
        }
        return new ArrayList<>(roots);
    }
}

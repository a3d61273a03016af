// Stand-in for Minecraft's PackOutput: the output folder of generated packs and the paths of files in it.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    /** getOutputFolder(target) */
    public Path m_247566_(Target target) {
        return outputFolder.resolve(target.directory);
    }

    /** createPathProvider */
    public PathProvider m_245269_(Target target, String kind) {
        return new PathProvider(this, target, kind);
    }

    public enum Target {
        /**
         * Vanilla also has a REPORTS target for the reports folder. This stub has only these two.
         */
        DATA_PACK("data"), RESOURCE_PACK("assets");

        final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }

    public static class PathProvider {
        private final Path root;
        private final String kind;

        PathProvider(PackOutput output, Target target, String kind) {
            this.root = output.m_247566_(target);
            this.kind = kind;
        }

        /** file: <root>/<namespace>/<kind>/<path>.<extension> */
        public Path m_245477_(ResourceLocation id, String extension) {
            return root.resolve(id.m_135827_()).resolve(kind).resolve(id.m_135815_() + "." + extension);
        }

        /** json */
        public Path m_245731_(ResourceLocation id) {
            return m_245477_(id, "json");
        }
    }
}

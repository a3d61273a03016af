// Stand-in for Forge's FMLPaths: the game folder (`run`, or -Drottenruins.gamedir) and its config folder.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(),
    CONFIGDIR("config");

    private final String[] relative;

    FMLPaths(String... relative) {
        this.relative = relative;
    }

    /** The folder's absolute path; the folder is made when missing. */
    public Path get() {
        String base = System.getProperty("rottenruins.gamedir");
        Path path = (base != null ? Paths.get(base) : Paths.get("run")).toAbsolutePath().normalize();
        for (String part : relative) path = path.resolve(part);
        try {
            Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }
}

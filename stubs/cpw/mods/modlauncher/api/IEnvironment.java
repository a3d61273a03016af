// Stand-in for ModLauncher's IEnvironment: the launch environment's typed properties.
package cpw.mods.modlauncher.api;

import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Supplier;

public interface IEnvironment {
    <T> Optional<T> getProperty(TypedKey<T> key);

    /**
     * ModLauncher's Keys holds many more keys than GAMEDIR.
     */
    final class Keys {
        private static final TypedKey<Path> GAMEDIR_KEY = new TypedKey<>("gamedir");
        public static final Supplier<TypedKey<Path>> GAMEDIR = () -> GAMEDIR_KEY;

        private Keys() {
        }
    }
}

// Stand-in for ModLauncher's launch: runs the transformation services, then starts the game through a transforming class loader.
package host;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.TypedKey;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        int status = launch(args);
        System.out.flush();
        System.exit(status);
    }

    /** Runs the host in this JVM and returns its exit status. Arguments -Dkey=value set system properties first. */
    public static int launch(String[] args) throws Exception {
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (arg.startsWith("-D") && eq > 2) System.setProperty(arg.substring(2, eq), arg.substring(eq + 1));
        }
        Path gameDir = Path.of(System.getProperty("rottenruins.gamedir", "run")).toAbsolutePath();
        Files.createDirectories(gameDir);
        // Only GAMEDIR is answered here, and every other key gives empty. ModLauncher's
        // environment also fills keys such as the version and the launch target.
        IEnvironment environment = new IEnvironment() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Optional<T> getProperty(TypedKey<T> key) {
                return key == IEnvironment.Keys.GAMEDIR.get() ? Optional.of((T) gameDir) : Optional.empty();
            }
        };
        // ModLauncher's order: every service's onLoad, then initialize, then beginScanning, then transformers.
        List<ITransformationService> services = new ArrayList<>();
        Iterator<ITransformationService> found = ServiceLoader.load(ITransformationService.class,
                Launcher.class.getClassLoader()).iterator();
        while (true) {
            try {
                if (!found.hasNext()) break;
                services.add(found.next());
            } catch (ServiceConfigurationError | LinkageError e) {
                // A service written for the real ModLauncher (Mixin's, in the sponge-mixin jar) cannot run here.
                System.out.println("[host] skipped a transformation service: " + e.getMessage());
            }
        }
        Set<String> names = new LinkedHashSet<>();
        services.forEach(s -> names.add(s.name()));
        for (ITransformationService service : services) {
            Set<String> others = new LinkedHashSet<>(names);
            others.remove(service.name());
            service.onLoad(environment, others);
        }
        services.forEach(s -> s.initialize(environment));
        services.forEach(s -> s.beginScanning(environment));
        List<ITransformer<?>> transformers = new ArrayList<>();
        Set<String> servicePackages = new LinkedHashSet<>();
        for (ITransformationService service : services) {
            service.transformers().forEach(t -> transformers.add((ITransformer<?>) t));
            servicePackages.add(service.getClass().getPackageName());
        }
        // Only class path folders become game roots. Jar entries are left to the parent loader,
        // where ModLauncher would load game classes from jars too.
        List<Path> gameRoots = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isBlank() && Files.isDirectory(Path.of(entry))) {
                gameRoots.add(Path.of(entry));
            }
        }
        TransformingClassLoader loader = new TransformingClassLoader(gameRoots, transformers, servicePackages,
                Launcher.class.getClassLoader());
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Object status = Class.forName("host.Game", true, loader).getMethod("run", String[].class)
                    .invoke(null, (Object) args);
            return (Integer) status;
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }
}

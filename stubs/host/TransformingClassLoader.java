// Stand-in for ModLauncher's TransformingClassLoader: loads the game's classes from the class path folders and runs the targeted transformers on them.
package host;

import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;

final class TransformingClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "cpw.mods.modlauncher.",
            "org.objectweb.asm.", "org.junit.", "host.Launcher", "host.TransformingClassLoader"};
    private final List<Path> roots;
    private final List<ITransformer<?>> transformers;
    private final Collection<String> servicePackages;

    static {
        registerAsParallelCapable();
    }

    TransformingClassLoader(List<Path> roots, List<ITransformer<?>> transformers, Collection<String> servicePackages,
                            ClassLoader parent) {
        super("game", parent);
        this.roots = roots;
        this.transformers = transformers;
        this.servicePackages = servicePackages;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> found = findLoadedClass(name);
            if (found == null) {
                byte[] bytes = parentFirst(name) ? null : read(name.replace('.', '/') + ".class");
                found = bytes == null ? getParent().loadClass(name) : define(name, bytes);
            }
            if (resolve) {
                resolveClass(found);
            }
            return found;
        }
    }

    private boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return true;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 && servicePackages.contains(name.substring(0, dot));
    }

    @SuppressWarnings("unchecked")
    private Class<?> define(String name, byte[] bytes) {
        String internal = name.replace('.', '/');
        ITransformerVotingContext context = new ITransformerVotingContext() {
        };
        List<ITransformer<ClassNode>> chosen = new ArrayList<>();
        for (ITransformer<?> transformer : transformers) {
            for (ITransformer.Target target : transformer.targets()) {
                // A transformer is matched by class name alone and is used only on a YES vote. Any
                // other vote just skips it, whereas ModLauncher fails the load on REJECT. Method
                // and field targets get no handling of their own here.
                if (target.getClassName().replace('.', '/').equals(internal)
                        && transformer.castVote(context) == TransformerVoteResult.YES) {
                    chosen.add((ITransformer<ClassNode>) transformer);
                    break;
                }
            }
        }
        if (!chosen.isEmpty()) {
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, 0);
            for (ITransformer<ClassNode> transformer : chosen) {
                node = transformer.transform(node, context);
            }
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
                @Override
                protected String getCommonSuperClass(String a, String b) {
                    List<String> chainA = superChain(a);
                    for (String candidate : superChain(b)) {
                        if (chainA.contains(candidate)) return candidate;
                    }
                    return "java/lang/Object";
                }
            };
            node.accept(writer);
            bytes = writer.toByteArray();
        }
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** The class and its superclasses, read from class files without loading them. */
    private List<String> superChain(String internal) {
        List<String> chain = new ArrayList<>();
        for (String current = internal; current != null; ) {
            chain.add(current);
            byte[] bytes = read(current + ".class");
            if (bytes == null) {
                try (InputStream in = getParent().getResourceAsStream(current + ".class")) {
                    bytes = in == null ? null : in.readAllBytes();
                } catch (IOException e) {
                    bytes = null;
                }
            }
            current = bytes == null ? null : new ClassReader(bytes).getSuperName();
        }
        if (!chain.contains("java/lang/Object")) chain.add("java/lang/Object");
        return chain;
    }

    private byte[] read(String resource) {
        for (Path root : roots) {
            Path file = root.resolve(resource);
            if (Files.isRegularFile(file)) {
                try {
                    return Files.readAllBytes(file);
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    protected URL findResource(String name) {
        for (Path root : roots) {
            Path file = root.resolve(name);
            if (Files.exists(file)) {
                try {
                    return file.toUri().toURL();
                } catch (MalformedURLException e) {
                    return null;
                }
            }
        }
        return null;
    }
}

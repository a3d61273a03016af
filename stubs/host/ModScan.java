// Stand-in for FML's class path scan: finds the annotated classes (@Mod, @Mod.EventBusSubscriber, @GameTestHolder, ...) in the class path folders without loading them.
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

final class ModScan {
    /** One annotated class: its name, the annotation's descriptor and the values the loader reads. */
    record Found(String className, String annotation, String modid, String bus, List<String> dists, String value) {
    }

    private ModScan() {
    }

    static List<Found> scan() throws IOException {
        List<Found> found = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            if (entry.isBlank() || !Files.isDirectory(root)) continue;
            try (Stream<Path> walk = Files.walk(root)) {
                for (Path file : (Iterable<Path>) walk.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    try (InputStream in = Files.newInputStream(file)) {
                        read(in, found);
                    }
                }
            }
        }
        return found;
    }

    private static void read(InputStream in, List<Found> out) throws IOException {
        new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
            private String name;

            @Override
            public void visit(int version, int access, String className, String signature, String superName, String[] interfaces) {
                name = className.replace('/', '.');
            }

            // Only class annotations are recorded. Only modid, value and bus are read, plus enums
            // inside any array, which all go into dists whatever their key. bus defaults to FORGE
            // for every annotation. FML's scan also records field and method annotations, scans
            // jars and keeps all values.
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                String[] modid = {""}, bus = {"FORGE"}, value = {""};
                List<String> dists = new ArrayList<>();
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object v) {
                        if ("modid".equals(key)) modid[0] = String.valueOf(v);
                        if ("value".equals(key)) value[0] = String.valueOf(v);
                    }

                    @Override
                    public void visitEnum(String key, String desc, String v) {
                        if ("bus".equals(key)) bus[0] = v;
                    }

                    @Override
                    public AnnotationVisitor visitArray(String key) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String k, String desc, String v) {
                                dists.add(v);
                            }
                        };
                    }

                    @Override
                    public void visitEnd() {
                        out.add(new Found(name, descriptor, modid[0], bus[0], dists, value[0]));
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}

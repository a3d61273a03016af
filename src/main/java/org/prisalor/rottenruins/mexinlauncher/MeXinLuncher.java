/*
 * Implements a ModLauncher transformation service that, in onLoad, gathers directories and jars,
 * reads each class file with ASM to record direct superclass and interface links, and turns public
 * static methods carrying the MeXin annotation into MeXinSpec records. It then precomputes
 * subclass sets and package class sets for the specs that ask for them. transformers() hands the
 * spec list and three of the index maps to a single MeXinTransformer, so scanning in onLoad has to
 * finish before transformers() is called. All state lives in instance fields that only onLoad
 * fills. A hook found in several sources is kept once.
 */
package org.prisalor.rottenruins.mexinlauncher;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.IncompatibleEnvironmentException;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * MeXin MODLauncher 的"扫描器 + 转换服务"。
 *
 * <p>两相工作：
 * <ul>
 *   <li>{@link #onLoad}：扫描所有待处理 class 字节流（主源码集 + 依赖库），
 *       收集带 {@link org.prisalor.rottenruins.mexin.MeXin} 注解的
 *       {@code public static} 方法，构成几种入侵模板；同时索引类继承关系。
 *   <li>{@link #transformers()}：对命中目标集合的类，把对应入侵模板
 *       生成的代码注入到目标方法。
 * </ul>
 */
public final class MeXinLuncher implements ITransformationService {
    /**
     * Compared by exact string equality against the descriptor ASM passes to visitAnnotation; any
     * other annotation on a method is skipped.
     */
    private static final String ANNOTATION_DESC = "Lorg/prisalor/rottenruins/mexin/MeXin;";
    // srg 形式的方法名，如 m_12345_
    private static final Pattern SRG_PATTERN = Pattern.compile("^[a-z]_\\d+_$");
    /**
     * Slash-separated form, used as the package target of every includmy hook unless
     * -Dmexin.rootPackage overrides it.
     */
    private static final String DEFAULT_ROOT_PACKAGE = "org/prisalor/rottenruins";

    /**
     * One entry per accepted hook, in scan order.
     */
    private final List<MeXinSpec> specs = new ArrayList<>();
    /**
     * Maps a class to its direct superclass. putIfAbsent keeps the first source that supplied a
     * class. Classes with a null superName have no entry here.
     */
    private final Map<String, String> superIndex = new HashMap<>();
    /**
     * Maps a class to its direct interfaces, and holds only classes that declare at least one. put
     * overwrites, so the last source scanned wins here.
     */
    private final Map<String, Set<String>> interfaceIndex = new HashMap<>();
    /**
     * Filled by computeSubclasses only for specs with includeExtend, keyed by target class.
     */
    private final Map<String, Set<String>> subclassesOf = new HashMap<>();
    /**
     * Filled by computeSubclasses only for specs with a package target, keyed by that package
     * prefix.
     */
    private final Map<String, Set<String>> packageIndex = new HashMap<>();

    // 按钩子身份（宿主类#方法名+描述符）去重：同一份类可能从多个来源被扫描到。
    private final Set<String> seenHooks = new HashSet<>();

    @NotNull
    @Override
    public String name() {
        return "mexin";
    }

    /**
     * Does nothing; all setup happens in onLoad.
     */
    @Override
    public void initialize(@NotNull IEnvironment environment) {
    }

    @Override
    public void onLoad(@NotNull IEnvironment environment, @NotNull Set<String> otherServices)
            throws IncompatibleEnvironmentException {
        // Both container calls run before the disable switch is checked, so they still happen with
        // -Dmexin.disable=true. When the environment has no game directory, apply receives null.
        MeXinContainerTweak.preloadOwnClasses();
        MeXinContainerTweak.apply(environment.getProperty(IEnvironment.Keys.GAMEDIR.get()).orElse(null));

        // 整体总开关：开启 -Dmexin.disable=true 时跳过一切扫描与注入
        if (Boolean.getBoolean("mexin.disable")) {
            MeXinLog.info("已通过 -Dmexin.disable=true 关闭，本次不扫描也不注入");
            return;
        }

        // Any Throwable thrown while scanning or indexing is logged here rather than propagated to
        // the launcher.
        try {
            for (Path source : collectSources(environment)) {
                scanSource(source);
            }
            // Must follow the loop, because the subclass and package searches read the completed
            // superIndex and interfaceIndex.
            computeSubclasses();

            MeXinLog.info("扫描完成：钩子 " + specs.size() + " 个，类索引 " + superIndex.size() + " 条");
            for (MeXinSpec spec : specs) {
                StringBuilder extra = new StringBuilder();
                if (spec.includeExtend()) {
                    extra.append("（含 ").append(subclassesOf.getOrDefault(spec.targetClass(), Set.of()).size())
                            .append(" 个子类）");
                }
                if (spec.hasPackageTarget()) {
                    extra.append("（总包 ").append(spec.packageTarget()).append(" 下 ")
                            .append(packageIndex.getOrDefault(spec.packageTarget(), Set.of()).size())
                            .append(" 个类）");
                }
                MeXinLog.info("  " + spec + extra);
            }
            // Runs only after every spec has been listed, and only if scanning did not throw.
            warnMissingSrg();
        } catch (Throwable t) {
            MeXinLog.error("扫描/初始化失败，本次不注入任何方法", t);
        }
    }

    /**
     * 不提供额外资源，仅借此时机再次调用 {@link MeXinContainerTweak#apply}。
     */
    @Override
    public List<Resource> beginScanning(@NotNull IEnvironment environment) {
        // Repeats the same apply call made in onLoad and contributes no resources.
        MeXinContainerTweak.apply(environment.getProperty(IEnvironment.Keys.GAMEDIR.get()).orElse(null));
        return List.of();
    }

    @NotNull
    @Override
    public List<ITransformer> transformers() {
        // With no specs, no transformer is registered at all.
        if (specs.isEmpty()) {
            return List.of();
        }
        return List.of(new MeXinTransformer(specs, superIndex, subclassesOf, packageIndex));
    }

    /**
     * Warns when all three hold: srg is empty, the target is under net/minecraft/, and the method
     * name does not already look like an srg name. For example, method "tick" on
     * net/minecraft/world/entity/Entity warns, while "m_8119_" matches the pattern and does not.
     */
    private void warnMissingSrg() {
        for (MeXinSpec spec : specs) {
            if (spec.srgName().isEmpty() && spec.targetClass().startsWith("net/minecraft/")
                    && !SRG_PATTERN.matcher(spec.devName()).matches()) {
                MeXinLog.warn("钩子没写 srg，正式环境可能匹配不到：@" + spec.hostClass() + "#" + spec.hookName()
                        + " (method=\"" + spec.devName() + "\")，建议补 srg=\"m_xxxxx_\"");
            }
        }
    }

    /**
     * 收集待扫描的来源：自身所在位置、{@code mods/} 下的 jar、{@code versions/} 下的版本 jar、
     * {@code -Dmexin.scan.extra} 指定的路径、classpath 以及当前工作目录附近的构建输出。
     *
     * <p>只保留目录与 {@code .jar}，并按规范化路径去重。
     */
    private static List<Path> collectSources(@NotNull IEnvironment environment) {
        // Insertion order fixes the scan order: own location, mods, versions, extra paths,
        // classpath, then build folders. The order matters because superIndex and seenHooks keep
        // the first occurrence they see.
        Set<Path> sources = new LinkedHashSet<>();
        // —— 自身所在位置 ——
        try {
            URL self = MeXinLuncher.class.getProtectionDomain().getCodeSource().getLocation();
            // The code source may be a directory or a jar; a failing toURI or Path conversion only
            // logs a warning.
            sources.add(Path.of(self.toURI()));
        } catch (Throwable t) {
            MeXinLog.warn("定位自身输出失败：" + t);
        }

        // —— 游戏目录下的 mods/ 与 versions/ ——
        environment.getProperty(IEnvironment.Keys.GAMEDIR.get()).ifPresent(gameDir -> {
            addJars(gameDir.resolve("mods"), sources);
            addVersionJars(gameDir, sources);
        });

        // —— 额外指定的来源与 classpath ——
        String extra = System.getProperty("mexin.scan.extra", "");
        // Splits on ';' or ','. For example, "a.jar; libs" yields "a.jar" and " libs", and the
        // second is trimmed to "libs". Blank pieces, including those from an empty property, are
        // dropped.
        for (String entry : extra.split("[;,]")) {
            if (!entry.isBlank()) {
                sources.add(Path.of(entry.trim()));
            }
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isBlank()) {
                sources.add(Path.of(entry));
            }
        }
        // 兜底：当前工作目录及其上级目录中的构建输出
        Path cwd = Path.of("").toAbsolutePath();
        // Checks both the working directory and its parent for class and resource outputs, and
        // adds only folders that exist.
        for (String candidate : new String[]{
                "../build/classes/java/main", "../build/resources/main",
                "build/classes/java/main", "build/resources/main"}) {
            Path path = cwd.resolve(candidate).normalize();
            if (Files.exists(path)) {
                sources.add(path);
            }
        }

        // 只保留目录与 jar，按规范化路径（忽略大小写）去重
        Set<String> seen = new HashSet<>();
        List<Path> result = new ArrayList<>();
        for (Path source : sources) {
            // A path ending in .jar passes this filter even if it does not exist; scanSource later
            // fails to open it and logs a warning.
            if (!Files.isDirectory(source) && !source.toString().endsWith(".jar")) {
                continue;
            }
            String key;
            try {
                // toRealPath resolves links but throws for missing paths, hence the absolute-path
                // fallback. Lower-casing makes paths that differ only in case count as one source,
                // and only the first is kept.
                key = source.toRealPath().toString().toLowerCase(Locale.ROOT);
            } catch (Throwable t) {
                key = source.toAbsolutePath().normalize().toString().toLowerCase(Locale.ROOT);
            }
            if (seen.add(key)) {
                result.add(source);
            }
        }
        MeXinLog.info("扫描来源 " + result.size() + " 个：");
        for (Path source : result) {
            MeXinLog.info("  " + source);
        }
        return result;
    }

    /** 把目录下的 {@code *.jar} 加入扫描来源。 */
    private static void addJars(Path dir, Set<Path> out) {
        // Lists only direct children, not subfolders, and the ".jar" suffix check is
        // case-sensitive.
        if (!Files.isDirectory(dir)) {
            return;
        }
        try (Stream<Path> files = Files.list(dir)) {
            files.filter(p -> p.getFileName().toString().endsWith(".jar")).forEach(out::add);
        } catch (Throwable t) {
            MeXinLog.warn("扫描目录失败 " + dir + "：" + t);
        }
    }

    /**
     * 扫描 MC 版本库（{@code versions/<版本号>/*.jar}，排除 {@code -natives}），
     * 最多取找到的前 3 个。
     */
    private static void addVersionJars(Path gameDir, Set<Path> out) {
        Path versions = gameDir.resolve("versions");
        if (!Files.isDirectory(versions)) {
            return;
        }
        List<Path> found = new ArrayList<>();
        try (Stream<Path> dirs = Files.list(versions)) {
            dirs.filter(Files::isDirectory).forEach(dir -> {
                try (Stream<Path> files = Files.list(dir)) {
                    files.filter(p -> p.getFileName().toString().endsWith(".jar"))
                            .filter(p -> !p.getFileName().toString().contains("-natives"))
                            .forEach(found::add);
                } catch (Throwable t) {
                    MeXinLog.warn("扫描版本目录失败 " + dir + "：" + t);
                }
            });
        } catch (Throwable t) {
            MeXinLog.warn("扫描版本库失败 " + versions + "：" + t);
        }
        // The cap of three applies across all version folders combined. Which three are kept
        // follows the order in which Files.list returned the entries.
        int limit = Math.min(found.size(), 3);
        for (int i = 0; i < limit; i++) {
            out.add(found.get(i));
        }
    }

    /**
     * Walks directories recursively and reads jars entry by entry. A class that fails to read is
     * logged and the rest continue. A path that is neither a directory nor a .jar is ignored.
     */
    private void scanSource(@NotNull Path source) {
        try {
            if (Files.isDirectory(source)) {
                try (Stream<Path> walk = Files.walk(source)) {
                    walk.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                        try (InputStream in = Files.newInputStream(p)) {
                            scanClass(in);
                        } catch (Throwable t) {
                            MeXinLog.warn("读取 " + p + " 失败：" + t);
                        }
                    });
                }
            } else if (source.toString().endsWith(".jar")) {
                try (JarFile jar = new JarFile(source.toFile())) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry entry = entries.nextElement();
                        if (entry.isDirectory() || !entry.getName().endsWith(".class")) {
                            continue;
                        }
                        try (InputStream in = jar.getInputStream(entry)) {
                            scanClass(in);
                        } catch (Throwable t) {
                            MeXinLog.warn("读取 " + source.getFileName() + "!" + entry.getName() + " 失败：" + t);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            MeXinLog.warn("扫描 " + source + " 失败：" + t);
        }
    }

    private void scanClass(@NotNull InputStream in) throws Exception {
        // Only class headers and method annotations are needed, so bodies, debug info and frames
        // are skipped to keep the scan cheap.
        new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
            private String className;

            @Override
            public void visit(int version, int access, @NotNull String name, String signature,
                              String superName, String[] interfaces) {
                // ASM calls visit before any visitMethod, so className is already set when the
                // method visitors' visitEnd uses it.
                className = name;
                if (superName != null) {
                    superIndex.putIfAbsent(name, superName);
                }
                if (interfaces != null && interfaces.length > 0) {
                    // Set.of throws on duplicate entries; that exception aborts this class and is
                    // logged by the catch in scanSource.
                    interfaceIndex.put(name, Set.of(interfaces));
                }
            }

            @Override
            public MethodVisitor visitMethod(int access, @NotNull String name, @NotNull String descriptor,
                                             String signature, String[] exceptions) {
                // Creates a fresh visitor per method. values stays null unless the MeXin
                // annotation is found on that method.
                return new MethodVisitor(Opcodes.ASM9) {
                    private Map<String, Object> values;

                    @Override
                    public AnnotationVisitor visitAnnotation(@NotNull String desc, boolean visible) {
                        // Returning null makes ASM skip the contents of every other annotation.
                        if (!ANNOTATION_DESC.equals(desc)) {
                            return null;
                        }
                        values = new HashMap<>();
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String key, Object value) {
                                // Class-valued members such as clazz arrive here as
                                // org.objectweb.asm.Type, which buildSpec checks with instanceof.
                                values.put(key, value);
                            }

                            @Override
                            public void visitEnum(String key, String enumDesc, String enumValue) {
                                // Stores only the constant's name, which buildSpec later resolves
                                // with MeXinType.valueOf.
                                values.put(key, enumValue);
                            }
                        };
                    }

                    @Override
                    public void visitEnd() {
                        if (values == null) {
                            return;
                        }
                        // 已在另一来源处理过同一钩子则跳过
                        if (!seenHooks.add(className + "#" + name + descriptor)) {
                            return;
                        }
                        MeXinSpec spec = buildSpec(className, access, name, descriptor, values);
                        if (spec != null) {
                            specs.add(spec);
                        }
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    /**
     * 由扫描到的注解字段构建 {@link MeXinSpec}：
     * 目标类优先取 clazzname（点分→内部名），其次 clazz，都没有时 includmy 以宿主类为目标。
     */
    private MeXinSpec buildSpec(String hostClass, int hookAccess, String hookName, String hookDesc,
                                @NotNull Map<String, Object> values) {
        // Hooks that are not both public and static are rejected with a warning, and no spec is
        // produced.
        if ((hookAccess & Opcodes.ACC_STATIC) == 0 || (hookAccess & Opcodes.ACC_PUBLIC) == 0) {
            MeXinLog.warn("钩子必须是 public static：" + hostClass + "#" + hookName);
            return null;
        }

        // Resolution order: a non-blank clazzname wins, then clazz unless it is java/lang/Object
        // (treated as unset), then the host class under includmy. For example,
        // "net.minecraft.world.entity.Entity" becomes "net/minecraft/world/entity/Entity" after
        // the replace below.
        String clazzName = values.get("clazzname") instanceof String s ? s : "";
        Object clazz = values.get("clazz");
        if (clazzName.isBlank() && clazz instanceof Type type
                && !"java/lang/Object".equals(type.getInternalName())) {
            clazzName = type.getInternalName();
        }
        boolean includeMy = Boolean.TRUE.equals(values.get("includmy"));
        // includmy 时按根包做集合注入
        String packageTarget = includeMy ? rootPackage() : "";
        if (clazzName.isBlank()) {
            if (!includeMy) {
                MeXinLog.warn("没指定目标类（clazz/clazzname/includmy）：" + hostClass + "#" + hookName);
                return null;
            }
            clazzName = hostClass;
        }
        clazzName = clazzName.replace('.', '/');

        String method = values.get("method") instanceof String s ? s : "";
        if (method.isBlank()) {
            MeXinLog.warn("没指定目标方法：" + hostClass + "#" + hookName);
            return null;
        }

        String srg = values.get("srg") instanceof String s ? s : "";
        String desc = values.get("desc") instanceof String s ? s : "";
        // Stays MIX_BEFORE_ENTER when type is absent, and also when its name matches no constant
        // (a warning is logged in that case).
        MeXinType type = MeXinType.MIX_BEFORE_ENTER;
        if (values.get("type") instanceof String enumName) {
            try {
                type = MeXinType.valueOf(enumName);
            } catch (IllegalArgumentException e) {
                MeXinLog.warn("未知的 MeXinType：" + enumName);
            }
        }
        boolean includeExtend = Boolean.TRUE.equals(values.get("includextend"));

        return new MeXinSpec(clazzName, method, srg, desc, type, includeExtend,
                packageTarget, hostClass, hookName, hookDesc);
    }

    /**
     * Runs once per spec, so two specs with the same target recompute the same set, and put simply
     * replaces it with an equal one.
     */
    private void computeSubclasses() {
        for (MeXinSpec spec : specs) {
            if (spec.includeExtend()) {
                subclassesOf.put(spec.targetClass(), findSubclasses(spec.targetClass()));
            }
            if (spec.hasPackageTarget()) {
                packageIndex.put(spec.packageTarget(), findPackageClasses(spec.packageTarget()));
            }
        }
    }

    /** 索引中位于该总包下的全部类；与继承解析完全无关。 */
    private Set<String> findPackageClasses(String packageName) {
        // The trailing slash stops "org/prisalor/rottenruins" from matching
        // "org/prisalor/rottenruinsx/A".
        String prefix = packageName + "/";
        // Takes the union of both maps, so a class appears if it was recorded in either one. The
        // prefix test also matches subpackages, for example "org/prisalor/rottenruins/a/b/C".
        Set<String> result = new HashSet<>();
        for (String className : superIndex.keySet()) {
            if (className.startsWith(prefix)) {
                result.add(className);
            }
        }
        for (String className : interfaceIndex.keySet()) {
            if (className.startsWith(prefix)) {
                result.add(className);
            }
        }
        return result;
    }

    /** 包集合的根包。默认 org/prisalor/rottenruins，可用 -Dmexin.rootPackage 覆盖。 */
    private static String rootPackage() {
        // Accepts dotted form; for example, "com.example.mod" becomes "com/example/mod".
        String configured = System.getProperty("mexin.rootPackage", DEFAULT_ROOT_PACKAGE);
        return configured.replace('.', '/');
    }

    /**
     * Breadth-first search over reversed edges: each dequeued name is matched against every
     * superclass value and every interface set. For example, with C extends B and B extends A,
     * target A finds B and then C. Interfaces that list the target among their super-interfaces
     * are found too. result.add enqueues each class at most once, and the target itself is not
     * included.
     */
    private Set<String> findSubclasses(String target) {
        Set<String> result = new HashSet<>();
        Deque<String> queue = new ArrayDeque<>();
        queue.add(target);
        while (!queue.isEmpty()) {
            String current = queue.remove();
            for (Map.Entry<String, String> entry : superIndex.entrySet()) {
                if (current.equals(entry.getValue()) && result.add(entry.getKey())) {
                    queue.add(entry.getKey());
                }
            }
            for (Map.Entry<String, Set<String>> entry : interfaceIndex.entrySet()) {
                if (entry.getValue().contains(current) && result.add(entry.getKey())) {
                    queue.add(entry.getKey());
                }
            }
        }
        return result;
    }
}

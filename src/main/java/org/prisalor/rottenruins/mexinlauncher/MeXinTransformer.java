/*
 * Rewrites the bytecode of classes picked by a list of MeXinSpec entries so that a static hook
 * method on a host class is called at method entry, before each return, around each return value,
 * or in place of the whole body. targets() tells the mod launcher which classes to pass in, built
 * from exact names, registered subclasses and the package index. transform() records the class's
 * superclass, then applyAll pairs every matching spec with every eligible method and hands each
 * pair to inject. inject checks a once-per-site key, the hook signature and return presence before
 * dispatching on the spec's type. superIndex grows as classes pass through, and injectedOnce plus
 * the applied counter are shared across all classes; an exception inside one class is logged and
 * the node is still returned.
 */
package org.prisalor.rottenruins.mexinlauncher;

import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.ITransformerVotingContext;
import cpw.mods.modlauncher.api.TransformerVoteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * MeXin 的核心：给每个目标类的 ASM 节点按 {@link MeXinSpec} 注入静态钩子调用。
 * <p>
 * 钩子签名 = {@code (this, 目标参数...)}（静态目标方法没有 this），this 参数可以是类自身、
 * Object 或顺着 super 链能找到的超类。
 * <ul>
 *   <li>MIX_BEFORE_ENTER：方法最前注入，只观察。</li>
 *   <li>MIX_BEFORE_RETURN：每个 return 前注入，只观察。</li>
 *   <li>BODY：每个 return 前注入，钩子签名末尾多一个 {@code MeXinCall call}，
 *       返回值经它传给钩子，再用 {@code call.result()} 作为实际返回值。</li>
 *   <li>EXCHANGE：整个方法体换成对钩子的调用 + 该返回类型对应的 return 指令，return 类型必须和钩子一致。</li>
 * </ul>
 */
public final class MeXinTransformer implements ITransformer<ClassNode>, Opcodes {

    /** BODY 钩子末尾参数的类型：持有原返回值的 MeXinCall。 */
    static final String CALL_INTERNAL = "org/prisalor/rottenruins/mexin/MeXinCall";
    /**
     * Field-descriptor form of the MeXinCall type, used both to build the expected hook descriptor
     * and to compare the hook's last parameter.
     */
    static final String CALL_DESC = "L" + CALL_INTERNAL + ";";
    /**
     * The constructor takes one Object: the boxed return value, or null for a void method.
     */
    private static final String CALL_INIT_DESC = "(Ljava/lang/Object;)V";

    /**
     * result() is declared to return Object, so unbox must cast it back to the method's return
     * type.
     */
    private static final String CALL_RESULT_NAME = "result";
    private static final String CALL_RESULT_DESC = "()Ljava/lang/Object;";

    /** 注入日志只打前 N 条，之后只计数不打印。 */
    private static final int LOG_LIMIT = 20;

    /**
     * Held as an unmodifiable copy made in the constructor; specs() hands out this same list.
     */
    private final List<MeXinSpec> specs;
    /** 类名 -> 超类名，校验钩子 this 类型时顺着链找祖先；变换时也会补登记。 */
    private final Map<String, String> superIndex;
    /**
     * 类名 -> 它的子类名集合：targetClass + includeExtend 时，把这些子类一并纳入匹配与注入。
     * 只覆盖扫描期间登记过的类。
     */
    private final Map<String, Set<String>> subclassesOf;
    /** 包名 -> 该包下的类名集合，对应 targetPackage。 */
    private final Map<String, Set<String>> packageIndex;
    /** "类#方法描述@宿主#钩子" 已注入记录：同一处只注入一次。 */
    private final Set<String> injectedOnce = ConcurrentHashMap.newKeySet();
    /**
     * Counts injected method sites across all classes; only its value against LOG_LIMIT decides
     * whether a site is logged.
     */
    private final AtomicInteger applied = new AtomicInteger();

    MeXinTransformer(@NotNull List<MeXinSpec> specs,
                     @NotNull Map<String, String> superIndex,
                     @NotNull Map<String, Set<String>> subclassesOf,
                     @NotNull Map<String, Set<String>> packageIndex) {
        // The maps are copied into fresh HashMaps, so superIndex can gain entries during transform
        // even when callers pass immutable maps such as Map.of().
        this.specs = List.copyOf(specs);
        this.superIndex = new HashMap<>(superIndex);
        this.subclassesOf = new HashMap<>(subclassesOf);
        this.packageIndex = new HashMap<>(packageIndex);
    }

    /** 测试用：不带包扫描索引（包匹配 / 子类展开落空，只按精确类名匹配）。 */
    @NotNull
    public static MeXinTransformer forTest(@NotNull List<MeXinSpec> specs) {
        // With empty indexes, this-parameter checks can climb past the class itself only through
        // superclasses recorded later by transform.
        return new MeXinTransformer(specs, Map.of(), Map.of(), Map.of());
    }

    /** 测试用：带包索引（验证包匹配）。 */
    @NotNull
    public static MeXinTransformer forTest(@NotNull List<MeXinSpec> specs,
                                           @NotNull Map<String, Set<String>> packageIndex) {
        return new MeXinTransformer(specs, Map.of(), Map.of(), packageIndex);
    }

    /**
     * 目标类：每个 spec 的精确类名、登记过的子类，以及目标包下的一整包类。
     * 挑具体方法在 {@link #transform} 里；未声明的类根本不会被喂给变换器，所以这里要把它们枚举出来。
     */
    @NotNull
    public Set<Target> targets() {
        // A set, so a class named by several specs, or reached both by name and by package, is
        // listed once.
        Set<Target> targets = new HashSet<>();
        for (MeXinSpec spec : specs) {
            targets.add(Target.targetClass(spec.targetClass()));
            // Registered subclasses are offered to the launcher whether or not includeExtend is
            // set; matchesClass decides later whether they are really injected.
            for (String sub : subclassesOf.getOrDefault(spec.targetClass(), Set.of())) {
                targets.add(Target.targetClass(sub));
            }
            if (spec.hasPackageTarget()) {
                for (String inPackage : packageIndex.getOrDefault(spec.packageTarget(), Set.of())) {
                    targets.add(Target.targetClass(inPackage));
                }
            }
        }
        return targets;
    }

    @Override
    public ClassNode transform(@NotNull ClassNode classNode, @NotNull ITransformerVotingContext context) {
        // Recording the superclass before applyAll lets thisParamAccepts start its walk from this
        // class; putIfAbsent keeps any entry from the scan, and a null superName
        // (java/lang/Object) is skipped.
        if (classNode.superName != null) {
            superIndex.putIfAbsent(classNode.name, classNode.superName);
        }
        try {
            applyAll(classNode);
        } catch (Throwable t) {
            // 注入炸了也别拖垮类加载：该类保持原样，只记日志。
            MeXinLog.error("注入 " + classNode.name + " 时出错，该类保持原样", t);
        }
        // The node is returned on both paths so class loading continues.
        return classNode;
    }

    private void applyAll(@NotNull ClassNode cls) {
        for (MeXinSpec spec : specs) {
            if (!matchesClass(cls, spec)) {
                continue;
            }
            // 跳过构造器/静态初始化块以及编译器生成的合成、桥接方法。
            for (MethodNode method : new ArrayList<>(cls.methods)) {
                // Names starting with '<' are <init> and <clinit>.
                if (method.name.startsWith("<")
                        || (method.access & (ACC_SYNTHETIC | ACC_BRIDGE)) != 0
                        || !spec.matchesMethodName(method.name)) {
                    continue;
                }
                // An empty targetDesc matches every descriptor, so all overloads with a matching
                // name are injected.
                if (!spec.targetDesc().isEmpty() && !method.desc.equals(spec.targetDesc())) {
                    continue;
                }
                inject(cls, method, spec);
            }
        }
    }

    /** 类是否在本 spec 范围内：精确类名，或落在目标包下，或（includeExtend）登记过的目标类子类。 */
    private boolean matchesClass(@NotNull ClassNode cls, @NotNull MeXinSpec spec) {
        if (cls.name.equals(spec.targetClass())) {
            return true;
        }
        if (spec.inPackage(cls.name)) {
            return true;
        }
        return spec.includeExtend()
                && subclassesOf.getOrDefault(spec.targetClass(), Set.of()).contains(cls.name);
    }

    private void inject(@NotNull ClassNode cls, @NotNull MethodNode method, @NotNull MeXinSpec spec) {
        if ((method.access & (ACC_ABSTRACT | ACC_NATIVE)) != 0 || method.instructions == null) {
            MeXinLog.warn("目标方法是 abstract/native，跳过：" + spec);
            return;
        }
        // Example key: "a/B#foo(I)V@c/Hook#onFoo". It is added before the signature checks, so a
        // site that fails them is not retried or warned about again, and a second spec with the
        // same host and hook on the same method is skipped even if its type differs.
        String key = cls.name + "#" + method.name + method.desc + "@" + spec.hostClass() + "#" + spec.hookName();
        if (!injectedOnce.add(key)) {
            return; // 同一处已注入过
        }
        // Built only for the warning text; it names spec.targetClass() as the this type, which
        // differs from cls.name for subclass or package matches.
        String expected = expectedHookDesc(spec, method);
        if (!hookSignatureMatches(cls, method, spec)) {
            MeXinLog.warn("钩子签名不匹配，跳过 " + spec + "\n  期望 " + expected + "\n  实际 " + spec.hookDesc());
            return;
        }
        // Only MIX_BEFORE_RETURN is rejected here; BODY on a method with no return inserts nothing
        // but is still counted below.
        if (spec.type() == MeXinType.MIX_BEFORE_RETURN && !hasReturn(method)) {
            MeXinLog.warn("目标方法没有 return 指令（无限循环？），跳过 " + spec);
            return;
        }
        switch (spec.type()) {
            case MIX_BEFORE_ENTER -> injectBeforeEnter(method, spec);
            case MIX_BEFORE_RETURN -> injectBeforeReturn(method, spec);
            case BODY -> injectBody(method, spec);
            case EXCHANGE -> injectExchange(method, spec);
        }
        // The first 20 sites are logged, the 21st prints one notice, and later ones are counted
        // silently.
        int count = applied.incrementAndGet();
        if (count <= LOG_LIMIT) {
            MeXinLog.info(cls.name + "#" + method.name + method.desc
                    + " <- " + spec.hostClass().replace('/', '.') + "#" + spec.hookName()
                    + " [" + spec.type() + "]");
        } else if (count == LOG_LIMIT + 1) {
            MeXinLog.info("（注入日志超过 " + LOG_LIMIT + " 条，后续只统计不打印）");
        }
    }

    private static boolean hasReturn(@NotNull MethodNode method) {
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            int op = insn.getOpcode();
            // IRETURN through RETURN are the six consecutive return opcodes, so one range test
            // covers every return kind.
            if (op >= IRETURN && op <= RETURN) {
                return true;
            }
        }
        return false;
    }

    /**
     * 推出钩子该有的描述符：(this, 目标参数[, MeXinCall])R，签名不匹配时写进日志。
     */
    private static String expectedHookDesc(@NotNull MeXinSpec spec, @NotNull MethodNode method) {
        StringBuilder sb = new StringBuilder("(");
        if ((method.access & ACC_STATIC) == 0) {
            sb.append('L').append(spec.targetClass()).append(';');
        }
        for (Type arg : Type.getArgumentTypes(method.desc)) {
            sb.append(arg.getDescriptor());
        }
        if (spec.type() == MeXinType.BODY) {
            sb.append(CALL_DESC);
        }
        sb.append(')');
        // Only EXCHANGE hooks return a value; every other type expects void.
        sb.append(spec.type() == MeXinType.EXCHANGE
                ? Type.getReturnType(method.desc).getDescriptor()
                : "V");
        return sb.toString();
    }

    /**
     * 钩子签名校验：第一参 this（或其超类，查 super 链）、其后目标方法参数逐个精确匹配、BODY 多末位
     * MeXinCall、返回类型一致（EXCHANGE 同目标方法，其余为 void）。
     */
    private boolean hookSignatureMatches(@NotNull ClassNode cls, @NotNull MethodNode method,
                                         @NotNull MeXinSpec spec) {
        // Example: instance method foo(IJ)Z with a BODY spec requires a hook shaped like
        // (Lsome/Ancestor;IJLorg/prisalor/rottenruins/mexin/MeXinCall;)V.
        Type[] hookArgs = Type.getArgumentTypes(spec.hookDesc());
        Type[] targetArgs = Type.getArgumentTypes(method.desc);
        boolean thisParam = (method.access & ACC_STATIC) == 0;
        int idx = 0;
        if (thisParam) {
            if (hookArgs.length == 0) {
                return false;
            }
            if (!thisParamAccepts(cls.name, hookArgs[0])) {
                return false;
            }
            idx = 1;
        }
        for (Type targetArg : targetArgs) {
            // Types must be equal, with no widening or boxing: a target int parameter rejects a
            // hook long or Object parameter.
            if (idx >= hookArgs.length || !hookArgs[idx].equals(targetArg)) {
                return false;
            }
            idx++;
        }
        if (spec.type() == MeXinType.BODY) {
            if (idx >= hookArgs.length || !CALL_DESC.equals(hookArgs[idx].getDescriptor())) {
                return false;
            }
            idx++;
        }
        // Rejects hooks with extra trailing parameters.
        if (idx != hookArgs.length) {
            return false;
        }
        Type wantReturn = spec.type() == MeXinType.EXCHANGE
                ? Type.getReturnType(method.desc) : Type.VOID_TYPE;
        // For EXCHANGE the return types must be identical, since the hook's value feeds straight
        // into the method's xRETURN.
        return wantReturn.equals(Type.getReturnType(spec.hookDesc()));
    }

    /** 钩子 this 参数类型：Object / 类自身 / 顺着 super 链能上溯到的类。 */
    private boolean thisParamAccepts(@NotNull String className, @NotNull Type hookThis) {
        // Primitive or array types can never stand for this.
        if (hookThis.getSort() != Type.OBJECT) {
            return false;
        }
        String hookClass = hookThis.getInternalName();
        if ("java/lang/Object".equals(hookClass) || hookClass.equals(className)) {
            return true;
        }
        Set<String> visited = new HashSet<>();
        String current = className;
        // visited stops the walk if superIndex ever loops. Example: C extends B extends A with
        // hook this type A: C maps to B (no match), B maps to A (match). Only superclass links are
        // followed, so an interface type is rejected, and a missing entry ends the walk with
        // false.
        while (visited.add(current)) {
            String sup = superIndex.get(current);
            if (sup == null) {
                return false;
            }
            if (sup.equals(hookClass)) {
                return true;
            }
            current = sup;
        }
        return false;
    }

    /** 在方法最前插 xLOAD* ... ; INVOKESTATIC host.hook(this, args) ; */
    private void injectBeforeEnter(@NotNull MethodNode method, @NotNull MeXinSpec spec) {
        InsnList code = new InsnList();
        pushInstanceAndArgs(code, method, spec);
        code.add(callHook(spec));
        // insert places the code at the very head of the list, ahead of any existing labels or
        // frames.
        method.instructions.insert(code);
        ensureStack(method, 2);
    }

    /** 在每个 return 前插同样的调用。 */
    private void injectBeforeReturn(@NotNull MethodNode method, @NotNull MeXinSpec spec) {
        // Returns are collected first so the walk does not run over nodes added during insertion.
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            int op = insn.getOpcode();
            if (op >= IRETURN && op <= RETURN) {
                returns.add(insn);
            }
        }
        for (AbstractInsnNode ret : returns) {
            InsnList code = new InsnList();
            pushInstanceAndArgs(code, method, spec);
            code.add(callHook(spec));
            // The hook is void and consumes only what was pushed for it, so the original return
            // value stays on the stack beneath it.
            method.instructions.insertBefore(ret, code);
        }
        ensureStack(method, 2);
    }

    /**
     * 身体注入：每个 return 前——暂存返回值、实例化持原值的 MeXinCall、调钩子，
     * 再取 {@code call.result()} 拆箱/转换后作为原 return 的返回值。
     * <p>
     * 新加的局部变量从 maxLocals 起往后追加，不会和原方法的槽位重叠。
     */
    private void injectBody(@NotNull MethodNode method, @NotNull MeXinSpec spec) {
        Type returnType = Type.getReturnType(method.desc);
        List<AbstractInsnNode> returnNodes = new ArrayList<>();
        for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
            int op = insn.getOpcode();
            if (op >= IRETURN && op <= RETURN) {
                returnNodes.add(insn);
            }
        }
        for (AbstractInsnNode returnNode : returnNodes) {
            int returnOp = returnNode.getOpcode();
            boolean isVoid = returnOp == RETURN;
            InsnList code = new InsnList();
            // Each return site gets its own pair of fresh slots. Example: maxLocals 5 gives
            // callLocal 5 and valueLocal 6, leaving maxLocals at 7, or 8 for a long or double;
            // void returns still reserve one unused value slot.
            int callLocal = method.maxLocals++;
            int valueLocal = method.maxLocals;
            // valueLocal 占 1 格，LRETURN / DRETURN 的返回值占 2 格。
            method.maxLocals += (returnOp == LRETURN || returnOp == DRETURN) ? 2 : 1;

            if (!isVoid) {
                // Storing pops the return value so it can be reloaded, boxed and passed to the
                // constructor.
                code.add(new VarInsnNode(storeOp(returnOp), valueLocal));
            }
            // MeXinCall call = new MeXinCall(原返回值，void 时为 null)
            code.add(new TypeInsnNode(NEW, CALL_INTERNAL));
            code.add(new InsnNode(DUP));
            if (isVoid) {
                code.add(new InsnNode(ACONST_NULL));
            } else {
                code.add(new VarInsnNode(loadOp(returnOp), valueLocal));
                // Boxing is needed because the constructor takes Object; objects and arrays pass
                // through unchanged.
                box(code, returnType);
            }
            code.add(new MethodInsnNode(INVOKESPECIAL, CALL_INTERNAL, "<init>", CALL_INIT_DESC, false));
            // NEW, DUP and <init> leave one reference, kept in callLocal for both the hook call
            // and result().
            code.add(new VarInsnNode(ASTORE, callLocal));
            // host.hook(this, args..., call)
            pushInstanceAndArgs(code, method, spec);
            code.add(new VarInsnNode(ALOAD, callLocal));
            code.add(callHook(spec));
            if (!isVoid) {
                // 用 call.result() 的值作为实际返回值
                code.add(new VarInsnNode(ALOAD, callLocal));
                code.add(new MethodInsnNode(INVOKEVIRTUAL, CALL_INTERNAL, CALL_RESULT_NAME,
                        CALL_RESULT_DESC, false));
                // After the cast or unboxing, the stack holds a value of the method's return type
                // for the original xRETURN; a null result for a primitive type passes CHECKCAST
                // and then fails on the unboxing call.
                unbox(code, returnType);
            }
            method.instructions.insertBefore(returnNode, code);
        }
        // Four extra slots cover NEW, DUP and a two-slot long or double value.
        ensureStack(method, 4);
    }

    /**
     * 整体替换：清空原方法体，换成 `[this] args ; INVOKESTATIC ; xRETURN`。
     */
    private void injectExchange(@NotNull MethodNode method, @NotNull MeXinSpec spec) {
        Type ret = Type.getReturnType(method.desc);
        InsnList code = new InsnList();
        pushInstanceAndArgs(code, method, spec);
        code.add(callHook(spec));
        // getOpcode(IRETURN) yields the matching return opcode for the type, plain RETURN for
        // void.
        code.add(new InsnNode(ret.getOpcode(IRETURN)));

        method.instructions.clear();
        // Handlers and the local variable table refer to labels that were just removed, so they
        // are cleared too.
        method.tryCatchBlocks.clear();
        method.localVariables = null;
        method.instructions.add(code);

        // 原方法体已清空，不能在旧值上累加：先重置，再按钩子调用本身该有的大小重新估算。
        method.maxLocals = 0;
        method.maxStack = 0;
        ensureStack(method, 4);
        // Example: instance method (JI)V needs 1+2+1 = 4 local slots; ensureStack already raised
        // maxLocals to 8, so 8 stays, and maxStack becomes max(0+4, 4+4) = 8.
        int locals = (method.access & ACC_STATIC) == 0 ? 1 : 0;
        for (Type arg : Type.getArgumentTypes(method.desc)) {
            locals += arg.getSize();
        }
        method.maxLocals = Math.max(locals, method.maxLocals);
    }

    private static MethodInsnNode callHook(@NotNull MeXinSpec spec) {
        return new MethodInsnNode(INVOKESTATIC, spec.hostClass(), spec.hookName(), spec.hookDesc(), false);
    }

    /** 把 this(slot0，静态方法没有) 和所有目标参数按声明类型顺序压栈。 */
    private static void pushInstanceAndArgs(@NotNull InsnList code, @NotNull MethodNode method,
                                            @NotNull MeXinSpec spec) {
        boolean isStatic = (method.access & ACC_STATIC) != 0;
        int local = isStatic ? 0 : 1;
        if (!isStatic) {
            code.add(new VarInsnNode(ALOAD, 0));
        }
        for (Type arg : Type.getArgumentTypes(method.desc)) {
            // getOpcode(ILOAD) picks the load for the type; boolean, byte, char and short all use
            // ILOAD.
            code.add(new VarInsnNode(arg.getOpcode(ILOAD), local));
            local += arg.getSize();
        }
    }

    /**
     * 让 maxStack 至少够实例 + 全部参数再加 {@code needed} 格，并在原值上加 {@code needed}；
     * maxLocals 至少为 8。
     */
    private static void ensureStack(@NotNull MethodNode method, int needed) {
        int argsSize = (method.access & ACC_STATIC) == 0 ? 1 : 0;
        for (Type arg : Type.getArgumentTypes(method.desc)) {
            argsSize += arg.getSize();
        }
        // Grows maxStack on every call. Example: static (I)V with maxStack 3 and needed 2 gives
        // max(5, 1+2) = 5.
        method.maxStack = Math.max(method.maxStack + needed, argsSize + needed);
        // maxLocals is never lowered by this step, only raised to at least 8.
        method.maxLocals = Math.max(method.maxLocals, 8);
    }

    private static int storeOp(int returnOpcode) {
        return switch (returnOpcode) {
            case IRETURN -> ISTORE;
            case LRETURN -> LSTORE;
            case FRETURN -> FSTORE;
            case DRETURN -> DSTORE;
            // ARETURN lands on the default; RETURN never reaches here because injectBody only
            // stores non-void values.
            default -> ASTORE;
        };
    }

    private static int loadOp(int returnOpcode) {
        return switch (returnOpcode) {
            case IRETURN -> ILOAD;
            case LRETURN -> LLOAD;
            case FRETURN -> FLOAD;
            case DRETURN -> DLOAD;
            default -> ALOAD;
        };
    }

    /** 把栈顶的原始类型值包装成对应包装类；对象/数组不动。 */
    private static void box(@NotNull InsnList code, @NotNull Type type) {
        switch (type.getSort()) {
            case Type.BOOLEAN -> callValueOf(code, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;");
            case Type.CHAR -> callValueOf(code, "java/lang/Character", "(C)Ljava/lang/Character;");
            case Type.BYTE -> callValueOf(code, "java/lang/Byte", "(B)Ljava/lang/Byte;");
            case Type.SHORT -> callValueOf(code, "java/lang/Short", "(S)Ljava/lang/Short;");
            case Type.INT -> callValueOf(code, "java/lang/Integer", "(I)Ljava/lang/Integer;");
            case Type.FLOAT -> callValueOf(code, "java/lang/Float", "(F)Ljava/lang/Float;");
            case Type.LONG -> callValueOf(code, "java/lang/Long", "(J)Ljava/lang/Long;");
            case Type.DOUBLE -> callValueOf(code, "java/lang/Double", "(D)Ljava/lang/Double;");
            // No instruction is emitted for these sorts.
            case Type.VOID, Type.OBJECT, Type.ARRAY -> {
                // void 在调用方已按放 null 处理；对象/数组放行即可。
            }
            default -> {
            }
        }
    }

    private static void callValueOf(@NotNull InsnList code, @NotNull String owner, @NotNull String desc) {
        code.add(new MethodInsnNode(INVOKESTATIC, owner, "valueOf", desc, false));
    }

    /** 把栈顶的 Object 转回目标返回类型：原始类型先 CHECKCAST 到包装类再拆箱，对象/数组直接 CHECKCAST。 */
    private static void unbox(@NotNull InsnList code, @NotNull Type type) {
        switch (type.getSort()) {
            case Type.BOOLEAN -> callUnbox(code, "java/lang/Boolean", "booleanValue", "()Z");
            case Type.CHAR -> callUnbox(code, "java/lang/Character", "charValue", "()C");
            case Type.BYTE -> callUnbox(code, "java/lang/Byte", "byteValue", "()B");
            case Type.SHORT -> callUnbox(code, "java/lang/Short", "shortValue", "()S");
            case Type.INT -> callUnbox(code, "java/lang/Integer", "intValue", "()I");
            case Type.FLOAT -> callUnbox(code, "java/lang/Float", "floatValue", "()F");
            case Type.LONG -> callUnbox(code, "java/lang/Long", "longValue", "()J");
            case Type.DOUBLE -> callUnbox(code, "java/lang/Double", "doubleValue", "()D");
            // For arrays CHECKCAST takes the descriptor such as "[I", while the OBJECT case uses
            // the internal name.
            case Type.ARRAY -> code.add(new TypeInsnNode(CHECKCAST, type.getDescriptor()));
            case Type.OBJECT -> code.add(new TypeInsnNode(CHECKCAST, type.getInternalName()));
            default -> {
            }
        }
    }

    private static void callUnbox(@NotNull InsnList code, @NotNull String owner, @NotNull String name,
                                  @NotNull String desc) {
        // The cast comes first because result() is typed Object and the unboxing call needs the
        // wrapper type.
        code.add(new TypeInsnNode(CHECKCAST, owner));
        code.add(new MethodInsnNode(INVOKEVIRTUAL, owner, name, desc, false));
    }

    @Override
    @NotNull
    public TransformerVoteResult castVote(@NotNull ITransformerVotingContext context) {
        // Always votes YES, so the launcher applies this transformer to every class it is handed.
        return TransformerVoteResult.YES;
    }

    @NotNull
    List<MeXinSpec> specs() {
        return specs;
    }
}

/*
 * Declares a hook method and where MeXinLuncher should splice it into a target class. The
 * annotation is kept in class files but not at runtime, because it is read from bytecode during
 * loading. method or srg, with an optional desc, picks the target method, and type picks the
 * injection mode.
 */
package org.prisalor.rottenruins.mexin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.prisalor.rottenruins.mexinlauncher.MeXinType;

/**
 * 标在 {@code public static} 钩子方法上，由 MeXinLuncher 在加载期从字节码里读出。
 * <p>
 * 目标类：clazzname 优先，其次 clazz（Object 视为未设置），都没有时 includmy 以宿主类为目标。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface MeXin {
    Class<?> clazz() default Object.class;

    /** 点分或内部名，优先于 clazz。 */
    String clazzname() default "";

    /** 开发名。 */
    String method();

    /** 运行期映射名，如 m_12345_。 */
    String srg() default "";

    /** 目标方法描述符，空表示所有重载。 */
    String desc() default "";

    MeXinType type() default MeXinType.MIX_BEFORE_ENTER;

    /** 连带作用于子类。 */
    boolean includextend() default false;

    /** 作用于整个根包（默认 org/prisalor/rottenruins，可用 -Dmexin.rootPackage 覆盖）。 */
    boolean includmy() default false;
}

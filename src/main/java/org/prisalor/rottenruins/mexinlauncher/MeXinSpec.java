package org.prisalor.rottenruins.mexinlauncher;

import org.jetbrains.annotations.NotNull;

/**
 * 一条已解析的入侵模板：从 {@code @MeXin} 钩子方法得到，决定"往哪个类的
 * 哪个方法里、按什么方式、注入哪个钩子"。
 *
 * @param targetClass 目标类内部名
 * @param devName     开发名（无映射环境下的方法名）
 * @param srgName     运行期映射名，可为空
 * @param targetDesc  目标方法描述符，可为空
 * @param type        入侵点类型
 * @param includeExtend 是否连带作用于子类
 * @param packageTarget 总包模式的包路径前缀（斜杠分隔），为空表示不按包注入
 * @param hostClass   钩子所在宿主类内部名
 * @param hookName    钩子方法名
 * @param hookDesc    钩子方法描述符
 */
public record MeXinSpec(
        @NotNull String targetClass,
        @NotNull String devName,
        @NotNull String srgName,
        @NotNull String targetDesc,
        @NotNull MeXinType type,
        boolean includeExtend,
        @NotNull String packageTarget,
        @NotNull String hostClass,
        @NotNull String hookName,
        @NotNull String hookDesc) {

    public boolean matchesMethodName(@NotNull String name) {
        // An empty srg name never matches, so a blank method name can only match devName.
        return name.equals(devName) || (!srgName.isEmpty() && name.equals(srgName));
    }

    /** 是否为总包（集合）注入。 */
    public boolean hasPackageTarget() {
        return !packageTarget.isEmpty();
    }

    /** 该具体类名是否位于总包下。 */
    public boolean inPackage(@NotNull String className) {
        // The slash suffix keeps "a/b" from matching "a/bc/X". An empty package target never
        // matches.
        return hasPackageTarget() && className.startsWith(packageTarget + "/");
    }

    @Override
    public String toString() {
        // Shows the srg name when one is set, since that is the name matched in mapped
        // environments.
        String where = hasPackageTarget() ? packageTarget + "/*" : targetClass;
        return hostClass + "#" + hookName + " -> " + where + "#"
                + (srgName.isEmpty() ? devName : srgName) + " [" + type + "]";
    }
}

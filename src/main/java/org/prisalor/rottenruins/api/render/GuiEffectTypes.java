package org.prisalor.rottenruins.api.render;

/**
 * GUI-level (Minecraft GUI 空间) 后处理 effect 类型名常量。
 * <p>
 * 这里只暴露权威字符串常量，避免拼写飘移。
 */
public final class GuiEffectTypes {

    /**
     * Holds string constants only, so the private constructor keeps the class from being
     * instantiated.
     */
    private GuiEffectTypes() {}

    /**
     * 惊恐 Voronoi 环 GUI 效果的类型名。
     */
    public static final String TYPE_HORROR_VORONOI = "horror_voronoi";
}

// Stand-in for Minecraft's GameRenderer: holds the main camera and the core shaders (none load without resources).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    /** the core shaders vanilla loads from its resources; they stay null here, as before loading in vanilla */
    private static ShaderInstance positionColorShader, positionColorTexShader, positionTexShader, textShader, textIntensityShader;
    private final Camera mainCamera = new Camera();
    /** itemInHandRenderer */
    public final ItemInHandRenderer f_109055_ = new ItemInHandRenderer();

    /** getMainCamera */
    public Camera m_109153_() { return mainCamera; }

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() { return positionColorShader; }
    /** getPositionColorTexShader */
    public static ShaderInstance m_172814_() { return positionColorTexShader; }
    /** getPositionTexShader */
    public static ShaderInstance m_172817_() { return positionTexShader; }
    /** getRendertypeTextShader */
    public static ShaderInstance m_172750_() { return textShader; }
    /** getRendertypeTextIntensityShader */
    public static ShaderInstance m_172752_() { return textIntensityShader; }
}

// Stand-in for Minecraft's RenderStateShard: a named piece of render state with setup/clear actions (nothing is drawn).
package net.minecraft.client.renderer;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    /** TRANSLUCENT_TRANSPARENCY */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> {}, () -> {});
    /** NO_CULL */
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    /** LEQUAL_DEPTH_TEST */
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515);
    /** COLOR_WRITE */
    protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

    protected final String f_110133_;
    private final Runnable setup, clear;

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.f_110133_ = name;
        this.setup = setup;
        this.clear = clear;
    }

    /** setupRenderState */
    public void m_110185_() { setup.run(); }

    /** clearRenderState */
    public void m_110188_() { clear.run(); }

    @Override public String toString() { return f_110133_; }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    public static class BooleanStateShard extends RenderStateShard {
        protected final boolean enabled;

        public BooleanStateShard(String name, Runnable setup, Runnable clear, boolean enabled) {
            super(name, setup, clear);
            this.enabled = enabled;
        }
    }

    public static class CullStateShard extends BooleanStateShard {
        public CullStateShard(boolean cull) { super("cull", () -> {}, () -> {}, cull); }
    }

    public static class LightmapStateShard extends BooleanStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap", () -> {}, () -> {}, lightmap); }
    }

    public static class OverlayStateShard extends BooleanStateShard {
        public OverlayStateShard(boolean overlay) { super("overlay", () -> {}, () -> {}, overlay); }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        /**
         * The function is ignored here, whereas Minecraft's setup uses it to configure the depth
         * test.
         */
        public DepthTestStateShard(String name, int function) { super("depth_test", () -> {}, () -> {}); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        /**
         * Both flags are ignored here, whereas Minecraft's setup turns off color or depth writing
         * for a false flag and clear turns it back on.
         */
        public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask_state", () -> {}, () -> {}); }
    }

    /** Sets the held shader (RenderSystem.setShader) on setup. */
    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> com.mojang.blaze3d.systems.RenderSystem.setShader(shader), () -> {});
        }
    }

    public static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {}, () -> {});
            this.texture = texture;
        }
    }
}

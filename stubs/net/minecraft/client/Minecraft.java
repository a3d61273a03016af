// Stand-in for Minecraft's Minecraft: the one client instance holding player, level, screen, options and the client parts.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import java.net.Proxy;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    /** ON_OSX */
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");
    private static final Minecraft INSTANCE = new Minecraft();

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** gameMode: null until the host logs a player in */
    public MultiPlayerGameMode f_91072_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer();
    /** particleEngine */
    public final ParticleEngine f_91061_ = new ParticleEngine();
    /** gui */
    public final Gui f_91065_ = new Gui(this);
    /** the block and item tint handlers (RegisterColorHandlersEvent fills them) */
    public final BlockColors blockColors = new BlockColors();
    public final ItemColors itemColors = new ItemColors();
    /** the partial tick of the frame being run; the host sets it */
    public float partialTick;
    /** the resource manager; the host sets it (H7's manager over the class path's assets/) */
    public ResourceManager resourceManager;
    private final Window window = new Window();
    private final RenderTarget mainTarget = new TextureTarget(window.m_85441_(), window.m_85442_(), true, f_91002_);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ModelManager modelManager = new ModelManager();
    private final SoundManager soundManager = new SoundManager();
    private final SkinManager skinManager = new SkinManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread clientThread = Thread.currentThread();

    /** getInstance */
    public static Minecraft m_91087_() { return INSTANCE; }

    /** host-facing: the player logged in: its client level and local player (gameMode answers for the server player) */
    public void setLevelAndPlayer(ClientLevel level, LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.f_91072_ = player == null ? null : new MultiPlayerGameMode(this);
    }

    /** setScreen: removes the old screen, initialises the new one at the GUI-scaled window size */
    public void m_91152_(Screen screen) {
        // Here a null screen stays null and no opening event is posted. Under Forge, Minecraft
        // swaps null for the title screen when there is no level, or for the death screen when the
        // player is dying, and posts ScreenEvent.Opening, which can cancel or replace the new
        // screen.
        Screen old = f_91080_;
        if (old != null && screen != old) {
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ScreenEvent.Closing(old));
            old.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /** tick: Forge's ClientTickEvent START/END around running queued tasks, the screen tick, the client level's entity
     *  tick (its own player: the client sees the server's other entities) and the particle tick */
    public void m_91398_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        runTasks();
        handleKeybinds();
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91073_ != null && !m_91104_()) {
            if (f_91074_ != null) f_91074_.m_8119_();
            f_91061_.m_107388_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** handleKeybinds: each click of the attack key with no screen open goes through Forge's click-input event, as
     *  startAttack does; with no crosshair target an uncancelled click does nothing more */
    private void handleKeybinds() {
        while (f_91066_.f_92096_.m_90859_()) {
            if (f_91074_ == null || f_91080_ != null) continue;
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered(
                    0, f_91066_.f_92096_, net.minecraft.world.InteractionHand.MAIN_HAND));
        }
    }

    /** execute: runs at once on the client thread, otherwise queued for the next tick */
    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread) task.run(); else tasks.add(task);
    }

    /** tell: queued for the next tick, also on the client thread */
    public void m_6937_(Runnable task) {
        tasks.add(task);
    }

    /** host-facing: runs the queued tasks */
    public void runTasks() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
    }

    /** isPaused: single player pauses behind a pause screen */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    /** getFrameTime */
    public float m_91296_() { return partialTick; }

    /** getWindow */
    public Window m_91268_() { return window; }

    /** getMainRenderTarget */
    public RenderTarget m_91385_() { return mainTarget; }

    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }

    /** getModelManager */
    public ModelManager m_91304_() { return modelManager; }

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }

    /** getSkinManager */
    public SkinManager m_91109_() { return skinManager; }

    /** getResourceManager */
    public ResourceManager m_91098_() { return resourceManager; }

    /** getProxy: no proxy is configured */
    public Proxy m_91096_() { return Proxy.NO_PROXY; }
}

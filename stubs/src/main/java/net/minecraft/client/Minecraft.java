// Stand-in for Minecraft's Minecraft (not the real class): only the members this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import standin.HostLog;

public class Minecraft implements Executor {
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Gui f_91065_ = new Gui();
    public final LevelRenderer f_91060_ = new LevelRenderer();
    /**
     * Fixed GUI-scaled size of 427 by 240; the game's window derives these from its real size and
     * GUI scale.
     */
    private final Window window = new Window(427, 240);
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, f_91002_);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ModelManager modelManager = new ModelManager();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final SoundManager soundManager = new SoundManager();
    private Overlay overlay;
    private boolean paused;
    private boolean running = true;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /**
     * Closing here only sets the screen to null; the game also calls the old screen's removal hook
     * and, with no level loaded, opens the title screen instead.
     */
    public void m_91152_(Screen screen) {
        if (screen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(this.f_91080_, screen);
            if (MinecraftForge.EVENT_BUS.post(opening)) {
                return;
            }
            screen = opening.getNewScreen();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
        HostLog.log("screen", screen == null ? "screen closed" : "opened " + screen);
    }

    @Override
    public void execute(Runnable task) {
        // Runs every task at once on the calling thread; the game's executor queues tasks sent
        // from other threads for its main thread.
        task.run();
    }

    public Overlay m_91265_() {
        return overlay;
    }

    public boolean m_91104_() {
        return paused;
    }

    /**
     * Always 0 here; the game returns the current fraction of a tick.
     */
    public float m_91296_() {
        return 0.0F;
    }

    public void m_91395_() {
        this.running = false;
        HostLog.log("client", "game closing");
    }

    public Window m_91268_() {
        return window;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public ModelManager m_91304_() {
        return modelManager;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }
}

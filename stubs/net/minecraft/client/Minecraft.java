// Stand-in for Minecraft, the host game.
// It extends its mixin, as the Mixin engine would merge them.
package net.minecraft.client;

import app.dalretor.mixin.ForgeShutdownMixin;

import host.Mixins;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;

public class Minecraft extends ForgeShutdownMixin {
    private static Minecraft instance;
    private final User user;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public LocalPlayer player;
    public ClientPacketListener connection;
    public Screen screen;

    public Minecraft(User user) { this.user = user; instance = this; }
    public static Minecraft getInstance() { return instance; }
    public User getUser() { return user; }
    public ClientPacketListener getConnection() { return connection; }
    public ServerData getCurrentServer() { return connection == null ? null : connection.getServerData(); }
    /** Queues the task for the client thread, which runs it at the next tick. */
    public void execute(Runnable task) { tasks.add(task); }
    public void setScreen(Screen screen) {
        this.screen = screen;
        // Posts only Init.Post and leaves the screen's size unset, whereas Minecraft also
        // initialises the new screen, and Forge posts Init.Pre first.
        if (screen != null) ScreenEvent.Init.Post.BUS.post(new ScreenEvent.Init.Post(screen));
    }
    /** One client tick: the queued tasks, then Forge's end-of-tick event. */
    public void runTick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
    }
    /**
     * Only runs the mixin's handlers here, whereas Minecraft's close also shuts the game down.
     */
    public void close() { Mixins.inject(this, "close"); }
}

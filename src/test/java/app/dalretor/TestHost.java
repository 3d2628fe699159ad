/*
 * Shared test setup. It empties the mod's config folder, starts the client for a fixed player and
 * server, posts system chat through Forge's bus, and reads the latest overlay text. Tests call
 * config() and write their files before start(), so the mod loads those files.
 */
package app.dalretor;

import host.Main;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.SystemMessageReceivedEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/** Starts the mod in the stand-in host through host.Main. */
public final class TestHost {
    public static final UUID PLAYER = UUID.fromString("00000000-0000-0000-0000-00000000beef");
    /**
     * start passes the host in mixed case while SCOPE holds it lower-case, so tests comparing
     * against SCOPE expect the runtime's scope to use the lower-case host.
     */
    public static final String SCOPE = PLAYER + "@play.example.net";

    /** An empty config/dalretor folder. */
    public static Path config() throws Exception {
        Path dir = Files.createDirectories(FMLPaths.CONFIGDIR.get().resolve("dalretor"));
        // File.delete returns false rather than throwing, so a non-empty subfolder stays.
        for (File f : dir.toFile().listFiles()) f.delete();
        return dir;
    }

    public static Minecraft start() { return Main.start(PLAYER, "Play.Example.net"); }

    /** A system chat message as the game receives it: the message shown, or null when cancelled. */
    public static Component chat(String text) {
        var event = new SystemMessageReceivedEvent(Component.literal(text), false);
        // post returns true when a listener cancelled; otherwise the message, possibly changed by
        // listeners, comes back.
        return SystemMessageReceivedEvent.BUS.post(event) ? null : event.getMessage();
    }

    /**
     * Throws IndexOutOfBoundsException when no overlay has been shown.
     */
    public static String lastOverlay(Minecraft client) { var all = client.player.overlays; return all.get(all.size() - 1).getString().substring(13); }
}

// The start: a stand-in for the game launched with Forge, doing the host's part (see README.md).
package host;

import app.dalretor.platform.DalreTorForge;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.SystemMessageReceivedEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Main {
    /** A client with a player on the server at the address, then the mod constructed and registered as Forge would. */
    public static Minecraft start(UUID id, String address) {
        FMLEnvironment.dist = Dist.CLIENT;
        Minecraft client = new Minecraft(new User(id));
        client.player = new LocalPlayer(id);
        client.connection = new ClientPacketListener(new ServerData("Server", address));
        // Constructs the mod class directly, whereas Forge finds it by its @Mod annotation and
        // constructs it while it loads mods.
        new DalreTorForge();
        RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent());
        AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(new ForgeLayeredDraw()));
        return client;
    }

    public static void main(String[] args) throws Exception {
        Minecraft client = start(UUID.nameUUIDFromBytes("player".getBytes()), "localhost");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String clipboard = ""; Screen screen = null;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.startsWith("/")) client.connection.sendCommand(line.substring(1));
            else if (!line.isEmpty()) {
                var event = new SystemMessageReceivedEvent(Component.literal(line), false);
                if (!SystemMessageReceivedEvent.BUS.post(event)) client.gui.getChat().addMessage(event.getMessage());
            }
            Thread.sleep(50);
            client.runTick();
            for (Component message : client.gui.getChat().messages) show("chat", message);
            for (Component message : client.player.overlays) show("overlay", message);
            for (String command : client.connection.sent) System.out.println("[server] /" + command);
            client.gui.getChat().messages.clear(); client.player.overlays.clear(); client.connection.sent.clear();
            if (client.screen != screen && (screen = client.screen) instanceof ChatScreen chat) System.out.println("[screen] chat: " + chat.initial);
            if (!client.keyboardHandler.getClipboard().equals(clipboard)) System.out.println("[clipboard] " + (clipboard = client.keyboardHandler.getClipboard()));
        }
        client.close();
    }

    private static void show(String where, Component message) {
        System.out.println("[" + where + "] " + message.getString());
        for (Component part : message.getSiblings()) if (part.getStyle().getClickEvent() instanceof ClickEvent.RunCommand(String command)) System.out.println("  " + part.getString().strip() + " runs " + command);
    }
}

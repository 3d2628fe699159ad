/*
 * Exercises the ForgeEvents bridge, which offers callback-style holders on top of Forge's event
 * buses. The tests cover one-time install, key-mapping timing, tick and stop, HUD layering, screen
 * input hooks, tooltips, system messages and command vetoes. Each test posts a Forge event by hand
 * and checks which listeners ran and what post returned. log is an instance field, so each test
 * gets a fresh list, while listeners from earlier tests stay registered and write to their old
 * lists.
 */
package app.dalretor.platform;

import static org.junit.jupiter.api.Assertions.*;

import app.dalretor.TestHost;
import app.dalretor.platform.ForgeEvents.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.*;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ForgeEventsTest {
    static Minecraft client;
    final List<Object> log = new ArrayList<>();

    @BeforeAll static void start() throws Exception {
        // Marks the environment as a dedicated server before DalreTorForge is built.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        new DalreTorForge(); // sets nothing up, so the client start below still installs
        client = TestHost.start();
    }

    static Identifier id(String path) { return Identifier.fromNamespaceAndPath("dalretor", path); }

    @Test void installOnceAndKeyMappingsInsideTheirEvent() {
        // start() already installed the bridge, so a second install throws.
        assertThrows(IllegalStateException.class, ForgeEvents::install);
        int ticks = ClientTickEvents.END_CLIENT_TICK.listeners().size();
        RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent());
        assertEquals(ticks + 1, ClientTickEvents.END_CLIENT_TICK.listeners().size(), "client init runs inside the event");
        // Once the event is over, registering a key mapping throws.
        assertThrows(IllegalStateException.class, () -> KeyMappingHelper.registerKeyMapping(null));
    }

    @Test void tickAndClose() {
        ClientTickEvents.END_CLIENT_TICK.register(c -> log.add("tick"));
        ClientLifecycleEvents.CLIENT_STOPPING.register(c -> log.add("stop"));
        client.runTick();
        client.close();
        // A tick fires END_CLIENT_TICK and close fires CLIENT_STOPPING, in that order.
        assertEquals(List.of("tick", "stop"), log);
    }

    @Test void hudDrawsInOrderBelowChat() {
        var draw = new ForgeLayeredDraw();
        AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(draw));
        // The event adds one dalretor:hud layer, placed just before the chat overlay.
        assertEquals(List.of(id("hud"), ForgeLayeredDraw.CHAT_OVERLAY), draw.layers());
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, id("a"), (g, t) -> log.add("a"));
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, id("b"), (g, t) -> log.add("b"));
        // Both elements draw, in attach order; the second render, with hideGui set, draws nothing.
        draw.render(null, null);
        client.options.hideGui = true;
        draw.render(null, null);
        // Restored so that later tests see the HUD shown.
        client.options.hideGui = false;
        assertEquals(List.of("a", "b"), log);
        // A second element under the same id throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, id("a"), (g, t) -> {}));
        // An anchor other than CHAT is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> HudElementRegistry.attachElementBefore(id("other"), id("c"), (g, t) -> {}));
    }

    @Test void screenHooks() {
        var screen = new ChatScreen("", false);
        var mouse = new MouseButtonEvent(3, 4, new MouseButtonInfo(1, 0));
        ScreenEvents.AFTER_INIT.register((c, s, w, h) -> log.add(s));
        ScreenMouseEvents.allowMouseClick(screen).register((s, e) -> false);
        client.setScreen(screen);
        // setScreen re-initializes the screen and clears its hooks, so the earlier refusal is gone
        // and the press is not cancelled.
        assertFalse(ScreenEvent.MouseButtonPressed.Pre.BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouse)), "re-init drops earlier listeners");
        ScreenMouseEvents.allowMouseClick(screen).register((s, e) -> false);
        // The refusal above stops the chain, so this listener never logs.
        ScreenMouseEvents.allowMouseClick(screen).register((s, e) -> log.add("after refusal"));
        // !log.add(...) logs and then returns false, so each of these listeners refuses its event.
        ScreenMouseEvents.allowMouseRelease(screen).register((s, e) -> !log.add(e));
        ScreenKeyboardEvents.allowKeyPress(screen).register((s, e) -> !log.add(e));
        ScreenKeyboardEvents.allowCharType(screen).register((s, e) -> !log.add(e));
        ScreenMouseEvents.allowMouseDrag(screen).register((s, e, dx, dy) -> !log.add(List.of(e, dx, dy)));
        ScreenMouseEvents.allowMouseScroll(screen).register((s, x, y, h, v) -> !log.add(List.of(h, v)));
        ScreenEvents.afterExtract(screen).register((s, g, x, y, delta) -> log.add(List.of(x, y, delta)));
        var key = new KeyEvent(65, 0, 0); var letter = new CharacterEvent('a', 0);
        // Every post returns true, meaning cancelled. Release and drag are built from raw
        // coordinates and button, yet their listeners receive an event equal to mouse. Drag and
        // scroll amounts arrive as doubles.
        assertEquals(List.of(true, true, true, true, true, true), List.of(ScreenEvent.MouseButtonPressed.Pre.BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouse)),
            ScreenEvent.MouseButtonReleased.Pre.BUS.post(new ScreenEvent.MouseButtonReleased.Pre(screen, 3, 4, 1)), ScreenEvent.KeyPressed.Pre.BUS.post(new ScreenEvent.KeyPressed.Pre(screen, key)),
            ScreenEvent.CharacterTyped.Pre.BUS.post(new ScreenEvent.CharacterTyped.Pre(screen, letter)), ScreenEvent.MouseDragged.Pre.BUS.post(new ScreenEvent.MouseDragged.Pre(screen, 3, 4, 1, 5, 6)),
            ScreenEvent.MouseScrolled.Pre.BUS.post(new ScreenEvent.MouseScrolled.Pre(screen, 3, 4, 7, 8))));
        // Render.Post reaches afterExtract with mouse x, y and the partial tick.
        ScreenEvent.Render.Post.BUS.post(new ScreenEvent.Render.Post(screen, null, 10, 20, 0.5f));
        // The order is AFTER_INIT's screen, then release, key, character, drag, scroll and render;
        // the press adds nothing.
        assertEquals(List.of(screen, mouse, key, letter, List.of(mouse, 5.0, 6.0), List.of(7.0, 8.0), List.of(10, 20, 0.5f)), log);
    }

    @Test void tooltipLinesAppended() {
        var worth = Component.literal("worth $5");
        ItemTooltipCallback.EVENT.register((stack, context, flag, lines) -> lines.add(worth));
        List<Component> lines = new ArrayList<>();
        // The callback gets the event's own line list and appends to it in place.
        ItemTooltipEvent.BUS.post(new ItemTooltipEvent(null, null, null, lines));
        assertEquals(List.of(worth), lines);
    }

    @Test void systemMessages() {
        ClientReceiveMessageEvents.ALLOW_GAME.register((m, overlay) -> !m.getString().equals("spam"));
        ClientReceiveMessageEvents.MODIFY_GAME.register((m, overlay) -> Component.literal(m.getString() + " A"));
        ClientReceiveMessageEvents.MODIFY_GAME.register((m, overlay) -> Component.literal(m.getString() + " B"));
        ClientReceiveMessageEvents.GAME.register((m, overlay) -> log.add(m.getString()));
        // A false from ALLOW_GAME cancels the message, so chat gives null and GAME never sees it.
        assertNull(TestHost.chat("spam"));
        // MODIFY_GAME listeners run in registration order, each receiving the previous result.
        assertEquals("hi A B", TestHost.chat("hi").getString());
        assertEquals(List.of("hi A B"), log);
    }

    @Test void vetoedCommandsNeverReachTheServer() {
        ClientSendMessageEvents.ALLOW_COMMAND.register(c -> !c.startsWith("op "));
        ClientSendMessageEvents.COMMAND.register(log::add);
        // ALLOW_COMMAND refuses this command, so neither the COMMAND listeners nor the server see
        // it.
        client.connection.sendCommand("op Steve");
        client.connection.sendCommand("spawn");
        assertEquals(List.of("spawn"), log);
        // sent records only what went out to the server.
        assertEquals(List.of("spawn"), client.connection.sent);
    }
}

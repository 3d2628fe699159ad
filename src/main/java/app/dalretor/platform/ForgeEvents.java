/*
 * Bridges Forge client events onto static listener lists, so code written against these lists runs
 * under Forge. install() subscribes once to Forge's buses, and each handler walks a snapshot of
 * the matching list in registration order. Global lists live in static fields. Screen input and
 * render lists live in a Hooks object attached to each Screen through ScreenHookAccess, and that
 * object is replaced on every screen init. Key mappings can only be registered while Forge's
 * key-mapping event is being handled, which is when the client initializer runs. Allow-style
 * listeners short-circuit: the first false stops the rest and cancels the Forge event.
 */
package app.dalretor.platform;

import app.dalretor.ClientGui;
import app.dalretor.DalreTorClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.SystemMessageReceivedEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ForgeEvents {
    /**
     * Guards install() against subscribing every handler twice.
     */
    private static boolean installed;

    private ForgeEvents() {}

    /**
     * Ordered listener list. listeners() returns a snapshot, so a listener that registers another
     * during dispatch does not disturb the loop in progress; the new one runs from the next
     * dispatch. A null listener is rejected at register time with a NullPointerException.
     */
    public static final class Event<T> {
        private final List<T> listeners = new ArrayList<>();
        public void register(T listener) { listeners.add(Objects.requireNonNull(listener)); }
        public List<T> listeners() { return List.copyOf(listeners); }
    }

    public static final class ClientTickEvents {
        public static final Event<Consumer<Minecraft>> END_CLIENT_TICK = new Event<>();
    }

    public static final class ClientLifecycleEvents {
        public static final Event<Consumer<Minecraft>> CLIENT_STOPPING = new Event<>();
    }

    public static final class KeyMappingHelper {
        /**
         * Non-null only while the RegisterKeyMappingsEvent handler in install() is running;
         * outside that window registerKeyMapping throws IllegalStateException.
         */
        private static RegisterKeyMappingsEvent registration;
        public static KeyMapping registerKeyMapping(KeyMapping key) {
            if (registration == null) throw new IllegalStateException("Key registration outside Forge's event");
            registration.register(key);
            return key;
        }
    }

    public interface Hud {
        void render(GuiGraphicsExtractor graphics, DeltaTracker tick);
    }

    public static final class HudElementRegistry {
        private static final Map<Identifier, Hud> elements = new LinkedHashMap<>();

        /**
         * The anchor is only validated, and chat is the sole accepted value. Every element is
         * drawn inside the one dalretor:hud layer in insertion order, as kept by the
         * LinkedHashMap. Registering an id twice throws and keeps the first renderer.
         */
        public static void attachElementBefore(Identifier anchor, Identifier id, Hud renderer) {
            if (!anchor.equals(VanillaHudElements.CHAT)) {
                throw new IllegalArgumentException("Unsupported HUD anchor");
            }
            if (elements.putIfAbsent(id, renderer) != null) {
                throw new IllegalStateException("Duplicate HUD " + id);
            }
        }
    }

    public static final class VanillaHudElements {
        /**
         * Reuses Forge's chat overlay id as the only anchor attachElementBefore accepts.
         */
        public static final Identifier CHAT = ForgeLayeredDraw.CHAT_OVERLAY;
    }

    public interface Init { void init(Minecraft client, Screen screen, int width, int height); }
    public interface Extract { void render(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta); }
    public interface Click { boolean allow(Screen screen, MouseButtonEvent event); }
    public interface Key { boolean allow(Screen screen, KeyEvent event); }
    public interface Char { boolean allow(Screen screen, CharacterEvent event); }
    public interface Drag { boolean allow(Screen screen, MouseButtonEvent event, double dragX, double dragY); }
    public interface Scroll { boolean allow(Screen screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount); }

    /**
     * Per-screen listener lists; a fresh instance on each init means listeners added for an
     * earlier layout of the same screen are discarded.
     */
    private static final class Hooks {
        final Event<Extract> extract = new Event<>();
        final Event<Click> click = new Event<>();
        final Event<Click> release = new Event<>();
        final Event<Key> key = new Event<>();
        final Event<Char> character = new Event<>();
        final Event<Drag> drag = new Event<>();
        final Event<Scroll> scroll = new Event<>();
    }

    /**
     * Creates the Hooks on first access, so callers never get null even if Init.Post has not yet
     * run for this screen.
     */
    private static Hooks hooks(Screen screen) {
        ScreenHookAccess access = (ScreenHookAccess) screen;
        if (access.dalretor$getHooks() == null) access.dalretor$setHooks(new Hooks());
        return (Hooks) access.dalretor$getHooks();
    }

    public static final class ScreenEvents {
        public static final Event<Init> AFTER_INIT = new Event<>();
        public static Event<Extract> afterExtract(Screen screen) { return hooks(screen).extract; }
    }

    public static final class ScreenKeyboardEvents {
        public static Event<Key> allowKeyPress(Screen screen) { return hooks(screen).key; }
        public static Event<Char> allowCharType(Screen screen) { return hooks(screen).character; }
    }

    public static final class ScreenMouseEvents {
        public static Event<Click> allowMouseClick(Screen screen) { return hooks(screen).click; }
        public static Event<Click> allowMouseRelease(Screen screen) { return hooks(screen).release; }
        public static Event<Drag> allowMouseDrag(Screen screen) { return hooks(screen).drag; }
        public static Event<Scroll> allowMouseScroll(Screen screen) { return hooks(screen).scroll; }
    }

    public interface Tooltip { void append(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines); }
    public static final class ItemTooltipCallback { public static final Event<Tooltip> EVENT = new Event<>(); }
    public interface AllowGame { boolean allow(Component message, boolean overlay); }
    public interface ModifyGame { Component modify(Component message, boolean overlay); }
    public interface Game { void receive(Component message, boolean overlay); }

    public static final class ClientReceiveMessageEvents {
        public static final Event<AllowGame> ALLOW_GAME = new Event<>();
        public static final Event<ModifyGame> MODIFY_GAME = new Event<>();
        public static final Event<Game> GAME = new Event<>();
    }

    public static final class ClientSendMessageEvents {
        public static final Event<Predicate<String>> ALLOW_COMMAND = new Event<>();
        public static final Event<Consumer<String>> COMMAND = new Event<>();
    }

    /**
     * Runs every ALLOW_COMMAND predicate in order; the first false returns false at once and no
     * COMMAND listener is called. Otherwise, including when no predicates are registered, all
     * COMMAND listeners receive the command and the result is true.
     */
    public static boolean sendCommand(String command) {
        for (Predicate<String> listener : ClientSendMessageEvents.ALLOW_COMMAND.listeners()) {
            if (!listener.test(command)) return false;
        }
        for (Consumer<String> listener : ClientSendMessageEvents.COMMAND.listeners()) {
            listener.accept(command);
        }
        return true;
    }

    /**
     * Fans out client shutdown; install() subscribes no Forge event for it, so it fires only when
     * called directly.
     */
    public static void stopping(Minecraft client) {
        for (Consumer<Minecraft> listener : ClientLifecycleEvents.CLIENT_STOPPING.listeners()) {
            listener.accept(client);
        }
    }

    /**
     * Must run at most once; a second call throws before any listener is added, because the flag
     * is set first.
     */
    public static void install() {
        if (installed) throw new IllegalStateException("Forge hooks already installed");
        installed = true;
        RegisterKeyMappingsEvent.BUS.addListener(event -> {
            // Opens the registration window, runs the client initializer inside it so its key
            // mappings reach Forge, and closes it in finally even if initialization throws.
            KeyMappingHelper.registration = event;
            try {
                new DalreTorClient().onInitializeClient();
            } finally {
                KeyMappingHelper.registration = null;
            }
        });
        // Post phase, so END_CLIENT_TICK listeners run after vanilla's tick work.
        TickEvent.ClientTickEvent.Post.BUS.addListener(event -> {
            for (Consumer<Minecraft> listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
                listener.accept(Minecraft.getInstance());
            }
        });
        // One layer, "dalretor:hud", sits below chat in the post-sleep stack and draws every
        // registered element.
        AddGuiOverlayLayersEvent.BUS.addListener(event -> event.getLayeredDraw().addBelow(
                ForgeLayeredDraw.POST_SLEEP_STACK,
                Identifier.fromNamespaceAndPath("dalretor", "hud"),
                ForgeLayeredDraw.CHAT_OVERLAY,
                (graphics, tick) -> {
                    // When the HUD is hidden, none of the registered elements draws.
                    if (ClientGui.hudHidden(Minecraft.getInstance())) return;
                    for (Hud renderer : HudElementRegistry.elements.values()) renderer.render(graphics, tick);
                }));
        ScreenEvent.Init.Post.BUS.addListener(event -> {
            Screen screen = event.getScreen();
            ((ScreenHookAccess) screen).dalretor$setHooks(new Hooks());
            for (Init listener : ScreenEvents.AFTER_INIT.listeners()) {
                // Width and height are read after vanilla init has sized the screen.
                listener.init(Minecraft.getInstance(), screen, screen.width, screen.height);
            }
        });
        ScreenEvent.Render.Post.BUS.addListener(event -> {
            for (Extract listener : hooks(event.getScreen()).extract.listeners()) {
                listener.render(event.getScreen(), event.getGuiGraphics(), event.getMouseX(), event.getMouseY(), event.getPartialTick());
            }
        });
        // Returning true cancels Forge's pre-event, so vanilla never sees the click once a
        // listener disallows it; false lets it through.
        ScreenEvent.MouseButtonPressed.Pre.BUS.addListener(event -> {
            for (Click listener : hooks(event.getScreen()).click.listeners()) {
                if (!listener.allow(event.getScreen(), event.getInfo())) return true;
            }
            return false;
        });
        ScreenEvent.MouseButtonReleased.Pre.BUS.addListener(event -> {
            // Forge supplies position and button separately, so a MouseButtonEvent is rebuilt with
            // modifier bits 0, and release listeners see no held modifiers.
            MouseButtonEvent mouse = new MouseButtonEvent(event.getMouseX(), event.getMouseY(), new MouseButtonInfo(event.getButton(), 0));
            for (Click listener : hooks(event.getScreen()).release.listeners()) {
                if (!listener.allow(event.getScreen(), mouse)) return true;
            }
            return false;
        });
        ScreenEvent.KeyPressed.Pre.BUS.addListener(event -> {
            for (Key listener : hooks(event.getScreen()).key.listeners()) {
                if (!listener.allow(event.getScreen(), event.getInfo())) return true;
            }
            return false;
        });
        ScreenEvent.CharacterTyped.Pre.BUS.addListener(event -> {
            for (Char listener : hooks(event.getScreen()).character.listeners()) {
                if (!listener.allow(event.getScreen(), event.getInfo())) return true;
            }
            return false;
        });
        ScreenEvent.MouseDragged.Pre.BUS.addListener(event -> {
            // Built the same way as for release, also with no modifiers.
            MouseButtonEvent mouse = new MouseButtonEvent(event.getMouseX(), event.getMouseY(), new MouseButtonInfo(event.getMouseButton(), 0));
            for (Drag listener : hooks(event.getScreen()).drag.listeners()) {
                if (!listener.allow(event.getScreen(), mouse, event.getDragX(), event.getDragY())) return true;
            }
            return false;
        });
        ScreenEvent.MouseScrolled.Pre.BUS.addListener(event -> {
            for (Scroll listener : hooks(event.getScreen()).scroll.listeners()) {
                // Forge's X and Y deltas map to the horizontal and vertical scroll amounts.
                if (!listener.allow(event.getScreen(), event.getMouseX(), event.getMouseY(), event.getDeltaX(), event.getDeltaY())) return true;
            }
            return false;
        });
        ItemTooltipEvent.BUS.addListener(event -> {
            for (Tooltip listener : ItemTooltipCallback.EVENT.listeners()) {
                // Listeners add lines straight into the tooltip list held by the Forge event.
                listener.append(event.getItemStack(), event.getContext(), event.getFlags(), event.getToolTip());
            }
        });
        SystemMessageReceivedEvent.BUS.addListener(event -> {
            Component message = event.getMessage();
            boolean overlay = event.isOverlay();
            // Any listener returning false cancels the message, and the MODIFY_GAME and GAME
            // listeners are then skipped.
            for (AllowGame listener : ClientReceiveMessageEvents.ALLOW_GAME.listeners()) {
                if (!listener.allow(message, overlay)) return true;
            }
            // Modifiers chain: with A then B registered, the message becomes B applied to A's
            // output.
            for (ModifyGame listener : ClientReceiveMessageEvents.MODIFY_GAME.listeners()) {
                message = listener.modify(message, overlay);
            }
            // Written back every time, so the displayed message matches what GAME listeners
            // receive.
            event.setMessage(message);
            for (Game listener : ClientReceiveMessageEvents.GAME.listeners()) {
                listener.receive(message, overlay);
            }
            // False leaves the event uncancelled, so the possibly modified message goes on to
            // display.
            return false;
        });
    }
}

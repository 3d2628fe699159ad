// Stand-in for Forge, the host's loader.
// Events are records whose components are named as Forge's getters.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ScreenEvent {
    private ScreenEvent() {}
    /**
     * Only Post here, whereas Forge also posts an Init.Pre event before the screen initialises.
     */
    public static final class Init {
        public record Post(Screen getScreen) { public static final EventBus<Post> BUS = new EventBus<>(); }
    }
    public static final class Render {
        public record Post(Screen getScreen, GuiGraphicsExtractor getGuiGraphics, int getMouseX, int getMouseY, float getPartialTick) { public static final EventBus<Post> BUS = new EventBus<>(); }
    }
    /** Input events go to the screen only when no listener cancels them. */
    public static final class MouseButtonPressed {
        public record Pre(Screen getScreen, MouseButtonEvent getInfo) { public static final CancellableEventBus<Pre> BUS = new CancellableEventBus<>(); }
    }
    public static final class MouseButtonReleased {
        public record Pre(Screen getScreen, double getMouseX, double getMouseY, int getButton) { public static final CancellableEventBus<Pre> BUS = new CancellableEventBus<>(); }
    }
    public static final class KeyPressed {
        public record Pre(Screen getScreen, KeyEvent getInfo) { public static final CancellableEventBus<Pre> BUS = new CancellableEventBus<>(); }
    }
    public static final class CharacterTyped {
        public record Pre(Screen getScreen, CharacterEvent getInfo) { public static final CancellableEventBus<Pre> BUS = new CancellableEventBus<>(); }
    }
    public static final class MouseDragged {
        public record Pre(Screen getScreen, double getMouseX, double getMouseY, int getMouseButton, double getDragX, double getDragY) { public static final CancellableEventBus<Pre> BUS = new CancellableEventBus<>(); }
    }
    public static final class MouseScrolled {
        public record Pre(Screen getScreen, double getMouseX, double getMouseY, double getDeltaX, double getDeltaY) { public static final CancellableEventBus<Pre> BUS = new CancellableEventBus<>(); }
    }
}

// Stand-in for Forge, the host's loader.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** The HUD's post-sleep stack of layers, drawn bottom first; the game's chat layer stands in it. */
public final class ForgeLayeredDraw {
    public static final Identifier POST_SLEEP_STACK = Identifier.fromNamespaceAndPath("minecraft", "post_sleep");
    public static final Identifier CHAT_OVERLAY = Identifier.fromNamespaceAndPath("minecraft", "chat");
    public interface Layer { void render(GuiGraphicsExtractor graphics, DeltaTracker tick); }
    private final List<Identifier> ids = new ArrayList<>(List.of(CHAT_OVERLAY));
    /**
     * The chat layer here draws nothing, unlike the game's, which draws the chat.
     */
    private final List<Layer> layers = new ArrayList<>(List.of((graphics, tick) -> {}));

    public void addBelow(Identifier stack, Identifier id, Identifier below, Layer layer) {
        int at = stack.equals(POST_SLEEP_STACK) ? ids.indexOf(below) : -1;
        if (at < 0) throw new IllegalArgumentException("No layer " + below + " in " + stack);
        ids.add(at, id); layers.add(at, layer);
    }
    public List<Identifier> layers() { return List.copyOf(ids); }
    public void render(GuiGraphicsExtractor graphics, DeltaTracker tick) { for (Layer layer : layers) layer.render(graphics, tick); }
}

// Stand-in for Minecraft, the host game.
// One class serves for the game's Component and MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public class Component {
    private final String text;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();
    private Component(String text) { this.text = text; }
    public static Component literal(String text) { return new Component(text); }
    /**
     * Replaces the style outright, whereas Minecraft's withStyle merges the given style over the
     * current one.
     */
    public Component withStyle(Style style) { this.style = style; return this; }
    public Component append(Component sibling) { siblings.add(sibling); return this; }
    public Style getStyle() { return style; }
    public List<Component> getSiblings() { return siblings; }
    /** The text of this part and of all its siblings. */
    public String getString() { StringBuilder out = new StringBuilder(text); for (Component c : siblings) out.append(c.getString()); return out.toString(); }
    @Override public String toString() { return getString(); }
}

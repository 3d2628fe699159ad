// Stand-in for Minecraft, the host game.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style(null, null);
    /**
     * Only colour and click event here, unlike Minecraft's Style, which holds more.
     */
    private final Integer color;
    private final ClickEvent clickEvent;
    private Style(Integer color, ClickEvent clickEvent) { this.color = color; this.clickEvent = clickEvent; }
    public Style withColor(int rgb) { return new Style(rgb, clickEvent); }
    public Style withClickEvent(ClickEvent event) { return new Style(color, event); }
    public ClickEvent getClickEvent() { return clickEvent; }
}

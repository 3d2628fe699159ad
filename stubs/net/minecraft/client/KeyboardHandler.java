// Stand-in for Minecraft, the host game.
package net.minecraft.client;

public class KeyboardHandler {
    /**
     * Kept in a field in this stub, unlike Minecraft, which reads and writes the system clipboard.
     */
    private String clipboard = "";
    public String getClipboard() { return clipboard; }
    public void setClipboard(String text) { clipboard = text; }
}

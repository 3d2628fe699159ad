/*
 * Hands a pay command to the player in one of two ways: by copying it to the clipboard or by
 * sending it straight to the server.
 */
package app.dalretor.auction;

import net.minecraft.client.Minecraft;

public final class PayCommandHelper {
    private PayCommandHelper() {}
    public static void copyClipboard(String text) { Minecraft.getInstance().keyboardHandler.setClipboard(text); }
    /** Sends the command, without its slash, through the client's connection; false when there is none. */
    public static boolean sendNow(Minecraft client, String command) { var connection = client.getConnection(); if (connection == null) return false; connection.sendCommand(command); return true; }
}

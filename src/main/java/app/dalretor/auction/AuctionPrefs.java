/*
 * Holds the auction pay-back preferences in one shared instance, read once from
 * config/dalretor/auction.json when the class loads. The fields are public and mutable.
 */
package app.dalretor.auction;

import app.dalretor.DalreTorMod;
import app.dalretor.platform.DonutPaths;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

public final class AuctionPrefs {
    /** With one-click, pay back sends the pay command at once; else payMode "chat" prefills chat and "clipboard" copies it. */
    public boolean payBackOneClick = false; public String payMode = "chat";
    /**
     * Gson builds the object through the no-argument constructor, so keys missing from the file
     * keep the defaults above.
     */
    public static final AuctionPrefs INSTANCE = load();
    private static Path file() { return DonutPaths.configDir().resolve("dalretor/auction.json"); }
    /** A missing file, unreadable JSON or a literal null falls back to defaults. */
    private static AuctionPrefs load() { try { if (Files.exists(file())) { var p=new Gson().fromJson(Files.readString(file()), AuctionPrefs.class); if(p!=null)return p; } } catch(Exception e){ DalreTorMod.LOGGER.warn("Could not load auction preferences", e); } return new AuctionPrefs(); }
}

/*
 * Holds the payment display settings as public mutable fields with their defaults. One instance is
 * loaded from JSON into INSTANCE when the class first loads. validate clamps every field on load
 * and again before each save. save writes a temporary sibling file and then moves it over the real
 * one. resetDisplay restores the defaults and saves.
 */
package app.dalretor.payments;

import app.dalretor.DalreTorMod;
import app.dalretor.platform.DonutPaths;

import com.google.gson.Gson;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class PaymentPreferences {
    public double minimum = 1_000_000; public double opacity = 0.9; public double volume = 0.35;
    public int duration = 8; public int width = 220; public int visible = 3; public int anchor = 0;
    public boolean incoming = true; public boolean outgoing = false; public boolean sound = false; public boolean buttons = true;
    public boolean deferInMenus = true; public int incomingColor = 0x88ffaa; public int outgoingColor = 0xff9999;
    public double scale = 1; public double customX = 0.8; public double customY = 0.15;
    public int groupSeconds = 0; public int soundCooldownMs = 1000;
    public int animation = 1;
    public boolean locked = true;
    /**
     * load runs once, during class initialisation, so all readers share this single mutable
     * instance.
     */
    public static final PaymentPreferences INSTANCE = load();
    private static Path file() { return DonutPaths.configDir().resolve("dalretor/payment-display-v2.json"); }
    /**
     * A missing file, a null parse or any exception gives a fresh default instance. Because Gson
     * uses the no-argument constructor, fields absent from the JSON keep their initial defaults.
     */
    private static PaymentPreferences load() { try { if (Files.exists(file())) { var p=new Gson().fromJson(Files.readString(file()), PaymentPreferences.class); if(p!=null){p.validate();return p;} } } catch(Exception e){ DalreTorMod.LOGGER.warn("Could not load payment display preferences", e); } return new PaymentPreferences(); }
    /**
     * Out-of-range values are clamped, except minimum, which is reset to its default. For example,
     * anchor -1 becomes floorMod(-1,5)=4, duration 100 becomes 60, a NaN opacity becomes 0.9, and
     * colour 0xff88ffaa is masked to 0x88ffaa.
     */
    private void validate(){ if(!Double.isFinite(minimum)||minimum<0||minimum>1e15) minimum=1_000_000; opacity=Double.isFinite(opacity)?Math.clamp(opacity,.2,1):.9; volume=Double.isFinite(volume)?Math.clamp(volume,0,1):.35; duration=Math.clamp(duration,2,60); width=Math.clamp(width,160,360); visible=Math.clamp(visible,1,6); anchor=Math.floorMod(anchor,5); scale=Double.isFinite(scale)?Math.clamp(scale,.65,1.5):1; customX=Double.isFinite(customX)?Math.clamp(customX,0,1):.8; customY=Double.isFinite(customY)?Math.clamp(customY,0,1):.15; groupSeconds=Math.clamp(groupSeconds,0,30); soundCooldownMs=Math.clamp(soundCooldownMs,250,10000); animation=Math.floorMod(animation,3); incomingColor&=0xffffff; outgoingColor&=0xffffff; }
    /**
     * Writing to a .tmp file first means a failed write leaves the old file intact. The move falls
     * back to a non-atomic replace where the file system cannot do atomic moves.
     */
    public void save(){ validate(); try { var p=file(); Files.createDirectories(p.getParent()); var t=p.resolveSibling(p.getFileName()+".tmp"); Files.writeString(t, new Gson().toJson(this)); try{Files.move(t,p,StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.ATOMIC_MOVE);}catch(AtomicMoveNotSupportedException uncommon){Files.move(t,p,StandardCopyOption.REPLACE_EXISTING);} } catch(Exception e){ DalreTorMod.LOGGER.warn("Payment display settings could not save", e); PaymentRuntime.notice("Payment settings could not save"); } }
    /**
     * These values repeat the field initialisers, so the two must be changed together.
     */
    public void resetDisplay(){ minimum=1_000_000; opacity=.9; volume=.35; duration=8; width=220; visible=3; anchor=0; incoming=true; outgoing=false; sound=false; buttons=true; deferInMenus=true; incomingColor=0x88ffaa; outgoingColor=0xff9999; scale=1; customX=.8; customY=.15; groupSeconds=0; soundCooldownMs=1000; animation=1; locked=true; save(); }
}

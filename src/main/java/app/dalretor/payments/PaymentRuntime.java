/*
 * Records parsed chat payments into a PaymentBook keyed by account and server scope. It persists
 * the book's snapshot as JSON on one daemon thread. Saves coalesce: save keeps only the newest
 * serialized snapshot and starts a drain only when none is running. repay turns a receipt into a
 * pay command. The command is either handed to the clipboard or chat, or, in one-click mode,
 * recorded in the book, written to disk, and only then sent on the client thread. Once
 * storageError is set, saves and repayments stop.
 */
package app.dalretor.payments;

import app.dalretor.ClientGui;
import app.dalretor.DalreTorMod;
import app.dalretor.Entitlements;
import app.dalretor.account.AccountRuntime;
import app.dalretor.account.HistoryArchive;
import app.dalretor.account.PaymentBackupSync;
import app.dalretor.auction.AuctionPrefs;
import app.dalretor.auction.PayBackDock;
import app.dalretor.auction.PayCommandHelper;
import app.dalretor.auction.PaymentChatParser;
import app.dalretor.platform.DonutPaths;
import app.dalretor.platform.ForgeEvents;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;

public final class PaymentRuntime {
    public static final PaymentRuntime INSTANCE = new PaymentRuntime();
    public final PaymentBook book = new PaymentBook();
    private final Gson gson = new Gson();
    /**
     * A single thread keeps writes in order. The daemon flag keeps it from holding the JVM open at
     * exit.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "DalreTor-payments"); t.setDaemon(true); return t; });
    /**
     * Holds the newest unsaved JSON. A later save overwrites an earlier one that has not been
     * written yet.
     */
    private final AtomicReference<String> pending = new AtomicReference<>();
    private final AtomicBoolean writing = new AtomicBoolean();
    /**
     * Keyed by object identity, so only the exact Component instance passed to receive finds its
     * receipt id.
     */
    private final Map<Component,String> messageIds = new IdentityHashMap<>();
    private final Path file = DonutPaths.configDir().resolve("dalretor/payments-v2.json");
    private boolean initialized;
    /**
     * Volatile because the io thread sets it while the client thread reads it. Blank means storage
     * is healthy.
     */
    private volatile String storageError = "";
    public String storageError(){return storageError;}

    /**
     * A file over 16 MiB is refused before it is read. On any load failure storageError is set,
     * which stops every later write, so the file on disk stays as it was.
     */
    public void init() { if (initialized) return; initialized = true;
        try { if (Files.exists(file) && Files.size(file) > 16L * 1024 * 1024) throw new IllegalArgumentException("Payment history too large");
            if (Files.exists(file)) book.restore(gson.fromJson(Files.readString(file), PaymentBook.Snapshot.class)); }
        catch (Exception e) { storageError = "Payment history could not load; original file preserved"; DalreTorMod.LOGGER.error(storageError, e); }
        // Swallows "dalretor-repay <id> <multiplier>" so it never reaches the server. A part count
        // other than three is ignored silently.
        ForgeEvents.ClientSendMessageEvents.ALLOW_COMMAND.register(cmd -> { if (!cmd.startsWith("dalretor-repay ")) return true; String[] p=cmd.split(" "); try{ if(p.length==3)repay(p[1],Integer.parseInt(p[2])); }catch(RuntimeException e){ notice("Receipt unavailable"); } return false; }); }

    /**
     * Returns empty when there is no client, player or current server. Otherwise it joins the
     * player UUID with the server ip, lowercased with Locale.ROOT so case variants share one
     * scope.
     */
    public static String scope(){ var c=Minecraft.getInstance(); return c==null||c.player==null||c.getCurrentServer()==null?"":c.player.getUUID()+"@"+c.getCurrentServer().ip.toLowerCase(Locale.ROOT); }
    public String receiptId(Component message){return messageIds.get(message);}
    /**
     * For example, amount 1500000.0 goes through BigDecimal.valueOf and stripTrailingZeros to
     * "1500000". PAID_YOU maps to IN and any other kind to OUT. The id map is cleared completely
     * once it reaches 256 entries. If the book rejects the payment, the message simply gets no id.
     */
    public void receive(Component message, PaymentChatParser.Payment pay){ if(!Entitlements.liveAuction()||pay==null)return; var s=scope(); if(s.isBlank()||!Double.isFinite(pay.amount)||pay.amount<=0)return; try{var r=book.receive(s,pay.player,BigDecimal.valueOf(pay.amount).stripTrailingZeros().toPlainString(),pay.kind==PaymentChatParser.Kind.PAID_YOU?PaymentBook.Direction.IN:PaymentBook.Direction.OUT,System.currentTimeMillis()); PayBackDock.INSTANCE.receipt(r); if(messageIds.size()>=256)messageIds.clear(); messageIds.put(message,r.id()); save();}catch(IllegalArgumentException ignored){} }
    public final PaymentBackupSync backup = new PaymentBackupSync((owner, body) -> AccountRuntime.INSTANCE.connection().history(owner, body));
    /**
     * Expiry is checked every tick. The backup is only told it may run when storage is healthy,
     * auction access is granted and the account connection phase is "Connected". The snapshot
     * supplier is built lazily.
     */
    public void tick(){ long now=System.currentTimeMillis(); if(book.expire(now))save(); var c=Minecraft.getInstance(); var s=scope(); if(c==null||c.getUser()==null)return; UUID owner=c.getUser().getProfileId(); backup.tick(owner,s,now,storageError.isBlank()&&Entitlements.liveAuction()&&AccountRuntime.INSTANCE.connection().status().phase().equals("Connected"),()->HistoryArchive.payments(owner,s,book.snapshot())); }
    /**
     * With one-click off, the command is only copied or prefilled into a chat screen, and the book
     * is not changed.
     */
    public void repay(String id,int multiplier){ if(!Entitlements.liveAuction()){notice("Auction access required");return;} if(!storageError.isBlank()){notice(storageError);return;} String scope=scope(); String command; try{ command=book.command(id,multiplier,scope);}catch(IllegalArgumentException e){notice(e.getMessage());return;} var p=AuctionPrefs.INSTANCE; if(!p.payBackOneClick){ if("clipboard".equalsIgnoreCase(p.payMode)){PayCommandHelper.copyClipboard(command);notice("Copied "+command);}else{ClientGui.setScreen(Minecraft.getInstance(),new ChatScreen(command,false));} return; }
        // A null result from begin means this receipt was already dispatched, so nothing is sent.
        PaymentBook.Dispatch d; try{ d=book.begin(id,multiplier,scope,System.currentTimeMillis()); }catch(IllegalArgumentException e){notice(e.getMessage());return;} if(d==null){notice("Already dispatched — check payment history");return;}
        var c=Minecraft.getInstance(); var connection=c==null?null:c.getConnection();
        // The dispatch record is written before the command goes out. If that write fails, the
        // receipt is marked uncertain and nothing is sent. On the client thread, the captured
        // connection is compared by identity and the scope is rechecked. A reconnect or an account
        // change in between cancels the send.
        io.execute(()->{ try{ writeSnapshot(gson.toJson(book.snapshot())); }catch(Exception e){ book.uncertain(id); storageError="Could not save repayment state; payment not sent"; if(c!=null)c.execute(()->notice(storageError)); return; } if(c==null){book.uncertain(id);save();return;} c.execute(()->{ if(connection!=null&&c.getConnection()==connection&&scope.equals(scope())){ if(!PayCommandHelper.sendNow(c,d.command())){book.uncertain(id);save();notice("Dispatch uncertain — verify in-game before any manual retry");} return; } book.uncertain(id); save(); notice("Account/server changed; payment not sent"); }); }); }
    /**
     * Same parsing as the ALLOW_COMMAND listener, but a leading slash is accepted. Returns true
     * for any dalretor-repay input, even a malformed one, so it is never treated as an ordinary
     * command.
     */
    public boolean internalCommand(String raw){ String cmd=raw.startsWith("/")?raw.substring(1):raw; if(!cmd.startsWith("dalretor-repay "))return false; String[] a=cmd.split(" "); try{if(a.length!=3)throw new IllegalArgumentException();repay(a[1],Integer.parseInt(a[2]));}catch(RuntimeException e){notice("Receipt unavailable");} return true; }
    /**
     * Serializes on the calling thread, so the saved snapshot matches the book at the moment of
     * the call.
     */
    private void save(){ if(!storageError.isBlank())return; pending.set(gson.toJson(book.snapshot())); if(writing.compareAndSet(false,true))io.execute(this::drain); }
    /**
     * The finally block rechecks pending because a save can set it after the loop's last
     * getAndSet, when its own compareAndSet fails. Without this restart that snapshot would wait
     * for the next save. The first write error ends draining for good.
     */
    private void drain(){String value; try{while((value=pending.getAndSet(null))!=null)writeSnapshot(value);}catch(Exception e){storageError="Payment history storage failed";DalreTorMod.LOGGER.error(storageError,e);}finally{writing.set(false); if(pending.get()!=null&&storageError.isBlank()&&writing.compareAndSet(false,true))io.execute(this::drain);}}
    /**
     * Synchronized so that repay's direct write and a drain cannot interleave on the same .tmp
     * file.
     */
    private synchronized void writeSnapshot(String value) throws Exception{ Files.createDirectories(file.getParent()); Path t=file.resolveSibling(file.getFileName()+".tmp"); Files.writeString(t, gson.toJson(book.snapshot())); try{Files.move(t,file,StandardCopyOption.ATOMIC_MOVE,StandardCopyOption.REPLACE_EXISTING);}catch(AtomicMoveNotSupportedException uncommon){Files.move(t,file,StandardCopyOption.REPLACE_EXISTING);} }
    /**
     * Does nothing when there is no player. The § codes colour the DalreTor prefix.
     */
    public static void notice(String text){var c=Minecraft.getInstance();if(c!=null&&c.player!=null)c.player.sendOverlayMessage(Component.literal("§dDalreTor §f"+text));}
}

// Stand-in for the Mixin engine, part of the host: the stand-in classes that a mixin targets extend
// it, and call its @Inject handlers through this before their own work.
package host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private Mixins() {}

    /** Calls each handler whose @Inject names the method, with its arguments and a CallbackInfo; says whether one cancelled. */
    public static boolean inject(Object target, String method, Object... args) {
        // Finds handlers by reflection on each call, walking up the superclasses, whereas the
        // Mixin engine weaves them into the target's bytecode when the class loads.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) for (Method handler : type.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject == null || !List.of(inject.method()).contains(method)) continue;
            var callback = new CallbackInfo(method, inject.cancellable());
            var all = Arrays.copyOf(args, args.length + 1); all[args.length] = callback;
            try { handler.setAccessible(true); handler.invoke(target, all); }
            catch (InvocationTargetException e) { throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause()); }
            catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
            if (callback.isCancelled()) return true;
        }
        return false;
    }
}

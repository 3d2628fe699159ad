/*
 * Lets ForgeEvents store and fetch each Screen's untyped hooks object.
 */
package app.dalretor.platform;

public interface ScreenHookAccess {
    Object dalretor$getHooks();
    void dalretor$setHooks(Object hooks);
}

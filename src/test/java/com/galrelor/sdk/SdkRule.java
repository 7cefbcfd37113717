/*
 * A JUnit rule that returns FusionSdk and its collaborators to a fresh state before each test and
 * offers polling helpers. before() resets GameServer and StubChannelSdk, clears FusionSdk's init
 * flag and puts ChannelSdkProxy back as its real SDK. It also empties PlatformManager, rereads its
 * cache, and installs a proxy callback that turns every game callback into a string in events.
 * Private fields are reached through reflection. await and waitFor idle the main looper while
 * polling, so callbacks posted there run.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galrelor.common.Notifier;
import com.galrelor.platform.PlatformManager;
import com.galrelor.platform.cache.PlatformCache;
import com.galrelor.sdk.listener.FusionSdkCallback;
import com.galrelor.stubs.GameServer;
import com.galrelor.stubs.StubChannelSdk;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test starts as a new process would: the server stand-in and the channel stand-in reset,
 * FusionSdk not initialised, no platform registered, and a game callback that records every
 * event. The framework's own instrumentation is put back afterwards.
 */
public class SdkRule extends ExternalResource {

    /**
     * Reassigned by GameServer.start() in every before(); it is a new instance if an earlier test
     * stopped the old one.
     */
    public GameServer server;
    public final StubChannelSdk channel = StubChannelSdk.getInstance();
    /**
     * Entries are "name: firstArg", or just the name for callbacks without parameters, prefixed by
     * OFF MAIN when recorded off the main looper.
     */
    public final List<String> events = new ArrayList<>();
    public Activity activity;
    /** What the newest event carried. */
    public volatile Object lastArg;

    @Override
    protected void before() throws Exception {
        // Granted at install on a device, as a normal permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        server = GameServer.start();
        channel.reset();
        // FusionSdk is one shared instance across tests, so an earlier test's init would otherwise
        // carry over.
        FusionSdk.getInstance().isInitSuccess = false;
        // An official init in an earlier test may have replaced the real SDK, so ChannelSdkProxy
        // is put back.
        FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
        // A fresh list drops platforms that earlier tests added with addPlatform.
        setField(PlatformManager.getInstance(), "mPlatforms", new ArrayList<>());
        reloadPlatformCache();
        Notifier.getInstance().setCallback((FusionSdkCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FusionSdkCallback.class}, (proxy, method, args) -> {
                    // Checked on every call so tests can see where results are delivered; InitTest
                    // relies on the absence of the OFF MAIN prefix.
                    boolean main = Looper.myLooper() == Looper.getMainLooper();
                    // Only the first argument is kept; the proxy gets null args for methods
                    // without parameters.
                    lastArg = args == null ? null : args[0];
                    events.add((main ? "" : "OFF MAIN ") + method.getName() + (args == null ? "" : ": " + args[0]));
                    return null;
                }));
        // setup() takes the activity through create, start and resume, so dialogs and fragments
        // can attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Override
    protected void after() {
        try {
            // Puts the framework's Instrumentation back into ActivityThread, so whatever
            // mInstrumentation a test left behind does not carry into the next test.
            setField(activityThread(), "mInstrumentation", InstrumentationRegistry.getInstrumentation());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ActivityThread.currentActivityThread() is not public API, so it is reached by reflection.
     */
    public static Object activityThread() throws Exception {
        return Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
    }

    /** PlatformManager reads its cache as when the process starts. */
    public void reloadPlatformCache() throws Exception {
        PlatformManager manager = PlatformManager.getInstance();
        // mPlatformCache is read again and stored in mLastPlatform, so a cache a test has just
        // written is seen.
        setField(manager, "mLastPlatform", ((PlatformCache) getField(manager, "mPlatformCache")).read());
    }

    /** A declared field of the class, private ones included. */
    public static Field field(Class<?> clazz, String name) throws Exception {
        // getDeclaredField looks only at that exact class. getField and setField therefore throw
        // NoSuchFieldException when the field is declared in a superclass of the target's class.
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static Object getField(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    public static void setField(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10000 ms, idling the main looper before each check. Real
        // time passes between checks, so work on other threads can finish.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // One last check after the deadline, so a condition that became true during the final
        // sleep still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The first event of that name, once the game has received it. */
    public String await(String name) throws InterruptedException {
        // Matching is by prefix, so await("exit") would also match exitSuccess. The first match
        // wins, which is why tests clear events before waiting on a name already seen.
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith(name)));
        return events.stream().filter(e -> e.startsWith(name)).findFirst().get();
    }

    /** Init as the game does; with official true the server answers changeSdk "1". */
    public void init(boolean official) throws InterruptedException {
        // GameServer's /fusion/init answers with this value.
        server.changeSdk = official ? "1" : "0";
        FusionSdk.getInstance().init(activity);
        await("initSuccess");
        // Cleared so tests see only events after init. A failed init times out in the await above.
        events.clear();
    }
}

/*
 * Runs AdjustTracker under Robolectric with the Adjust package handler replaced by a proxy that
 * records each package it receives. Setup fills handed and starts an Activity. Each test calls the
 * tracker, then polls handed through await until the expected kind or handler method appears.
 * Teardown resets Adjust between tests.
 */
package melnoren.script.javafun;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.test.platform.app.InstrumentationRegistry;
import com.adjust.sdk.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdjustTrackerTest {

    /**
     * Filled from whichever thread calls the handler while the test thread polls, so the map is
     * concurrent; keys are ActivityKind values or handler method names.
     */
    private final Map<Object, Map<String, String>> handed = new ConcurrentHashMap<>();
    private ActivityController<Activity> activity;

    @Before
    public void startApp() throws Exception {
        InstrumentationRegistry.getInstrumentation().getUiAutomation()
                .grantRuntimePermission("melnoren.script.javafun", "android.permission.INTERNET");
        // appToken is static, so it is set on null, and this happens before the Activity starts.
        Field appToken = AdjustTracker.class.getDeclaredField("appToken");
        appToken.setAccessible(true);
        appToken.set(null, "abcdefghijkl");
        // When the first argument is an ActivityPackage, its parameters are stored under its kind,
        // keeping only the first per kind; any other call is stored by method name with an empty
        // map.
        AdjustFactory.setPackageHandler((IPackageHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IPackageHandler.class}, (proxy, method, args) ->
                        args != null && args[0] instanceof ActivityPackage sent
                                ? handed.putIfAbsent(sent.getActivityKind(), sent.getParameters())
                                : handed.put(method.getName(), Map.of())));
        activity = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stopApp() {
        Adjust.getDefaultInstance().teardown();
        AdjustFactory.teardown(AppConfig.context);
    }

    private Map<String, String> await(Object expected) throws InterruptedException {
        // Checks up to 100 times with 50 ms sleeps between misses, so about 5 seconds before
        // failing.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            if (handed.containsKey(expected)) {
                return handed.get(expected);
            }
        }
        throw new AssertionError(expected + " not handed");
    }

    @Test
    public void startAndSessions() throws Exception {
        assertEquals("1", await(ActivityKind.SESSION).get("session_count"));
        activity.pause();
        // Pausing the activity is expected to make the handler receive pauseSending.
        await("pauseSending");
    }

    @Test
    public void trackEvent() throws Exception {
        AdjustTracker.trackEvent("");
        AdjustTracker.trackEvent("abc123");
        // Only the first event is kept: the empty token's, if it were queued.
        assertEquals("abc123", await(ActivityKind.EVENT).get("event_token"));
    }

    @Test
    public void trackAdRevenue() throws Exception {
        AdjustTracker.trackAdRevenue("rev123", 5, "EUR");
        var parameters = await(ActivityKind.EVENT);
        assertEquals("5.00000", parameters.get("revenue"));
        assertEquals("EUR", parameters.get("currency"));
    }

    @Test
    public void trackCustomEvent() throws Exception {
        AdjustTracker.trackCustomEvent("key123", "id-7");
        assertEquals("id-7", await(ActivityKind.EVENT).get("event_callback_id"));
    }
}

/*
 * Sends analytics events to the Adjust SDK and starts the SDK. initialize builds a production
 * config from the shared app context and the stored app token, starts Adjust, and registers
 * lifecycle callbacks so activity resume and pause reach the SDK. Each track helper builds an
 * AdjustEvent from a token and sends it at once.
 */
package melnoren.script.javafun;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

public class AdjustTracker {

    private static String appToken = "YOUR_ADJUST_APP_TOKEN";

    public AdjustTracker() {
    }

    /**
     * The key serves as the Adjust event token, and callbackId is set on the event before it is
     * sent.
     */
    public static void trackCustomEvent(String key, String callbackId) {
        Log.i("CustomEvent ", "key:" + key);
        AdjustEvent adjustEvent = new AdjustEvent(key);
        adjustEvent.setCallbackId(callbackId);
        Adjust.trackEvent(adjustEvent);
    }

    public static void trackAdRevenue(String eventToken, int num, String cy) {
        Log.i("Ad_Revenue ", "key:" + eventToken + ", num: " + num + ", cy: " + cy);
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // num becomes the revenue amount in currency cy, widened from int to double.
        adjustEvent.setRevenue(num, cy);
        Adjust.trackEvent(adjustEvent);
    }

    public static void trackEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    public static void initialize() {
        Log.i("AdjustMrg ", "Adjust_AppToken：" + appToken);
        // AppConfig.context must already be set when this runs.
        AdjustConfig adjustConfig = new AdjustConfig(AppConfig.context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        adjustConfig.setLogLevel(LogLevel.WARN);
        Adjust.onCreate(adjustConfig);
        // Each call registers a new callbacks object, so calling initialize twice would forward
        // every pause and resume to Adjust twice.
        GlobalApplication.getInstance().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    // Forwards activity pause/resume to the Adjust SDK for session tracking.
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private AdjustLifecycleCallbacks() {
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        /**
         * Only resume and pause are forwarded, and they fire for every activity, so switching
         * activities gives Adjust a pause followed by a resume.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            Log.i("AdjustMrg ", "onActivityResumed");
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.i("AdjustMrg ", "onActivityPaused");
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}

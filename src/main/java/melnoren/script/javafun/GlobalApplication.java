/*
 * Publishes the running application as a static instance and as AppConfig.context, then
 * initializes AdjustTracker after both are set.
 */
package melnoren.script.javafun;

import android.app.Application;

public class GlobalApplication extends Application {

    private static GlobalApplication instance;

    public static GlobalApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.context = this;
        AdjustTracker.initialize();
    }
}

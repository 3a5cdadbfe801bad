/*
 * Holds a process-wide Context, which GlobalApplication sets on creation.
 */
package melnoren.script.javafun;

import android.content.Context;

public class AppConfig {

    public static Context context;
}

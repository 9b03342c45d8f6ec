/*
 * Detects the app's first launch using a boolean flag in private SharedPreferences that defaults
 * to true. The first call that reads true also stores false, so every later call, including the
 * next one in the same process, returns false.
 */
package ladder.card.setup;

import android.content.Context;
import android.content.SharedPreferences;

import ladder.card.activities.database.IOActivity;

public class LauncherInterface {

    private static final String INITIAL_RUN = "initial_run";
    private static final String INITIAL_RUN_KEY = "initial_run_key";

    private IOActivity ioActivity;

    public LauncherInterface(IOActivity ioActivity) {
        this.ioActivity = ioActivity;
    }

    public boolean isInitialRun() {
        SharedPreferences pref = ioActivity.getSharedPreferences(INITIAL_RUN, Context.MODE_PRIVATE);
        boolean initialRun = pref.getBoolean(INITIAL_RUN_KEY, true);

        if(initialRun) {
            // apply writes to disk asynchronously, but the in-memory preferences change at once,
            // so a second call reads false straight away.
            pref.edit().putBoolean(INITIAL_RUN_KEY, false).apply();
        }

        return initialRun;
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved screen settings: whether it is locked in landscape, and the sleep-timer flag
 * and text, kept in SharedPreferences.
 */
public class OrientationLock {
    public SharedPreferences preferences;

    public OrientationLock(Context context) {
        // Every setting here lives in the one private file "player_settings".
        preferences = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    public boolean isLandscape() {
        // Portrait until landscape has been saved.
        return preferences.getBoolean("landscape", false);
    }

    public void setLandscape(boolean landscape) {
        // apply updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean("landscape", landscape).apply();
    }

    public boolean isTimerSet() {
        // False until the "timer_set" key has been written.
        return preferences.getBoolean("timer_set", false);
    }

    /** "timer_txt" until a timer text has been saved. */
    public String getTimerText() {
        return preferences.getString("timer_txt", "timer_txt");
    }
}

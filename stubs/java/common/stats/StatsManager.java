package common.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.evralix.fvc.MyApplication;

/**
 * Stand-in for a stats library that no registry serves: once-only flags kept in the app's
 * "stats" preferences. The int argument of the original (a report type) does not change the flag.
 */
public class StatsManager {
  public static boolean isRecorded(int type, String key) {
    return prefs().getBoolean(key, false);
  }

  public static void record(String key) {
    prefs().edit().putBoolean(key, true).apply();
  }

  private static SharedPreferences prefs() {
    return MyApplication.getInstance().getSharedPreferences("stats", Context.MODE_PRIVATE);
  }
}

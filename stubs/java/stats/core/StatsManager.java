package stats.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for a stats library that no registry serves: once-only flags kept in the app's
 * "stats" preferences. The int argument of the original (a report type) does not change the flag.
 */
public class StatsManager {
  private static SharedPreferences prefs;

  public static void init(Context context) {
    prefs = context.getSharedPreferences("stats", Context.MODE_PRIVATE);
  }

  public static boolean hasReported(int type, String key) {
    return prefs.getBoolean(key, false);
  }
}

/*
 * Static lookups of device identifiers and package details used as request parameters. Each
 * platform call sits in a try block. A missing service, a denied permission or an unknown package
 * therefore yields null, or 0 for the version code, instead of an exception.
 */
package com.evralix.fvc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device and app facts sent with requests. What the platform withholds (no permission, no
 * telephony, no Wi-Fi) comes back as null.
 */
public class AppInfo {

  /**
   * The tag MyApplication keeps under "device_tag": made once for the install, then read back.
   */
  public static String getDeviceTag(Context context) {
    // Reads the fvs_conf preferences, the same file name MyApplication is described as using.
    SharedPreferences prefs = context.getSharedPreferences("fvs_conf", Context.MODE_PRIVATE);
    String tag = prefs.getString("device_tag", "");
    // An absent or empty tag gives a new random UUID with its four dashes removed, which is 32 hex
    // characters.
    return tag.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : tag;
  }

  public static String getImei(Context context) {
    // A null TelephonyManager throws NullPointerException, and a denied permission throws
    // SecurityException; both are RuntimeExceptions and come back as null.
    try {
      return telephony(context).getDeviceId();
    } catch (RuntimeException e) {
      return null;
    }
  }

  public static String getImsi(Context context) {
    try {
      return telephony(context).getSubscriberId();
    } catch (RuntimeException e) {
      return null;
    }
  }

  public static String getMacAddress(Context context) {
    // The application context is used for the Wi-Fi service lookup, whatever context is passed in.
    try {
      WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      // A null WifiManager or connection info throws NullPointerException, which is caught and
      // returned as null.
      return wifi.getConnectionInfo().getMacAddress();
    } catch (RuntimeException e) {
      return null;
    }
  }

  public static String getPackageName(Context context) {
    return context.getPackageName();
  }

  /**
   * The channel named by the manifest's CHANNEL meta-data.
   */
  public static String getChannel(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // Null when the manifest has no meta-data at all or has no CHANNEL key.
      return info.metaData == null ? null : info.metaData.getString("CHANNEL");
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  public static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // Returned when the package manager cannot find this package.
      return 0;
    }
  }

  private static TelephonyManager telephony(Context context) {
    return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }
}

/*
 * Formats timestamps for display and computes MD5 hex digests; the two methods share no state.
 */
package com.evralix.fvc.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

public class DateHashUtils {

    final static char[] digits = {'0','1','2','3','4','5','6','7','8','9',
            'A','B','C','D','E','F','G','H','J','K','L','M','N','P','R','S','T',
            'U','W','X','Y','Z'};

    public static String formatRelativeTime(long timestamp) {
        String ret = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        long now = System.currentTimeMillis();
        final long minute = 60 * 1000;
        final long hour = 60 * minute;
        // Uses the absolute difference, so a timestamp up to an hour in the future is also shown
        // in minutes, not as a date.
        if (Math.abs(now - timestamp) < hour) {
            long delta = Math.abs(now - timestamp);
            // Under five minutes gives the fixed text; 7.5 minutes gives delta/minute = 7, which
            // %2d pads to " 7" with a leading space.
            if (delta / minute < 5) {
                ret = "刚刚";
            } else {
                ret = String.format("%2d分钟前", delta/minute);
            }
        } else {
            // A difference of one hour or more in either direction falls back to the calendar date
            // in the default time zone.
            ret = simpleDateFormat.format(timestamp);
        }
        return ret;
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            StringBuffer hexString = new StringBuffer();
            hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                // Bytes below 0x10 get a leading zero so each byte yields exactly two lowercase
                // hex digits, 32 characters in all.
                if ((0xFF & hash[i]) < 0x10) {
                    hexString.append("0" + Integer.toHexString((0xFF & hash[i])));
                } else {
                    hexString.append(Integer.toHexString(0xFF & hash[i]));
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, in which case the result is an empty string.
        return "";
    }
}

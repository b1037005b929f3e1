/*
 * Computes the MD5 of a byte array through MessageDigest and formats it with
 * FileTypeDetector.toHex.
 */
package com.evralix.fvc.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
  /**
   * MD5 of the bytes as lowercase hex.
   */
  public static String digest(byte[] data) {
    try {
      return FileTypeDetector.toHex(MessageDigest.getInstance("MD5").digest(data));
    } catch (NoSuchAlgorithmException e) {
      // Rethrown unchecked, so callers need no catch.
      throw new IllegalStateException(e);
    }
  }
}

/*
 * Extracts video thumbnails and writes bitmaps out as JPEG files.
 */
package com.evralix.fvc.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
  /**
   * A frame of the video as a thumbnail, or null when none can be read.
   */
  public static Bitmap createThumbnail(String videoPath) {
    return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
  }

  public static boolean saveBitmap(Bitmap bitmap, File file) {
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Written as JPEG at quality 90; the result is compress's own success flag, and
      // try-with-resources closes the stream either way.
      return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      // This also covers a file that cannot be opened for writing.
      return false;
    }
  }
}

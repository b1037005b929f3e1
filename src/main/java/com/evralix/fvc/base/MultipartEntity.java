/*
 * Accumulates a multipart/form-data body in memory. Each add writes one part: a boundary line, its
 * headers, a blank line, the content and a CRLF. toByteArray appends the closing boundary to a
 * copy, so the buffer stays open for more parts and repeated calls return the same bytes.
 * getContentType names the same boundary, which the receiver needs to split the body.
 */
package com.evralix.fvc.base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * A multipart/form-data body: form fields and file parts, in the order they are added.
 */
public class MultipartEntity {
  private static final Charset UTF_8 = Charset.forName("UTF-8");
  /**
   * Distinct per instance only through its creation time in milliseconds; the boundary must not
   * occur inside any part's content.
   */
  private final String boundary = "----fvc" + System.currentTimeMillis();
  private final ByteArrayOutputStream body = new ByteArrayOutputStream();

  public void addFormField(String name, String value) {
    // For example, name cmd and value video_upload give a boundary line, then Content-Disposition:
    // form-data; name="cmd", a blank line, video_upload and a CRLF.
    write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
        + value + "\r\n");
  }

  public void addFilePart(String name, byte[] jpegBytes) {
    // Named after the field: a part called thumb is sent as thumb.jpg with type image/jpeg.
    addFilePart(name, name + ".jpg", "image/jpeg", jpegBytes);
  }

  /** A file part of any type, such as a video. */
  public void addFilePart(String name, String fileName, String contentType, byte[] bytes) {
    write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
        + "\"; filename=\"" + fileName + "\"\r\nContent-Type: " + contentType + "\r\n\r\n");
    // The content bytes are written unchanged; only the headers pass through UTF-8.
    body.write(bytes, 0, bytes.length);
    write("\r\n");
  }

  public String getContentType() {
    return "multipart/form-data; boundary=" + boundary;
  }

  public byte[] toByteArray() {
    byte[] parts = body.toByteArray();
    // With no parts added, the result is just this closing line.
    byte[] end = ("--" + boundary + "--\r\n").getBytes(UTF_8);
    byte[] all = new byte[parts.length + end.length];
    System.arraycopy(parts, 0, all, 0, parts.length);
    System.arraycopy(end, 0, all, parts.length, end.length);
    return all;
  }

  private void write(String text) {
    byte[] bytes = text.getBytes(UTF_8);
    body.write(bytes, 0, bytes.length);
  }
}

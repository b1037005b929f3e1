/*
 * Wraps a MultipartEntity in a Volley POST. Callers fill the entity through getEntity before
 * queuing. Volley then calls getBodyContentType and getBody, and both read from that one entity,
 * so the boundary in the header matches the body. The reply goes to the listener as UTF-8 text,
 * with no check of status fields.
 */
package com.evralix.fvc.base;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;

/**
 * POSTs its MultipartEntity and hands on the reply as a UTF-8 string.
 */
public class MultipartRequest extends Request<String> {
  private final MultipartEntity entity = new MultipartEntity();
  private final Response.Listener<String> listener;

  public MultipartRequest(String url, Response.Listener<String> listener,
      Response.ErrorListener errorListener) {
    super(Method.POST, url, errorListener);
    this.listener = listener;
  }

  public MultipartEntity getEntity() {
    return entity;
  }

  @Override
  public String getBodyContentType() {
    return entity.getContentType();
  }

  @Override
  public byte[] getBody() {
    // Builds a fresh array from the entity's current parts on every call.
    return entity.toByteArray();
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    // Decoded as UTF-8 whatever charset the headers name; parsing is left to the caller.
    return Response.success(new String(response.data, Charset.forName("UTF-8")),
        HttpHeaderParser.parseCacheHeaders(response));
  }

  @Override
  protected void deliverResponse(String response) {
    listener.onResponse(response);
  }
}

/*
 * A Volley GET whose reply is decoded as UTF-8. StringRequest's own parsing uses the charset in
 * Content-Type and falls back to ISO-8859-1; this override replaces that parsing.
 */
package com.evralix.fvc.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;

/**
 * A GET whose body is read as UTF-8, whatever charset the reply names.
 */
public class StringGetRequest extends StringRequest {
  public StringGetRequest(String url, Response.Listener<String> listener,
      Response.ErrorListener errorListener) {
    super(Method.GET, url, listener, errorListener);
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    return Response.success(new String(response.data, Charset.forName("UTF-8")),
        HttpHeaderParser.parseCacheHeaders(response));
  }
}

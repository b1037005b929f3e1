/*
 * Builds a Volley request whose parameters Volley encodes as the form body, and decodes the reply
 * body as UTF-8 into a JSONObject. A successful parse goes to the listener through
 * deliverResponse, together with the cache headers. A body that is not a JSON object becomes a
 * ParseError for the error listener.
 */
package com.evralix.fvc.base;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the params as a form-encoded body and parses the reply as a JSON object.
 */
public class JsonParamsRequest extends Request<JSONObject> {
  private final Map<String, String> params;
  private final Response.Listener<JSONObject> listener;

  public JsonParamsRequest(int method, String url, Map<String, String> params,
      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    this.params = params;
    this.listener = listener;
  }

  @Override
  protected Map<String, String> getParams() {
    // Values the platform could not give (an IMEI without permission, say) are left out.
    Map<String, String> sent = new HashMap<String, String>();
    // Copies into a new map, so the caller's params stay unchanged; params itself must not be
    // null, since it is iterated here.
    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (entry.getValue() != null) {
        sent.put(entry.getKey(), entry.getValue());
      }
    }
    return sent;
  }

  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
    try {
      // UTF-8 is used even when the reply's headers name another charset.
      String body = new String(response.data, Charset.forName("UTF-8"));
      // A top-level JSON array or plain text also fails here and takes the ParseError path.
      return Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
    } catch (JSONException e) {
      return Response.error(new ParseError(e));
    }
  }

  @Override
  protected void deliverResponse(JSONObject response) {
    listener.onResponse(response);
  }
}

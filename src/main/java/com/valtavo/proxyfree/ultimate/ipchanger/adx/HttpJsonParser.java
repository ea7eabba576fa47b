/*
 * Builds a GET-style address by URL-encoding the parameters into a query string, then opens an
 * HttpURLConnection with 15-second connect and read timeouts. A 200 reply is read in full into
 * memory and parsed as one JSON object. Every failure returns null, so callers only need a null
 * check: a non-200 status, a network error, or a body that is not a JSON object.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.adx;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking JSON request for the settings files; call it off the main thread.
 */
public class HttpJsonParser {
    private static final String TAG = "HttpJsonParser";

    /**
     * params go in the query string and may be null. Returns the response's JSON object, or null
     * when the request or the parsing fails.
     */
    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The first pair gets "?" and each later pair gets "&"; for example, {a=1,
                    // b="x y"} becomes "?a=1&b=x+y", since URLEncoder turns a space into "+".
                    query.append(query.length() == 0 ? "?" : "&")
                            .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            // The query is appended as is, so the url passed in must not already carry its own "?"
            // part.
            connection = (HttpURLConnection) new URL(url + query).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only 200 counts as success; a 204 or any other 2xx status also returns null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // A body holding a JSON array or plain text throws JSONException here, which the catch
            // turns into null.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "makeHttpRequest: " + e);
            return null;
        } finally {
            // Runs on every path, including the early null return for a bad status, so no
            // connection is left open.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

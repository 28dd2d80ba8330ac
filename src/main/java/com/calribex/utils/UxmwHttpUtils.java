/*
 * Sends form-encoded GET and POST requests with HttpURLConnection and returns the response body as
 * UTF-8 text. Both public methods build the same encoded string from the map and hand it to
 * request, which never throws: a non-200 status or any exception gives "".
 */
package com.calribex.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls to the back end. Both return the response body, or "" on any failure.
 */
public class UxmwHttpUtils {
    private static final String TAG = "UxmwHttpUtils";

    /**
     * POSTs the params as a UTF-8 form body.
     */
    public static String httpPost(String url, Map<String, String> params) {
        return request("POST", url, encode(params));
    }

    /**
     * GETs the url with the params as its query string.
     */
    public static String httpGet(String url, Map<String, String> params) {
        String query = encode(params);
        // An empty map sends the url unchanged, with no trailing "?".
        return request("GET", query.isEmpty() ? url : url + "?" + query, null);
    }

    /**
     * Joins key=value pairs in the map's iteration order, and a null value becomes empty: {"a": "x
     * y", "b": null} gives "a=x+y&b=". If encoding throws, the pairs built so far are returned.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The connection follows the default proxy selection, so the http.proxyHost and http.proxyPort
     * system properties redirect it. A null body means no request body is written.
     */
    private static String request(String method, String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Each limit is ten seconds; when one runs out, the exception path returns "".
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Copies the body in 1 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                result.write(buffer, 0, n);
            }
            in.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, method + " " + url + " failed", e);
            return "";
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

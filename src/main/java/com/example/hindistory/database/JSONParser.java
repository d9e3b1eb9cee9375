/*
 * Posts a JSON body to a URL over HttpURLConnection, reads the whole reply and parses it as a
 * JSONObject. Any failure is logged and turns into null: a refused connection, an HTTP error
 * status, or a reply that is not a JSON object. Callers must therefore check for null.
 */
package com.example.hindistory.database;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends a JSON body to the story server and parses its reply.
 */
public class JSONParser {

    /**
     * Returns the reply as a JSONObject, or null when the request or the parse fails.
     */
    public JSONObject makeHttpRequest(String url, String method, String body, Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // setDoOutput must be on before getOutputStream, or the body can't be written.
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            // getInputStream throws for an HTTP error status, so such replies end in the catch.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read gives -1, so a reply of any length is collected
            // whole before parsing.
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            conn.disconnect();
            // The reply is decoded as UTF-8 whatever charset the server names.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            Log.e("JSONParser", "request to " + url + " failed", e);
            return null;
        }
    }
}

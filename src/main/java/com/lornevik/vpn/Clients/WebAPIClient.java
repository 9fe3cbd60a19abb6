/*
 * send creates a main-thread Handler, then runs the blocking HTTP POST on a shared cached pool.
 * Every path posts exactly one callback to the main thread, either onSuccess or onError. read
 * collects a response stream as UTF-8 text.
 */
package com.lornevik.vpn.Clients;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends API requests off the main thread and hands each result back on the main thread: a 200
 * answer's body to the success listener, any other status's "message" (or the connection error)
 * to the error listener.
 */
public final class WebAPIClient {
    public static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static void send(WebAPIClient$2 request, Context context) {
        // Built from the context before the task is queued, so the callbacks reach the main looper
        // whichever pool thread runs the request.
        Handler mainHandler = new Handler(context.getMainLooper());
        executorService.execute(() -> {
            String message;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                connection.setRequestMethod("POST");
                // Both timeouts are 15 seconds; a timeout ends in the outer catch, with the
                // exception text as the message.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // getInputStream throws for status 400 and above, so those statuses read the error
                // stream instead; that stream can be null, which gives an empty body.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? "" : read(in);
                connection.disconnect();
                // Only exactly 200 counts as success. A 204 or a redirect goes to the error path
                // and reports "Error 204" unless its body has a message.
                if (status == 200) {
                    mainHandler.post(() -> {
                        try {
                            request.onSuccess.onResponse(body);
                        } catch (JSONException e) {
                            // A JSONException while the listener stores the body is reported
                            // through the error listener in the same main-thread post.
                            request.onError.onErrorResponse(e.toString());
                        }
                    });
                    return;
                }
                try {
                    // For example, 401 with {"message":"Bad login"} reports "Bad login", while a
                    // non-JSON body gives "Error 401".
                    message = new JSONObject(body).getString("message");
                } catch (JSONException e) {
                    message = "Error " + status;
                }
            } catch (Exception e) {
                message = e.toString();
            }
            // A final copy is needed because message is assigned in several branches, and lambdas
            // capture only effectively final locals.
            String error = message;
            mainHandler.post(() -> request.onError.onErrorResponse(error));
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // All bytes are gathered before decoding, so a multi-byte character split across two
        // 8192-byte reads still decodes correctly.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}

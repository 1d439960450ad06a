/*
 * Collects form parameters, sends them as a URL-encoded POST on LGExecutor's cached pool, and
 * delivers a CoreNetResponse to the callback through MainThreadExecutor. execute does the blocking
 * HTTP work and returns a response rather than throwing an Exception. It sets code to the HTTP
 * status, the server's "code" or -1. api then picks onNetSuccess only for code 0.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.LGExecutor;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form POST: sent off the main thread, answered on it. An answer succeeds when the HTTP status
 * is 2xx, the body is JSON and its "code" is 0.
 */
public class ACoreRequestPost implements ICoreNetRequest {
    private static final int TIMEOUT_MS = 10000;
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public ACoreRequestPost(String url) {
        this.url = url;
    }

    @Override
    public String url() {
        return url;
    }

    /**
     * String.valueOf turns a null value into the text "null" and numbers into their decimal form.
     */
    public ACoreRequestPost param(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public ACoreRequestPost params(Map<String, String> values) {
        params.putAll(values);
        return this;
    }

    public void api(final ICoreNetCallback<ACoreRequestPost> callback) {
        LGExecutor.CACHED_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final CoreNetResponse<JSONObject, ACoreRequestPost> response = execute();
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback the request is still sent and its answer dropped.
                        if (callback == null) {
                            return;
                        }
                        // HTTP failures carry their non-2xx status and exceptions carry -1, so
                        // only a 2xx JSON body whose "code" is 0 reaches onNetSuccess.
                        if (response.code == 0) {
                            callback.onNetSuccess(ACoreRequestPost.this, response);
                        } else {
                            callback.onNetError(ACoreRequestPost.this, response);
                        }
                    }
                });
            }
        });
    }

    private CoreNetResponse<JSONObject, ACoreRequestPost> execute() {
        CoreNetResponse<JSONObject, ACoreRequestPost> response = new CoreNetResponse<>(this);
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // Joins key=value pairs with '&', each side URL-encoded as UTF-8; {a: "x y", b: "1"}
            // gives "a=x+y&b=1". A null value passed in through params() makes encode throw,
            // ending as code -1.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Each timeout is 10 seconds; when one expires an exception is raised, which becomes
            // code -1 below.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // getInputStream throws for statuses of 400 and up, so the error stream is read there;
            // it may be null, giving an empty message.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            // Non-2xx answers report the HTTP status as code and the raw body as message, with
            // data left null.
            if (status < 200 || status >= 300) {
                response.code = status;
                response.message = text;
                return response;
            }
            // A body that is not a JSON object throws here and ends as code -1; a missing "code"
            // field also gives -1.
            response.data = new JSONObject(text);
            response.code = response.data.optInt("code", -1);
            response.message = response.data.optString("message");
        } catch (Exception e) {
            response.code = -1;
            response.message = String.valueOf(e);
        } finally {
            // Disconnect runs on every path, including after a caught exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws java.io.IOException {
        // Closes the given stream when done; bytes are gathered whole before decoding, so UTF-8
        // characters split across 4096-byte reads stay intact.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        }
    }
}

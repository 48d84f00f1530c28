package com.fensaren.game.sdk.common;

import com.fensaren.game.sdk.bean.FZOHttpResultUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET. Returns the response body, or "err:" and the reason on any failure.
 */
public class HttpGetClient {
    static final int TIMEOUT = 15000;

    public static String get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            return read(conn);
        } catch (Exception e) {
            return FZOHttpResultUtil.FZO_HTTP_RESULT_ERR + e;
        }
    }

    // Reads the body of a 200 answer as UTF-8; any other status becomes "err:" and the status.
    static String read(HttpURLConnection conn) throws Exception {
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return FZOHttpResultUtil.FZO_HTTP_RESULT_ERR + code + " " + conn.getResponseMessage();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

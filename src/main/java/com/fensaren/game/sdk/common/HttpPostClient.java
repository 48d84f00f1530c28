/*
 * Posts form fields as a UTF-8 url-encoded body, then hands the open connection to
 * HttpGetClient.read, so POST shares GET's timeouts, its 200-only body rule and its "err:" failure
 * text.
 */
package com.fensaren.game.sdk.common;

import com.fensaren.game.sdk.bean.FZOHttpResultUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP POST of form fields in UTF-8. Returns the response body, or "err:" and the reason
 * on any failure.
 */
public class HttpPostClient {

    public static String post(String url, Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder();
            // Pairs are joined with "&" in the map's iteration order; {a=1, b=x y} gives
            // "a=1&b=x+y", and an empty map posts an empty body.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HttpGetClient.TIMEOUT);
            conn.setReadTimeout(HttpGetClient.TIMEOUT);
            conn.setRequestMethod("POST");
            // Output must be enabled before getOutputStream; the body is written and closed before
            // read asks for the status.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(sb.toString().getBytes("UTF-8"));
            out.close();
            return HttpGetClient.read(conn);
        } catch (Exception e) {
            return FZOHttpResultUtil.FZO_HTTP_RESULT_ERR + e;
        }
    }
}

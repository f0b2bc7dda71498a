/*
 * Sends a map as a UTF-8 url-encoded POST form to the app's server and returns the answer's body
 * as a string. Any failure, whether in encoding, connecting, a status other than 200 or reading,
 * comes back as null, so callers need check only for null.
 */
package cn.com.dalrevex.fido.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import com.le.xuanyuantong.application.Constant;

/**
 * Plain HTTP for the SDK's own server calls.
 */
public class NtUtil {

    /**
     * Posts the map as a url-encoded form; returns the answer's body, or null when the call fails.
     * A relative url is taken on the app's server (Constant.SERVER_URL).
     */
    public static String post(String url, Map<String, String> data) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : data.entrySet()) {
                // Pairs are joined with '&' in the map's iteration order; e.g. {a: "x y", b:
                // "1&2"} gives a=x+y&b=1%262, and an empty map sends an empty body.
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            // An absolute url replaces the base entirely, while a relative one such as "uaf/reg"
            // is resolved against Constant.SERVER_URL.
            HttpURLConnection conn = (HttpURLConnection) new URL(new URL(Constant.SERVER_URL), url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(form.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                // Any status but exactly 200, other 2xx codes included, yields null; the outer
                // finally still disconnects.
                if (conn.getResponseCode() != 200) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                try {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                    return body.toString("UTF-8");
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * post rewrites each URL through toServerUrl, drops duplicates while keeping order, and tries the
 * URLs in turn. postOnce sends the body with 10 s timeouts and throws on any status other than
 * 200, so the loop moves on. The first URL that answers is returned with its full body.
 */
package com.alterel.cleancloud.core.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashSet;

/**
 * POSTs a binary body to a URL list, one after the other until one answers 200. The setting
 * "cleancloud.server" (a system property, default http://127.0.0.1:8790) replaces the scheme and
 * host of every URL, so the fixed hosts of the lists are never called.
 */
public class KHttpPoster {
    public static final String SERVER_SETTING = "cleancloud.server";
    static final int TIMEOUT_MS = 10 * 1000;

    public static class Response {
        public String mUrl;
        public byte[] mData;
    }

    public static String toServerUrl(String url) {
        String server = System.getProperty(SERVER_SETTING, "http://127.0.0.1:8790");
        int pathStart = url.indexOf('/', url.indexOf("//") + 2);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /** Null when no URL answered. */
    public static Response post(String[] urls, byte[] body) {
        // LinkedHashSet keeps first-seen order; since every URL is rewritten to one server, URLs
        // that differ only in host collapse into one attempt.
        LinkedHashSet<String> targets = new LinkedHashSet<String>();
        for (String url : urls) {
            targets.add(toServerUrl(url));
        }
        for (String url : targets) {
            try {
                Response response = new Response();
                response.mUrl = url;
                response.mData = postOnce(url, body);
                return response;
            } catch (IOException e) {
                // A failure prints the trace and the loop tries the next URL.
                e.printStackTrace();
            }
        }
        return null;
    }

    private static byte[] postOnce(String url, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            // disconnect runs even when the status check throws.
            conn.disconnect();
        }
    }
}

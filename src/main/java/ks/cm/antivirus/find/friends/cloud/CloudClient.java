/*
 * Wraps one form-encoded POST to the find-family cloud. The static post does the work on whatever
 * thread calls it. As an AsyncTask, the same call runs in doInBackground, any exception is kept in
 * error, and onPostExecute hands the JSON or that exception to the ResultCallback. Because post
 * either returns a non-null object or throws, a null result always means failure.
 */
package ks.cm.antivirus.find.friends.cloud;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import ks.cm.antivirus.main.GlobalPref;

/**
 * One request to the find-family cloud, run off the UI thread: a form POST to the address that
 * GlobalPref holds, answered with a JSON object that has "ok" and, on failure, "error".
 */
public class CloudClient extends AsyncTask<Void, Void, JSONObject> {
    public interface ResultCallback {
        void onResult(JSONObject response);

        void onError(Exception e);
    }

    private final String path;
    private final Map<String, String> params;
    private final ResultCallback callback;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs after doInBackground
     * has returned.
     */
    private Exception error;

    public CloudClient(String path, Map<String, String> params, ResultCallback callback) {
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    /** Sends the request now on the calling thread. */
    public static JSONObject post(String path, Map<String, String> params) throws Exception {
        String base = GlobalPref.getInstance().getFindFamilyCloudUrl();
        if (TextUtils.isEmpty(base)) {
            throw new IOException("no find-family cloud address set");
        }
        StringBuilder body = new StringBuilder();
        // Fields follow the map's iteration order. Each key and value is URL-encoded, and a null
        // value is sent empty, so {q: "a b", r: null} can become q=a+b&r=.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        // base and path are joined exactly as given, with nothing added between them.
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            // Connect and read each time out after 10000 ms, which surfaces as an exception from
            // post.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Codes of 400 and above read the error stream, so the server's JSON error text is
            // still parsed. A null stream leaves the body empty, which makes the JSONObject
            // constructor throw.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
            JSONObject result = new JSONObject(buf.toString("UTF-8"));
            // A missing "ok" counts as false, so any reply without it fails with the path and the
            // server's "error" text, which is empty when absent.
            if (!result.optBoolean("ok")) {
                throw new IOException(path + ": " + result.optString("error"));
            }
            return result;
        } finally {
            conn.disconnect();
        }
    }

    @Override
    protected JSONObject doInBackground(Void... v) {
        try {
            return post(path, params);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (result != null) {
            callback.onResult(result);
        } else {
            callback.onError(error);
        }
    }
}

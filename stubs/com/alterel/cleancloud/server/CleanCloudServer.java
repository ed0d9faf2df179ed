/*
 * Stand-in for the clean-cloud servers, which cannot be had: a small HTTP server for this machine
 * that answers the package-cache query (/cps) and the false-data queries (/cfcl, /fcl) in the
 * formats of the app's codecs (KCachePkgQueryDataEnDeCode, KCacheFalseQueryDataEnDeCode,
 * KFalseQueryDataEnDeCode), from its own data file (server-data.json beside this file).
 * Run: CleanCloudServer <data file> [port, default 8790].
 */
package com.alterel.cleancloud.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class CleanCloudServer {
    private final HttpServer mServer;
    private final JSONObject mData;
    private final byte[] mAppKey;
    private final byte[] mKey;
    /** Package answers of /cps by md5 of the package name. */
    private final Map<String, JSONObject> mPkgByMd5 = new HashMap<String, JSONObject>();
    private final Map<String, AtomicInteger> mRequests = new ConcurrentHashMap<String, AtomicInteger>();

    public CleanCloudServer(File dataFile, int port) throws Exception {
        mData = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        mAppKey = mData.getString("appKey").getBytes(StandardCharsets.UTF_8);
        mKey = md5(mData.getString("aesKey").getBytes(StandardCharsets.UTF_8));
        JSONObject cps = mData.getJSONObject("cps");
        for (Iterator<String> it = cps.keys(); it.hasNext();) {
            String pkg = it.next();
            mPkgByMd5.put(hex(md5(pkg.toLowerCase(Locale.ENGLISH).getBytes(StandardCharsets.UTF_8))), cps.getJSONObject(pkg));
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (final String path : new String[] { "/cps", "/cfcl", "/fcl" }) {
            mServer.createContext(path, exchange -> handle(path, exchange));
        }
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** e.g. http://127.0.0.1:8790, for the app's "cleancloud.server" setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public int getRequestCount(String path) {
        AtomicInteger count = mRequests.get(path);
        return count == null ? 0 : count.get();
    }

    private void handle(String path, HttpExchange exchange) throws IOException {
        mRequests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        byte[] answer = null;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            answer = "/cps".equals(path) ? answerPkgQuery(body) : answerFalseQuery(path.substring(1), body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        exchange.sendResponseHeaders(answer == null ? 400 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
        exchange.close();
    }

    /**
     * Request: DataLen u16, crc32 u32, city u16, time u32, mac 6, app key 16, count u8, 16-byte
     * keys; little-endian; bytes 8.. XORed with the key; the crc covers bytes 6.. and the key.
     * Answer: {"s":[one entry per key, in order]} as UTF-8, XORed with the key.
     */
    private byte[] answerPkgQuery(byte[] body) throws Exception {
        if (body.length < 35 || readLe(body, 0, 2) != body.length) {
            return null;
        }
        CRC32 crc = new CRC32();
        crc.update(body, 6, body.length - 6);
        crc.update(mKey);
        if ((int) crc.getValue() != readLe(body, 2, 4)) {
            return null;
        }
        xor(body, 8, body.length - 8);
        JSONObject answer = new JSONObject();
        for (int i = 0; i < 16; i++) {
            if (body[18 + i] != mAppKey[i]) {
                return xorAnswer(answer.put("e", "bad app key"));
            }
        }
        int count = body[34] & 0xff;
        if (body.length != 35 + 16 * count) {
            return null;
        }
        JSONArray results = new JSONArray();
        for (int i = 0; i < count; i++) {
            byte[] key = new byte[16];
            System.arraycopy(body, 35 + 16 * i, key, 0, 16);
            JSONObject pkg = mPkgByMd5.get(hex(key));
            results.put(pkg != null ? pkg : new JSONObject().put("i", 0));
        }
        return xorAnswer(answer.put("s", results));
    }

    private byte[] xorAnswer(JSONObject answer) {
        byte[] data = answer.toString().getBytes(StandardCharsets.UTF_8);
        xor(data, 0, data.length);
        return data;
    }

    /**
     * Request: channel u16, then AES of {"k","u","v","l","d":{category: library version}}.
     * Answer: AES of {"e":0, category: {"d","i","t"}}; a category whose library version is not
     * older than the data's version gets no ids.
     */
    private byte[] answerFalseQuery(String service, byte[] body) throws Exception {
        byte[] text = aes(Cipher.DECRYPT_MODE, java.util.Arrays.copyOfRange(body, 2, body.length));
        JSONObject request = new JSONObject(new String(text, StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject().put("e", 0);
        if (!new String(mAppKey, StandardCharsets.UTF_8).equals(request.optString("k"))) {
            answer.put("e", 2);
        } else {
            JSONObject versions = request.getJSONObject("d");
            JSONObject data = mData.getJSONObject(service);
            for (Iterator<String> it = data.keys(); it.hasNext();) {
                String category = it.next();
                JSONObject entry = new JSONObject(data.getJSONObject(category).toString());
                if (versions.optInt(category, 0) >= entry.getInt("d")) {
                    entry.put("i", new JSONArray());
                }
                answer.put(category, entry);
            }
        }
        return aes(Cipher.ENCRYPT_MODE, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private byte[] aes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(mKey, "AES"));
        return cipher.doFinal(data);
    }

    private void xor(byte[] data, int offset, int len) {
        for (int i = 0; i < len; i++) {
            data[offset + i] ^= mKey[i % mKey.length];
        }
    }

    private static int readLe(byte[] data, int offset, int size) {
        int value = 0;
        for (int i = size - 1; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xff);
        }
        return value;
    }

    private static byte[] md5(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static void main(String[] args) throws Exception {
        CleanCloudServer server = new CleanCloudServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8790);
        server.start();
        System.out.println("clean-cloud server at " + server.getUrl());
    }
}

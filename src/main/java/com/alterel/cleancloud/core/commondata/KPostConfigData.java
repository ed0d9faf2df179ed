/*
 * Holds one channel's request settings and performs the AES step of the wire format.
 * setChannelConfig must succeed before encodeBody, since it derives the key; until then
 * mResponseDecodeKey is null and crypt returns null. crypt is static and works in both directions,
 * so any caller holding the key can decrypt answers with it.
 */
package com.alterel.cleancloud.core.commondata;

import android.text.TextUtils;

import com.alterel.cleancloud.core.util.KQueryMd5Util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request settings of a cloud channel: uuid, version, language, channel id and keys. Bodies are
 * sent as the channel id (2 bytes) followed by the AES encryption (ECB, PKCS5) of the text under
 * mResponseDecodeKey, the md5 of the channel's AES key; answers come back encrypted the same way.
 */
public class KPostConfigData {
    public short mChannelId;
    public byte[] mAppKey;
    public byte[] mResponseDecodeKey;
    public String mLanguage = "en";
    public String mUuid = "";
    public int mVersion;

    public boolean setLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        mLanguage = language;
        return true;
    }

    public boolean setOthers(String uuid, int version) {
        mUuid = uuid == null ? "" : uuid;
        mVersion = version;
        return true;
    }

    public boolean setChannelConfig(short channelId, String appKey, String aesKey) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(aesKey)) {
            return false;
        }
        mChannelId = channelId;
        // The app key is kept as raw UTF-8 bytes; only the AES key text is hashed.
        mAppKey = appKey.getBytes(StandardCharsets.UTF_8);
        // md5 yields exactly 16 bytes, a valid AES-128 key whatever the length of the configured
        // text.
        mResponseDecodeKey = KQueryMd5Util.getMd5Digest().digest(aesKey.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    public byte[] encodeBody(String text) {
        byte[] data = crypt(Cipher.ENCRYPT_MODE, mResponseDecodeKey, text.getBytes(StandardCharsets.UTF_8));
        if (data == null) {
            return null;
        }
        byte[] body = new byte[data.length + 2];
        // Low byte first: channel 2001 (0x07D1) is written as 0xD1 then 0x07.
        body[0] = (byte) mChannelId;
        body[1] = (byte) (mChannelId >> 8);
        System.arraycopy(data, 0, body, 2, data.length);
        return body;
    }

    /** Null when the data does not decrypt under the key. */
    public static byte[] crypt(int mode, byte[] key, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            // A new Cipher is made on every call, so concurrent callers share no cipher state.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}

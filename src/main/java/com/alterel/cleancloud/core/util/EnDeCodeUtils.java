/*
 * Little-endian integer writers, hex conversion both ways and a repeating-key XOR, all working in
 * place on a caller's buffer from a given offset.
 */
package com.alterel.cleancloud.core.util;

/**
 * Byte helpers of the cloud protocols; numbers are little-endian.
 */
public class EnDeCodeUtils {
    public static void copyShortToBytes(short value, byte[] buf, int offset) {
        buf[offset] = (byte) value;
        buf[offset + 1] = (byte) (value >> 8);
    }

    /**
     * 0x12345678 is written as 78 56 34 12; the buffer must have 4 bytes from offset.
     */
    public static void copyIntToBytes(int value, byte[] buf, int offset) {
        for (int i = 0; i < 4; i++) {
            buf[offset + i] = (byte) (value >> (8 * i));
        }
    }

    /** Writes len bytes of a hex string (missing digits give 0). */
    public static void copyHexStringtoBytes(String hex, byte[] buf, int offset, int len) {
        for (int i = 0; i < len; i++) {
            int value = 0;
            // Each byte takes two digits: "abc" with len 2 gives 0xab, then 0, because only one
            // digit is left. A non-hex pair throws NumberFormatException.
            if (hex != null && 2 * i + 2 <= hex.length()) {
                value = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            buf[offset + i] = (byte) value;
        }
    }

    public static String bytesToHexString(byte[] buf, int offset, int len) {
        StringBuilder sb = new StringBuilder(len * 2);
        for (int i = 0; i < len; i++) {
            // The & 0xff makes a negative byte such as -1 print as "ff" instead of a sign-extended
            // value.
            sb.append(String.format("%02x", buf[offset + i] & 0xff));
        }
        return sb.toString();
    }

    /** XORs in place with the repeated key; applying it twice gives the input back. */
    public static void xorEncodeBytes(byte[] buf, int offset, int len, byte[] key) {
        for (int i = 0; i < len; i++) {
            // With a 3-byte key the byte at i = 4 uses key[1]; an empty key makes the modulo throw
            // ArithmeticException.
            buf[offset + i] ^= key[i % key.length];
        }
    }
}

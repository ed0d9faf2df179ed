/*
 * One static method inserts a space after every fourth character; null and empty input both give
 * an empty string.
 */
package ks.cm.antivirus.find.friends;

/**
 * Makes an iid readable for a person: groups of four characters separated by spaces.
 */
public class NameFormatter {

    public static String format(String iid) {
        if (iid == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < iid.length(); i += 4) {
            if (i > 0) sb.append(' ');
            // Example: ABCDEFGHIJ gives ABCD EFGH IJ.
            sb.append(iid, i, Math.min(iid.length(), i + 4));
        }
        return sb.toString();
    }
}

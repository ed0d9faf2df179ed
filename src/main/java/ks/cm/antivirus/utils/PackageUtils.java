/*
 * Package helpers: a CRC-32 over the running APK file, read in chunks, and the package name used
 * as a directory name.
 */
package ks.cm.antivirus.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import ks.cm.antivirus.main.MobileDubaApplication;

public class PackageUtils {

	/**
	 * CRC-32 of the installed package file (the APK the app runs from); 0 when it cannot be read.
	 */
	public static long getChecksum(Context context) {
		CRC32 crc = new CRC32();
		InputStream in = null;
		try {
			in = new FileInputStream(context.getPackageCodePath());
			// Reading in 8 KB chunks keeps the whole APK out of memory; only the n bytes actually
			// read go into the checksum.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				crc.update(buffer, 0, n);
			}
		} catch (Exception e) {
			// Any failure, such as a missing path or a read error partway, discards the partial
			// checksum.
			return 0;
		} finally {
			// The stream is closed on every path; a close error is ignored because the result is
			// already decided.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return crc.getValue();
	}

	/** The name of the package's data directory, which is its package name. */
	public static String getPackageDirName() {
		return MobileDubaApplication.getInstance().getPackageName();
	}
}

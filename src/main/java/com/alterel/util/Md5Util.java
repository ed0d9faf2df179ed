/*
 * Computes MD5 digests of files, streams, byte arrays and strings, and turns each into lowercase
 * hex through encodeHex. Every digest method returns null when its input is missing or hashing
 * throws, rather than passing the exception on. getFilePathMd5 hashes each path segment on its
 * own, so the result keeps the path's shape.
 */
package com.alterel.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {
	/**
	 * Reads the file in 1024-byte chunks; a directory, a missing file or any read error gives
	 * null.
	 */
	public static String getFileMD5(File file){
		String result = null;
		if(file.isFile()){
			byte[] buff = new byte[1024];
			MessageDigest md5 = null;
			try {
				md5 = MessageDigest.getInstance("MD5");
				FileInputStream fs = new FileInputStream(file);
				try {
					while(true){
						int n = fs.read(buff, 0, 1024);
						if(n == -1)
							break;
						md5.update(buff, 0, n);
					}
				} finally {
					fs.close();
				}
			} catch (Exception e) {
				return result;
			}
			result = encodeHex(md5.digest());
		}
		return result;
	}
	
	/**
	 * Hashes the name with a fixed suffix appended, the same suffix getFilePathMd5 adds to each
	 * segment.
	 */
	public static String getPackageNameMd5(String packageName) {
		if (packageName == null)
			return null;
		else
			return getStringMd5(packageName + "ijinshan");
	}

	/**
	 * Example: "/a//B/" loses its leading slash, and split drops the trailing empty piece, leaving
	 * "a", "", "B". The empty piece adds no hash but keeps its separator, giving md5("a"+suffix) +
	 * "++" + md5("b"+suffix). Segments are lowercased first, so the hash ignores case.
	 */
	public static String getFilePathMd5(String filePath)
	{
		if (filePath.startsWith("/"))
			filePath = filePath.substring(1);

		if (TextUtils.isEmpty(filePath))
			return ("");

		String[] words = filePath.split("/");

		StringBuilder resultPath = new StringBuilder();
		for (int i = 0; i < words.length; ++i)
		{
			if (!TextUtils.isEmpty(words[i]))
				resultPath.append(getStringMd5(words[i].toLowerCase() + "ijinshan"));

			if (i != (words.length - 1))
				resultPath.append('+');
		}

		return resultPath.toString();
	}
	
	public static String getStringMd5(String inputStr){
		String result = null;
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so hashes of non-ASCII text follow it; a
			// null input throws here and is caught, giving null.
			md5.update(inputStr.getBytes());
		} catch (Exception e) {
			return result;
		}
		result = encodeHex(md5.digest());
		return result;
	}
	
	
	/**
	 * Closes the caller's stream once reading ends, whether or not it failed.
	 */
	public static String getStreamMD5(InputStream is){
		String result = null;
		
		if(is != null){
			byte[] buff = new byte[1024];
			MessageDigest md5 = null;
			try {
				md5 = MessageDigest.getInstance("MD5");
				try {
					while(true){
						int n = is.read(buff, 0, 1024);
						if(n == -1)
							break;
						md5.update(buff, 0, n);
					}
				} finally {
					is.close();
				}
			} catch (Exception e) {
				return result;
			}
			result = encodeHex(md5.digest());
		}
		
		
		return result;
	}
	
	public static String getByteArrayMD5(byte[] byteArray){
		String result = null;
		
		if(byteArray != null){
			MessageDigest md5 = null;
			try {
				md5 = MessageDigest.getInstance("MD5");
				md5.update(byteArray);
			} catch (Exception e) {
				return result;
			}
			result = encodeHex(md5.digest());
		}
		return result;
	}
	

	/**
	 * Each byte becomes two hex digits, high nibble first; masking before the shift stops negative
	 * bytes from sign-extending, so 0xF3 gives "f3".
	 */
	public static String encodeHex(byte[] data) {
		if (data == null) {
			return null;
		}

		int l = data.length;
		StringBuilder hex = new StringBuilder(l * 2);

		for (int i = 0; i < l; i++) {
			hex.append("0123456789abcdef".charAt((data[i] & 0xf0) >>> 4));
			hex.append("0123456789abcdef".charAt(data[i] & 0xf));
		}

		return hex.toString();
	}
}

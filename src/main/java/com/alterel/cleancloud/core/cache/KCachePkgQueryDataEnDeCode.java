/*
 * Builds the binary request for a batch package cache query and turns the response back into
 * results on the caller's PkgQueryData objects. getPostData packs a fixed 34-byte header, a count
 * byte and one 16-byte key per package, XOR-encodes everything from byte 8 on, then stamps a CRC.
 * On the way back, decodeAndsetResultToQueryData XOR-decodes the bytes into UTF-8 JSON, parses it
 * into a batch result, and hands each parsed item to the input packages in iteration order. This
 * pairing by position means the response array must follow the order of the collection that was
 * sent.
 */
package com.alterel.cleancloud.core.cache;

import android.text.TextUtils;

import com.alterel.cleancloud.IKCacheCloudQuery;
import com.alterel.cleancloud.core.util.EnDeCodeUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PKGCACHE 应用级查询 <请求响应结构体的编解码> 的实现封装类
 * 
 */
public class KCachePkgQueryDataEnDeCode {

	/**
	 * Every package key takes exactly 16 bytes, both in the request body and when copied from its
	 * hex string.
	 */
	public static final int DATA_BODY_ITEM_SIZE = 16;
	public static final int QUERY_POST_DATA_HEAD_SIZE = 34;

	/**
	 * 传送格式: DataLen(2), crc32(4), CityCode(2), Time(4),
	 * PhoneMac(6), AppKey(16), PackageCount(1～255), 每包key(16)...
	 * 注: 从第8字节起的数据用xorkey加密
	 */
	public static byte[] getPostData(Collection<IKCacheCloudQuery.PkgQueryData> datas
			, short cityCode
			, int timeStamp
			, byte[] macBuf
			, byte[] appKey
			, byte[] xorkey) {

		byte[] postData = null;

		// Returns null instead of throwing when any input is missing or too short; only the first
		// 6 MAC bytes and the first 16 app-key bytes are used.
		if (null != datas && !datas.isEmpty() // 为空的数据，不发送数据
				&& null != macBuf && macBuf.length >= 6 && null != appKey
				&& appKey.length >= 16 && null != xorkey
				&& xorkey.length >= 1) {

			int dataSize = datas.size();
			// The package count has to fit the single count byte, so more than 255 packages also
			// yields null. For 3 packages the size is 35 + 3 * 16 = 83 bytes. At most it is 35 +
			// 255 * 16 = 4115, which still fits the short DataLen.
			if (dataSize <= 255) {
				int totalDataLength = (QUERY_POST_DATA_HEAD_SIZE + 1)
						+ (dataSize * DATA_BODY_ITEM_SIZE);
				postData = new byte[totalDataLength];

				// DataLen = 2
				EnDeCodeUtils.copyShortToBytes((short) totalDataLength,
						postData, 0);

				// CityCode = 2
				EnDeCodeUtils.copyShortToBytes(cityCode, postData, 6);

				// Time = 4
				EnDeCodeUtils.copyIntToBytes(timeStamp, postData, 8);

				// 手机mac 6 字节
				System.arraycopy(macBuf, 0, postData, 12, 6);

				// Appkey 16 字节
				System.arraycopy(appKey, 0, postData, 18, 16);

				int offset = 0;

				// PackageCount =1
				postData[QUERY_POST_DATA_HEAD_SIZE] = (byte) dataSize;
				offset = QUERY_POST_DATA_HEAD_SIZE + 1;

				// Key = 16 每包名应用key
				for (IKCacheCloudQuery.PkgQueryData pkgQueryItem : datas) {
					// 每个包名16个字节
					String key = ((PkgQueryInnerData) (pkgQueryItem.mInnerData)).key;
					// Assumes every item's mInnerData is a PkgQueryInnerData holding a hex key;
					// any other type throws a ClassCastException.
					EnDeCodeUtils.copyHexStringtoBytes(key, postData, offset,
							DATA_BODY_ITEM_SIZE);
					offset += DATA_BODY_ITEM_SIZE;
				}
				// Encoding starts at byte 8, so DataLen, the CRC slot and CityCode stay plain. The
				// CRC runs afterwards, over the encoded bytes from offset 6 plus the key itself,
				// which is why it has to be written last, into bytes 2 to 5.
				EnDeCodeUtils.xorEncodeBytes(postData, 8,
						postData.length - 8, xorkey);
				// crc
				CRC32 crc32 = new CRC32();
				crc32.update(postData, 6, postData.length - 6);
				crc32.update(xorkey);// 查询用适宜的key
				int crc32Value = (int) crc32.getValue();
				EnDeCodeUtils.copyIntToBytes(crc32Value, postData, 2);
			}
		}
		return postData;
	}

    public static String getResultString(byte[] result, byte[] xorKey) {
        String resultString = null;
        if (result != null) {
            // Decodes the caller's array in place, so after this call the passed-in result holds
            // the decoded bytes and not the received ones.
            EnDeCodeUtils.xorEncodeBytes(result, 0, result.length, xorKey);
            try {
                resultString = new String(result, "utf-8");
            } catch (UnsupportedEncodingException e) {
                resultString = null;
                e.printStackTrace();
            }
        }

        return resultString;
    }

	/**
	 * json结构的解析
	 */
	public static CachePkgBatchQuryResult getResultDataFromJsonString(String jsonString) {
		// Error codes: -1 stays for an empty string, malformed JSON, or JSON with neither "e" nor
		// "s". -2 means the server sent an "e" message. 0 is set only after the whole "s" array
		// has parsed. A JSONException thrown mid-array leaves mResults null and the code at -1.
		CachePkgBatchQuryResult qryResult = new CachePkgBatchQuryResult();
		qryResult.mErrorCode = -1;
		if(!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject obj = new JSONObject(jsonString);
				if(obj.has("e")) {
					qryResult.mErrorCode = -2;
					qryResult.mErrorMsg = obj.getString("e");
				}
				else if(obj.has("s")) {
					JSONArray pkgs = obj.getJSONArray("s");
					if(pkgs != null) {
						int count = pkgs.length();
						ArrayList<PkgBatchItem> resultArray = new ArrayList<PkgBatchItem>(count);
						for(int i = 0; i < count; i++) {
							PkgBatchItem item = new PkgBatchItem();
							item.result = new IKCacheCloudQuery.PkgQueryResult();
							item.innerData = new PkgQueryInnerData();
							JSONObject pkgObject = pkgs.getJSONObject(i);
							// A package with no "i" field skips this check and is parsed for paths
							// like any other.
							if(pkgObject.has("i")) {
								item.result.mPkgId = pkgObject.getInt("i");
								// 包id为0直接表示没有查询结果,进行下一条
								if(item.result.mPkgId == 0) {
									item.result.mQueryResult = 1;
									resultArray.add(item);
									continue;
								}
							}
							int pathsCount = 0;
							if(pkgObject.has("d")) {
								pathsCount += getResultDirData(item.innerData, pkgObject, "d", false, true);
							}
							if(pkgObject.has("f")) {
								pathsCount += getResultDirData(item.innerData, pkgObject, "f", false, false);
							}
							if(pkgObject.has("dr")) {
								pathsCount += getResultDirData(item.innerData, pkgObject, "dr", true, true);
							}
							if(pkgObject.has("fr")) {
								pathsCount += getResultDirData(item.innerData, pkgObject, "fr", true, false);
							}
							// A result of 3 means at least one path item parsed; 1 means nothing
							// to clean. An item whose path arrays are present but which has no
							// valid entries also gets 1.
							item.result.mQueryResult = (pathsCount > 0) ? 3 : 1;
							resultArray.add(item);
						}
						qryResult.mResults = resultArray;
						qryResult.mErrorCode = 0;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return qryResult;
	}

	/**
	 * Fills one of the four path lists of innerData, chosen by recursive and isDir, and returns
	 * how many entries were added. The list is made anew on each call, replacing any earlier one.
	 * It stays null when the array is empty, but an empty list remains if every entry fails.
	 */
	private static int getResultDirData(PkgQueryInnerData innerData, JSONObject pkgObject, String itemName, boolean recursive, boolean isDir) throws JSONException {
		JSONArray paths = pkgObject.getJSONArray(itemName);
		int parsedCount = 0;
		if(paths != null && paths.length() != 0) {
			if(isDir) {
				if(recursive) {
					innerData.recursiveDirPaths = new ArrayList<IKCacheCloudQuery.PkgQueryPathItem>(paths.length());
				}
				else {
					innerData.dirPaths = new ArrayList<IKCacheCloudQuery.PkgQueryPathItem>(paths.length());
				}
			}
			else {
				if(recursive) {
					innerData.recursiveFilePaths = new ArrayList<IKCacheCloudQuery.PkgQueryPathItem>(paths.length());
				}
				else {
					innerData.filePaths = new ArrayList<IKCacheCloudQuery.PkgQueryPathItem>(paths.length());
				}
			}
			for(int j = 0; j < paths.length(); j++) {
				IKCacheCloudQuery.PkgQueryPathItem path = new IKCacheCloudQuery.PkgQueryPathItem();
				try {
					JSONObject pathObject = paths.optJSONObject(j);
					path.mPrivacyType = pathObject.optInt("v", 0);
					// Apart from "v", which defaults to 0, every field is required. A missing or
					// mistyped field throws inside the try, and that entry is dropped without
					// being counted.
					path.mCleanOperation = pathObject.getInt("o");
					path.mCleanTime = pathObject.getInt("c");
					path.mCleanType = pathObject.getInt("t");
					path.mPathString = pathObject.getString("p");
					path.mSignId = pathObject.getString("i");
					path.mContentType = pathObject.getInt("f");
					path.mCleanMediaFlag = pathObject.getInt("m");
                    path.mNeedCheck = pathObject.getInt("k");
					if(isDir) {
						if(recursive) {
							innerData.recursiveDirPaths.add(path);
						}
						else {
							innerData.dirPaths.add(path);
						}
					}
					else {
						if(recursive) {
							innerData.recursiveFilePaths.add(path);
						}
						else {
							innerData.filePaths.add(path);
						}
					}
					++parsedCount;
				} catch (JSONException e) {
				}
			}
		}
		return parsedCount;
	}

    public static class CachePkgBatchQuryResult {
        public int mErrorCode;
        public String mErrorMsg;
        /**
         * Package-private so that only this package can read the parsed items; it stays null
         * unless parsing fully succeeded.
         */
        Collection<PkgBatchItem> mResults;
    }

	/**
	 * 设置解析出来的结果到 PkgQueryData 对象
	 *
	 * @param datas					需要查询的包, 查询结果也会放在里面
	 * @return 操作结果成功或失败, true 成功; false 失败
	 */
	public static boolean setResultToQueryData(CachePkgBatchQuryResult pkgBatchQueryResult
            , Collection<IKCacheCloudQuery.PkgQueryData> datas) {
		// Returns false only when datas is null; any per-package failure is reported through that
		// package's mErrorCode instead.
		boolean result = true;
		if(datas == null) {
			result = false;
		}
		else {
			Iterator<PkgBatchItem> resultsIt = null;
            if (pkgBatchQueryResult.mResults != null) {
                resultsIt = pkgBatchQueryResult.mResults.iterator();
            }
			for(IKCacheCloudQuery.PkgQueryData pkgQueryData : datas) {
				if(pkgBatchQueryResult == null) {
					pkgQueryData.mErrorCode = -100;
					continue;
				}
                if(pkgBatchQueryResult.mResults == null) { // 查询失败
					if(pkgBatchQueryResult.mErrorCode != 0) {
						pkgQueryData.mErrorCode = pkgBatchQueryResult.mErrorCode;
					}
					else {
						pkgQueryData.mErrorCode = -101;
					}
					continue;
				}
				// When the response has fewer items than were queried, the remaining packages get
				// -110. Extra response items are ignored.
				if(resultsIt == null || !resultsIt.hasNext()) {
					pkgQueryData.mErrorCode = -110;
					continue;
				}
				pkgQueryData.mErrorCode = 0; // 无错误信息，分析结果可以调用
				PkgBatchItem queryResult = resultsIt.next();
				pkgQueryData.mResult = queryResult.result;
				PkgQueryInnerData oldInnerData = (PkgQueryInnerData) pkgQueryData.mInnerData;
				// Parsed inner data carries no key, so the old key is copied over before the swap;
				// later queries rebuild their request from this key.
				queryResult.innerData.key = oldInnerData.key;
				pkgQueryData.mInnerData = queryResult.innerData;
				pkgQueryData.mResultExpired = false; // 返回的结果都是新鲜的结果
				pkgQueryData.mResultSource = 1;
			}
		}
		return result;
	}

    /**
     * The whole receive path in one call: decode, parse, then distribute. The result array is
     * changed in place by the decode step.
     */
    public static boolean decodeAndsetResultToQueryData(byte[] result, byte[] xorKey, Collection<IKCacheCloudQuery.PkgQueryData> datas) {
        String resultString = getResultString(result, xorKey);
        CachePkgBatchQuryResult pkgBatchQueryResult = getResultDataFromJsonString(resultString);
        return setResultToQueryData(pkgBatchQueryResult, datas);
    }
	
}

/*
 * Holds the fixed names for the package cache query. The two service paths are appended to each
 * server base to build the domestic and abroad URL lists for the normal query and the show-info
 * query. Two helpers pick the domestic or abroad high-frequency database file from the glue's
 * abroad setting.
 */
package com.alterel.cleancloud.core.cache;

import com.alterel.cleancloud.KCleanCloudGlue;

/**
 * 基本常量
 */
public class KCacheDef {
	/** 应用级软件排查查询service名 */
	private static final String CACHE_NET_SERVICE_NAME = "/cps";

	/** 应用级软件排查说明展示查询service名 */
	private static final String SHOWINFO_NET_SERVICE_NAME = "/cpd";

    public static final String CLEAN_CACHE_ID_FILTER_NAME = "cc_c";
	
	/**
	 * 	 应用级缓存查询数据库名
	 * */
	public static final String PKGCACHE_CACHE_DBNAME = "pkgcache_cache.db";
	
	/**
	 * 	 查询数据版本键名
	 * */
	public static final String PKG_DATA_VER_NAME = "pkgquery";
	
	/**应用级国内线上数据库名*/
	private static final String PKGCACHE_HIGH_FREQ_DBNAME = "pkgcache2_hf_cn.db";
	/***应用级展示信息国内线上数据库名 */
	private static final String PKGCACHE_SHOWINFO_HIGH_FREQ_DBNAME = "pkgcache2_show_hf_cn.db";

	/**
	 * These abroad file names are returned only when the glue reports that the abroad server is in
	 * use; otherwise the domestic names above are used.
	 */
	private static final String PKGCACHE_HIGH_FREQ_DBNAME_ABROAD = "pkgcache2_hf_en.db";
	private static final String PKGCACHE_SHOWINFO_HIGH_FREQ_DBNAME_ABROAD = "pkgcache2_show_hf_en.db";
	
	/**
	 * 
	 * 国内查询地址
	 *
	 */
    public static final String[] CACHE_QUERY_URLS = {"http://query.example" + CACHE_NET_SERVICE_NAME ,
            "http://203.0.113.1" + CACHE_NET_SERVICE_NAME,
            "http://203.0.113.2" + CACHE_NET_SERVICE_NAME
    };

    /**
     * 海外查询地址
     */
    public static final String[] CACHE_ABROAD_QUERY_URLS = {
            "http://query-abroad.example" + CACHE_NET_SERVICE_NAME,
            "http://203.0.113.3" + CACHE_NET_SERVICE_NAME,
            "http://203.0.113.4" + CACHE_NET_SERVICE_NAME,
    };

    /**
     * Same server bases as CACHE_QUERY_URLS, in the same order, but with the show-info service
     * path appended instead of the query path.
     */
    public static final String[] SHOWINFO_QUERY_URLS = {"http://query.example" + SHOWINFO_NET_SERVICE_NAME ,
            "http://203.0.113.1" + SHOWINFO_NET_SERVICE_NAME,
            "http://203.0.113.2" + SHOWINFO_NET_SERVICE_NAME
    };

    /**
     * 海外查询地址
     */
    public static final String[] SHOWINFO_ABROAD_QUERY_URLS = {
            "http://query-abroad.example" + SHOWINFO_NET_SERVICE_NAME,
            "http://203.0.113.3" + SHOWINFO_NET_SERVICE_NAME,
            "http://203.0.113.4" + SHOWINFO_NET_SERVICE_NAME,
    };

    /**
     * A null glue counts as domestic, so callers without a glue always get the domestic
     * high-frequency database name.
     */
    public static String getHighFregDbName(KCleanCloudGlue cleanCloudGlue) {
        boolean isAbroad = (cleanCloudGlue != null) && cleanCloudGlue.isUseAbroadServer();
        return  isAbroad ? PKGCACHE_HIGH_FREQ_DBNAME_ABROAD : PKGCACHE_HIGH_FREQ_DBNAME;
    }

    /**
     * Uses the same rule as getHighFregDbName, so with a given glue the show-info database always
     * matches the region of the main high-frequency database.
     */
    public static String getHighFregShowInfoDbName(KCleanCloudGlue cleanCloudGlue) {
        boolean isAbroad = (cleanCloudGlue != null) && cleanCloudGlue.isUseAbroadServer();
        return isAbroad ? PKGCACHE_SHOWINFO_HIGH_FREQ_DBNAME_ABROAD : PKGCACHE_SHOWINFO_HIGH_FREQ_DBNAME;
    }
}

/*
 * Holds the fixed query endpoints for three false-data kinds. Each kind has a single URL, an
 * abroad URL and a service path. The cache and residual kinds also have ordered URL lists, with a
 * domestic and an abroad set.
 */
package com.alterel.cleancloud.core.falseproc;

/**
 * KFalseProc模块配置需要的url.
 */
public class KFalseProcDef {
    public static final String RESIDUAL_LOCAL_FALSE_QUERY_URL = "http://query.falsecloud.example/fll";
    public static final String RESIDUAL_LOCAL_FALSE_QUERY_URL_ABROAD = "http://cdn.falsecloud.example/fll";
    public static final String RESIDUAL_LOCAL_FALSE_SERVICE_NAME = "/fll";

    public static final String RESIDUAL_CACHE_FALSE_QUERY_URL = "http://query.falsecloud.example/fcl";
    public static final String RESIDUAL_CACHE_FALSE_QUERY_URL_ABROAD = "http://cdn.falsecloud.example/fcl";
    public static final String RESIDUAL_CACHE_FALSE_SERVICE_NAME = "/fcl";

    public static final String CACHE_CACHE_FALSE_QUERY_URL = "http://query.falsecloud.example/cfcl";
    public static final String CACHE_CACHE_FALSE_QUERY_URL_ABROAD = "http://cdn.falsecloud.example/cfcl";
    public static final String CACHE_CACHE_FALSE_SERVICE_NAME = "/cfcl";

    /**
     * KFalseProc uses element 0 as the cache key for residual results. Changing its last path
     * segment changes the cache file name, and a file saved under the old name is no longer read.
     */
    public static final String[] RESIDUAL_FALSE_QUERY_URLS = {
            "http://query.falsecloud.example/fcl",
            "http://203.0.113.1/fcl",
            "http://203.0.113.2/fcl"
    };
    public static final String[] RESIDUAL_FALSE_ABROAD_QUERY_URLS = {
            "http://cdn.falsecloud.example/fcl",
            "http://203.0.113.3/fcl",
            "http://203.0.113.4/fcl"
    };

    /**
     * Element 0 likewise names the cache-cleaning response file ("cfcl_cache").
     */
    public static final String[] CACHE_FALSE_QUERY_URLS = {
            "http://query.falsecloud.example/cfcl",
            "http://203.0.113.1/cfcl",
            "http://203.0.113.2/cfcl"
    };
    public static final String[] CACHE_FALSE_ABROAD_QUERY_URLS = {
            "http://cdn.falsecloud.example/cfcl",
            "http://203.0.113.3/cfcl",
            "http://203.0.113.4/cfcl"
    };
}

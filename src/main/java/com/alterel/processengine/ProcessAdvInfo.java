/*
 * Pairs a short text tag, one of the constants here, which names why a process is kept or flagged,
 * with a free-text description and an integer status.
 */
package com.alterel.processengine;

public class ProcessAdvInfo {
    public static final String LAST_APP = "LastApp";
    public static final String UNUSED_SERVICE = "UnuesdSvc";
    /**
     * 默认不清理的进程
     */
    public static final String DEFAULT_NOT_CLEAN = "DefNotClean";
    /**
     * 建议保留
     */
    public static final String ADVICE_KEEP = "AdviceKeep";
    /**
     * 后台通讯进程
     */
    public static final String SOCIAL_PROCESS = "SocialProc";
    public static final String ACCOUNT = "Accout";
    /**
     * 内存异常
     */
    public static final String ABNORMAL_MEMORY = "AbnormalMem";
    /**
     * 云控
     */
    public static final String CLOUD_CONTROL = "CloudCtrl";

    public String description;

    /**
     * Every new instance starts with a status of 0, and this class never changes it.
     */
    public int status = 0;
}

package com.alterel.scanengin;

/**
 * Holds a package name, app name and description. Values are set only in the constructor and
 * stored as given, nulls included.
 */
public class RubbishFileScanTask$appInfoTriples {
    private String pkgNameString = null;
    private String appNameString = null;
    private String descString = null;
    public  RubbishFileScanTask$appInfoTriples(String pkg, String name, String desc) {
        pkgNameString = pkg;
        appNameString = name;
        descString = desc;
    }
    
    public String getPkgName() {
        return pkgNameString;
    }
    public String getAppName() {
        return appNameString;
    }
    public String getDesc() {
        return descString;
    }
}

package com.alterel.scanengin;

import com.ijinshan.junk.model.RubbishFile;

public class RubbishFileScanTask {
    /**
     * Holds the old and the new node when updating children nodes.
     */
    public static class UpdateChildrenData {
        public RubbishFile oldObj = null;
        public RubbishFile newObj = null;
    
        /**
         * Neither argument is checked. Both fields are public and can be reassigned.
         */
        public UpdateChildrenData(RubbishFile oldobj, RubbishFile newobj) {
            oldObj = oldobj;
            newObj= newobj;
        }
    }

    /**
     * Holds a package name, app name and description. Values are set only in the constructor and
     * stored as given, nulls included.
     */
    public static class appInfoTriples {
        private String pkgNameString = null;
        private String appNameString = null;
        private String descString = null;
        public  appInfoTriples(String pkg, String name, String desc) {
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
}

/*
 * Reads the phone's total storage from Commons and turns missing storage info into 0 bytes.
 */
package com.alterel.common;

import com.ijinshan.storage.model.StorageInfo;

public class StorageInsufficientCheckHelp {
    /** The phone's total storage in bytes; 0 when it cannot be read. */
    public static long getPhoneStorageMaxSize() {
        StorageInfo info = Commons.getPhoneStorageInfo();
        return info == null ? 0 : info.total;
    }
}

/*
 * Replacement for the maker's storage figure holder: total and free bytes of a volume or sum.
 */
package com.ijinshan.storage.model;

public class StorageInfo {
    public long total;
    public long free;
}

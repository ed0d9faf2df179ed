/*
 * Declares the callback interface through which Commons reports file and folder deletes and moves,
 * and through which a caller can veto them.
 */
package com.alterel.cleanhelper;

/**
 * Listeners of the file delete and move walks in Commons.
 */
public class Inotify {
    /**
     * getEnableFlags picks the calls made: 0x1 notifyFolderDel, 0x2 notifyFileDel, 0x4
     * notifyDeletedFileSize, 0x8 beforeFileDel may veto, 0x10 afterFolderDel for the top folder of
     * a direct delete, 0x20 afterFileDel on a direct delete, 0x40 no OpLog line, 0x80
     * beforeFolderDel may veto a folder move.
     */
    public interface IdeleteFileNotify {
        /**
         * Read by the walks to choose which calls to make; bits combine by OR, so 0x3 asks for
         * both folder and file notices.
         */
        int getEnableFlags();

        boolean beforeFolderDel(String path);

        void notifyFolderDel(String path);

        void afterFolderDel(String path);

        boolean beforeFileDel(String path);

        void notifyFileDel(String path);

        void afterFileDel(String path);

        void notifyDeletedFileSize(long size);
    }
}

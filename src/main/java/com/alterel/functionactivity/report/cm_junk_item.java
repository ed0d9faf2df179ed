/*
 * A BaseTracer report named "cm_junk_item", describing one junk entry by a numeric type, an item
 * label and a size. The setJunkInfo overloads map rubbish files, caches, APKs, processes and media
 * files onto those fields. create fills in the cleaning context, and onPreReport converts size to
 * KB just before it is sent.
 */
package com.alterel.functionactivity.report;

import android.content.Context;

import com.alterel.func.process.ProcessModel;
import com.alterel.mguard.R;
import com.alterel.model.APKModel;
import com.alterel.photomanager.MediaFile;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.JunkItem;
import com.ijinshan.junk.model.RubbishFile;
import com.keniu.security.AppContextHolder;

public class cm_junk_item extends BaseTracer {

    public cm_junk_item()
    {
        super("cm_junk_item");
    }

    /**
     * Stores the library version as its decimal string, for example 42 becomes "42".
     */
    public cm_junk_item create(int cleanType, boolean bFeature,  boolean bIfClean, int libVersion,  boolean bClean ){
        this.cleantype(cleanType);
        this.feature(bFeature);
        this.ifclean(bIfClean);
        this.libversion(Integer.toString(libVersion));
        this.havecleaned(bClean);
        return this;
    }

    @Override
    public void reset() {
        type(0);
        item("");
        size(0);
        cleantype(0);
        feature(false);
        ifclean(false);
        libversion("");
        havecleaned(false);
    }

    @Override
    protected void onPreReport() {
        toKb("size");
    }

    /**
     * 设置垃圾信息.
     */
    public cm_junk_item setJunkInfo(JunkItem junk) {
        // A null junk leaves every field as it was.
        if (junk != null) {
            Context context = AppContextHolder.getInstance().getAppContext();
            if( junk.getJunkType() == JunkItem.JUNK_TYPE_RUBBISH ){
                RubbishFile rubbish = (RubbishFile)junk;

                // Name checks use the localized no-name string. A match ignoring case gives type
                // 10 with that string as the item. Otherwise the type is 12 or 13 depending on
                // whether the app name equals it, or 10 when there is no app name, and the item is
                // the sign id.
                if( rubbish.getType() == 0 ) {
                    // 扫描统计
                    String realName = context.getString(R.string.junkmgr_no_name);
                    if(rubbish.getName().equalsIgnoreCase(realName)) {
                        this.type(10); // APPROOT
                        this.item(realName);
                    } else {
                        if(rubbish.hasAppName()) {
                            String realStr2 = context.getString(R.string.junkmgr_no_name);
                            if (rubbish.getAppName().equals(realStr2)) {
                                this.type(13);
                            } else {
                                this.type(12);
                            }
                        } else {
                            this.type(10); // APPROOT
                        }
                        this.item(""+rubbish.getSignId());
                    }
                    // Garbage type 18 overrides whichever type was picked above.
                    if(rubbish.getGarbageType() == 18) {
                        type(18);  //空文件夹
                    }
                } else if( rubbish.getType() == 2 ){
                    type(5); // LOG
                    this.item(""+rubbish.getSignId());
                } else if( rubbish.getType() == 1 ){
                    type(6);// TMP
                    // getTmpRubbishReportId returns 0 for every input, so the item is "0".
                    this.item(""+getTmpRubbishReportId(rubbish));// TMP
                } else if (rubbish.getType() == 3) { //空文件夹
                    // This branch sets no item. Other rubbish types set no type or item at all,
                    // only the size.
                    type(7);// NULL FOLDER
                }

            } else if( junk.getJunkType() == JunkItem.JUNK_TYPE_CACHE ){
                CacheInfo cacheinfo = (CacheInfo)junk;
                if (cacheinfo.getInfoType() == 2) {
                    if( !cacheinfo.isMalicious() ) //非恶意cache
                    {
                        byte type = cacheinfo.getCacheType();
                        // Cache types 3, 7 and above leave type unchanged, but the cache id is
                        // still written as the item.
                        if( type == 1 )
                            this.type(2); //应用缓存
                        else if( type == 2 ) {
                            this.type(3); //ADD Trash
                        } else if( type == 4 ||
                                type == 5 ||
                                type == 6){
                            this.type(11); //RAT Cache
                        }

                        this.item(""+cacheinfo.getCacheId());
                    } else {
                        type(9); // MALWARE_CACHE
                        this.item(cacheinfo.getPackageName());
                    }
                } else if( cacheinfo.getInfoType() == 1 ){
                    type(1);
                    this.item(cacheinfo.getPackageName());
                } else if( cacheinfo.getInfoType() == 4 ) {
                    type(6);
                    this.item(cacheinfo.getFilePath());
                }
                // Category 17 overrides any type chosen above, including malware and package-level
                // caches.
                if( cacheinfo.getCategory() == 17 ) {
                    type(17);
                }
            }
            // Size is written for every non-null junk, whatever branch ran.
            this.size(junk.getSize());
        }
        return this;
    }

    public cm_junk_item setJunkInfo(APKModel apk) {
        // Type 8 is set even for a null apk, while item and size are left untouched.
        type(8);// APK
        if(apk != null) {
            this.item(apk.getPackageName());
            this.size(apk.getSize());
        }
        return this;
    }

    public cm_junk_item setJunkInfo(ProcessModel process) {
        // As with APKs, type 14 is set even when process is null, and the memory figure becomes
        // the size.
        type(14);// Process
        if(process != null) {
            this.item(process.getPkgName());
            this.size(process.getMemory());
        }
        return this;
    }

    public cm_junk_item setJunkInfo(MediaFile pic) {
        if(pic != null) {
            // Media types other than 1 and 3 leave the type unchanged, while the path and size
            // are still set.
            if( pic.getMediaType() == 1 ) {
                type(16); // IMAGE
            } else if( pic.getMediaType() == 3) {
                type(15); // VIDEO
            }
            this.item(pic.getPath());
            this.size(pic.getSize());
        }
        return this;
    }

    /**
     * These setters return void, unlike the setJunkInfo methods, so they cannot be chained.
     */
    public void type(int type) {
        this.set("type", type);
    }

    public void item(String item) {
        this.set("item", item);
    }

    public void size(long size) {
        this.set("size", size);
    }

    public void cleantype(int type) {
        this.set("cleantype", type);
    }

    public void feature(boolean feature) {
        this.set("feature", feature);
    }

    public void libversion(String v) {
        this.set("libversion", v);
    }

    public void ifclean(boolean clean) {
        this.set("ifclean", clean);
    }

    public void havecleaned(boolean clean) {
        this.set("havecleaned", clean);
    }


    /**
     * Returns 0 whatever rubbish is passed.
     */
    private int getTmpRubbishReportId(RubbishFile rubbish) {
        return 0;
    }



}

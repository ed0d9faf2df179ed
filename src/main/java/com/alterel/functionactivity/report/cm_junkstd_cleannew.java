/*
 * A BaseTracer report named "cm_junkstd_cleannew" for one standard junk clean: cleaned and left
 * sizes and counts, completion and stop flags, source, root state and timing. The constructor
 * seeds havecleaned from ServiceConfigManager's stored flag. The plain setters write a key with
 * set and chain. The junk* methods pass per-item amounts to acc on the same keys. onPreReport
 * converts both sizes to KB before the record is sent.
 */
package com.alterel.functionactivity.report;

import android.content.Context;

import com.keniu.security.AppContextHolder;

import ks.cm.antivirus.configmanager.ServiceConfigManager;

public class cm_junkstd_cleannew extends BaseTracer {
    public cm_junkstd_cleannew() {
        super("cm_junkstd_cleannew");
        Context ctx = AppContextHolder.getInstance().getAppContext();
        boolean havecleaned = ServiceConfigManager.getInstance(ctx).getHaveCleanedJunkStandard();
        // This runs after the BaseTracer constructor, so the stored flag is the value the record
        // starts with.
        this.havecleaned(havecleaned);
    }

    @Override
    public void reset() {
        type1(0);
        cleansize(0);
        leftsize(0);
        cleannum(0);
        leftnum(0);

        iscompleted(false);
        isclean(false);
        havecleaned(false);

        sourcefrom(0);
        // root is filled from getRootType() on each reset, not from a fixed default.
        root(getRootType());
        onlybutton(0);

        files1(0);
        cleantime(0);
        stopclean(false);
    }

    @Override
    protected void onPreReport() {
        toKb("cleansize");
        toKb("leftsize");
    }

    public cm_junkstd_cleannew type1(int type)
    {
        this.set("type1", type);
        return this;
    }

    public cm_junkstd_cleannew cleansize(long size)
    {
        this.set("cleansize", size);
        return this;
    }

    /**
     * Reads the cleansize key back, giving 0 when it is absent.
     */
    public long getcleansize() {
        return getAsLong("cleansize", 0);
    }

    public cm_junkstd_cleannew leftsize(long size)
    {
        this.set("leftsize", size);
        return this;
    }

    public cm_junkstd_cleannew cleannum(int num)
    {
        this.set("cleannum", num);
        return this;
    }

    /**
     * The count is stored as an int and widened to long on return, with 0 when absent.
     */
    public long getcleannum() {
        return getAsInteger("cleannum", 0);
    }


    public cm_junkstd_cleannew leftnum(int num)
    {
        this.set("leftnum", num);
        return this;
    }

    /**
     * Uses acc rather than set on the cleansize key, so a clean can feed sizes in item by item.
     * cleansize() writes the value outright.
     */
    public void junkcleansize(long len){
        this.acc("cleansize", len);
    }

    public void junkleftsize(long len){
        this.acc("leftsize", len);
    }

    public void junkcleannum(int num){
        this.acc("cleannum", num);
    }

    /**
     * Like junkcleannum, this works on a key that reset zeroes, so it should follow reset for a
     * fresh count.
     */
    public void junkleftnum(int num){
        this.acc("leftnum", num);
    }

    public cm_junkstd_cleannew iscompleted(boolean bIscompleted)
    {
        this.set("iscompleted", bIscompleted);
        return this;
    }

    public cm_junkstd_cleannew isclean(boolean bIsClean)
    {
        this.set("isclean", bIsClean);
        return this;
    }

    public cm_junkstd_cleannew havecleaned(boolean have)
    {
        this.set("havecleaned", have);
        return this;
    }

    public cm_junkstd_cleannew sourcefrom(int type)
    {
        this.set("sourcefrom", type);
        return this;
    }

    public cm_junkstd_cleannew root(int type)
    {
        this.set("root", type);
        return this;
    }

    public cm_junkstd_cleannew onlybutton(int onlybutton)
    {
        this.set("onlybutton", onlybutton);
        return this;
    }

    public cm_junkstd_cleannew files1(int files)
    {
        this.set("files1", files);
        return this;
    }

    public cm_junkstd_cleannew cleantime(int time)
    {
        this.set("cleantime", time);
        return this;
    }

    /**
     * stopclean is reset to false and set here when a clean is stopped before the end.
     */
    public cm_junkstd_cleannew stopclean(boolean stopclean)
    {
        this.set("stopclean", stopclean);
        return this;
    }

}

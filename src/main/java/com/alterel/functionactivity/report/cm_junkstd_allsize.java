/*
 * A BaseTracer report named "cm_junkstd_allsize" for the totals of a standard junk scan and clean.
 * The constructor copies the stored "have cleaned junk standard" flag from ServiceConfigManager
 * into havecleaned. reset zeroes the fields and sets havecleaned to false. Each setter writes one
 * key and returns this for chaining.
 */
package com.alterel.functionactivity.report;

import android.content.Context;

import com.keniu.security.AppContextHolder;

import ks.cm.antivirus.configmanager.ServiceConfigManager;

public class cm_junkstd_allsize extends BaseTracer {
    public cm_junkstd_allsize() {
        super("cm_junkstd_allsize");
        // This runs after the BaseTracer constructor, so the stored flag is the value the record
        // starts with.
        Context ctx = AppContextHolder.getInstance().getAppContext();
        boolean havecleaned = ServiceConfigManager.getInstance(ctx).getHaveCleanedJunkStandard();
        this.havecleaned(havecleaned);
    }

    @Override
    public void reset() {
        scansize(0);
        cleansize(0);
        havecleaned(false);
        iscompleted(false);

        onlybutton(0);
        // root is filled from getRootType() on each reset, not from a fixed default.
        root(getRootType());
        sourcefrom(0);
        // The cast is needed because type1 takes a byte, unlike the int type1 of
        // cm_junkstd_cleannew.
        type1((byte)0);
    }

    public cm_junkstd_allsize scansize(long size)
    {
        this.set("scansize", size);
        return this;
    }

    public cm_junkstd_allsize cleansize(long size)
    {
        this.set("cleansize", size);
        return this;
    }

    public cm_junkstd_allsize havecleaned(boolean have)
    {
        this.set("havecleaned", have);
        return this;
    }

    public cm_junkstd_allsize iscompleted(boolean bIscompleted)
    {
        this.set("iscompleted", bIscompleted);
        return this;
    }

    public cm_junkstd_allsize onlybutton(int onlybutton)
    {
        this.set("onlybutton", onlybutton);
        return this;
    }

    public cm_junkstd_allsize root(int type)
    {
        this.set("root", type);
        return this;
    }

    public cm_junkstd_allsize sourcefrom(int type)
    {
        this.set("sourcefrom", type);
        return this;
    }

    public cm_junkstd_allsize type1(byte type)
    {
        this.set("type1", type);
        return this;
    }
}

/*
 * A BaseTracer report named "cm_calc_size" for one size calculation: its timeout flag, type, id,
 * file and folder counts, size and time taken. Each setter stores its value under the matching key
 * and returns this, so calls chain. The byte constants are the values passed to t.
 */
package com.alterel.functionactivity.report;

public class cm_calc_size extends BaseTracer {
    public static final byte CALC_SIZE_TYPE_NONE =  0;
    public static final byte CALC_SIZE_TYPE_CACHE1 = 1;
    public static final byte CALC_SIZE_TYPE_CACHE2 = 2;
    public static final byte CALC_SIZE_TYPE_TEMP_TYPE = 3;
    public static final byte CALC_SIZE_TYPE_EMPTY = 4;
    public static final byte CALC_SIZE_TYPE_N7PLARYER = 5;
    public static final byte CALC_SIZE_TYPE_ALO = 6;
    public static final byte CALC_SIZE_TYPE_CALCSIZEINFOTASK = 7;

    public cm_calc_size() {
        super("cm_calc_size");
    }

    @Override
    public void reset() {
        // reset sets every field this record uses back to false or zero, with t set to
        // CALC_SIZE_TYPE_NONE.
        outtime(false);
        t(CALC_SIZE_TYPE_NONE);
        sid(0);
        filenum(0);
        foldernum(0);
        size(0);
        calctime(0);
    }

    /**是否超时*/
    public cm_calc_size outtime(boolean time) {
        this.set("outtime", time);
        return this;
    }

    /**
     * The parameter is a byte, so the CALC_SIZE_TYPE constants pass without a cast.
     */
    public cm_calc_size t(byte type)
    {
        this.set("t", type);
        return this;
    }

    public cm_calc_size sid(int id)
    {
        this.set("sid", id);
        return this;
    }

    public cm_calc_size filenum(int num)
    {
        this.set("filenum", num);
        return this;
    }

    public cm_calc_size foldernum(int num)
    {
        this.set("foldernum", num);
        return this;
    }

    public cm_calc_size size(long size)
    {
        this.set("size", size);
        return this;
    }

    public cm_calc_size calctime(long time)
    {
        this.set("calctime", time);
        return this;
    }

}

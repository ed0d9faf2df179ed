/*
 * Bundles the inputs for looking up one category's false ids: the category, its SignIdData, and a
 * database with a query prefix for each of the two sources.
 */
package com.alterel.cleancloud.core.falseproc;

import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.core.commondata.KFalseData;

/**
 * Where to look up one category's false ids: the high-frequency and the cache ("center")
 * database with their query prefixes.
 */
class FalseQueryParams {
    int category;
    KFalseData.SignIdData falseData;
    SQLiteDatabase highDb;
    SQLiteDatabase centerDb;
    String highQueryPrefix;
    String centerQueryPrefix;
}

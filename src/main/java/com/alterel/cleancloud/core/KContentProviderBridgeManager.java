/*
 * Routes content-provider calls for the cleancloud database to two bridges, first the residual
 * bridge and then the cache bridge. Each operation first rejects URIs outside the prefix built
 * from the glue's provider authorities. It then asks the bridges in order and stops at the first
 * result marked handled. The single instance is created lazily with the factory's glue.
 */
package com.alterel.cleancloud.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.cleancloud.IContentProviderBridge;
import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.cache.KCacheContentProviderBridge;
import com.alterel.cleancloud.core.residual.KResidualContentProviderBridge;

import java.util.ArrayList;

public class KContentProviderBridgeManager implements IContentProviderBridge {

    private static KContentProviderBridgeManager sRef = null;
    private ArrayList<IContentProviderBridge> mBridges = new ArrayList<IContentProviderBridge>();
    /**
     * Stays empty when the glue is null or its authorities are empty; isOtherUri then rejects
     * every URI, so every operation returns null or false.
     */
    private String mUriFilterString = "";

    /**
     * Builds the instance on the first call; later calls ignore ctx.
     */
    public static synchronized KContentProviderBridgeManager getInstance(Context ctx) {
        if (sRef == null) {
            KCleanCloudGlue glue = KCleanCloudFactroy.getCleanCloudGlue();
            sRef =new KContentProviderBridgeManager(ctx, glue);
        }
        return sRef;
    }

    KContentProviderBridgeManager(Context ctx, KCleanCloudGlue glue) {
        String authorities = "";
        if (glue != null) {
            authorities = glue.getDBProviderAuthorities();
            if (!TextUtils.isEmpty(authorities)) {
                mUriFilterString = "content://" + authorities + "/cm_cleancloud";
            }
        }
        // The bridges are created even when glue is null and receive it as is.
        registerProviderBridges(ctx, glue);
    }

    /**
     * Order matters: the residual bridge is asked before the cache bridge, and the first handled
     * result wins.
     */
    void registerProviderBridges(Context ctx, KCleanCloudGlue glue) {
        mBridges = new ArrayList<IContentProviderBridge>(2);
        IContentProviderBridge bridge = new KResidualContentProviderBridge(ctx, glue);
        mBridges.add(bridge);

        bridge = new KCacheContentProviderBridge(ctx, glue);
        mBridges.add(bridge);
    }

    @Override
    public boolean isMyUri(Uri uri) {
        // Returns true only when the URI has the prefix and at least one bridge claims it.
        if (isOtherUri(uri)) {
            return false;
        }
        for (IContentProviderBridge bridge : mBridges) {

            if (bridge.isMyUri(uri)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public QueryResult query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isOtherUri(uri)) {
            return null;
        }
        // When no bridge marks its result handled, the last bridge's result is returned, which may
        // be null or unhandled; e.g. residual unhandled plus cache null gives null. The operations
        // below follow the same rule.
        QueryResult rt = null;
        for (IContentProviderBridge bridge : mBridges) {
            rt = bridge.query(uri, projection, selection, selectionArgs, sortOrder);
            if (rt != null) {
                if (rt.handled) {
                    break;
                }
            }
        }
        return rt;
    }

    @Override
    public GetTypeResult getType(Uri uri) {
        if (isOtherUri(uri)) {
            return null;
        }
        GetTypeResult rt = null;
        for (IContentProviderBridge bridge : mBridges) {
            rt = bridge.getType(uri);
            if (rt != null) {
                if (rt.handled) {
                    break;
                }
            }
        }
        return rt;
    }

    @Override
    public InsertResult insert(Uri uri, ContentValues values) {
        if (isOtherUri(uri)) {
            return null;
        }
        InsertResult rt = null;
        for (IContentProviderBridge bridge : mBridges) {
            rt = bridge.insert(uri, values);
            if (rt != null) {
                if (rt.handled) {
                    break;
                }
            }
        }
        return rt;
    }

    @Override
    public DeleteResult delete(Uri uri, String selection, String[] selectionArgs) {
        if (isOtherUri(uri)) {
            return null;
        }
        DeleteResult rt = null;
        for (IContentProviderBridge bridge : mBridges) {
            rt = bridge.delete(uri, selection, selectionArgs);
            if (rt != null) {
                if (rt.handled) {
                    break;
                }
            }
        }
        return rt;
    }

    @Override
    public UpdateResult update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isOtherUri(uri)) {
            return null;
        }
        UpdateResult rt = null;
        for (IContentProviderBridge bridge : mBridges) {
            rt = bridge.update(uri, values, selection, selectionArgs);
            if (rt != null) {
                if (rt.handled) {
                    break;
                }
            }
        }
        return rt;
    }

    @Override
    public BulkInsertResult bulkInsert(Uri uri, ContentValues[] values) {
        if (isOtherUri(uri)) {
            return null;
        }
        BulkInsertResult rt = null;
        for (IContentProviderBridge bridge : mBridges) {
            rt = bridge.bulkInsert(uri, values);
            if (rt != null) {
                if (rt.handled) {
                    break;
                }
            }
        }
        return rt;
    }

    /**
     * A plain text prefix test on the URI string; an empty filter rejects every URI.
     */
    private boolean isOtherUri(Uri uri) {
        return TextUtils.isEmpty(mUriFilterString) || !(uri.toString().startsWith(mUriFilterString));
    }
}

/*
 * Resolves resource ids by name and type through Resources.getIdentifier in the context's own
 * package. The public methods differ only in the type string, and getStringId alone uses the ad
 * SDK's context instead of one from the caller.
 */
package com.alterel.resource;

import android.content.Context;

import com.picksinit.PicksMob;

/**
 * Looks up the market's resources by name in the context's package; 0 when there is none.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /** Strings are looked up in the ad SDK's context, like the market's other texts. */
    public static int getStringId(String name) {
        return getIdentifier(PicksMob.getInstance().getContext(), name, "string");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 for an unknown name. It searches by name on every call, so it is
        // slower than a compiled R reference.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

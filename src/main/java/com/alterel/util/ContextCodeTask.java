// Plain stand-in for the ad SDK's context-code runner: a resType-1001 ad carries code and a
// namespace from the ad server for the SDK to run. The SDK is not rebuilt, so nothing is run.
package com.alterel.util;

import android.content.Context;

public class ContextCodeTask {

    public ContextCodeTask(Context context, String contextCode, String nameSpace) {
    }

    public void perform() {
    }
}

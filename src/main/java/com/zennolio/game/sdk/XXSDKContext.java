/*
 * Holds one process-wide Context in a static field; getContext returns null until setContext has
 * been called.
 */
package com.zennolio.game.sdk;

import android.content.Context;

public class XXSDKContext {
    // SDK 全局的 Context，由接入方设置一次
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }
}

/*
 * One public static app id field, set directly with no accessor.
 */
package com.zennolio.gamesdk.net.status;

public class XxBaseInfo {
    // 接入方设置的应用 id
    public static String gAppId;
}

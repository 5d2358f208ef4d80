/*
 * Static pass-throughs that read the telephony device id and a named Settings.Secure value, each
 * returning exactly what the platform call gives.
 */
package com;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Stack {
    // 获取手机的设备id(IMEI)
    public static String getDeviceId(TelephonyManager tm) {
        return tm.getDeviceId();
    }

    // 获取 Settings.Secure 中的配置值，如 ANDROID_ID
    public static String systemGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}

/*
 * Static helpers that report device and app details: a device identifier string, the app's display
 * label and the Wi-Fi IP address as a number. Each method reads system services through the given
 * context and keeps no state. The first two catch lookup failures and return whatever default or
 * partial value they hold at that point.
 */
package org.renreria.crash.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.Stack;

public class CommonUtils {

    private static final String TAG = "CommonFunctionUtils";

    /**
     * 功能：返回设备唯一标识
     *
     * @param ctx
     * @return 设备唯一ID
     */
    public static String getDeviceParams(Context ctx) {
        String deviceParams = "";
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        try {
            deviceParams = Stack.systemGetString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The device id is appended only up to Pie, with no permission check. If that step
            // throws, the caught exception leaves the value without the suffix; if the first
            // lookup throws, the result is "".
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                deviceId = Stack.getDeviceId(tm);
                deviceParams = deviceParams + "-" + deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceParams;
    }

    /**
     * 功能：返回应用名称
     *
     * @param context
     * @return appName
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        String appName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(
                    context.getPackageName(),
                    0
            );
            // If the package is not found, the empty string is returned.
            appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 功能：返回ip地址
     *
     * @param context
     * @return ip地址
     */
    public static long getIPAdress(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        long ipAddress = wifiInfo.getIpAddress();
        // A zero address becomes 1001, so callers never receive 0. The int from getIpAddress is
        // widened with its sign, so a negative int stays negative.
        if (ipAddress == 0) {
            ipAddress = 1001;
        }
        return ipAddress;
    }

}

/*
 * Static helpers for the statistics code: one stores an activation flag in private preferences,
 * others read manifest meta-data, check connectivity, build device identifier strings and throttle
 * repeated clicks. No state is shared between methods except the last click time kept by the click
 * throttle, and no call order is required. The string meta-data reader also copies its value into
 * a file on external storage, and it reads that file back when the manifest holds no usable value.
 */
package com.zennolio.gamesdk.statistics.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.Stack;
import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {
    //匹配激活成功
    public static void setActivateFlag(String flag, Context context) {
        SharedPreferences settings = context.getSharedPreferences("activate_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The key includes XxBaseInfo.gAppId, so each app id keeps its own flag in the same
        // preferences file; gAppId should be set before this is called.
        editor.putString("xinxinflag"+XxBaseInfo.gAppId, flag);
        // commit writes synchronously, but its boolean result is ignored, so a failed write goes
        // unnoticed.
        editor.commit();
    }
    //判断网络是否连接
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; having no active network gives
        // false.
        return ni != null && ni.isConnectedOrConnecting();
    }
    // 获取清单 meta-data 中的整型配置值
    public static int getIntFromMateData(Context ctx, String key) {
        PackageManager pm = ctx.getPackageManager();
        // Stays 0 when there is no meta-data bundle, the key is absent or not an int, or the
        // lookup throws, so callers cannot tell 0 from missing.
        int value = 0;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (null != metaData) {
                value = metaData.getInt(key);
            }
        } catch (Exception e) {
        }
        return value;
    }
    // 获取清单 meta-data 中的字符串配置值，并与外部存储中的同名文件同步
    public static String getStringFromMateData(Context ctx, String key) {
        PackageManager pm = ctx.getPackageManager();
        String value = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (null != metaData) {
                value = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        String fn = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + key;
        // A manifest value that is null, empty or "0" falls back to the file named after the key;
        // any other value overwrites that file, so later runs can read it back.
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
        	File file = new File(fn);
        	if (file.exists()) {
        		try (InputStream is = new FileInputStream(file)) {
        			byte[] buffer = new byte[is.available()];
        			is.read(buffer);
        			value = value == null ? value : new String(buffer, "UTF-8");
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        } else {
			// Write failures are printed and ignored, and the manifest value is still returned.
			try (FileOutputStream out = new FileOutputStream(fn)) {
				out.write(value.getBytes());
	        	out.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        return value;
    }
    
    public static String getDeviceParams(Context ctx) {
        if(null==ctx){
            ctx= XXSDKContext.getContext();
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = "null";
        try{
            int sdkVersion = Build.VERSION.SDK_INT;
            int targetVersion = ctx.getApplicationInfo().targetSdkVersion;
            // The device id is read only when both the running platform and the target SDK are
            // below Q and READ_PHONE_STATE is granted; otherwise deviceID stays the literal text
            // "null".
            if(sdkVersion < Build.VERSION_CODES.Q && targetVersion< Build.VERSION_CODES.Q){
                if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                    deviceID = Stack.getDeviceId(tm);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // This call is outside the try, so an exception here reaches the caller. For example, a
        // lookup result of "abc" with no device id gives "abc-null".
        String androidID = Stack.systemGetString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        StringBuilder sb =  new StringBuilder();
        sb.append(androidID).append("-").append(deviceID);
        return sb.toString();
    }
    /**
     * 获取手机的设备id(IMEI)
     * @param ctx
     * @return 手机的设备id
     */
    public static String getDeviceId(Context ctx) {
        // A null context falls back to XXSDKContext.getContext().
        if(null==ctx){
            ctx= XXSDKContext.getContext();
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = "null";
        try{
            int sdkVersion = Build.VERSION.SDK_INT;
            int targetVersion = ctx.getApplicationInfo().targetSdkVersion;
            if(sdkVersion < Build.VERSION_CODES.Q && targetVersion< Build.VERSION_CODES.Q){
                if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                    deviceID = Stack.getDeviceId(tm);

                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Uses the same gate as getDeviceParams and returns the text "null", not a null reference,
        // when the id cannot be read.
        return deviceID;
    }

    // 防止多次快速点击
    private static long mLastClickTime;
    public static boolean isFastDoubleClick(long sleep) {
        long time = System.currentTimeMillis();
        // With sleep 500 and the last accepted click at 1000, a call at 1300 returns true and
        // keeps 1000. A call at 1600 returns false and moves the mark to 1600, so rejected clicks
        // do not extend the wait.
        if (time - mLastClickTime >= sleep) {
            mLastClickTime = time;
            return false;
        }
        return true;
    }
}

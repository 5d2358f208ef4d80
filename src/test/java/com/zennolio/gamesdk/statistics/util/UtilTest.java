/*
 * Robolectric tests that fix the behaviour of Util's helpers: per-app-id activate flags, network
 * state, meta-data lookups with a file fallback, device ids gated by API level and permission, and
 * the double-click throttle. Some tests lower Build.VERSION.SDK_INT through reflection, so
 * restoreSdk resets it after each test.
 */
package com.zennolio.gamesdk.statistics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreSdk() {
        // SDK_INT is a static field shared by every test in the run, so without this reset a level
        // of 28 would leak into the next test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /**
     * Installs a fresh, empty Bundle as the application meta-data and returns it, so a caller can
     * add keys that Util will then see.
     */
    private Bundle metaData() {
        Bundle metaData = new Bundle();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        return metaData;
    }

    // An Android ID and an IMEI on a device below API 29, with a target below 29.
    private void oldDevice() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        app.getApplicationInfo().targetSdkVersion = 28;
    }

    @Test
    public void setActivateFlagKeepsOneFlagPerAppId() {
        // Two app ids write two separate keys, xinxinflag1 and xinxinflag2, so the second write
        // leaves the first in place.
        XxBaseInfo.gAppId = "1";
        Util.setActivateFlag("on", app);
        XxBaseInfo.gAppId = "2";
        Util.setActivateFlag("off", app);
        SharedPreferences settings = app.getSharedPreferences("activate_xml", 0);
        assertEquals("on", settings.getString("xinxinflag1", null));
        assertEquals("off", settings.getString("xinxinflag2", null));
    }

    @Test
    public void isNetworkConnectedCountsConnectingButNotNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A CONNECTING network already counts as connected, while no active network gives false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(Util.isNetworkConnected(app));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Util.isNetworkConnected(app));
    }

    @Test
    public void getIntFromMateDataGivesTheValueOrZero() {
        metaData().putInt("game_id", 7);
        assertEquals(7, Util.getIntFromMateData(app, "game_id"));
        // A missing key yields 0, the same result as a stored zero.
        assertEquals(0, Util.getIntFromMateData(app, "absent"));
    }

    @Test
    public void getStringFromMateDataMirrorsARealValueAndFallsBackToItButNotForAnAbsentKey() throws Exception {
        Bundle metaData = metaData();
        metaData.putString("channel", "c7");
        assertEquals("c7", Util.getStringFromMateData(app, "channel"));
        // Reading a real value also writes it to a file named after the key in external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "channel");
        assertEquals("c7", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        // The value "0" is not taken as real, so the helper returns the saved file content c7
        // instead.
        metaData.putString("channel", "0");
        assertEquals("c7", Util.getStringFromMateData(app, "channel"));
        // Once the key is gone the result is null, even though the file still holds c7.
        metaData.remove("channel");
        assertNull(Util.getStringFromMateData(app, "channel"));
        assertEquals("c7", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void getDeviceParamsGivesTheImeiOnlyBelow29WithThePermission() {
        oldDevice();
        // Without READ_PHONE_STATE the IMEI part is the literal text null, which gives aid-null.
        assertEquals("aid-null", Util.getDeviceParams(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("aid-imei", Util.getDeviceParams(app));
        // At API 35 the IMEI is left out even with the permission, and the null argument reads the
        // Context from XXSDKContext.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        XXSDKContext.setContext(app);
        assertEquals("aid-null", Util.getDeviceParams(null));
    }

    @Test
    public void getDeviceIdUsesTheSdkContextForNull() {
        oldDevice();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        XXSDKContext.setContext(app);
        assertEquals("imei", Util.getDeviceId(null));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        // Above API 28 the result is the four-character string "null", not a null reference.
        assertEquals("null", Util.getDeviceId(null));
    }

    @Test
    public void isFastDoubleClickMeasuresFromTheLastAcceptedClick() throws InterruptedException {
        // Timing trace: an interval of 0 gives false for the first click; the next click falls
        // within 60000 ms and gives true; after a 50 ms sleep, more than 40 ms have passed, so the
        // result is false.
        assertFalse(Util.isFastDoubleClick(0));
        assertTrue(Util.isFastDoubleClick(60000));
        Thread.sleep(50);
        assertFalse(Util.isFastDoubleClick(40));
    }
}

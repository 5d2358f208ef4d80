/*
 * Robolectric tests for CommonUtils covering device params that depend on the API level, the app
 * label, and the Wi-Fi IPv4 address returned as an int. One test lowers SDK_INT, so restoreSdk
 * puts it back to 35 after each test.
 */
package org.renreria.crash.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void getDeviceParamsAppendsTheDeviceIdUpToApi28() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // At API 35 only the Android ID comes back, even with the phone permission granted and a
        // device id set.
        assertEquals("aid", CommonUtils.getDeviceParams(app));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // At API 28 the device id is appended after a hyphen.
        assertEquals("aid-imei", CommonUtils.getDeviceParams(app));
    }

    @Test
    public void getAppNameGivesTheLabel() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.nonLocalizedLabel = "Game";
        assertEquals("Game", CommonUtils.getAppName(app));
    }

    @Test
    public void getIPAdressGivesTheWifiAddressOr1001() throws Exception {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // With no Wi-Fi connection info the method returns 1001.
        assertEquals(1001, CommonUtils.getIPAdress(app));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 2}));
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        assertEquals(0x0200007f, CommonUtils.getIPAdress(app));
    }
}

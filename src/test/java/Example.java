/*
 * Runs one Robolectric scenario that first prepares the shared SDK state (the static Context, the
 * app id, application meta-data and an Android ID), then calls each Util and CommonUtils helper
 * once and prints the results instead of asserting them. The setup has to come before the calls,
 * because the helpers read that state.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renreria.crash.util.CommonUtils;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The embedding app's part: run with {@code mvn -q test -Dtest=Example}. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        XXSDKContext.setContext(app);
        // The app id becomes the key suffix, so the flag is read back below under xinxinflag10086.
        XxBaseInfo.gAppId = "10086";
        Bundle metaData = new Bundle();
        metaData.putInt("game_id", 42);
        metaData.putString("channel", "store");
        // The meta-data goes onto the package manager's stored package info, so the meta-data
        // helpers find game_id and channel there.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        Util.setActivateFlag("1", app);
        System.out.println("activate flag: " + app.getSharedPreferences("activate_xml", 0).getString("xinxinflag10086", null));
        System.out.println("network connected: " + Util.isNetworkConnected(app));
        System.out.println("int meta-data: " + Util.getIntFromMateData(app, "game_id"));
        System.out.println("string meta-data: " + Util.getStringFromMateData(app, "channel"));
        // A null argument makes these helpers use the Context stored in XXSDKContext, as UtilTest
        // checks.
        System.out.println("device params: " + Util.getDeviceParams(null));
        System.out.println("device id: " + Util.getDeviceId(null));
        System.out.println("fast double click: " + Util.isFastDoubleClick(500));
        System.out.println("common device params: " + CommonUtils.getDeviceParams(app));
        System.out.println("app name: " + CommonUtils.getAppName(app));
        System.out.println("ip address: " + CommonUtils.getIPAdress(app));
    }
}

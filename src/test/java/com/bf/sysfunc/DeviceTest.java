/*
 * Checks the device readings SysFunc gives the game while Robolectric's shadowed system services
 * stand behind it. It covers info codes, notifications, battery, network and clock, vibration, APK
 * install and delete, screenshots and the soft keyboard. Each test sets a shadow's state first and
 * reads it back through SysFunc, so the assertions show how each reading is derived rather than
 * fixed device values.
 */
package com.bf.sysfunc;

import static java.nio.file.attribute.PosixFilePermission.OTHERS_READ;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.bf.host.NativeGame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.http.conn.util.InetAddressUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class DeviceTest extends LaunchedGame {

    @Test
    public void deviceInfoReportsIdsPackageVersionAndLandscapeScreen() {
        TelephonyManager tel = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // Set before the queries so codes 6 and 7 have an address to report; the expected strings
        // are that address with its colons removed.
        shadowOf(wifi.getConnectionInfo()).setMacAddress("0a:1b:2c:3d:4e:5f");
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        // Codes 1 and 2 give the package name and the version name as strings.
        assertEquals("com.bf.sysfunc", SysFunc.GetInfoFormJava(1));
        assertEquals("1.0", SysFunc.GetInfoFormJava(2));
        assertEquals("35", SysFunc.GetInfoFormJava(3));
        // Codes 4 and 5 give the longer and the shorter screen side, so the pair reads as
        // landscape whatever the shadow's orientation.
        assertEquals(String.valueOf(Math.max(dm.widthPixels, dm.heightPixels)), SysFunc.GetInfoFormJava(4));
        assertEquals(String.valueOf(Math.min(dm.widthPixels, dm.heightPixels)), SysFunc.GetInfoFormJava(5));
        assertEquals("0a1b2c3d4e5f", SysFunc.GetInfoFormJava(6));
        assertEquals("0a1b2c3d4e5f", SysFunc.GetInfoFormJava(7));
        // Code 8 is the pixel diagonal divided by densityDpi. For example, 480x800 at 240 dpi
        // gives about 932.95 / 240, or 3.89.
        assertEquals(Math.hypot(dm.widthPixels, dm.heightPixels) / dm.densityDpi,
                Double.parseDouble(SysFunc.GetInfoFormJava(8)), 1e-9);
        // Code 9 must parse as an IPv4 address.
        assertTrue(InetAddressUtils.isIPv4Address(SysFunc.GetInfoFormJava(9)));
        assertFalse(SysFunc.GetDeviceName().contains(" "));

        // Once telephony has a device id, code 0 returns it, and code 7 switches from the address
        // it gave above to this id.
        shadowOf(tel).setDeviceId("358240051111110");
        assertEquals("358240051111110", SysFunc.GetInfoFormJava(0));
        assertEquals("358240051111110", SysFunc.GetInfoFormJava(7));
    }

    @Test
    public void localNotificationCarriesTheAppIconAndMessage() {
        SysFunc.LocalNotification("Your crops are ready");
        idle();
        // Notification id 1 is read back for its icon, text and auto-cancel flag.
        Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals(R.drawable.icon, n.icon);
        assertEquals("Your crops are ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void readingsComeFromBatteryBroadcastNetworkAndClock() {
        // The reading keeps the level, scale, status and plugged extras of the last battery
        // broadcast, in that order; idle lets the receiver run first.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40)
                .putExtra("scale", 100).putExtra("status", 2).putExtra("plugged", 1));
        idle();
        assertArrayEquals(new int[] {40, 100, 2, 1}, SysFunc.GetCurBattery());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.DetailedState.CONNECTED);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.DetailedState.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setRssi(-70);
        // The first entry tracks the active network: 1 on Wi-Fi, 2 on mobile, and 0 with none,
        // when the second entry drops to 0 too. The last entry stays 100 in every case here.
        assertArrayEquals(new int[] {1, 66, 100}, SysFunc.GetCurNet());
        network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.DetailedState.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        assertEquals(2, SysFunc.GetCurNet()[0]);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertArrayEquals(new int[] {0, 0, 100}, SysFunc.GetCurNet());

        Calendar now = Calendar.getInstance();
        int[] date = SysFunc.GetCurCalendar();
        assertEquals(now.get(Calendar.YEAR), date[0]);
        // Month is compared plus one because Calendar counts months from 0, while the game's
        // reading counts from 1.
        assertEquals(now.get(Calendar.MONTH) + 1, date[1]);
    }

    /** A network as the device lists it, with its type name. */
    private NetworkInfo network(int type, String name, NetworkInfo.DetailedState state) {
        // newInstance takes no type name, so the name is written into the mTypeName field by
        // reflection. Registering the info with setNetworkInfo lets lookups by type find it as
        // well.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
        return info;
    }

    @Test
    public void quakeTimesRunsTheVibrator() {
        SysFunc.QuakeTimes(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The shadow reports the 300 ms passed to QuakeTimes as the vibration length.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void updateApkStartsTheInstallerThenIsDeleted() throws Exception {
        File apk = new File(activity.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        // Owner-only permissions first, so the test can see InstallLocalAPK open the file to
        // others.
        Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));

        SysFunc.InstallLocalAPK(apk.getPath());
        // chmod runs as a process of its own: wait until the installer may read the package
        for (int i = 0; i < 100 && !Files.getPosixFilePermissions(apk.toPath()).contains(OTHERS_READ); i++) {
            Thread.sleep(50);
        }
        // rw-r--r-- makes the package readable by the installer, which runs as a separate app.
        assertEquals(PosixFilePermissions.fromString("rw-r--r--"), Files.getPosixFilePermissions(apk.toPath()));
        // The install request is a VIEW intent on the file's URI with the APK MIME type.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        SysFunc.DeleteUpdateAPK(apk.getPath());
        assertFalse(apk.exists());
        // Once the file is gone, InstallLocalAPK starts no activity.
        SysFunc.InstallLocalAPK(apk.getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savePicWritesPngUnderAppDataOrAtSdcardPath() throws Exception {
        Bitmap shot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A bare file name is saved under the parent of filesDir, the app's data directory. The
        // check reads the first four bytes of the PNG signature.
        NativeGame.instance.savePic(shot, "shot.png");
        File saved = new File(activity.getFilesDir().getParent(), "shot.png");
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'},
                Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4));

        // A path under /sdcard is used as given; delete returning true shows the file was written
        // there.
        File onCard = new File("/sdcard/shot-test.png");
        NativeGame.instance.savePic(shot, onCard.getPath());
        assertTrue(onCard.delete());
    }

    @Test
    public void closeImeKeyboardHidesTheSoftKeyboard() {
        // The WebView is given focus so the keyboard shown below has a view, and closeIMEKeyboard
        // has one to hide it from.
        shadowOf(activity).setCurrentFocus(SysFunc.m_WebView);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(SysFunc.m_WebView, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        SysFunc.closeIMEKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}

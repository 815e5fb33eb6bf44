/*
 * Checks SysFunc's static storage calls against the Android state they leave behind: key-value
 * data in the private "config" preferences, card files under /sdcard/examplegame only while
 * storage is mounted, SetSound's asset copy and notification row in MediaLibrary, and asset text
 * read from the package.
 */
package com.bf.sysfunc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Environment;

import com.bf.host.MediaLibrary;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class StorageTest extends LaunchedGame {

    @Test
    public void settingsAreKeptInConfigPreferences() {
        activity.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        SysFunc.SaveStringData("player", "amy".getBytes());
        SysFunc.SaveIntData("coins", 42);
        // An empty key must store nothing, and the assertFalse below checks that the preferences
        // file has no entry under it.
        SysFunc.SaveStringData("", "ignored".getBytes());

        SharedPreferences config = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals("amy", config.getString("player", null));
        assertEquals(42, config.getInt("coins", 0));
        assertFalse(config.contains(""));
        assertEquals("amy", SysFunc.LoadStringData("player"));
        assertEquals(42, SysFunc.LoadIntData("coins"));

        // After removal the int load falls back to 0, and a key that was never saved loads as an
        // empty string, not null.
        SysFunc.RemoveData("coins");
        assertEquals(0, SysFunc.LoadIntData("coins"));
        assertEquals("", SysFunc.LoadStringData("nobody"));
    }

    @Test
    public void sdDataIsWrittenToTheCardAndReadBackOnlyWithACard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SysFunc.SaveSDData("save.dat", "level=3".getBytes());
        assertArrayEquals("level=3".getBytes(), Files.readAllBytes(new File("/sdcard/examplegame/save.dat").toPath()));
        assertEquals("level=3", SysFunc.LoadSDData("save.dat"));

        // save.dat is still on disk at this point, so the empty answer shows that LoadSDData
        // checks the card state before it reads.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", SysFunc.LoadSDData("save.dat"));
        SysFunc.SaveSDData("nocard.dat", "x".getBytes());
        assertFalse(new File("/sdcard/examplegame/nocard.dat").exists());
    }

    @Test
    public void setSoundCopiesAssetToCardAndMakesItTheNotificationSound() throws Exception {
        // Registering the provider runs MediaLibrary.onCreate, which empties its static rows, so
        // each test starts with no media rows.
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SysFunc.SetSound("ding.mp3", "Ding", 0);
        // A second call for the same file must still leave just one row, as the rows.size() check
        // below requires.
        SysFunc.SetSound("ding.mp3", "Ding", 0);
        idle();

        File copy = new File("/sdcard/examplegame/com.bf.sysfunc/ding.mp3");
        // The 64-byte buffer relies on the asset fitting in it and one read returning it all, and
        // n trims the buffer to the bytes read.
        byte[] asset = new byte[64];
        int n = activity.getAssets().open("ding.mp3").read(asset);
        assertArrayEquals(Arrays.copyOf(asset, n), Files.readAllBytes(copy.toPath()));
        assertEquals(1, MediaLibrary.rows.size());
        ContentValues row = MediaLibrary.rows.get(0);
        assertEquals(copy.getAbsolutePath(), row.getAsString("_data"));
        assertEquals("Ding", row.getAsString("title"));
        assertTrue(row.getAsBoolean("is_notification"));
        assertEquals(MediaLibrary.rowUris.get(0),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString().contains("Ding"));
    }

    @Test
    public void setSoundWithoutACardOnlySaysSo() {
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
        SysFunc.SetSound("ding.mp3", "Ding", 0);
        idle();
        // The dialog text is compared whole, so a change to this message in SysFunc must be made
        // here too.
        assertEquals("没有找到sd卡,不能设置通知铃声！",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertTrue(MediaLibrary.rows.isEmpty());
    }

    @Test
    public void assetTextIsReadFromThePackageOrNull() {
        // The two lines come back joined with no separator, so line breaks are dropped, and a
        // missing asset gives null rather than an exception.
        assertEquals("line oneline two", SysFunc.getResFileContent("notes.txt", activity));
        assertNull(SysFunc.getResFileContent("missing.txt", activity));
    }
}

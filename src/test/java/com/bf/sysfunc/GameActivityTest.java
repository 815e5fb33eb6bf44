/*
 * Checks what launching GameActivity sets up, and how its lifecycle, back key and launch extras
 * reach the bridge. Each test starts from the activity LaunchedGame has already created and
 * resumed.
 */
package com.bf.sysfunc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.bf.host.NativeGame;
import com.bianfeng.tenddata.TCAgent;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GameActivityTest extends LaunchedGame {

    @Test
    public void startPutsHiddenSpinnerAndWebViewOnScreenAndSetsUpServices() {
        View root = activity.getWindow().getDecorView();
        // The spinner and WebView are attached directly to the window's decor view and stay hidden
        // until used.
        assertSame(root, SysFunc.pb.getParent());
        assertSame(root, SysFunc.m_WebView.getParent());
        assertEquals(View.GONE, SysFunc.pb.getVisibility());
        assertEquals(View.GONE, SysFunc.m_WebView.getVisibility());
        // Register is the first call the game records after launch.
        assertEquals("Register()", NativeGame.calls.get(0));
        assertSame(activity, BasePay.getInstance().context);
        assertSame(activity, TTSDK.getInstance().activity);
        assertTrue(TCAgent.sent.contains("init com.bf.sysfunc"));
        assertFalse(SysFunc.isTV());
    }

    @Test
    public void lifecycleHoldsWakeLockAndListenersOnlyWhileResumed() {
        TelephonyManager tel = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // While resumed, the wake lock is held and a signal change sets mNetLevel to 100.
        assertTrue(SysFunc.mWakeLock.isHeld());
        shadowOf(tel).setSignalStrength(new SignalStrength());
        assertEquals(100, SysFunc.mNetLevel);
        // Launch records exactly one TalkingData resume.
        assertEquals(Arrays.asList("resume GameActivity"), TalkingDataGA.sent);

        int battery = SysFunc.GetCurBattery()[0];
        // After pause, a signal change leaves mNetLevel at the 0 written here and a battery
        // broadcast leaves the level unchanged, so both listeners are gone; the wake lock is
        // released too.
        controller.pause();
        SysFunc.mNetLevel = 0;
        shadowOf(tel).setSignalStrength(new SignalStrength());
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 99));
        idle();
        assertFalse(SysFunc.mWakeLock.isHeld());
        assertEquals(0, SysFunc.mNetLevel);
        assertEquals(battery, SysFunc.GetCurBattery()[0]);
        assertEquals(Arrays.asList("resume GameActivity", "pause GameActivity"), TalkingDataGA.sent);
        assertTrue(TCAgent.sent.contains("pause GameActivity"));
    }

    @Test
    public void backKeyOverFocusedWebViewTakesItsFocusAndLeavesTheKeyToTheActivity() {
        SysFunc.m_WebView.setVisibility(View.VISIBLE);
        // the web engine gives the view its focus when asked; the host's engine stand-in does not
        SysFunc.m_WebView.new PrivateAccess().super_requestFocus(View.FOCUS_DOWN, null);
        assertTrue(SysFunc.m_WebView.isFocused());

        // While the WebView has focus, onKeyDown answers true and leaves the view no longer
        // focusable.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(SysFunc.m_WebView.isFocusable());
    }

    @Test
    public void tvLaunchHandsLoginAndRoomToTheGame() {
        // With these extras isTV turns true. EnterTV then hands the game the area, user and
        // session bytes first, and the room fields second.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("session", "s3cret".getBytes()).putExtra("areaid", 3).putExtra("username", "amy")
                .putExtra("roomname", "hall").putExtra("roomid", 9).putExtra("ip", "localhost")
                .putExtra("port", 4000).putExtra("maxplayer", 4).putExtra("tablecnt", 20)
                .putExtra("chaircnt", 4).putExtra("tablestyle", 1).putExtra("playtype", 2)
                .putExtra("roommode", 3).putExtra("roomrule", "fast");
        Robolectric.buildActivity(GameActivity.class, launch).setup();
        // Cleared after setup so only EnterTV's calls remain to compare.
        NativeGame.calls.clear();

        assertTrue(SysFunc.isTV());
        SysFunc.EnterTV();
        assertArrayEquals(new String[] {"BundleLoginData(3, amy, s3cret)",
                "BundleRoomData(hall, 9, localhost, 4000, 4, 20, 4, 1, 2, 3, fast)"}, NativeGame.calls.toArray());
    }
}

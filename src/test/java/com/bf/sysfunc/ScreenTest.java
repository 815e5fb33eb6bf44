package com.bf.sysfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;

import com.bf.host.NativeGame;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class ScreenTest extends LaunchedGame {

    private static AlertDialog shownBox() {
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void messageBoxClickReachesTheGameOnItsNextFrame() {
        NativeGame.calls.clear();
        SysFunc.SysMessageBox("Quit?", "Leave the table?", "Yes|Later|No", 7);
        AlertDialog box = shownBox();
        assertEquals("Leave the table?", shadowOf(box).getMessage().toString());
        assertEquals("Later", box.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        SysFunc.SysMessageBox("Saved", "Done", "OK", 8);
        box = shownBox();
        assertEquals(View.GONE, box.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(NativeGame.calls.isEmpty());
        SysFunc.MainThreadRun();
        SysFunc.MainThreadRun();
        assertEquals(Arrays.asList("ButtonClickReturn(7, 2)", "ButtonClickReturn(8, 0)"), NativeGame.calls);
    }

    @Test
    public void loadingSpinnerShowsCentredOrAtAPointThenGoes() {
        SysFunc.AddLoadingView(100, 50, 1);
        idle();
        LayoutParams at = (LayoutParams) SysFunc.pb.getLayoutParams();
        assertEquals(View.VISIBLE, SysFunc.pb.getVisibility());
        assertEquals(Gravity.TOP | Gravity.LEFT, at.gravity);
        assertEquals(Arrays.asList(32, 84, 34), Arrays.asList(at.width, at.leftMargin, at.topMargin));

        SysFunc.AddLoadingView(-1, -1, 0);
        idle();
        LayoutParams centred = (LayoutParams) SysFunc.pb.getLayoutParams();
        assertEquals(Gravity.CENTER, centred.gravity);
        assertEquals(64, centred.width);

        SysFunc.RemoveLoadingView();
        idle();
        assertEquals(View.GONE, SysFunc.pb.getVisibility());
    }

    @Test
    public void webCommandsOpenBrowserShowPageCloseAndReload() {
        SysFunc.WebInvoke_toJava("https://example.com/news", "", 0, 0, 0, 0, 0, 0, 1);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());

        ShadowWebView web = shadowOf(SysFunc.m_WebView);
        SysFunc.WebInvoke_toJava("https://example.com/page", "", 300, 200, 1, -1, 10, 20, 2);
        idle();
        assertEquals("https://example.com/page", web.getLastLoadedUrl());
        LayoutParams lp = (LayoutParams) SysFunc.m_WebView.getLayoutParams();
        assertEquals(Arrays.asList(300, 200, Gravity.RIGHT | Gravity.TOP, 10, 20),
                Arrays.asList(lp.width, lp.height, lp.gravity, lp.leftMargin, lp.topMargin));
        assertEquals(View.VISIBLE, SysFunc.pb.getVisibility());
        web.getWebChromeClient().onProgressChanged(SysFunc.m_WebView, 100);
        idle();
        assertEquals(View.VISIBLE, SysFunc.m_WebView.getVisibility());
        assertEquals(View.GONE, SysFunc.pb.getVisibility());

        SysFunc.WebInvoke_toJava("", "", 0, 0, 0, 0, 0, 0, 4);
        idle();
        assertEquals(1, web.getReloadInvocations());
        SysFunc.WebInvoke_toJava("", "", 0, 0, 0, 0, 0, 0, 3);
        idle();
        assertEquals(View.GONE, SysFunc.m_WebView.getVisibility());
    }

    @Test
    public void assetPageAndWaveGetTheirDataEscapedIntoScript() {
        ShadowWebView web = shadowOf(SysFunc.m_WebView);
        SysFunc.WebInvoke_toJava("Help/rules.html", "it's <b>\"4\"</b>", 200, 100, 0, 0, 0, 0, 5);
        idle();
        assertEquals("file:///android_asset/Help/rules.html", web.getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged(SysFunc.m_WebView, 100);
        assertEquals("javascript:getdata('it\\u0027s \\u003Cb\\u003E\\u00224\\u0022\\u003C/b\\u003E')",
                web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, SysFunc.m_WebView.getVisibility());

        SysFunc.WebInvoke_toJava("", "a\\b\n", 0, 0, 0, 0, 0, 0, 6);
        idle();
        assertEquals("javascript:wave('a\\u005Cb\\u000A')", web.getLastLoadedUrl());
    }
}

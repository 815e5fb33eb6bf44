/*
 * Drives SysFunc's TT requests and checks, through the calls NativeGame records, how the game is
 * answered with and without the TT app installed on the TTSDK instance.
 */
package com.bf.sysfunc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bf.host.NativeGame;
import com.bf.host.TTApp;

import java.util.Arrays;

import org.junit.Test;

public class TTSDKTest extends LaunchedGame {

    @Test
    public void withoutTTEachRequestAnswersItsError() {
        // Clearing first leaves only the answers to this test's own requests in the list.
        NativeGame.calls.clear();
        SysFunc.sharePartyTTSDK(4, "Party", "https://example.com/party", false);
        SysFunc.commendFriendsTTSDK(true);
        SysFunc.getTokenShowTTLogin();
        assertEquals(Arrays.asList("errorBackTTSDK(-1)", "errorBackTTSDK(-1)", "errorBackTTSDK(-1)"), NativeGame.calls);
    }

    @Test
    public void withTTShareAndLoginAnswerTheGame() {
        TTSDK.getInstance().tt.install("uid7", "tok7");
        NativeGame.calls.clear();
        SysFunc.sharePartyTTSDK(4, "Party", "https://example.com/party", true);
        // An empty address makes the share fail, and the first argument comes back unchanged as
        // msgLogo.
        SysFunc.sharePartyTTSDK(5, "Party", "", true);
        // Friend recommendation sends nothing back to the game, so it adds no entry.
        SysFunc.commendFriendsTTSDK(false);
        SysFunc.getTokenShowTTLogin();
        assertEquals(Arrays.asList("shareBackTTSDK(true, 4)", "shareBackTTSDK(false, 5)",
                "doOpenSDKLoginGame(uid7, tok7)"), NativeGame.calls);
    }

    @Test
    public void downLoadTTOpensItsDownloadPage() {
        SysFunc.downLoadTT();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(TTApp.DOWNLOAD_URL, page.getDataString());
    }
}

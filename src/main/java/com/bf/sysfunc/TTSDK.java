/*
 * Forwards the game's share, friend-recommendation and sign-in requests to a TTApp that InitTTSDK
 * creates; InitTTSDK has to run first, since every request reads tt. Each request first checks
 * that the TT app is installed. If it is not, SysFunc.errorBackTTSDK gets TTApp.NOT_INSTALLED and
 * the request is dropped. A share result goes back through shareBackTTSDK with the caller's
 * msgLogo, and sign-in passes the first two entries of the returned array to doOpenSDKLoginGame.
 */
package com.bf.sysfunc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bf.host.TTApp;

/** The game's calls to the TT app: sharing, friend recommendation and sign-in, answered to the game. */
public class TTSDK {
    private static TTSDK instance;
    Context context;
    Activity activity;
    TTApp tt;

    public static TTSDK getInstance() {
        if (instance == null)
            instance = new TTSDK();
        return instance;
    }

    public void InitTTSDK(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        tt = new TTApp();
    }

    public void downLoadTT() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TTApp.DOWNLOAD_URL)));
    }

    public void sharePartyTTSDK(int msgLogo, String shareTitle, String shareUrl, boolean hideback) {
        if (!ready())
            return;
        SysFunc.shareBackTTSDK(tt.share(shareTitle, shareUrl, hideback), msgLogo);
    }

    public void commendFriendsTTSDK(boolean hideRefer) {
        if (!ready())
            return;
        tt.recommendFriends(hideRefer);
    }

    public void getTTTokenLogin(boolean showLogin) {
        if (!ready())
            return;
        String[] user = tt.signIn(showLogin);
        SysFunc.doOpenSDKLoginGame(user[0], user[1]);
    }

    /** Whether TT can be asked; if not, the game is told TT's error. */
    private boolean ready() {
        if (tt.isInstalled())
            return true;
        SysFunc.errorBackTTSDK(TTApp.NOT_INSTALLED);
        return false;
    }
}

/*
 * Until install runs, signIn answers {null, null}, and share fails only on a null or empty
 * address, whatever the title.
 */
package com.bf.host;

/**
 * Stand-in for the TT app on the device, which TTSDK asks to share, recommend friends and sign in.
 * It is not installed until a test's own call installs it with the account it signs in.
 */
public class TTApp {
    /** TT's error code when the app is not on the device. */
    public static final int NOT_INSTALLED = -1;
    /** Where the TT app is downloaded from. */
    public static final String DOWNLOAD_URL = "https://tt.example.com/download";

    private String uid;
    private String token;

    public void install(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public boolean isInstalled() {
        return uid != null;
    }

    /** Shares the page; a share without an address can't be made. */
    public boolean share(String title, String url, boolean hideBack) {
        System.out.println("TT: share \"" + title + "\" " + url + " hideBack=" + hideBack);
        return url != null && url.length() > 0;
    }

    public void recommendFriends(boolean hideRefer) {
        System.out.println("TT: friend recommendation hideRefer=" + hideRefer);
    }

    /** The signed-in user as {uid, token}. */
    public String[] signIn(boolean showLogin) {
        System.out.println("TT: sign in " + uid + " showLogin=" + showLogin);
        return new String[] {uid, token};
    }
}

/*
 * send is package-private so that TDGAAccount can log through it, and event maps print sorted by
 * key.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the TalkingData game analytics SDK: prints and keeps what each call would send to the
 * service, with no service behind it.
 */
public class TalkingDataGA {
    public static final List<String> sent = new ArrayList<String>();

    public static void init(Context context, String appId, String channelId) {
        send("init appId=" + appId + " channel=" + channelId);
    }

    public static void onResume(Activity activity) {
        send("resume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        send("pause " + activity.getLocalClassName());
    }

    public static void onEvent(String eventId, Map<String, String> values) {
        send("event " + eventId + " " + new TreeMap<String, String>(values));
    }

    static void send(String line) {
        System.out.println("TalkingData: " + line);
        sent.add(line);
    }
}

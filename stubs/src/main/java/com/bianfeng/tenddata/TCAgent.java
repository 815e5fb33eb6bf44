/*
 * Every call only prints and appends to sent, which nothing here clears, and the Context arguments
 * of onEvent are ignored. The map overload copies its values into a TreeMap, so keys print in
 * sorted order.
 */
package com.bianfeng.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for the BF analytics agent: prints and keeps what each call would send, with no service behind it. */
public class TCAgent {
    public static final List<String> sent = new ArrayList<String>();

    public static void init(Context context) {
        send("init " + context.getPackageName());
    }

    public static void onResume(Activity activity) {
        send("resume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        send("pause " + activity.getLocalClassName());
    }

    public static void gameLaunch(int level1, int level2, int level3, String areaId, String areaLabel,
            String subChannelId, String subChannelLabel, String channelId) {
        send("launch levels=" + level1 + "," + level2 + "," + level3 + " area=" + areaId + "/" + areaLabel
                + " subChannel=" + subChannelId + "/" + subChannelLabel + " channel=" + channelId);
    }

    public static void gameLogin(int level, int userId1, int userId2, int userId3, String accountName,
            long accountId, String accountType, String areaId, String areaLabel, String subChannelId,
            String subChannelLabel, String deviceInfo, String channel, String deviceId) {
        send("login level=" + level + " users=" + userId1 + "," + userId2 + "," + userId3 + " account="
                + accountName + "/" + accountId + "/" + accountType + " area=" + areaId + "/" + areaLabel
                + " subChannel=" + subChannelId + "/" + subChannelLabel + " device=" + deviceInfo + "/" + deviceId
                + " channel=" + channel);
    }

    public static void gameLogout() {
        send("logout");
    }

    public static void onEvent(Context context, String label) {
        send("event " + label);
    }

    public static void onEvent(Context context, String label, String action) {
        send("event " + label + " " + action);
    }

    public static void onEvent(Context context, String label, String action, Map<String, String> values) {
        send("event " + label + " " + action + " " + new TreeMap<String, String>(values));
    }

    private static void send(String line) {
        System.out.println("TCAgent: " + line);
        sent.add(line);
    }
}

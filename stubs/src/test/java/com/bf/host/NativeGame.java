/*
 * Every shadowed method only prints and appends a line to calls, which nothing here clears, so the
 * tests clear it before the calls they check. BundleLoginData turns its session bytes into text
 * with the platform default charset, and Register keeps the real SysFunc object through
 * @RealObject.
 */
package com.bf.host;

import com.bf.sysfunc.SysFunc;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native game engine: a Robolectric shadow of SysFunc's native methods. Each call the
 * bridge makes into the game is printed and kept in {@link #calls}; Register() keeps the bridge instance,
 * as the game does to call savePic on it.
 */
@Implements(SysFunc.class)
public class NativeGame {
    public static final List<String> calls = new ArrayList<String>();
    public static SysFunc instance;

    @RealObject
    private SysFunc bridge;

    private static void call(String line) {
        System.out.println("game: " + line);
        calls.add(line);
    }

    @Implementation
    protected void Register() {
        instance = bridge;
        call("Register()");
    }

    @Implementation
    protected static void BundleLoginData(int areaId, String userName, byte[] session) {
        call("BundleLoginData(" + areaId + ", " + userName + ", " + new String(session) + ")");
    }

    @Implementation
    protected static void BundleRoomData(String roomName, int roomId, String ip, int port, int maxPlayer,
            int tableCnt, int chairCnt, int tableStyle, int playType, int roomMode, String roomRule) {
        call("BundleRoomData(" + roomName + ", " + roomId + ", " + ip + ", " + port + ", " + maxPlayer + ", "
                + tableCnt + ", " + chairCnt + ", " + tableStyle + ", " + playType + ", " + roomMode + ", "
                + roomRule + ")");
    }

    @Implementation
    protected static void ButtonClickReturn(int notify, int button) {
        call("ButtonClickReturn(" + notify + ", " + button + ")");
    }

    @Implementation
    protected static void sendHeartBeat() {
        call("sendHeartBeat()");
    }

    @Implementation
    protected static void haveBytes(int bytes) {
        call("haveBytes(" + bytes + ")");
    }

    @Implementation
    protected static void onPayResult(boolean isSuccess, int payType) {
        call("onPayResult(" + isSuccess + ", " + payType + ")");
    }

    @Implementation
    protected static void onUpdateGeography(double latitude, double longitude, int listenerKey) {
        call("onUpdateGeography(" + latitude + ", " + longitude + ", " + listenerKey + ")");
    }

    @Implementation
    protected static void shareBackTTSDK(boolean result, int msgLogo) {
        call("shareBackTTSDK(" + result + ", " + msgLogo + ")");
    }

    @Implementation
    protected static void errorBackTTSDK(int code) {
        call("errorBackTTSDK(" + code + ")");
    }

    @Implementation
    protected static void doOpenSDKLoginGame(String uid, String token) {
        call("doOpenSDKLoginGame(" + uid + ", " + token + ")");
    }
}

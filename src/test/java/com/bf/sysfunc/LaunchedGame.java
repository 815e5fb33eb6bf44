/*
 * Before each test, empties the lists recorded by NativeGame, TalkingDataGA, TCAgent and
 * BillingService, so assertions see only that test's calls. It then builds GameActivity through
 * setup(), which takes it through create, start and resume. Tests call idle after any request the
 * bridge answers through the main looper.
 */
package com.bf.sysfunc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bf.host.BillingService;
import com.bf.host.NativeGame;
import com.bianfeng.tenddata.TCAgent;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches GameActivity as the device does, with the stand-ins' records emptied first. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedGame {
    ActivityController<GameActivity> controller;
    GameActivity activity;

    @Before
    public void launch() {
        NativeGame.calls.clear();
        TalkingDataGA.sent.clear();
        TCAgent.sent.clear();
        BillingService.received.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    /** Runs what the bridge posted to the main thread. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

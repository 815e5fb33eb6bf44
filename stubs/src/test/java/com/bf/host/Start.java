/*
 * main runs the launch test through JUnitCore, prints each failure's trace and exits with 0 only
 * if every test passed.
 */
package com.bf.host;

import com.bf.sysfunc.GameActivity;
import com.bf.sysfunc.SysFunc;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start on this host: launches GameActivity under Robolectric (create, start, resume) with the
 * stand-ins, and prints what the bridge reports once it is up. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
        Robolectric.buildActivity(GameActivity.class).setup();
        System.out.println("GameActivity is up: package " + SysFunc.GetInfoFormJava(1) + ", screen "
                + SysFunc.GetInfoFormJava(4) + "x" + SysFunc.GetInfoFormJava(5) + ", Android SDK "
                + SysFunc.GetInfoFormJava(3));
    }
}

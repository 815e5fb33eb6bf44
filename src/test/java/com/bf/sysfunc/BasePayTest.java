/*
 * Drives payments through SysFunc and checks what the game is told. When billing declines, the
 * order is answered false; when it pays, true. An order with sdk type 0 is answered false without
 * reaching billing, which is why billing records only two requests. The first billing record shows
 * the partner, notify URL and key from AddALIPayInfo travelling with the order. The second test
 * reads the WO ids from the manifest and checks that toasts and activity results pass through.
 */
package com.bf.sysfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.bf.host.BillingService;
import com.bf.host.NativeGame;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BasePayTest extends LaunchedGame {

    @Test
    public void payProductAnswersUnpaidUnlessBillingPaysAndNoSdkIsAnError() {
        NativeGame.calls.clear();
        SysFunc.AddALIPayInfo("k3y", "2088", "https://example.com/notify");
        SysFunc.PayProduct(2, "gold", "order-9", "Gold", 6.0f, 3);
        idle();
        BillingService.setPaid(true);
        try {
            SysFunc.PayProduct(2, "gold", "order-10", "Gold", 6.0f, 3);
            idle();
        } finally {
            // Reset in finally so a failure here cannot leave billing paying for the following
            // steps or tests.
            BillingService.setPaid(false);
        }
        SysFunc.PayProduct(0, "gold", "order-11", "Gold", 6.0f, 3);
        idle();

        assertEquals(Arrays.asList("onPayResult(false, 2)", "onPayResult(true, 2)", "onPayResult(false, 0)"),
                NativeGame.calls);
        assertEquals(2, BillingService.received.size());
        assertEquals("pay sdk=2 product=gold order=order-9 name=Gold price=6.0 quantity=3 partner=2088"
                + " notify=https://example.com/notify key=k3y -> unpaid", BillingService.received.get(0));
    }

    @Test
    public void woIdsComeFromTheManifestAndToastAndResultsPassThrough() {
        assertEquals("wo-app-id", SysFunc.GetWoAppId());
        assertEquals("wo-cp-id", SysFunc.GetWoCpId());

        SysFunc.ShowToast("Thanks!", Toast.LENGTH_SHORT);
        idle();
        assertEquals("Thanks!", ShadowToast.getTextOfLatestToast());

        activity.onActivityResult(5, Activity.RESULT_OK, new Intent("paid"));
        assertTrue(BillingService.received.get(0).startsWith("result request=5 code=-1"));
    }
}

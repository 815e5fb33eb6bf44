/*
 * The paid flag and the received lines are static fields that nothing here resets, so both carry
 * over between calls in one run.
 */
package com.bf.host;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing service that BasePay hands orders to. It answers unpaid: only a test's own
 * call to setPaid makes it answer paid. Each order and result it gets is printed and kept.
 */
public class BillingService {
    public static final List<String> received = new ArrayList<String>();
    private static boolean paid;

    public static void setPaid(boolean answer) {
        paid = answer;
    }

    public static boolean pay(int sdkType, String productId, String orderId, String productName, float price,
            int quantity, String partner, String notifyUrl, String privateKey) {
        keep("pay sdk=" + sdkType + " product=" + productId + " order=" + orderId + " name=" + productName
                + " price=" + price + " quantity=" + quantity + " partner=" + partner + " notify=" + notifyUrl
                + " key=" + privateKey + " -> " + (paid ? "paid" : "unpaid"));
        return paid;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        keep("result request=" + requestCode + " code=" + resultCode + " data=" + data);
    }

    private static void keep(String line) {
        System.out.println("billing: " + line);
        received.add(line);
    }
}

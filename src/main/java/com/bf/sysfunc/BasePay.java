/*
 * Holds one pending order and charges it through BillingService, then reports the outcome to
 * SysFunc. InitPaySDK runs first: it keeps the context and Activity and reads the two WO ids from
 * the app's manifest meta-data. setPayProduct then replaces the single static order. Pay charges
 * that order, passing along the Alipay partner, notify URL and key kept in SysFunc.
 * onActivityResult hands Activity results straight to BillingService.
 */
package com.bf.sysfunc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.bf.host.BillingService;

/** The game's payment: keeps the order that PayProduct gives and has the billing service charge it. */
public class BasePay {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static BasePay instance;
    /**
     * Static, so every caller shares it; each setPayProduct replaces it rather than queueing, and
     * Pay always charges the latest one.
     */
    private static PayProduct product;
    /**
     * Keeps its previous value, null at first, when the meta-data lookup in InitPaySDK throws.
     */
    public static String WO_AppId;
    public static String WO_cpId;
    public Context context;
    Activity activity;

    /** An order as the game gives it. */
    public static class PayProduct {
        public int sdkType;
        public String productId;
        public String orderId;
        public String productName;
        public float price;
        public int quantity;
    }

    public static BasePay getInstance() {
        if (instance == null)
            instance = new BasePay();
        return instance;
    }

    public void InitPaySDK(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        try {
            // An app with no meta-data block gives a null Bundle here. The NullPointerException
            // from getString then lands in the catch below, which only logs it.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            WO_AppId = meta.getString("WO_AppId");
            WO_cpId = meta.getString("WO_cpId");
        } catch (Exception e) {
            Log.v("debug", "no Wo ids: " + e);
        }
    }

    public void setPayProduct(int sdkType, String productId, String orderId, String productName,
            float price, int quantity) {
        product = new PayProduct();
        product.sdkType = sdkType;
        product.productId = productId;
        product.orderId = orderId;
        product.productName = productName;
        product.price = price;
        product.quantity = quantity;
    }

    public static PayProduct getPayProduct() {
        return product;
    }

    public void Pay() {
        // The call answers with a boolean before Pay returns, and that answer goes to
        // SysFunc.onPayResult together with the order's sdkType.
        boolean paid = BillingService.pay(product.sdkType, product.productId, product.orderId,
                product.productName, product.price, product.quantity,
                SysFunc.mAliPay_partner, SysFunc.mAliPay_notifyurl, SysFunc.mAliPay_prikey);
        SysFunc.onPayResult(paid, product.sdkType);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BillingService.onActivityResult(requestCode, resultCode, data);
    }
}

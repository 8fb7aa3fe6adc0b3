/*
 * Stand-in for the app's Play Billing helper: Google Play Billing is not served here, so there is
 * no store to buy from. It always answers unpaid; only a test's own call to setPurchasedForTest
 * marks a product as bought.
 */
package com.valnovan.phonto.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Connects at once, reports no purchased product unless a test set one, and a purchase flow ends
 * unpaid.
 */
public class MyBillingHelper {
    public interface OnConnectListener {
        void onConnect();

        void onDisconnect();
    }

    public interface OnCheckPurchasedItemsListener {
        void onComplete(String purchasedSKUs);

        void onError();
    }

    public interface OnPurchaseListener {
        void onPurchase(boolean success);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SharedPreferences purchased;
    private OnPurchaseListener purchaseListener;

    public MyBillingHelper(Activity activity, OnConnectListener listener) {
        purchased = activity.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
        if (listener != null) {
            handler.post(listener::onConnect);
        }
    }

    /** For tests only: the product counts as bought from now on. */
    public static void setPurchasedForTest(Context context, String sku) {
        context.getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE).edit().putBoolean(sku, true).commit();
    }

    public void setOnPurchaseListener(OnPurchaseListener listener) {
        purchaseListener = listener;
    }

    /** Answers with the product id when it is bought, else with null. */
    public void checkPurchasedItems(String sku, OnCheckPurchasedItemsListener listener) {
        handler.post(() -> listener.onComplete(purchased.getBoolean(sku, false) ? sku : null));
    }

    /** There is no store, so the flow ends at once, unpaid. */
    public void tryToLaunchBillingFlow(Activity activity, String sku) {
        if (purchaseListener != null) {
            handler.post(() -> purchaseListener.onPurchase(false));
        }
    }

    public void endConnection() {
        handler.removeCallbacksAndMessages(null);
    }
}

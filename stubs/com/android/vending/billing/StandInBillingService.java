// Stand-in for the Play Store's billing service: answers unpaid. It owns a purchase only when a
// test gives it one with addOwnedPurchaseForTest; no game code can.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends Service {
    public static final int RESULT_OK = 0, BILLING_UNAVAILABLE = 3, DEVELOPER_ERROR = 5, ITEM_NOT_OWNED = 8;
    /** Purchase token to SKU. */
    private final Map<String, String> owned = new LinkedHashMap<>();

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (skus == null) {
                return response(DEVELOPER_ERROR);
            }
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skus) {
                // The price is a fixed text for every SKU rather than a store price.
                details.add(new JSONObject(Map.of("productId", sku, "price", "no store price (stand-in)",
                        "title", sku, "description", sku)).toString());
            }
            Bundle b = response(RESULT_OK);
            b.putStringArrayList("DETAILS_LIST", details);
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            // Always unavailable, so no purchase can start, unlike the Play Store, which returns a
            // buy intent.
            return response(BILLING_UNAVAILABLE);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
            synchronized (owned) {
                for (Map.Entry<String, String> p : owned.entrySet()) {
                    skus.add(p.getValue());
                    // Every owned purchase is reported with an empty signature and no purchase
                    // time or state, unlike the Play Store, which signs its purchase data.
                    data.add(new JSONObject(Map.of("productId", p.getValue(), "packageName", packageName,
                            "purchaseToken", p.getKey())).toString());
                    signatures.add("");
                }
            }
            Bundle b = response(RESULT_OK);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (owned) {
                return owned.remove(purchaseToken) != null ? RESULT_OK : ITEM_NOT_OWNED;
            }
        }
    };

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** For tests only: the service then owns this purchase until it is consumed. */
    public void addOwnedPurchaseForTest(String sku, String token) {
        synchronized (owned) {
            owned.put(token, sku);
        }
    }
}

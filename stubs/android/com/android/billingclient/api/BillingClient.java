// Stand-in for the closed Play billing 1.x library's BillingClient. There is no store here:
// everything stays UNPAID. Sku details are made up from the requested ids, a purchase flow
// always ends with BILLING_UNAVAILABLE (nothing is bought), and queryPurchases returns only
// purchases a test added through addTestPurchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    /** Tests only; nothing in the app calls it. Makes queryPurchases return this purchase. */
    public static void addTestPurchase(Purchase p) {
        synchronized (testPurchases) {
            testPurchases.add(p);
        }
    }

    /** Tests only; nothing in the app calls it. Removes all purchases added by addTestPurchase. */
    public static void clearTestPurchases() {
        synchronized (testPurchases) {
            testPurchases.clear();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> result = new ArrayList<>();
        String type = params.getSkuType();
        List<String> ids = params.getSkusList();
        if (ids != null) {
            for (String id : ids) {
                try {
                    result.add(new SkuDetails(makeSkuJson(id, type)));
                } catch (JSONException e) {
                    responseListener.onSkuDetailsResponse(BillingResponse.ERROR, null);
                    return;
                }
            }
        }
        responseListener.onSkuDetailsResponse(BillingResponse.OK, result);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list;
        synchronized (testPurchases) {
            list = new ArrayList<>(testPurchases);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, list);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);
            }
        };
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            new Handler(mainLooper).post(report);
        } else {
            report.run();
        }
        return BillingResponse.OK;
    }

    private static String makeSkuJson(String id, String type) throws JSONException {
        String words = idToWords(id);
        JSONObject json = new JSONObject();
        json.put("productId", id);
        json.put("type", type != null ? type : SkuType.INAPP);
        json.put("price", "$0.99");
        json.put("title", words + " (TeslaTasker)");
        json.put("description", words);
        return json.toString();
    }

    // "donate_small" -> "Donate Small"
    private static String idToWords(String id) {
        if (id == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String part : id.split("[_.\\-\\s]+")) {
            if (part.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.length() > 0 ? sb.toString() : id;
    }
}

// Stand-in for the closed Play billing 1.x library's BillingClient. There is no store here:
// everything stays UNPAID. Sku details are made up from the requested ids, a purchase flow
// always ends with BILLING_UNAVAILABLE (nothing is bought), and queryPurchases finds none.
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
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;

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

    /**
     * Reports OK at once on the calling thread; the Play library first binds to the Play Store
     * service and reports later, and may call onBillingServiceDisconnected, which never happens
     * here.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    /**
     * Answers before returning, with every sku priced $0.99, whereas the Play library answers
     * later with the store's own listings.
     */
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
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<Purchase>());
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

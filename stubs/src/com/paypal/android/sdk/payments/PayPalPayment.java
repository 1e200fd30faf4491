// Stand-in for the PayPal SDK's payment.
package com.paypal.android.sdk.payments;

import org.json.JSONObject;

public final class PayPalPayment {
    public JSONObject toJSONObject() {
        return new JSONObject();
    }
}

// Stand-in for the PayPal SDK (billing): the merchant settings.
package com.paypal.android.sdk.payments;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class PayPalConfiguration implements Parcelable {
    public static final String ENVIRONMENT_NO_NETWORK = "mock";
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "live";

    /**
     * Keeps only these five settings; the SDK's configuration also takes options such as
     * acceptCreditCards and languageOrLocale.
     */
    private String environment;
    private String clientId;
    private String merchantName;
    private Uri privacyPolicy;
    private Uri userAgreement;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration merchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    public PayPalConfiguration merchantPrivacyPolicyUri(Uri uri) {
        privacyPolicy = uri;
        return this;
    }

    public PayPalConfiguration merchantUserAgreementUri(Uri uri) {
        userAgreement = uri;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(clientId);
        dest.writeString(merchantName);
        dest.writeParcelable(privacyPolicy, flags);
        dest.writeParcelable(userAgreement, flags);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            PayPalConfiguration configuration = new PayPalConfiguration().environment(in.readString()).clientId(in.readString())
                    .merchantName(in.readString());
            return configuration.merchantPrivacyPolicyUri(in.readParcelable(Uri.class.getClassLoader()))
                    .merchantUserAgreementUri(in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}

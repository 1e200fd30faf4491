package com.elnonex.interfaces;

public interface PaymentResponse {
    /**
     * The status code is passed on success and on failure alike.
     */
    void onPaymentCompleted(boolean isSuccess,int currentPaymentStatus);

}

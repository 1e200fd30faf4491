package com.elnonex.interfaces;

public interface PaymentResponse {
    /**
     * Gives the payment's id, or 0 when the payment itself failed.
     */
    void onPaymentCompleted(boolean isSuccess,int paymentId);

}

package com.elnonex.models.enumerations;

/**
 * Numbers run 1 to 12 with no gap, so 0 matches no status. Statuses 10 to 12 concern cash
 * allocations.
 */
public enum PaymentClearanceStatus {

    NA(1),              //Payment object has been created but charge api not called yet
    InProgress(2),      //Payment request has sent to gateway and we are waiting business for confirmation
    Failed(3),          //Payment failed because user has no enough money or some otherissue with clearance

    Completed(4),       //Payment Completed for PayPal (PayPal have executed the transaction)
    Captured(5),        //(Worldpay returns only this status)
    CancelledByMember(6),
    CancelledByVendor(7),
    Settled(8),         //Accounts have been affected completely
    chargeback(9),      //refunded amount
    CashInitial(10),    //Cash allocation created but not transferred to active
    CashCompleted(11),  //Cash allocation transferred to active
    CashCancelled(12);  //Cash allocation canceled

    private final int value;

    PaymentClearanceStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Gives each accepted payment method a distinct power of two from 1 to 64. Because of this, any
 * sum of them is unique, for example 3 for CC and Cash.
 */
package com.elnonex.models.enumerations;

public enum PGAcceptedPaymentMethods {
    CC(1),
    Cash(2),
    Guru(4),
    GENE(8),
    BTC(16),
    ETH(32),
    GENEWALLET(64);

    private int pgAcceptedPaymentMethods;
    PGAcceptedPaymentMethods(int pgAcceptedPaymentMethods) {
        this.pgAcceptedPaymentMethods = pgAcceptedPaymentMethods;
    }

    public int getValue() {
        return pgAcceptedPaymentMethods;
    }
}

/*
 * Numbers transaction kinds 0 to 4, from Deposit to DepositTransferToColdWallet, and getValue
 * returns the number.
 */
package com.elnonex.models.enumerations;

public enum TransactionType {
    Deposit(0),
    Withdrawal(1),
    Payment(2),
    Buy(3),
    DepositTransferToColdWallet(4); // in ColdWallet

    private int transactionType;
    TransactionType(int transactionType){
        this.transactionType=transactionType;
    }

    public int getValue(){
        return transactionType;
    }
}

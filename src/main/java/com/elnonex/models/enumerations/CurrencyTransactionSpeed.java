/*
 * Orders transaction speeds as 0 for Slow, 1 for Medium and 2 for High, which getValue returns.
 */
package com.elnonex.models.enumerations;

public enum CurrencyTransactionSpeed {
    Slow (0),
    Medium(1),
    High(2);

    private int index;

    CurrencyTransactionSpeed(int index){
        this.index=index;
    }

    public int getValue(){
        return index;
    }

}

/*
 * Integer codes for screens; defaultview is 0, the value SharedDataPreferences returns when no
 * last view is stored.
 */
package com.elnonex.models.enumerations;

public enum ViewType {
    profile(1), payments(2), vehicles(3),
    pseudocurrencies(4), alertPrompt(5), defaultview(0);

    private int viewType;
    ViewType(int viewType){

        this.viewType = viewType;
    }

    public int getValue(){

        return viewType;
    }

}

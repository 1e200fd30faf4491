package com.elnonex.models.enumerations;

public enum DataProviderType {
    ElnoNex(0),
    Parkopedia(1);

    private int dataProviderIndex;
    DataProviderType(int index){
        this.dataProviderIndex =  index;
    }

    /**
     * Returns the declared number, 0 for ElnoNex and 1 for Parkopedia.
     */
    public int getValue(){
        return dataProviderIndex;
    }
}

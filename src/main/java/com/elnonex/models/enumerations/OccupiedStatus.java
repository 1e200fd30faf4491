package com.elnonex.models.enumerations;

public enum OccupiedStatus {
    // Unknown means that status is not used or unknown.
    Unknown(1),
    IsOccupied(2),
    NotOccupied(3);

    private final int value;

    OccupiedStatus(int value){
        this.value = value;
    }

    /**
     * Unknown is 1, not 0, so 0 matches no status.
     */
    public int getValue() {
        return value;
    }
}

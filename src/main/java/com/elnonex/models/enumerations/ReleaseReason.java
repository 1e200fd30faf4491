/*
 * Numbers release reasons from 0 for Unknown to 4 for WrongBooking, and getValue reads the number
 * back.
 */
package com.elnonex.models.enumerations;

public enum ReleaseReason {
    Unknown(0),
    NoShowUp(1),
    LeftEarlier(2),
    NotGoing(3),
    WrongBooking(4);

    private int releaseReason;
    ReleaseReason(int releaseReason){
        this.releaseReason = releaseReason;
    }

    public int getValue(){
        return releaseReason;
    }
}

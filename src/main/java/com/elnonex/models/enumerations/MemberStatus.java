/*
 * Numbers member states 1 to 3, with no constant for 0, and exposes the number through getValue.
 */
package com.elnonex.models.enumerations;

/**
 * Defines user state.
 */
public enum MemberStatus {
    Active(1),
    Deleted(2),
    Locked(3);

    private int memberStatusIndex;

    MemberStatus(int memberStatusIndex){
        this.memberStatusIndex=memberStatusIndex;
    }

    public int getValue(){
        return memberStatusIndex;
    }

}

/*
 * Numbers the three web actions 0 to 2 in declaration order, and getValue returns the number.
 */
package com.elnonex.models.enumerations;

public enum ParkGeneWebAction {
    addspot(0),
    myspots(1),
    myspotbookings(2);

    private int parkGeneWebActionIndex;
    ParkGeneWebAction(int parkGeneWebActionIndex) {
        this.parkGeneWebActionIndex = parkGeneWebActionIndex;
    }

    public int getValue(){
        return parkGeneWebActionIndex;
    }
}

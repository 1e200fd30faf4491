/*
 * Numbers parking filter choices from 1 to 7, which getValue returns. Choices 5 to 7 are named for
 * pairs of the single kinds 2 to 4.
 */
package com.elnonex.models.enumerations;

public enum FilteringType {
    all(1),
    street(2),
    proffesional(3),
    privateparking(4),
    both_street_proffesional(5),
    both_street_private(6),
    both_private_proffesional(7);

    private int filterActionIndex;

    FilteringType(int filterActionIndex) {
        this.filterActionIndex = filterActionIndex;
    }

    public int getValue() {
        return filterActionIndex;
    }
}

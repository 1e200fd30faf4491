/*
 * Numbers a venue's default image choice, with 0 for StreetView and 1 to 3 for the three pictures.
 */
package com.elnonex.models.enumerations;

public enum DefaultVenueImage {
    StreetView(0),
    Pic1(1),
    Pic2(2),
    Pic3(3);

    private int defaultVenueImage;
    DefaultVenueImage(int index ){
        this.defaultVenueImage = index;
    }

    public int getValue(){
        return this.defaultVenueImage;
    }
}

/*
 * Contract for pagers exposing each page's CardView and a base elevation.
 */
package com.elnonex.adapters;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 10;
    int getCount();
    float getBaseElevation();
    CardView getCardViewAt(int position);
}

/*
 * Maps parking feature numbers to a localized label and to a drawable icon, and both are looked up
 * by a resource name equal to the matching constant's name. Every number is a distinct power of
 * two from 1 to 33554432, with 4096 unused, and both lookups need an exact match.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

public enum FeatureType {
    disabled(1),
    motorcycle_feature(2),
    loadingbay(4),
    safeparking(8),
    toilets(16),
    parentchild(32),
    womenparking(64),
    electricvehicharge(128),
    securepark(256),
    valet(512),
    overnightparking(1024),
    extralargespace(2048),
    longtermbooking(8192),
    carwash(16384),
    lift(32768),
    biketracks(65536),
    wifi(131072),
    cctv(262144),
    gated(524288),
    lit(1048576),
    manned(2097152),
    coffelounge(4194304),
    gassstation(8388608),
    minimarket(16777216),
    newstand(33554432);

    private int featureTypeIndex;

    FeatureType(int featureTypeIndex) {
        this.featureTypeIndex = featureTypeIndex;
    }

    /**
     * A single feature value such as 16 reads the toilets string. A combined mask such as 3, or
     * the unused 4096, matches nothing and reads UnknownDefaultFT.
     */
    public static String getFeatureTypeByIndex(Context context, int value) {
        Resources res = context.getResources();

        String answer = null;
        for (FeatureType type : values()) {
            if (type.featureTypeIndex == value) {
                int stringId = res.getIdentifier(type.name(), "string", context.getPackageName());
                answer = res.getString(stringId);
                break;
            }
        }


        if (answer == null) {
            int stringId = context.getResources().getIdentifier("UnknownDefaultFT", "string", context.getPackageName());
            answer = context.getResources().getString(stringId);
        }
        return answer;
    }

    /**
     * Returns a drawable resource id rather than a string. Unmatched numbers get the car_feature
     * drawable, and a matched constant with no drawable of its name yields 0 from getIdentifier.
     */
    public static int getFeatureTypeDrawable(Context context, int value) {
        Resources res = context.getResources();

        for (FeatureType type : values()) {
            if (type.featureTypeIndex == value) {
                return res.getIdentifier(type.name(), "drawable", context.getPackageName());
            }
        }

        return context.getResources().getIdentifier("car_feature", "drawable", context.getPackageName());
    }



}

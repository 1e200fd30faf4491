/*
 * Stores one address search result as a Realm row, keeping the address text, a place identifier
 * and a long timestamp. Nothing in the class marks a primary key, so Realm itself does not keep
 * place ids unique.
 */
package com.elnonex.models;

import io.realm.RealmObject;

public class GeoSearchResultRealm extends RealmObject {

    private String addressName;
    private String place_id;
    private long timeStamp;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}

/*
 * Declares getter and setter pairs for a place id, an address name and a primitive long timestamp.
 */
package io.realm;

public interface GeoSearchResultRealmRealmProxyInterface {
    public String realmGet$place_id();
    public String realmGet$addressName();
    public long realmGet$timeStamp();
    public void realmSet$place_id(String value);
    public void realmSet$addressName(String value);
    public void realmSet$timeStamp(long value);
}

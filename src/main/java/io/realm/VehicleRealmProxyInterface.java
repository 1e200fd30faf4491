/*
 * Declares getter and setter pairs for a vehicle: a boxed Integer id, type and member id, plus
 * plate, model and color strings.
 */
package io.realm;

public interface VehicleRealmProxyInterface {
    public Integer realmGet$id();
    public Integer realmGet$vehicleType();
    public String realmGet$plate();
    public String realmGet$model();
    public String realmGet$color();
    public Integer realmGet$memberId();
    public void realmSet$id(Integer value);
    public void realmSet$vehicleType(Integer value);
    public void realmSet$plate(String value);
    public void realmSet$model(String value);
    public void realmSet$color(String value);
    public void realmSet$memberId(Integer value);
}

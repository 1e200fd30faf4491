/*
 * Maps vehicle kinds to codes and resolves each kind, found either by code or by constant, to a
 * localized string or a drawable whose resource name equals the constant's name. Lookups by code
 * fall back to default resources when no constant matches. Lookups by constant throw instead.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

public enum VehicleType {
    /**
     * Codes are distinct powers of two from 1 to 128. The lookups compare with ==, so a combined
     * value such as 3 (motorcycle plus car) matches no constant and gets the default.
     */
    motorcycle(1), car(2), limo(4), suv(8), vanminibus(16), truck(32), bus(64), longtruck(128);
    private int vehicleTypeIndex;

    VehicleType(int i) {
        vehicleTypeIndex = i;
    }

    public static String getVehicleTypeNameByIndex(Context context, int vehicleTypeIndex) {

        Resources resources= context.getResources();
        for (VehicleType type : values()) {
            if (type.vehicleTypeIndex == vehicleTypeIndex) {
                // getIdentifier returns 0 when no string resource has the constant's name, and
                // getString(0) then throws Resources.NotFoundException.
                return resources.getString(resources.getIdentifier(type.name(), "string", context.getPackageName()));
            }
        }
        return resources.getString(resources.getIdentifier("UnknownDefaultVT", "string", context.getPackageName()));
    }

    public static String getVehicleTypeName(Context context, VehicleType vehicleType){
        Resources resources= context.getResources();

        for (VehicleType type : VehicleType.values()) {
            if (type == vehicleType) {
                return resources.getString(resources.getIdentifier(type.name(), "string", context.getPackageName()));
            }
        }
        // Reached only when vehicleType is null, since values() holds every constant.
        throw new IllegalArgumentException("VehicleType not found");
    }
    public static int getVehicleTypeValue (VehicleType vehicleType){
        for (VehicleType type : VehicleType.values()) {
            if (type == vehicleType) {
                return type.vehicleTypeIndex;
            }
        }
        throw new IllegalArgumentException("VehicleType not found");
    }

    public static int getVehicleTypeDrawableFromEnum(Context context, VehicleType vehicleType){
        Resources resources = context.getResources();
        for (VehicleType type : VehicleType.values()) {
            if (type == vehicleType) {
                // Returns 0 instead of throwing when no drawable has the constant's name.
                return resources.getIdentifier(type.name(), "drawable",context.getPackageName());
            }
        }
        throw new IllegalArgumentException("VehicleType not found");
    }


    public static int getVehicleTypeDrawable(Context context, int vehicleTypeIndex) {
        Resources resources = context.getResources();
        for (VehicleType type : values()) {
            if (type.vehicleTypeIndex == vehicleTypeIndex) {
                return resources.getIdentifier(type.name(), "drawable",context.getPackageName());
            }
        }
        // An unmatched code, for example 256, yields the car_plain drawable.
        return resources.getIdentifier("car_plain", "drawable",context.getPackageName());
    }

}

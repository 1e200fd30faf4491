/*
 * Set once through the constructor and read-only afterwards, since no setters exist. It carries no
 * Gson annotations, so instances are built by direct constructor calls.
 */
package com.elnonex.models;

/**
 * A distance unit of the "units" asset, with its length in metres.
 */
public class Units {

    private String name;
    private String namePlural;
    /**
     * Converts a distance into this unit: metres divided by meters. A unit with meters 1000 turns
     * 2500 m into 2.5.
     */
    private double meters;
    private String code;

    public Units(String name, String namePlural, double meters, String code) {
        this.name = name;
        this.namePlural = namePlural;
        this.meters = meters;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getNamePlural() {
        return namePlural;
    }

    public double getMeters() {
        return meters;
    }

    public String getCode() {
        return code;
    }
}

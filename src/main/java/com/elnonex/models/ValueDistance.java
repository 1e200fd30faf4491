package com.elnonex.models;

/**
 * A Distance Matrix value: the number (seconds or metres) and its text.
 */
public class ValueDistance {

    private int value;
    private String valueString;

    public ValueDistance(int value, String valueString) {
        this.value = value;
        this.valueString = valueString;
    }

    public int getValue() {
        return value;
    }

    public String getValueString() {
        return valueString;
    }
}

/*
 * Numbers geometry kinds 1 to 3 for polygon, point and line, and holds each number in a final
 * field.
 */
package com.elnonex.models.enumerations;

public enum CoordinateType {
    Polygon(1),
    Point(2),
    Line(3);

    private final int value;
    CoordinateType(int value){
        this.value=value;
    }

    public int getValue(){
        return value;
    }
}

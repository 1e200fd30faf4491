/*
 * Holds a vehicle id and type together with settings for each end of a period: a dynamic flag, an
 * int offset or duration, and a long fixed time. It has no Gson or Realm annotations and no logic,
 * so the setters accept any mix of flags and time values. Unset fields keep their defaults of
 * false and 0.
 */
package com.elnonex.models;

public class TimeDateUserParams {

    private int vehicleId;

    /**
     * A boolean field named with an is prefix gets the JavaBean accessors isDynamicStart and
     * setDynamicStart, so the setter name drops the prefix.
     */
    private boolean isDynamicStart;
    private int timeFromNow;

    private int durationToEnd;

    private long staticTimeFrom;
    private long staticTimeEnd;

    private boolean isDynamicEnd;

    private int vehicleType;

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public boolean isDynamicStart() {
        return isDynamicStart;
    }

    public void setDynamicStart(boolean dynamicStart) {
        isDynamicStart = dynamicStart;
    }

    public int getTimeFromNow() {
        return timeFromNow;
    }

    public void setTimeFromNow(int timeFromNow) {
        this.timeFromNow = timeFromNow;
    }

    public int getDurationToEnd() {
        return durationToEnd;
    }

    public void setDurationToEnd(int durationToEnd) {
        this.durationToEnd = durationToEnd;
    }

    public long getStaticTimeFrom() {
        return staticTimeFrom;
    }

    public void setStaticTimeFrom(long staticTimeFrom) {
        this.staticTimeFrom = staticTimeFrom;
    }

    public long getStaticTimeEnd() {
        return staticTimeEnd;
    }

    public void setStaticTimeEnd(long staticTimeEnd) {
        this.staticTimeEnd = staticTimeEnd;
    }

    public boolean isDynamicEnd() {
        return isDynamicEnd;
    }

    public void setDynamicEnd(boolean dynamicEnd) {
        isDynamicEnd = dynamicEnd;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }
}

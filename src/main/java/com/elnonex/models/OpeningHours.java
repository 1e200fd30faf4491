/*
 * Gson-filled record that pairs a list of day codes with a start and end kept as the server's
 * text, unparsed. Any key absent from the JSON leaves its field null.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The hours a venue is open on the days of daysArray (WeekDaysAsBitFieldType values).
 */
public class OpeningHours {

    /**
     * One Integer per day code, exactly as sent; the list itself is null when the key is absent.
     */
    @SerializedName("DaysArray")
    @Expose
    private List<Integer> daysArray;
    /**
     * From and To stay raw strings, so the caller must parse them.
     */
    @SerializedName("From")
    @Expose
    private String from;
    @SerializedName("To")
    @Expose
    private String to;

    public List<Integer> getDaysArray() {
        return daysArray;
    }

    public void setDaysArray(List<Integer> daysArray) {
        this.daysArray = daysArray;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}

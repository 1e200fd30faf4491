/*
 * Holds one ticket payment as a Gson-mapped, Realm-persisted record and turns it back into a Gson
 * JsonObject through toJsonObject. toJsonObject reads the fields through the getters under the
 * same key strings that @SerializedName uses, so a key changed in one place must be changed in the
 * other to keep the round trip. The two epoch fields are primitive long and default to 0, while
 * every other field is boxed or a String and may be null.
 */
package com.elnonex.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class TicketPayment extends RealmObject {

    @SerializedName("Start")
    @Expose
    private String start;

    /**
     * Primitive long, so a missing StartEpoch leaves 0 rather than null, and 0 cannot be told
     * apart from an absent value.
     */
    @SerializedName("StartEpoch")
    @Expose
    private long startEpoch;

    @SerializedName("End")
    @Expose
    private String end;
    @SerializedName("EndEpoch")
    @Expose
    private long endEpoch;

    @SerializedName("Cost")
    @Expose
    private Double cost;

    @SerializedName("CostGroup")
    @Expose
    private Integer costGroup;

    @SerializedName("Description")
    @Expose
    private String description;

    @SerializedName("Duration")
    @Expose
    private Integer duration;

    @SerializedName("Id")
    @Expose
    private Integer id;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("PaymentId")
    @Expose
    private Integer paymentId;

    @SerializedName("TicketNumber")
    @Expose
    private String ticketNumber;

    @SerializedName("Type")
    @Expose
    private Integer type;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Integer paymentId) {
        this.paymentId = paymentId;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The Description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The duration
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     *
     * @param duration
     * The Duration
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     *
     * @return
     * The cost
     */
    public Double getCost() {
        return cost;
    }

    /**
     *
     * @param cost
     * The Cost
     */
    public void setCost(Double cost) {
        this.cost = cost;
    }

    /**
     *
     * @return
     * The start
     */
    public String getStart() {
        return start;
    }

    /**
     *
     * @param start
     * The Start
     */
    public void setStart(String start) {
        this.start = start;
    }

    /**
     *
     * @return
     * The end
     */
    public String getEnd() {
        return end;
    }

    /**
     *
     * @param end
     * The End
     */
    public void setEnd(String end) {
        this.end = end;
    }

    /**
     *
     * @return
     * The startEpoch
     */
    public long getStartEpoch() {
        return startEpoch;
    }

    /**
     *
     * @param startEpoch
     * The StartEpoch
     */
    public void setStartEpoch(long startEpoch) {
        this.startEpoch = startEpoch;
    }

    /**
     *
     * @return
     * The endEpoch
     */
    public long getEndEpoch() {
        return endEpoch;
    }

    /**
     *
     * @param endEpoch
     * The EndEpoch
     */
    public void setEndEpoch(Integer endEpoch) {
        // The Integer is unboxed into the long field, so a null argument throws
        // NullPointerException. A call with a plain int such as setEndEpoch(60) does not reach
        // here, because Java prefers widening int to long over boxing and picks the long overload.
        this.endEpoch = endEpoch;
    }

    /**
     *
     * @return
     * The type
     */
    public Integer getType() {
        return type;
    }

    /**
     *
     * @param type
     * The Type
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setEndEpoch(long epoch) {
        this.endEpoch = epoch;
    }

    public Integer getCostGroup() {
        return costGroup;
    }

    public void setCostGroup(Integer costGroup) {
        this.costGroup = costGroup;
    }

    /**
     * Builds a JsonObject from 11 of the 13 fields, leaving out CostGroup and Type. addProperty
     * stores JsonNull for a null value, so null fields appear as JSON null rather than being
     * dropped.
     */
    public static JsonObject toJsonObject(TicketPayment ticketPayment) {

        JsonObject jsonObject = new JsonObject();

        // Any exception from a getter is caught and printed, such as a NullPointerException when
        // ticketPayment is null. The object is then returned with whatever properties were added
        // before the failure, so a null argument yields an empty object.
        try {
            jsonObject.addProperty("Cost",ticketPayment.getCost());
            jsonObject.addProperty("Description",ticketPayment.getDescription());
            jsonObject.addProperty("Duration",ticketPayment.getDuration());
            jsonObject.addProperty("End",ticketPayment.getEnd());
            // getEndEpoch returns a primitive long, which is boxed to Long here, so this key is
            // always a number, and 0 when unset.
            jsonObject.addProperty("EndEpoch",ticketPayment.getEndEpoch());
            jsonObject.addProperty("Id",ticketPayment.getId());
            jsonObject.addProperty("Name",ticketPayment.getName());
            jsonObject.addProperty("PaymentId",ticketPayment.getPaymentId());
            jsonObject.addProperty("Start",ticketPayment.getStart());
            jsonObject.addProperty("StartEpoch",ticketPayment.getStartEpoch());
            jsonObject.addProperty("TicketNumber",ticketPayment.getTicketNumber());
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        return jsonObject;

    }
}

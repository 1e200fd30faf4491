/*
 * Declares getter and setter pairs for one ticket in a payment: its payment id, start and end as
 * text and as epoch longs, duration, number, cost and descriptive text.
 */
package io.realm;

public interface TicketPaymentRealmProxyInterface {
    public Integer realmGet$id();
    public Integer realmGet$paymentId();
    public String realmGet$start();
    public String realmGet$end();
    public Integer realmGet$duration();
    public String realmGet$ticketNumber();
    /**
     * cost is a nullable Double, so summing costs across a ticket list must skip null entries or
     * give them a default.
     */
    public Double realmGet$cost();
    public String realmGet$name();
    public Integer realmGet$type();
    public String realmGet$description();
    public Integer realmGet$costGroup();
    /**
     * The epoch pair is primitive long and cannot be null, unlike duration.
     */
    public long realmGet$startEpoch();
    public long realmGet$endEpoch();
    public void realmSet$id(Integer value);
    public void realmSet$paymentId(Integer value);
    public void realmSet$start(String value);
    public void realmSet$end(String value);
    public void realmSet$duration(Integer value);
    public void realmSet$ticketNumber(String value);
    public void realmSet$cost(Double value);
    public void realmSet$name(String value);
    public void realmSet$type(Integer value);
    public void realmSet$description(String value);
    public void realmSet$costGroup(Integer value);
    public void realmSet$startEpoch(long value);
    public void realmSet$endEpoch(long value);
}

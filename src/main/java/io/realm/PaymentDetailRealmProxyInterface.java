/*
 * Declares paired accessors for one payment detail record, each realmGet$ method matched by a
 * realmSet$ method of the same type, so an implementing class exposes every value for both reading
 * and writing.
 */
package io.realm;

public interface PaymentDetailRealmProxyInterface {
    /**
     * Integer rather than int lets id, type and clearance status hold null, and callers that unbox
     * them into int must check for null first or a NullPointerException follows.
     */
    public Integer realmGet$id();
    public Integer realmGet$payMethodType();
    public String realmGet$payMethodCardNumber();
    public String realmGet$payMethodCardCode();
    public String realmGet$payMethodExpiration();
    public String realmGet$payMethodCardName();
    public String realmGet$payMethodUsername();
    public String realmGet$payMethodPassword();
    public String realmGet$payMethodDeviceId();
    public String realmGet$payMethodEmail();
    /**
     * Amounts use float, so widening them to double shows binary rounding: 0.1f becomes
     * 0.10000000149011612.
     */
    public float realmGet$payMethodTotalPrice();
    public float realmGet$payMethodTotalTicketPrice();
    public float realmGet$payMethodServicesPrice();
    public float realmGet$payMethodTransactionFee();
    /**
     * The timestamp is a primitive long, so unlike the Integer values it has no null state.
     */
    public long realmGet$payMethodTimestamp();
    public Integer realmGet$payMethodClearenceStatus();
    public void realmSet$id(Integer value);
    public void realmSet$payMethodType(Integer value);
    public void realmSet$payMethodCardNumber(String value);
    public void realmSet$payMethodCardCode(String value);
    public void realmSet$payMethodExpiration(String value);
    public void realmSet$payMethodCardName(String value);
    public void realmSet$payMethodUsername(String value);
    public void realmSet$payMethodPassword(String value);
    public void realmSet$payMethodDeviceId(String value);
    public void realmSet$payMethodEmail(String value);
    public void realmSet$payMethodTotalPrice(float value);
    public void realmSet$payMethodTotalTicketPrice(float value);
    public void realmSet$payMethodServicesPrice(float value);
    public void realmSet$payMethodTransactionFee(float value);
    public void realmSet$payMethodTimestamp(long value);
    public void realmSet$payMethodClearenceStatus(Integer value);
}

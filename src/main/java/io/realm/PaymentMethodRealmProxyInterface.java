/*
 * Declares getter and setter pairs for a stored payment method: card values, login values, a
 * gateway token, a member id and a clearance gateway code.
 */
package io.realm;

public interface PaymentMethodRealmProxyInterface {
    /**
     * Every numeric value here is a boxed Integer and every other value is a String, so any of
     * them can be null.
     */
    public Integer realmGet$id();
    public Integer realmGet$paymentMethodType();
    public String realmGet$cardNumber();
    public String realmGet$expiration();
    public String realmGet$cardName();
    public String realmGet$cardCode();
    public Integer realmGet$memberId();
    public String realmGet$gatewayToken();
    public String realmGet$username();
    public String realmGet$password();
    public String realmGet$email();
    public Integer realmGet$clearenceGateway();
    public void realmSet$id(Integer value);
    public void realmSet$paymentMethodType(Integer value);
    public void realmSet$cardNumber(String value);
    public void realmSet$expiration(String value);
    public void realmSet$cardName(String value);
    public void realmSet$cardCode(String value);
    public void realmSet$memberId(Integer value);
    public void realmSet$gatewayToken(String value);
    public void realmSet$username(String value);
    public void realmSet$password(String value);
    public void realmSet$email(String value);
    /**
     * This setter takes an Integer, while UserProfile declares clearenceGateway as int, so copying
     * a null across would fail on unboxing.
     */
    public void realmSet$clearenceGateway(Integer value);
}

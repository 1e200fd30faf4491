/*
 * Declares getter and setter pairs for a payment history record: venue and address text, prices,
 * discounts, zone settings, payer contact data, and two nested lists of payment details and
 * tickets. Each realmGet$ method is matched by a realmSet$ method of the same type further down,
 * and the setters follow the same order as the getters. The Boolean, Integer and Double values can
 * hold null, while the int, long and double ones cannot.
 */
package io.realm;

import com.elnonex.models.PaymentDetail;
import com.elnonex.models.TicketPayment;

public interface PaymentHistoryRealmProxyInterface {
    public String realmGet$venue();
    /**
     * timeStamp is a 32-bit Integer, while startEpoch, endEpoch and the cancellation deadline are
     * long, so assigning one of those longs here needs a narrowing cast, which wraps for values
     * above 2147483647.
     */
    public Integer realmGet$timeStamp();
    public String realmGet$address();
    public String realmGet$ventorName();
    public Integer realmGet$id();
    public String realmGet$arrivalInfo();
    public String realmGet$vehiclePlate();
    public int realmGet$persons();
    /**
     * Prices are boxed Double, so a null total must be checked before arithmetic because unboxing
     * null throws NullPointerException.
     */
    public Double realmGet$totalPrice();
    public Double realmGet$totalTicketPrice();
    public Double realmGet$transactionFee();
    /**
     * start and end are plain strings, and the separate startEpoch and endEpoch longs are written
     * through their own setters, so nothing here keeps the two pairs in step.
     */
    public String realmGet$start();
    public String realmGet$end();
    /**
     * Coordinates are nullable Double, so a record may carry no position.
     */
    public Double realmGet$latitude();
    public Double realmGet$longitude();
    public String realmGet$additionalInfoTitle();
    public String realmGet$additionalInfoTxt();
    public Integer realmGet$vntId();
    public Integer realmGet$vehicleType();
    public Integer realmGet$discountType();
    public Double realmGet$discountAmount();
    public Double realmGet$discountPerc();
    public Double realmGet$vat();
    public Double realmGet$originalAmount();
    public Double realmGet$lowestCompetitionPrice();
    public String realmGet$zoneName();
    public String realmGet$zoneDescription();
    public Double realmGet$servicesPrice();
    public Double realmGet$maxDiscount();
    public Integer realmGet$venId();
    /**
     * cryptoPrice and pgCredits are primitive double, unlike the other amounts, so they always
     * hold a number.
     */
    public double realmGet$cryptoPrice();
    public String realmGet$currency();
    public double realmGet$pgCredits();
    public Integer realmGet$memberId();
    public String realmGet$firstName();
    public String realmGet$lastName();
    public String realmGet$email();
    public String realmGet$mobilePhone();
    public String realmGet$streetView();
    public String realmGet$invoicesWebUrl();
    public String realmGet$municipalityUrl();
    public int realmGet$parkType();
    public String realmGet$transactionRef();
    public String realmGet$parkingText();
    /**
     * The list accessors pass a whole RealmList of the imported PaymentDetail or TicketPayment
     * types rather than single elements.
     */
    public RealmList<PaymentDetail> realmGet$paymentDetails();
    public Integer realmGet$paymentClearanceStatus();
    public RealmList<TicketPayment> realmGet$tickets();
    public String realmGet$refId();
    public Integer realmGet$zoneId();
    public Integer realmGet$zoneTimeLimit();
    public Integer realmGet$availabilityState();
    /**
     * The three Boolean flags are boxed, which gives them three states: true, false or null.
     */
    public Boolean realmGet$isHidden();
    public Boolean realmGet$zoneIsPaying();
    public Boolean realmGet$zoneIsParkingAllowed();
    public int realmGet$adminAppAction();
    /**
     * The three epoch values are primitive long, so each always has a value and cannot mark itself
     * as absent.
     */
    public long realmGet$cancellationDeadLineEpoch();
    public long realmGet$endEpoch();
    public long realmGet$startEpoch();
    public void realmSet$venue(String value);
    public void realmSet$timeStamp(Integer value);
    public void realmSet$address(String value);
    public void realmSet$ventorName(String value);
    public void realmSet$id(Integer value);
    public void realmSet$arrivalInfo(String value);
    public void realmSet$vehiclePlate(String value);
    public void realmSet$persons(int value);
    public void realmSet$totalPrice(Double value);
    public void realmSet$totalTicketPrice(Double value);
    public void realmSet$transactionFee(Double value);
    public void realmSet$start(String value);
    public void realmSet$end(String value);
    public void realmSet$latitude(Double value);
    public void realmSet$longitude(Double value);
    public void realmSet$additionalInfoTitle(String value);
    public void realmSet$additionalInfoTxt(String value);
    public void realmSet$vntId(Integer value);
    public void realmSet$vehicleType(Integer value);
    public void realmSet$discountType(Integer value);
    public void realmSet$discountAmount(Double value);
    public void realmSet$discountPerc(Double value);
    public void realmSet$vat(Double value);
    public void realmSet$originalAmount(Double value);
    public void realmSet$lowestCompetitionPrice(Double value);
    public void realmSet$zoneName(String value);
    public void realmSet$zoneDescription(String value);
    public void realmSet$servicesPrice(Double value);
    public void realmSet$maxDiscount(Double value);
    public void realmSet$venId(Integer value);
    public void realmSet$cryptoPrice(double value);
    public void realmSet$currency(String value);
    public void realmSet$pgCredits(double value);
    public void realmSet$memberId(Integer value);
    public void realmSet$firstName(String value);
    public void realmSet$lastName(String value);
    public void realmSet$email(String value);
    public void realmSet$mobilePhone(String value);
    public void realmSet$streetView(String value);
    public void realmSet$invoicesWebUrl(String value);
    public void realmSet$municipalityUrl(String value);
    public void realmSet$parkType(int value);
    public void realmSet$transactionRef(String value);
    public void realmSet$parkingText(String value);
    /**
     * The setter takes the same list type that realmGet$paymentDetails returns, so a list read
     * from one record can be passed to another record's setter unchanged.
     */
    public void realmSet$paymentDetails(RealmList<PaymentDetail> value);
    public void realmSet$paymentClearanceStatus(Integer value);
    public void realmSet$tickets(RealmList<TicketPayment> value);
    public void realmSet$refId(String value);
    public void realmSet$zoneId(Integer value);
    public void realmSet$zoneTimeLimit(Integer value);
    public void realmSet$availabilityState(Integer value);
    public void realmSet$isHidden(Boolean value);
    public void realmSet$zoneIsPaying(Boolean value);
    public void realmSet$zoneIsParkingAllowed(Boolean value);
    public void realmSet$adminAppAction(int value);
    public void realmSet$cancellationDeadLineEpoch(long value);
    public void realmSet$endEpoch(long value);
    public void realmSet$startEpoch(long value);
}

/*
 * Holds one payment record as both a JSON shape and a stored database row. Gson fills the fields
 * from keys such as "Id" or "TotalPrice" through the @Expose and @SerializedName annotations, and
 * Realm persists the same object because the class extends RealmObject. The fields fall into
 * groups for member, vehicle, zone, money, transaction and offering data, and the only nested data
 * are the two RealmLists of detail and ticket rows. There is no logic beyond the constructor and
 * the accessors, apart from the overloaded epoch setters.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Gson reads and writes fields by reflection, while a Realm-managed instance keeps its values
 * behind its accessor methods, so JSON work on a managed instance needs an unmanaged copy first.
 * Once an instance is managed by Realm, each setter here must run inside a write transaction.
 */
public class PaymentHistory extends RealmObject {

    /**
     * Realm enforces uniqueness on this key, so two records with the same "Id" cannot both be
     * stored, and an update looks up the existing row by this value. Being a boxed Integer, it
     * stays null when the JSON lacks the key.
     */
    @PrimaryKey
    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("RefId")
    private String refId;
    @Expose
    @SerializedName("MemberId")
    private Integer memberId;
    @Expose
    @SerializedName("MobilePhone")
    private String mobilePhone;
    @Expose
    @SerializedName("FirstName")
    private String firstName;
    @Expose
    @SerializedName("LastName")
    private String lastName;
    @Expose
    @SerializedName("Email")
    private String email;

    // vehicle
    @Expose
    @SerializedName("VehiclePlate")
    private String vehiclePlate;
    @Expose
    @SerializedName("VehicleType")
    private Integer vehicleType;

    // zone
    @Expose
    @SerializedName("ZoneId")
    private Integer zoneId;
    @Expose
    @SerializedName("ZoneName")
    private String zoneName;
    /**
     * Boxed Boolean, Integer and Double fields like this one map to nullable Realm columns and
     * have three states, since null means the key was absent or null in the JSON. Unboxing a null
     * in a condition throws NullPointerException.
     */
    @Expose
    @SerializedName("ZoneIsParkingAllowed")
    private Boolean zoneIsParkingAllowed;
    @Expose
    @SerializedName("ZoneIsPaying")
    private Boolean zoneIsPaying;
    @Expose
    @SerializedName("ZoneTimeLimit")
    private Integer zoneTimeLimit;
    @Expose
    @SerializedName("ZoneDescription")
    private String zoneDescription;

    @Expose
    @SerializedName("Vnt_Id")
    private Integer vntId;
    @Expose
    @SerializedName("VentorName")
    private String ventorName;
    @Expose
    @SerializedName("ParkingText")
    private String parkingText;
    @Expose
    @SerializedName("MunicipalityUrl")
    private String municipalityUrl;
    @Expose
    @SerializedName("Ven_Id")
    private Integer venId;
    @Expose
    @SerializedName("Venue")
    private String venue;
    /**
     * This is a 32-bit Integer, so it holds values only up to 2,147,483,647, unlike the long epoch
     * fields further down.
     */
    @Expose
    @SerializedName("TimeStamp")
    private Integer timeStamp;

    // financial
    @Expose
    @SerializedName("Vat")
    private Double vat;
    @Expose
    @SerializedName("Currency")
    private String currency;
    /**
     * All the money values are binary floating point, so arithmetic on them is inexact; for
     * example, adding 0.1 and 0.2 gives 0.30000000000000004. No code here keeps the price fields
     * consistent with each other, so each one holds exactly what the JSON sent.
     */
    @Expose
    @SerializedName("TotalTicketPrice")
    private Double totalTicketPrice;
    @Expose
    @SerializedName("TransactionFee")
    private Double transactionFee;
    @Expose
    @SerializedName("TotalPrice")
    private Double totalPrice;
    @Expose
    @SerializedName("ServicesPrice")
    private Double servicesPrice;
    @Expose
    @SerializedName("DiscountType")
    private Integer discountType;
    @Expose
    @SerializedName("DiscountAmount")
    private Double discountAmount;
    @Expose
    @SerializedName("OriginalAmount")
    private Double originalAmount;
    @Expose
    @SerializedName("DiscountPerc")
    private Double discountPerc;
    @Expose
    @SerializedName("AvailabilityState")
    private Integer availabilityState;
    @Expose
    @SerializedName("LowestCompetitionPrice")
    private Double lowestCompetitionPrice;
    @Expose
    @SerializedName("MaxDiscount")
    private Double maxDiscount;

    // transaction
    @Expose
    @SerializedName("Address")
    private String address;
    @Expose
    @SerializedName("Longitude")
    private Double longitude;
    @Expose
    @SerializedName("Latitude")
    private Double latitude;
    /**
     * Realm stores this list as links to PaymentDetail rows, and each element is a separate stored
     * object rather than a value copied into this record.
     */
    @Expose
    @SerializedName("PaymentDetails")
    private RealmList<PaymentDetail> paymentDetails;
    @Expose
    @SerializedName("TransactionRef")
    private String transactionRef;
    @Expose
    @SerializedName("PaymentClearanceStatus")
    private Integer paymentClearanceStatus;
    /**
     * The text forms of the start and end times are stored apart from startEpoch and endEpoch, and
     * no setter updates one from the other, so the two forms can disagree.
     */
    @Expose
    @SerializedName("Start")
    private String start;
    @Expose
    @SerializedName("End")
    private String end;
    /**
     * Primitive fields such as this long are required Realm columns. If the JSON omits the key or
     * sends null, Gson leaves the field unchanged, so it keeps the default value 0.
     */
    @Expose
    @SerializedName("StartEpoch")
    private long startEpoch;
    @Expose
    @SerializedName("EndEpoch")
    private long endEpoch;
    @Expose
    @SerializedName("StreetView")
    private String streetView;
    @Expose
    @SerializedName("Tickets")
    private RealmList<TicketPayment> tickets;
    /**
     * Being a primitive int, this field reads 0 both when the JSON sends 0 and when it omits the
     * key, so the two cases cannot be told apart.
     */
    @Expose
    @SerializedName("ParkType")
    private int parkType;
    @Expose
    @SerializedName("CancellationDeadLineEpoch")
    private long cancellationDeadLineEpoch;
    @Expose
    @SerializedName("IsHidden")
    private Boolean isHidden;
    @Expose
    @SerializedName("InvoicesWebURL")
    private String invoicesWebUrl;

    // operative
    @Expose
    @SerializedName("AdminAppAction")
    private int adminAppAction;

    // offerings
    @Expose
    @SerializedName("PGCredits")
    private double pgCredits;
    @Expose
    @SerializedName("ArrivalInfo")
    private String arrivalInfo;
    /**
     * Defaults to 0 when the JSON leaves out "Persons", because the field is a primitive int.
     */
    @Expose
    @SerializedName("Persons")
    private int persons;

    @Expose
    @SerializedName("AdditionalInfoTitle")
    private String additionalInfoTitle;
    @Expose
    @SerializedName("AdditionalInfoTxt")
    private String additionalInfoTxt;

    // web3
    @Expose
    @SerializedName("CryptoPrice")
    private double cryptoPrice;

    /**
     * Starts both lists empty rather than null, so a record built in code, or parsed from JSON
     * that lacks "PaymentDetails" or "Tickets", can have items added without a null check. An
     * explicit JSON null or a setter call can still replace a list with null.
     */
    public PaymentHistory() {
        this.paymentDetails = new RealmList<>();
        this.tickets = new RealmList<>();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through the
     * result changes this record.
     */
    public RealmList<PaymentDetail> getPaymentDetails() {
        return paymentDetails;
    }

    /**
     * Replaces the whole list, and a null argument is stored as null, which undoes the empty
     * default set by the constructor.
     */
    public void setPaymentDetails(RealmList<PaymentDetail> paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public Boolean getZoneIsParkingAllowed() {
        return zoneIsParkingAllowed;
    }

    public void setZoneIsParkingAllowed(Boolean zoneIsParkingAllowed) {
        this.zoneIsParkingAllowed = zoneIsParkingAllowed;
    }

    public Boolean getZoneIsPaying() {
        return zoneIsPaying;
    }

    public void setZoneIsPaying(Boolean zoneIsPaying) {
        this.zoneIsPaying = zoneIsPaying;
    }

    public Integer getZoneTimeLimit() {
        return zoneTimeLimit;
    }

    public void setZoneTimeLimit(Integer zoneTimeLimit) {
        this.zoneTimeLimit = zoneTimeLimit;
    }

    public String getZoneDescription() {
        return zoneDescription;
    }

    public void setZoneDescription(String zoneDescription) {
        this.zoneDescription = zoneDescription;
    }

    public Integer getVntId() {
        return vntId;
    }

    public void setVntId(Integer vntId) {
        this.vntId = vntId;
    }

    public String getVentorName() {
        return ventorName;
    }

    public void setVentorName(String ventorName) {
        this.ventorName = ventorName;
    }

    public String getParkingText() {
        return parkingText;
    }

    public void setParkingText(String parkingText) {
        this.parkingText = parkingText;
    }

    public String getMunicipalityUrl() {
        return municipalityUrl;
    }

    public void setMunicipalityUrl(String municipalityUrl) {
        this.municipalityUrl = municipalityUrl;
    }

    public Integer getVenId() {
        return venId;
    }

    public void setVenId(Integer venId) {
        this.venId = venId;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    /**
     * The result can be null, so assigning it to an int unboxes it and throws NullPointerException
     * when the key was missing.
     */
    public Integer getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Integer timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Double getVat() {
        return vat;
    }

    public void setVat(Double vat) {
        this.vat = vat;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Double getTotalTicketPrice() {
        return totalTicketPrice;
    }

    public void setTotalTicketPrice(Double totalTicketPrice) {
        this.totalTicketPrice = totalTicketPrice;
    }

    public Double getTransactionFee() {
        return transactionFee;
    }

    public void setTransactionFee(Double transactionFee) {
        this.transactionFee = transactionFee;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Double getServicesPrice() {
        return servicesPrice;
    }

    public void setServicesPrice(Double servicesPrice) {
        this.servicesPrice = servicesPrice;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(Double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public Double getDiscountPerc() {
        return discountPerc;
    }

    public void setDiscountPerc(Double discountPerc) {
        this.discountPerc = discountPerc;
    }

    public Integer getAvailabilityState() {
        return availabilityState;
    }

    public void setAvailabilityState(Integer availabilityState) {
        this.availabilityState = availabilityState;
    }

    public Double getLowestCompetitionPrice() {
        return lowestCompetitionPrice;
    }

    public void setLowestCompetitionPrice(Double lowestCompetitionPrice) {
        this.lowestCompetitionPrice = lowestCompetitionPrice;
    }

    public Double getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(Double maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getTransactionRef() {
        return transactionRef;
    }

    public void setTransactionRef(String transactionRef) {
        this.transactionRef = transactionRef;
    }

    public Integer getPaymentClearanceStatus() {
        return paymentClearanceStatus;
    }

    public void setPaymentClearanceStatus(Integer paymentClearanceStatus) {
        this.paymentClearanceStatus = paymentClearanceStatus;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * The result is never null, and it is 0 when no start time was received.
     */
    public long getStartEpoch() {
        return startEpoch;
    }

    /**
     * This Integer overload widens its argument into the long field, so 1700 becomes 1700L. A null
     * argument is unboxed and throws NullPointerException, and a call such as setStartEpoch(5)
     * with a plain int selects the long overload, because Java prefers widening to boxing.
     */
    public void setStartEpoch(Integer startEpoch) {
        this.startEpoch = startEpoch;
    }

    public long getEndEpoch() {
        return endEpoch;
    }

    /**
     * Works like the Integer start-epoch setter: a null argument throws on unboxing, and plain int
     * or long arguments go to the long overload below.
     */
    public void setEndEpoch(Integer endEpoch) {
        this.endEpoch = endEpoch;
    }

    /**
     * Like getPaymentDetails, this returns the live list, so changes made through it go straight
     * into this record.
     */
    public RealmList<TicketPayment> getTickets() {
        return tickets;
    }

    public void setTickets(RealmList<TicketPayment> tickets) {
        this.tickets = tickets;
    }

    /**
     * This overload receives any int or long argument, so epoch values beyond the Integer range,
     * such as millisecond timestamps, must come through here.
     */
    public void setStartEpoch(long startEpoch) {
        this.startEpoch = startEpoch;
    }

    /**
     * Takes the full long range. An Integer object argument goes to the other overload, while an
     * int primitive comes here.
     */
    public void setEndEpoch(long endEpoch) {
        this.endEpoch = endEpoch;
    }

    public String getStreetView() {
        return streetView;
    }

    public void setStreetView(String streetView) {
        this.streetView = streetView;
    }

    public int getParkType() {
        return parkType;
    }

    public void setParkType(int parkType) {
        this.parkType = parkType;
    }

    /**
     * The value is 0 when the server sent no deadline, so callers comparing it with the current
     * time will treat a missing deadline as one that has already passed.
     */
    public long getCancellationDeadLineEpoch() {
        return cancellationDeadLineEpoch;
    }

    public void setCancellationDeadLineEpoch(long cancellationDeadLineEpoch) {
        this.cancellationDeadLineEpoch = cancellationDeadLineEpoch;
    }

    /**
     * Returns the boxed value, which may be null, so a check such as if (getHidden()) throws when
     * the key was absent.
     */
    public Boolean getHidden() {
        return isHidden;
    }

    public void setHidden(Boolean hidden) {
        isHidden = hidden;
    }

    public String getInvoicesWebUrl() {
        return invoicesWebUrl;
    }

    public void setInvoicesWebUrl(String invoicesWebUrl) {
        this.invoicesWebUrl = invoicesWebUrl;
    }

    public int getAdminAppAction() {
        return adminAppAction;
    }

    public void setAdminAppAction(int adminAppAction) {
        this.adminAppAction = adminAppAction;
    }

    public double getPgCredits() {
        return pgCredits;
    }

    public void setPgCredits(double pgCredits) {
        this.pgCredits = pgCredits;
    }

    public String getArrivalInfo() {
        return arrivalInfo;
    }

    public void setArrivalInfo(String arrivalInfo) {
        this.arrivalInfo = arrivalInfo;
    }

    public int getPersons() {
        return persons;
    }

    public void setPersons(int persons) {
        this.persons = persons;
    }

    public String getAdditionalInfoTitle() {
        return additionalInfoTitle;
    }

    public void setAdditionalInfoTitle(String additionalInfoTitle) {
        this.additionalInfoTitle = additionalInfoTitle;
    }

    public String getAdditionalInfoTxt() {
        return additionalInfoTxt;
    }

    public void setAdditionalInfoTxt(String additionalInfoTxt) {
        this.additionalInfoTxt = additionalInfoTxt;
    }

    /**
     * Returns 0.0 when "CryptoPrice" is absent, because the field is a primitive double and Gson
     * leaves it unchanged.
     */
    public double getCryptoPrice() {
        return cryptoPrice;
    }

    public void setCryptoPrice(double cryptoPrice) {
        this.cryptoPrice = cryptoPrice;
    }
}

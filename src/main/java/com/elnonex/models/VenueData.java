/*
 * Holds one venue record as mapped by Gson: each field carries @SerializedName, which ties it to a
 * PascalCase JSON key, and @Expose, which matters when the Gson instance is built to handle only
 * exposed fields. The class has no logic of its own, and every accessor reads or writes a single
 * field directly. Two getter and setter pairs for parking and paying share the same fields. Nested
 * values such as Edges, Price, OpeningHours, Rating, Ticket, VenueRestrictions and CityParkingData
 * are built in the same Gson pass. Wrapper-typed fields read as null when their key is missing,
 * while primitive fields read as 0 or false, so a missing key and a real zero can only be told
 * apart on the wrapper fields.
 */
package com.elnonex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VenueData {
    /**
     * Wrapper type that stays null when the JSON has no Id, so unboxing it into an int without a
     * null check throws NullPointerException; the other Integer, Boolean and Double fields behave
     * the same way.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("ZoneId")
    @Expose
    private Integer zoneId;
    @SerializedName("VentorId")
    @Expose
    private Integer ventorId;
    @SerializedName("VentorName")
    @Expose
    private String ventorName;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Distance")
    @Expose
    private Double distance;
    @SerializedName("Zone")
    @Expose
    private String zone;
    @SerializedName("IsParkingAllowed")
    @Expose
    private Boolean isParkingAllowed;
    @SerializedName("IsPaying")
    @Expose
    private Boolean isPaying;
    @SerializedName("TimeLimit")
    @Expose
    private Integer timeLimit;
    @SerializedName("SelectedColor")
    @Expose
    private String selectedColor;
    @SerializedName("CoordinateType")
    @Expose
    private Integer coordinateType;
    /**
     * Starts as an empty list because Gson runs the implicit no-arg constructor before it fills
     * fields, so a response without an Edges key still leaves a usable empty list. An explicit
     * JSON null replaces the list with null, and the other initialized lists behave the same way.
     */
    @SerializedName("Edges")
    @Expose
    private ArrayList<Edges> edges = new ArrayList<>();
    /**
     * Primitive int, so a missing ParkType key or a JSON null leaves 0, which reads the same as a
     * ParkType of 0 that was actually sent.
     */
    @SerializedName("ParkType")
    @Expose
    private int parkType;
    @SerializedName("IsLocal")
    @Expose
    private Boolean isLocal;
    /**
     * Primitive double, unlike the Double used for Distance, so a missing Price reads as 0.0, the
     * same as a price of zero that was actually sent.
     */
    @SerializedName("Price")
    @Expose
    private double price;
    @SerializedName("Currency")
    @Expose
    private String currency;
    @SerializedName("AvailabilityState")
    @Expose
    private int availabilityState;
    @SerializedName("TotalCapacity")
    @Expose
    private Integer totalCapacity;
    @SerializedName("DataProvider")
    @Expose
    private Integer dataProvider;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("StreetView")
    @Expose
    private String streetView;
    @SerializedName("Rating")
    @Expose
    private Rating rating;
    @SerializedName("Prices")
    @Expose
    private ArrayList<Price> prices = new ArrayList<>();
    @SerializedName("OpeningHours")
    @Expose
    private ArrayList<OpeningHours> openingHours = new ArrayList<>();
    @SerializedName("Features")
    @Expose
    private ArrayList<Integer> features = new ArrayList<>();
    @SerializedName("Surface")
    @Expose
    private Integer surface;
    @SerializedName("PaymentType")
    @Expose
    private Integer paymentType;
    @SerializedName("AcceptedVehicleTypes")
    @Expose
    private ArrayList<Integer> acceptedVehicleTypes = new ArrayList<>();
    @SerializedName("AcceptedPaymentMethods")
    @Expose
    private ArrayList<Integer> acceptedPaymentMethods = new ArrayList<>();
    @SerializedName("HasPrice")
    @Expose
    private Boolean hasPrice;
    /**
     * The JSON key ComputeTicket is bound to a field named ticket and reached through getTicket
     * and setTicket. Renaming the field leaves the wire name unchanged, but editing the annotation
     * string changes which key is read and written.
     */
    @SerializedName("ComputeTicket")
    @Expose
    private Ticket ticket;
    /**
     * The key Bookable is bound to isBookable and reached through getBookable and setBookable.
     */
    @SerializedName("Bookable")
    @Expose
    private Boolean isBookable;
    @SerializedName("HasComputeTicket")
    @Expose
    private Boolean hasComputeTicket;
    @SerializedName("VenueRestrictions")
    @Expose
    private VenueRestrictions venueRestrictions;
    @SerializedName("VentorPackage")
    @Expose
    private Integer ventorPackage;
    /**
     * Primitive int, so a missing ComputeTicketsMissingReason reads as 0.
     */
    @SerializedName("ComputeTicketsMissingReason")
    @Expose
    private int computeTicketsMissingReason;
    @SerializedName("CashAccepted")
    @Expose
    private Boolean cashAccepted;
    /**
     * The key CCAccepted is bound to cardAccepted, so lookups by key and by field name differ
     * here.
     */
    @SerializedName("CCAccepted")
    @Expose
    private Boolean cardAccepted;
    /**
     * Declared without private, so code in com.elnonex.models can reach this list directly as well
     * as through getImages and setImages.
     */
    @SerializedName("Images")
    @Expose
    ArrayList<String> images = new ArrayList<>();
    @SerializedName("DefaultVenueImage")
    @Expose
    private int defaultVenueImage;
    @SerializedName("AdditionalInfoTitle")
    @Expose
    private String additionalInfoTitle;
    @SerializedName("AdditionalInfoTxt")
    @Expose
    private String additionalInfoTxt;
    @SerializedName("IsOnStreetClose")
    @Expose
    private Boolean isOnStreetClose;
    /**
     * Package-visible like images, so same-package code can read or replace it without the
     * accessors at the end of the class.
     */
    @SerializedName("PGAcceptedPaymentMethods")
    @Expose
    ArrayList<Integer> pgAcceptedPaymentMethods = new ArrayList<>();
    @SerializedName("CityParkingData")
    @Expose
    private CityParkingData cityParkingData;
    @SerializedName("GURUsAccepted")
    @Expose
    private Boolean gurusAccepted;
    /**
     * The key RequirePersonAndReturnInfo is bound to a field whose name differs,
     * requiredPersonAndReturnInfo, and as a primitive boolean it reads as false when the key is
     * missing.
     */
    @SerializedName("RequirePersonAndReturnInfo")
    @Expose
    private boolean requiredPersonAndReturnInfo;
    @SerializedName("TransferMinutesToPOI")
    @Expose
    private int transferMinutesToPOI;
    @SerializedName("ShowNavigateTo")
    @Expose
    private boolean showNavigateTo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public Integer getVentorId() {
        return ventorId;
    }

    public void setVentorId(Integer ventorId) {
        this.ventorId = ventorId;
    }

    public String getVentorName() {
        return ventorName;
    }

    public void setVentorName(String ventorName) {
        this.ventorName = ventorName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * getIsParkingAllowed and getParkingAllowed, along with their setters, read and write the same
     * isParkingAllowed field, so either pair sees a value set through the other.
     */
    public Boolean getIsParkingAllowed() {
        return isParkingAllowed;
    }

    public void setIsParkingAllowed(Boolean isParkingAllowed) {
        this.isParkingAllowed = isParkingAllowed;
    }

    public Boolean getIsPaying() {
        return isPaying;
    }

    public void setIsPaying(Boolean isPaying) {
        this.isPaying = isPaying;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }

    public Integer getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(Integer coordinateType) {
        this.coordinateType = coordinateType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Boolean getParkingAllowed() {
        return isParkingAllowed;
    }

    public void setParkingAllowed(Boolean parkingAllowed) {
        isParkingAllowed = parkingAllowed;
    }

    /**
     * Reads the same isPaying field as getIsPaying, so both getters always return the same value.
     */
    public Boolean getPaying() {
        return isPaying;
    }

    public void setPaying(Boolean paying) {
        isPaying = paying;
    }

    public int getParkType() {
        return parkType;
    }

    public void setParkType(int parkType) {
        this.parkType = parkType;
    }

    /**
     * Returns isLocal, which is null when the IsLocal key was missing, not false.
     */
    public Boolean getLocal() {
        return isLocal;
    }

    public void setLocal(Boolean local) {
        isLocal = local;
    }

    /**
     * Returns the list held by this object rather than a copy, so adding to or clearing the result
     * changes this venue's edges; the other list getters behave the same way.
     */
    public ArrayList<Edges> getEdges() {
        return edges;
    }

    /**
     * Stores the given reference as is, including null, after which getEdges returns null instead
     * of an empty list.
     */
    public void setEdges(ArrayList<Edges> edges) {
        this.edges = edges;
    }

    public int getAvailabilityState() {
        return availabilityState;
    }

    public void setAvailabilityState(int availabilityState) {
        this.availabilityState = availabilityState;
    }

    public Integer getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(Integer totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public Integer getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider(Integer dataProvider) {
        this.dataProvider = dataProvider;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStreetView() {
        return streetView;
    }

    public void setStreetView(String streetView) {
        this.streetView = streetView;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public ArrayList<Price> getPrices() {
        return prices;
    }

    public void setPrices(ArrayList<Price> prices) {
        this.prices = prices;
    }

    public ArrayList<OpeningHours> getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(ArrayList<OpeningHours> openingHours) {
        this.openingHours = openingHours;
    }

    public ArrayList<Integer> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<Integer> features) {
        this.features = features;
    }

    public Integer getSurface() {
        return surface;
    }

    public void setSurface(Integer surface) {
        this.surface = surface;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public ArrayList<Integer> getAcceptedVehicleTypes() {
        return acceptedVehicleTypes;
    }

    public void setAcceptedVehicleTypes(ArrayList<Integer> acceptedVehicleTypes) {
        this.acceptedVehicleTypes = acceptedVehicleTypes;
    }

    public ArrayList<Integer> getAcceptedPaymentMethods() {
        return acceptedPaymentMethods;
    }

    public void setAcceptedPaymentMethods(ArrayList<Integer> acceptedPaymentMethods) {
        this.acceptedPaymentMethods = acceptedPaymentMethods;
    }

    public Boolean getHasPrice() {
        return hasPrice;
    }

    public void setHasPrice(Boolean hasPrice) {
        this.hasPrice = hasPrice;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public Boolean getBookable() {
        return isBookable;
    }

    public void setBookable(Boolean bookable) {
        isBookable = bookable;
    }

    public Boolean getHasComputeTicket() {
        return hasComputeTicket;
    }

    public void setHasComputeTicket(Boolean hasComputeTicket) {
        this.hasComputeTicket = hasComputeTicket;
    }

    public VenueRestrictions getVenueRestrictions() {
        return venueRestrictions;
    }

    public void setVenueRestrictions(VenueRestrictions venueRestrictions) {
        this.venueRestrictions = venueRestrictions;
    }

    public Integer getVentorPackage() {
        return ventorPackage;
    }

    public void setVentorPackage(Integer ventorPackage) {
        this.ventorPackage = ventorPackage;
    }

    public int getComputeTicketsMissingReason() {
        return computeTicketsMissingReason;
    }

    public void setComputeTicketsMissingReason(int computeTicketsMissingReason) {
        this.computeTicketsMissingReason = computeTicketsMissingReason;
    }

    public Boolean getCashAccepted() {
        return cashAccepted;
    }

    public void setCashAccepted(Boolean cashAccepted) {
        this.cashAccepted = cashAccepted;
    }

    public Boolean getCardAccepted() {
        return cardAccepted;
    }

    public void setCardAccepted(Boolean cardAccepted) {
        this.cardAccepted = cardAccepted;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getDefaultVenueImage() {
        return defaultVenueImage;
    }

    public void setDefaultVenueImage(int defaultVenueImage) {
        this.defaultVenueImage = defaultVenueImage;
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

    public Boolean getOnStreetClose() {
        return isOnStreetClose;
    }

    public void setOnStreetClose(Boolean onStreetClose) {
        isOnStreetClose = onStreetClose;
    }

    public CityParkingData getCityParkingData() {
        return cityParkingData;
    }

    public void setCityParkingData(CityParkingData cityParkingData) {
        this.cityParkingData = cityParkingData;
    }

    public Boolean getGurusAccepted() {
        return gurusAccepted;
    }

    public void setGurusAccepted(Boolean gurusAccepted) {
        this.gurusAccepted = gurusAccepted;
    }

    /**
     * Named isX rather than getX because the field is a primitive boolean. Gson binds to fields
     * rather than accessors, so accessor names have no effect on the JSON mapping.
     */
    public boolean isRequiredPersonAndReturnInfo() {
        return requiredPersonAndReturnInfo;
    }

    public void setRequiredPersonAndReturnInfo(boolean requiredPersonAndReturnInfo) {
        this.requiredPersonAndReturnInfo = requiredPersonAndReturnInfo;
    }

    public int getTransferMinutesToPOI() {
        return transferMinutesToPOI;
    }

    public void setTransferMinutesToPOI(int transferMinutesToPOI) {
        this.transferMinutesToPOI = transferMinutesToPOI;
    }

    public boolean isShowNavigateTo() {
        return showNavigateTo;
    }

    public void setShowNavigateTo(boolean showNavigateTo) {
        this.showNavigateTo = showNavigateTo;
    }

    /**
     * Returns the live list, which same-package code can also replace directly through the
     * package-visible field.
     */
    public ArrayList<Integer> getPgAcceptedPaymentMethods() {
        return pgAcceptedPaymentMethods;
    }

    public void setPgAcceptedPaymentMethods(ArrayList<Integer> pgAcceptedPaymentMethods) {
        this.pgAcceptedPaymentMethods = pgAcceptedPaymentMethods;
    }
}

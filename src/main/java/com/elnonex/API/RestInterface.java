/*
 * Declares the HTTP endpoints the app calls for registration, payments, members, vehicles, venues
 * and comments, zones, reviews, an autocomplete lookup and token retrieval. Retrofit turns each
 * abstract method into a Call whose URL, query string, headers and body come from the annotations
 * and arguments, and nothing is sent until that Call is executed or enqueued. Most methods take
 * the Authorization header value as an explicit argument, so each caller supplies it per request.
 * RestService builds this one interface against three different base URLs, and relative paths
 * resolve against whichever instance is used, so "Authorization/GetToken" lands at the server root
 * on the token instance but under "api/" on the main one.
 */
package com.elnonex.API;

import com.google.gson.JsonObject;
import com.elnonex.models.BlockChainTransaction;
import com.elnonex.models.BuyCrypto;
import com.elnonex.models.Comment;
import com.elnonex.models.ComputeCryptoPriceInput;
import com.elnonex.models.ComputeCryptoPriceOutput;
import com.elnonex.models.ComputeTicketV2;
import com.elnonex.models.ComputeTicketsArg;
import com.elnonex.models.CryptoExchangeRate;
import com.elnonex.models.CryptoExchangeRateInput;
import com.elnonex.models.FindVenueParams;
import com.elnonex.models.ParkGeneVenueComments;
import com.elnonex.models.PaymentHistory;
import com.elnonex.models.PaymentInput;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.Rating;
import com.elnonex.models.Review;
import com.elnonex.models.Ticket;
import com.elnonex.models.Token;
import com.elnonex.models.UserDataCampaign;
import com.elnonex.models.UserProfile;
import com.elnonex.models.UserPseudoCurrency;
import com.elnonex.models.Vehicle;
import com.elnonex.models.VenueData;
import com.elnonex.models.WithdrawCrypto;
import com.elnonex.models.Zone;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each method returns a fresh Call; a Call can be executed or enqueued only once, so retries need
 * clone().
 */
public interface RestInterface {

    //REGISTER
    @POST("Members/RegisterStep1")
    Call<Void> registerFirstStep(@Body JsonObject data);

    /**
     * The response body is converted by the Gson converter into a UserProfile.
     */
    @POST("Members/RegisterStep2")
    Call<UserProfile> registerFinalStepGetProfile(@Body JsonObject data);

    @POST("Members/RegisterDeepLink")
    Call<UserProfile> registerDeepLink(@Body JsonObject data);

    @POST ("Members/RegisterSocial")
    Call<UserProfile> registerSocial(@Body JsonObject data);

    @POST ("Members/RegisterGuest")
    Call<UserProfile> registerGuest(@Body JsonObject data);

    @POST ("Members/RequestPINByPhone")
    Call<Void> requestPinByVoice(@Body JsonObject data);



    //PAYMENT
    @GET("Payments/CancelPayment")
    Call<PaymentHistory> cancelPayment(@Header("Authorization") String authorization, @Query("RefId") String refId, @Query("Lang") String lang, @Query("EndUserLocationLatitude") Double endUserLocationLatitude, @Query("EndUserLocationLongitude") Double endUserLocationLongitude);

    @GET("Payments/ReleasePayment")
    Call<PaymentHistory> releasePayment(@Header("Authorization") String authorization, @Query("RefId") String refId, @Query("Lang") String lang, @Query("ReleaseReason") int reason, @Query("EndUserLocationLatitude") Double endUserLocationLatitude, @Query("EndUserLocationLongitude") Double endUserLocationLongitude);

    /**
     * The id replaces {Id} in the path, for example 42 gives
     * "Payments/GetHistoryPaymentsByMember/42".
     */
    @GET("Payments/GetHistoryPaymentsByMember/{Id}")
    Call<ArrayList<PaymentHistory>> getPaymentsByMemberId(@Header("Authorization") String authorization, @Path("Id") int id, @Query("Lang") String lang);

    /**
     * The PaymentInput body is serialized to JSON by Gson, while Lang still travels in the query
     * string of this POST.
     */
    @POST("Payments/Pay")
    Call<PaymentHistory> pay(@Header("Authorization") String authorization, @Body PaymentInput data, @Query("Lang") String lang);

    @POST("Payments/ComputeCryptoPrice")
    Call<ComputeCryptoPriceOutput> computeCryptoPrice(@Header("Authorization") String authorization, @Body ComputeCryptoPriceInput data, @Query("Lang") String lang);

    /**
     * The GET form takes every input as a query parameter; it shares its path with the POST form
     * below, and only the HTTP method tells them apart.
     */
    @GET("Payments/ComputeTickets/")
    Call<Ticket> computeTickets(@Header("Authorization") String token, @Query("RefId") String refId, @Query("From") long timeFrom, @Query("To") long timeTo, @Query("ZoneId") int zoneId, @Query("VehicleTypeId") int vehicleTypeId);

    /**
     * The same inputs travel as a JSON ComputeTicketsArg body instead of query parameters.
     */
    @POST("Payments/ComputeTickets/")
    Call<Ticket> computeTickets2(@Header("Authorization") String token, @Body ComputeTicketsArg arg, @Query("Lang") String lang);

    /**
     * Call<Void> discards the response body, so the caller can judge the outcome only from the
     * HTTP status.
     */
    @POST("Payments/WithdrawCrypto")
    Call<Void> withdrawCrypto(@Header("Authorization") String authorization, @Body WithdrawCrypto data);

    @POST("Payments/BuyCrypto")
    Call<Void> buyCrypto(@Header("Authorization") String authorization, @Body BuyCrypto data);

    /**
     * Unlike the member endpoints that use {Id}, the member id here goes in the query string.
     */
    @GET("Payments/GetTransactions")
    Call<ArrayList<BlockChainTransaction>> getBlockChainTransactions(@Header("Authorization") String authorization, @Query("CurrencyType") int currencyType, @Query("MemberId") int memberId);

    @Multipart
    @POST("Payments/UploadImage")
    Call<Void> uploadPaymentImage(@Header("Authorization") String authorization, @Header ("PayId") int paymentId, @Part("id") RequestBody image);

    /**
     * The response body is parsed by the Gson converter into a String.
     */
    @POST("CallToBook/AddToCallToBookQueue")
    Call<String> addToCallToBook(@Header("Authorization") String authorization, @Body JsonObject object, @Query("Lang") String lang);

    /**
     * The JsonObject body is serialized as it stands, so the caller decides which keys it carries.
     */
    @POST("Payments/HidePayment")
    Call<PaymentHistory> hidePayment(@Header("Authorization") String authorization, @Body JsonObject object);

    /**
     * Takes the same ComputeTicketsArg as computeTickets2 but maps the response onto
     * ComputeTicketV2.
     */
    @POST("Payments/ComputeTicketsV2/")
    Call<ComputeTicketV2> computeTicketsV2(@Header("Authorization") String token, @Body ComputeTicketsArg arg, @Query("Lang") String lang);

    /**
     * The rate inputs go in the JSON body and the result is mapped onto CryptoExchangeRate.
     */
    @POST("Payments/GetCryptoExchangeRate")
    Call<CryptoExchangeRate> getCryptoExchangeRate(@Header("Authorization") String authorization,@Body CryptoExchangeRateInput data);



    //MEMBERS
    @GET("Members/GetById/{Id}")
    Call<UserProfile> getProfileById(@Header("Authorization") String authorization, @Path("Id") int id);

    @GET("Members/GetByVenueId/{venueId}")
    Call<UserProfile> getMemberByVenueId(@Header("Authorization") String authorization, @Path("venueId") int venueId);

    /**
     * PUT sends the whole UserProfile as JSON, with every field Gson serializes.
     */
    @PUT("Members/Edit")
    Call<Void> editUserProfile(@Header("Authorization") String authorization, @Body UserProfile data);

    @POST("Members/ClaimVenue")
    Call<UserProfile> claimVenue(@Header("Authorization") String authorization, @Body JsonObject data);

    @POST("Members/UpdatePushNotificationToken")
    Call<Void> updatePushNotificationToken(@Header("Authorization") String authorization, @Body JsonObject data);

    /**
     * Same multipart layout as uploadPaymentImage, with the target member given in the MemberId
     * header.
     */
    @Multipart
    @POST("Members/UploadAvatar")
    Call<Void> uploadAvatar(@Header("Authorization") String authorization, @Header ("MemberId") int memberId, @Part("id") RequestBody image);

    /**
     * Call<Double> needs the response body to be a bare JSON number.
     */
    @GET("Members/GetGENEWalletBalance/{Id}")
    Call<Double> getGeneWalletBalance(@Header("Authorization") String authorization, @Path("Id") int id, @Query("FIATSymbol") String fiatSymbol, @Query("VenueId") int venueId);

    @GET("Members/GetCurrencyMemberById/{Id}")
    Call<UserPseudoCurrency> getCurrencyMemberById(@Header("Authorization") String authorization, @Path("Id") int id, @Query("CurrencyType") int currencyType, @Query("FIATSymbol") String fiatSymbol);

    @GET("Members/GetSocialSharingDataByMember/{Id}")
    Call<JsonObject> getSocialSharingDataByMember(@Header("Authorization") String authorization, @Path("Id") int id, @Query("Lang") String lang);

    /**
     * The id is a String here, so it is inserted into the path as text after URL encoding.
     */
    @GET("Members/AddGurus/{id}")
    Call<Integer> addGurus(@Header("Authorization") String authorization, @Path("id") String id, @Query("memberId") int memberId, @Query("Lang") String lang);

    /**
     * A null addressToListSpot is left out of the query string.
     */
    @GET("Members/AskPARKGENESignInToken")
    Call<String> getParkGeneSignInToken(@Header("Authorization") String authorization, @Query("memberId") int memberId, @Query("PARKGENEWebAction") int PARKGENEWebAction, @Query("addressToListSpot") String addressToListSpot);

    /**
     * The status is returned as a raw JsonObject, leaving the field lookup to the caller.
     */
    @GET("Members/GetMemberStatus/{Id}")
    Call<JsonObject> getMemberStatus(@Header("Authorization") String authorization, @Path("Id") int id);

    @GET("Members/GetVehiclesByMember/{Id}")
    Call<ArrayList<Vehicle>> getVehiclesById(@Header("Authorization") String authorization, @Path("Id") int id);

    /**
     * DELETE sends no body; only the id in the path names the vehicle.
     */
    @DELETE("Members/DeleteVehicle/{Id}")
    Call<Void> deleteVehicle(@Header("Authorization") String authorization, @Path("Id") int id);

    @PUT("Members/EditVehicle")
    Call<Void> editVehicle(@Header("Authorization") String authorization, @Body Vehicle data);

    /**
     * Returns the Vehicle as the server sends it back, which may hold fields the request did not.
     */
    @POST("Members/AddVehicle")
    Call<Vehicle> addVehicle(@Header("Authorization") String authorization, @Body Vehicle data);

    /**
     * Sends no Authorization header, unlike the other member endpoints.
     */
    @POST("Members/CampaignsAndInstallaltions")
    Call<Void> updateCampaignData(@Body UserDataCampaign data);

    @POST("Members/AddPaymentMethod")
    Call<PaymentMethod> addPaymentMethod(@Header("Authorization") String authorization, @Body PaymentMethod data);

    /**
     * methodId is bound to the {Id} placeholder.
     */
    @DELETE("Members/DeletePaymentMethod/{Id}")
    Call<Void> deletePaymentMethod(@Header("Authorization") String authorization, @Path("Id") int methodId);

    @GET("Members/GetPaymentMethodsByMember/{Id}")
    Call<ArrayList<PaymentMethod>> getPaymentMethodsByMemberId(@Header("Authorization") String authorization, @Path("Id") int id);


    //VENUE
    @GET("Venue/GetVenueComments")
    Call<ParkGeneVenueComments> getVenueComments(@Header("Authorization") String authorization, @Query("VenueId") int venueId, @Query("MemberId") int memberId);

    /**
     * Venue and language are both passed in the query string.
     */
    @GET("Venue/GetVenue")
    Call<VenueData> getVenueById(@Header("Authorization") String authorization, @Query("VenueId") int venueId, @Query("Lang") String lang);

    /**
     * Like, unlike, dislike, undislike and add all post a JsonObject body and map the response
     * onto a Comment.
     */
    @POST("Venue/LikeComment/")
    Call<Comment> likeComment(@Header("Authorization") String authorization, @Body JsonObject data, @Query("Lang") String lang);

    @POST("Venue/UnlikeComment/")
    Call<Comment> unLikeComment(@Header("Authorization") String authorization, @Body JsonObject data, @Query("Lang") String lang);

    @POST("Venue/DislikeComment/")
    Call<Comment> disLikeComment(@Header("Authorization") String authorization, @Body JsonObject data, @Query("Lang") String lang);

    @POST("Venue/UndislikeComment/")
    Call<Comment> unDisLikeComment(@Header("Authorization") String authorization, @Body JsonObject data, @Query("Lang") String lang);

    @POST("Venue/AddComment/")
    Call<Comment> addComment(@Header("Authorization") String authorization, @Body JsonObject data, @Query("Lang") String lang);

    /**
     * Posts the search parameters as JSON and expects a JSON array of venues.
     */
    @POST("Venue/Find")
    Call<ArrayList<VenueData>> findPolygon(@Header("Authorization") String authorization, @Body FindVenueParams data, @Query("Lang") String lang);

    /**
     * All three counters are sent as query parameters on a GET request with no response body.
     */
    @GET("Venue/UpdateVenueStats")
    Call<Void> updateVenueStats(@Header("Authorization") String authorization, @Query("DataProvider") int dataProvider, @Query("VenueId") int venueId, @Query("VenueMobileUsage") int venueMobileUsage);



    //GOOGLE PLACES (through the autocomplete base URL of getRestApiInterfaceGooglePlaces)
    @GET("json")
    Call<JsonObject> getPlacePredictions(@Query("input") String input, @Query("key") String key);



    //ZONE
    @GET("Zone/GetById/{ZoneId}")
    Call<Zone> getZone(@Header("Authorization") String authorization, @Path("ZoneId") int zoneId);




    //REVIEW
    @PUT("Review/AddReview")
    Call<Void> addReviewRating(@Header("Authorization") String authorization, @Body Review data);

    /**
     * These query names use underscores, unlike the other endpoints.
     */
    @GET("Review/GetVenueRatingByMember")
    Call<Rating> getVenueRatingByMember(@Header("Authorization") String authorization, @Query("Venue_Id") int venueId, @Query("Member_Id") int memberId);

    @GET("Review/GetRatingByVenue")
    Call<Rating> getRatingByVenue(@Header("Authorization") String authorization, @Query("Venue_Id") int venueId);

    @FormUrlEncoded
    @POST("Authorization/GetToken")
    Call<Token> getToken(@Field("grant_type") String grantType, @Field("username") String username, @Field("password") String password);
}

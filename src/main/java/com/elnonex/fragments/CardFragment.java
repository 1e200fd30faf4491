/*
 * Shows one venue as a card. onCreateView binds the views and starts an AsyncTask that parses the
 * venue JSON and the coordinates from the fragment arguments off the main thread. onPostExecute
 * then fills in the title, address, capacity, open state, distance, price, rating, image and offer
 * badge. The click listeners are attached only at the end of onPostExecute, so taps before the
 * task finishes do nothing. A card tap opens a zone or detail screen and a button tap opens the
 * booking screen; both pass the venue through the application object, not the intent.
 */
package com.elnonex.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.elnonex.ElnoNex;
import com.elnonex.R;
import com.elnonex.activities.DetailParkingActivity;
import com.elnonex.activities.GeneDetailActivity;
import com.elnonex.activities.ParkLocationActivity;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.models.Edges;
import com.elnonex.models.Rating;
import com.elnonex.models.Units;
import com.elnonex.models.VenueData;
import com.elnonex.models.enumerations.Availability;
import com.elnonex.models.enumerations.DefaultVenueImage;
import com.elnonex.models.enumerations.ParkingType;
import com.elnonex.models.enumerations.VentorPackageType;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CardFragment extends Fragment {

    /**
     * Bound in onCreateView and written in onPostExecute; the four *_val views hold the capacity,
     * availability, distance and price figures.
     */
    TextView cap_val, avail_val, dist_val, price_val;
    TextView titleView, infoView, book_now, avail_top, specialOffer;

    RatingBar ratingBar;

    ImageView street_img;

    /**
     * Root of the inflated card. It gets the border background and the card click listener.
     */
    private View view;

    private CardView cardView;

    /**
     * Read from the arguments under "lat_data" and "lng_data", defaulting to 0.0 when absent, and
     * passed on unchanged to whichever activity a tap opens.
     */
    double lat, lng;

    /**
     * Stores only the position, under "position"; the task reads the venue and coordinates from
     * other argument keys.
     */
    public static Fragment getInstance(int position) {
        Fragment fragment = new CardFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.item_park_pager, container, false);
        view = root;

        cardView = root.findViewById(R.id.cardView);

        cap_val = root.findViewById(R.id.cap_val);
        avail_val = root.findViewById(R.id.avail_val);
        dist_val = root.findViewById(R.id.dist_val);
        price_val = root.findViewById(R.id.price_val);


        titleView = root.findViewById(R.id.park_title);
        infoView = root.findViewById(R.id.park_info);

        ratingBar = root.findViewById(R.id.ratingBar);

        book_now = root.findViewById(R.id.book_now);

        avail_top = root.findViewById(R.id.availability_top);
        street_img = root.findViewById(R.id.street_img);
        specialOffer = root.findViewById(R.id.special_offer);


        // Started only after every view is bound, because onPostExecute writes to all of them.
        new LoadDataFromGson().execute();

        return root;
    }

    /**
     * Takes no input strings and reports no progress; the parsed VenueData is handed to
     * onPostExecute on the main thread.
     */
    private class LoadDataFromGson extends AsyncTask<String, Void, VenueData> {

        @Override
        protected VenueData doInBackground(String... strings) {
            // The venue JSON lives under the key held in
            // GlobalStaticVariables.ActivityPolygonData.
            String jsonData = getArguments().getString(GlobalStaticVariables.ActivityPolygonData);
            lat = getArguments().getDouble("lat_data", 0.0d);
            lng = getArguments().getDouble("lng_data", 0.0d);
            return new Gson().fromJson(jsonData, VenueData.class);
        }

        @Override
        protected void onPostExecute(final VenueData venueData) {
            super.onPostExecute(venueData);
            // Arguments without the venue (as getInstance gives) leave the card empty.
            if (venueData == null) return;


            try {
                //title
                String title = venueData.getName();
                String ventorName = venueData.getVentorName();
                // Title falls back from name to ventorName to address; for example, a null name
                // with ventorName "A" shows "A".
                if (title != null) {
                    titleView.setText(title);
                } else if (ventorName != null) {
                    titleView.setText(ventorName);
                } else {
                    titleView.setText(venueData.getAddress());
                }

                // The unit chosen in AppConfig supplies the code appended to the distance and the
                // meters divisor used below.
                Units currentUnit = AppConfig.getInstance().getUnits().get(AppConfig.getInstance().getLocationUnits());
                String unitType = currentUnit.getCode();


                infoView.setText(venueData.getAddress());
                int capacity = venueData.getTotalCapacity();
                String capacityText = "--";
                // Zero capacity shows "--"; 120 shows "120", formatted with the default locale.
                if (capacity != 0)
                    capacityText = String.format(Locale.getDefault(), "%d", capacity);
                cap_val.setText(capacityText);
                // Only the Closed value shows the red closed label; every other state counts as
                // open.
                if (venueData.getAvailabilityState() == Availability.Closed.getValue()) {
                    avail_top.setText(getActivity().getString(R.string.closed_venue));
                    avail_top.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_deep));
                } else {
                    avail_top.setText(getActivity().getString(R.string.open_venue));
                    avail_top.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                }
                avail_val.setText(Availability.getAvailability(getActivity(), venueData.getAvailabilityState()));

                double distance = venueData.getDistance();
                // Dividing by the unit's meters converts the distance, e.g. 2500 with a 1000-meter
                // unit shows "2.50" followed by the unit code.
                distance = distance / AppConfig.getInstance().getUnits().get(AppConfig.getInstance().getLocationUnits()).getMeters();
                dist_val.setText(String.format(Locale.getDefault(), "%.2f", distance) + " " + unitType);
                double priceVal = venueData.getPrice();
                if (venueData.getHasPrice()) {
                    // The currency name is looked up by the venue's currency key and joined
                    // directly to the raw double, e.g. a name plus 5.0 gives the name followed by
                    // "5.0", with no space or rounding.
                    String currencyName = AppConfig.getInstance().getCurrencies().get(venueData.getCurrency());
                    price_val.setText(currencyName + priceVal);
                } else {
                    price_val.setText("--");
                }
                //book_now
                if (venueData.getTicket() != null && venueData.getParkType() != ParkingType.Street.getValue()) {
                    // Reached only for non-street venues that have a ticket: the button shows
                    // green book-now text at 13sp and the card gets the book-now border.
                    book_now.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.drawable.border_park_loc_book_now);
                    book_now.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.green));
                    book_now.setText(getContext().getString(R.string.book_now));
                    book_now.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else if (venueData.getHasPrice()) {
                    // Without a bookable ticket, the border tells priced from unpriced venues;
                    // INVISIBLE keeps the button's layout space.
                    book_now.setVisibility(View.INVISIBLE);
                    view.setBackgroundResource(R.drawable.boarder_park_normal);
                } else {
                    book_now.setVisibility(View.INVISIBLE);
                    view.setBackgroundResource(R.drawable.border_park_loc_no_price);
                }

                // Runs after the block above, so a MediumLevel package overrides it: the button
                // shows purple call-to-book text at 12sp, even for street venues or ones without a
                // ticket. The border chosen above stays.
                if (venueData.getVentorPackage() == VentorPackageType.MediumLevel.getValue()) {
                    book_now.setVisibility(View.VISIBLE);
                    book_now.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    book_now.setText(getActivity().getString(R.string.call_to_book));
                    book_now.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.purple_light));
                }


                //rating and reviews
                Rating ratingObject = venueData.getRating();
                // A null rating shows zero stars. A failure reading the score, such as a null
                // score, is logged and leaves the bar unchanged.
                if (ratingObject != null) {
                    float rating = 0;
                    try {
                        rating = ratingObject.getScore().floatValue();
                        ratingBar.setRating(rating);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ratingBar.setRating(0);
                }

                String imageURL = null;
                int defaultImage = venueData.getDefaultVenueImage();
                // For the StreetView kind, a missing or empty view string falls back to a
                // static-map URL built from the first edge. Otherwise the stored JSON supplies the
                // street-view query, using yaw as the heading when present and "heading" when it
                // is not.
                if (defaultImage == DefaultVenueImage.StreetView.getValue()) {

                    String streetViewString = venueData.getStreetView();
                    if (streetViewString == null || streetViewString.isEmpty()) {
                        // An empty edge list throws here; the outer catch logs it, so no image is
                        // loaded and the rest of the fields stay unfilled.
                        imageURL = GlobalStaticVariables.URL_STATIC_MAP_IMAGE_SMALL + "" + venueData.getEdges().get(0).getLatitude() + "," + venueData.getEdges().get(0).getLongitude();
                    } else {
                        try {
                            JSONObject streetViewObject = new JSONObject(streetViewString);
                            // optString returns "" for absent keys, so a missing value becomes an
                            // empty query parameter.
                            String pitch = streetViewObject.optString("pitch");
                            String yaw = streetViewObject.optString("yaw");
                            String zoom = streetViewObject.optString("zoom");
                            String location = streetViewObject.optString("lat") + "," + streetViewObject.optString("lng");
                            if (yaw.isEmpty()) {
                                String heading = streetViewObject.optString("heading");
                                imageURL = GlobalStaticVariables.imageURLStreetViewSmall + "&location=" + location + "&heading=" + heading + "&pitch=" + pitch + "&zoom=" + zoom;
                            } else {
                                imageURL = GlobalStaticVariables.imageURLStreetViewSmall + "&location=" + location + "&heading=" + yaw + "&pitch=" + pitch + "&zoom=" + zoom;
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is logged and leaves imageURL null.
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Every other image kind is resolved by Utility.getDefaultImage from the kind
                    // and the venue.
                    imageURL = Utility.getDefaultImage(defaultImage, venueData);
                }


                // fit() sizes the image to the view after layout, and a load error shows the
                // street placeholder.
                Picasso.with(getActivity()).load(imageURL).fit().error(R.drawable.placeholder_street).into(street_img);
            } catch (Exception ex) {
                // An exception here stops the remaining fields, but the badge and both listeners
                // below are still set.
                ex.printStackTrace();
            }
            // The badge shows only for non-street venues whose ticket has a discount above 0
            // percent. Any missing link hides it with GONE.
            if (venueData.getParkType() != ParkingType.Street.getValue() && venueData.getTicket() != null && venueData.getTicket().getDiscount() != null && venueData.getTicket().getDiscount().getDiscountPercentage() > 0)
                specialOffer.setVisibility(View.VISIBLE);
            else
                specialOffer.setVisibility(View.GONE);



            // The onClick parameter shadows the field but is the same root view, so the image
            // lookup below still finds the card's image.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent venueIntent;
                    // Street venues open the zone screen with the zone id and address; all other
                    // kinds open GeneDetailActivity.
                    if (venueData.getParkType() == ParkingType.Street.getValue()) {
                        venueIntent = new Intent(getActivity(), ParkLocationActivity.class);
                        int zoneId = venueData.getZoneId();
                        venueIntent.putExtra(GlobalStaticVariables.ActivityPassZoneID, zoneId);
                        String address = venueData.getAddress();
                        venueIntent.putExtra(GlobalStaticVariables.ActivityPassAddress, address);
                    } else {
                        venueIntent = new Intent(getActivity(), GeneDetailActivity.class);
                    }

                    ((ElnoNex) FacebookSdk.getApplicationContext())
                            .setVenueDataSingle(venueData);
                    // Both targets get the coordinates this card was built with; the venue was
                    // stored on the application object just before.
                    venueIntent.putExtra("lat_data", lat);
                    venueIntent.putExtra("lng_data", lng);


                    /** ACTIVITY ANIMATION **/
                    ImageView streetImage = view.findViewById(R.id.street_img);
                    // With the badge hidden, the street image is the shared element "street_img"
                    // for the scene transition; with the badge showing, the activity starts
                    // without that animation.
                    if (specialOffer.isShown()) {
                        startActivity(venueIntent);
                    } else {
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(getActivity(), streetImage, "street_img");
                        startActivity(venueIntent, options.toBundle());
                    }
                }
            });
            // "Book now" and "Call to book" open the venue's booking screen.
            book_now.setOnClickListener(button -> {
                ((ElnoNex) getActivity().getApplicationContext()).setVenueDataSingle(venueData);
                // The venue is stored on the application object before DetailParkingActivity
                // starts, along with the same coordinates.
                startActivity(new Intent(getActivity(), DetailParkingActivity.class).putExtra("lat_data", lat).putExtra("lng_data", lng));
            });
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public CardView getCardView() {
        return cardView;
    }
}

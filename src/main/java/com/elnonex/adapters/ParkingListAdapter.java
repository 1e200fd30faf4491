/*
 * Binds a list of venue records into RecyclerView rows, with one extra header row at the top when
 * isOnStreet is true. getItemCount adds mHeaderCount in that mode, and onBindViewHolder subtracts
 * it again to turn an adapter position into an index in mResults. The four sort methods only
 * change which value field of each row is drawn as selected and then rebind everything; they never
 * reorder mResults. Each bind reads the unit and currency settings from the AppConfig singleton,
 * so a change to those settings shows up on the next refresh.
 */
package com.elnonex.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.models.Rating;
import com.elnonex.models.VenueData;
import com.elnonex.models.enumerations.Availability;
import com.elnonex.models.enumerations.DataProviderType;
import com.elnonex.models.enumerations.DefaultVenueImage;
import com.elnonex.models.enumerations.ParkingType;
import com.elnonex.models.enumerations.VentorPackageType;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for the header row; content rows use other values from getItemViewType.
     */
    private static final int ITEM_TYPE_HEADER = 0;

    /**
     * Number of header rows placed before the venues, counted only when isOnStreet is true.
     */
    private int mHeaderCount = 1;

    /**
     * After any sort call exactly one of these four flags is true; before the first call all are
     * false, so binding leaves the selected state of the value fields untouched.
     */
    private boolean sortByPrice;
    private boolean sortByCapacity = false;
    private boolean sortByDistance;
    private boolean sortByAvail;

    private LayoutInflater mInflater;
    /**
     * Held by reference from setResults, not copied, so later changes to the caller's list are
     * read on the next bind; a null list would fail in getItemCount.
     */
    private ArrayList<VenueData> mResults;

    private Context mContext;
    private boolean isOnStreet;
    private LatLng latLng;
    private String address;
    private String unitCode;

    public ParkingListAdapter(Context context, ArrayList<VenueData> results, boolean isOnStreet, LatLng latLng, String address) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.isOnStreet = isOnStreet;
        this.latLng = latLng;
        this.address = address;
        // The unit label is read here and again on every bind in onBindViewHolder, with the
        // distance divisor, from the same setting.
        String unitKey = AppConfig.getInstance().getLocationUnits();
        unitCode = AppConfig.getInstance().getUnits().get(unitKey).getCode();
        setResults(results);
    }

    /**
     * Indexes mResults directly with no header offset and returns null when the index is negative
     * or past the end. With the on-street header present, a caller passing adapter position 1 gets
     * the first venue, so callers must subtract mHeaderCount themselves.
     */
    public VenueData getItem(int position) {
        if (position < 0) {
            return null;
        } else if (mResults.size() > position) {
            return mResults.get(position);

        }
        return null;

    }

    @Override
    public int getItemViewType(int position) {
        // Content rows return their own position as the view type, so each content position has a
        // distinct type and a holder is only reused for that same position.
        if (mHeaderCount != 0 && position < mHeaderCount && isOnStreet) {
            return ITEM_TYPE_HEADER;
        }
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // isOnStreet is checked again because content position 0 also yields view type 0 when
        // there is no header, and that row must still get the venue layout.
        if (viewType == ITEM_TYPE_HEADER && isOnStreet) {
            View view = mInflater.inflate(R.layout.item_header_park_free, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.polygon_data_item_row, parent, false);
        return new PolygonDataItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header image URL is built from latLng, so latLng must be non-null whenever
        // isOnStreet is true.
        if (holder instanceof HeaderViewHolder && isOnStreet) {
            String url = GlobalStaticVariables.imageURLStreetViewSmall + "&location=" + latLng.latitude + "," + latLng.longitude;
            RequestCreator creator = Picasso.with(mContext)
                    .load(url)
                    .fit()
                    .error(R.drawable.placeholder_street);

            creator.into(((HeaderViewHolder) holder).street_img);
            ((HeaderViewHolder) holder).titleView.setText(address);
        } else {
            VenueData item;

            // Maps the adapter position to a list index, e.g. with one header row, adapter
            // position 3 reads mResults index 2.
            if (isOnStreet) {
                item = mResults.get(position - mHeaderCount);
            } else {
                item = mResults.get(position);
            }

            // Marks as selected only the value field that matches the active sort flag and clears
            // the other three, so a reused holder shows the current sort rather than an earlier
            // one.
            if (sortByPrice) {
                ((PolygonDataItem) holder).price_val.setSelected(true);
                ((PolygonDataItem) holder).avail_val.setSelected(false);
                ((PolygonDataItem) holder).dist_val.setSelected(false);
                ((PolygonDataItem) holder).cap_val.setSelected(false);
            } else if (sortByAvail) {
                ((PolygonDataItem) holder).price_val.setSelected(false);
                ((PolygonDataItem) holder).avail_val.setSelected(true);
                ((PolygonDataItem) holder).dist_val.setSelected(false);
                ((PolygonDataItem) holder).cap_val.setSelected(false);
            } else if (sortByCapacity) {
                ((PolygonDataItem) holder).price_val.setSelected(false);
                ((PolygonDataItem) holder).avail_val.setSelected(false);
                ((PolygonDataItem) holder).dist_val.setSelected(false);
                ((PolygonDataItem) holder).cap_val.setSelected(true);
            } else if (sortByDistance) {
                ((PolygonDataItem) holder).price_val.setSelected(false);
                ((PolygonDataItem) holder).avail_val.setSelected(false);
                ((PolygonDataItem) holder).dist_val.setSelected(true);
                ((PolygonDataItem) holder).cap_val.setSelected(false);
            }

            String name = item.getName();
            String ventorName = item.getVentorName();

            // The title falls back from the venue name to the vendor name and then to the address.
            if (name != null) {
                ((PolygonDataItem) holder).titleView.setText(name);
            } else if (ventorName != null) {
                ((PolygonDataItem) holder).titleView.setText(ventorName);
            } else {
                ((PolygonDataItem) holder).titleView.setText(item.getAddress());
            }

            PolygonDataItem viewHolder = (PolygonDataItem) holder;

            viewHolder.infoView.setText(item.getAddress());

            // A capacity of 0 is shown as "--"; any other value is printed as an integer, e.g. 120
            // becomes "120".
            String capacity = "--";
            int capacityValue = item.getTotalCapacity();
            if (capacityValue != 0) {
                capacity = String.format(Locale.getDefault(), "%d", capacityValue);
            }
            viewHolder.cap_val.setText(capacity);

            // Only the Closed state gets the closed label in red; every other availability value
            // is shown as open in green.
            if (item.getAvailabilityState() == Availability.Closed.getValue()) {
                viewHolder.avail_top.setText(mContext.getString(R.string.closed_venue));
                viewHolder.avail_top.setTextColor(ContextCompat.getColor(mContext, R.color.red_deep));
            } else {
                viewHolder.avail_top.setText(mContext.getString(R.string.open_venue));
                viewHolder.avail_top.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            }

            viewHolder.avail_val.setText(Availability.getAvailability(mContext, item.getAvailabilityState()));
            // The distance is divided by the configured unit's getMeters value, e.g. 1500 / 1000
            // gives "1.50" followed by the unit code. The default locale may print a comma as the
            // decimal separator.
            double unitMeters = AppConfig.getInstance().getUnits().get(AppConfig.getInstance().getLocationUnits()).getMeters();
            unitCode = AppConfig.getInstance().getUnits().get(AppConfig.getInstance().getLocationUnits()).getCode();
            double distance = item.getDistance() / unitMeters;

            viewHolder.dist_val.setText(String.format(Locale.getDefault(), "%.2f", distance) + " " + unitCode);
            double price = item.getPrice();
            if (item.getHasPrice()) {

                // The currency label is looked up by the item's currency key in the configured
                // currency map and placed before the price, which is formatted to two decimals.
                String currency = AppConfig.getInstance().getCurrencies().get(item.getCurrency());
                String priceString = String.format(Locale.getDefault(), "%.2f", price);
                viewHolder.price_val.setText(currency + " " + priceString);
            } else {
                viewHolder.price_val.setText("--");
            }

            // The branches are tried in order. A ticket on a venue that is not street parking
            // shows the green booking button. Otherwise a priced venue gets the normal border and
            // a hidden button. Only venues with no price fall through to the vendor-package cases
            // below.
            if (item.getTicket() != null && item.getParkType() != ParkingType.Street.getValue()) {
                viewHolder.book_now.setVisibility(View.VISIBLE);
                viewHolder.parentView.setBackgroundResource(R.drawable.border_park_loc_book_now);
                viewHolder.book_now.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                viewHolder.book_now.setText(mContext.getString(R.string.book_now));
                viewHolder.book_now.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            } else if (item.getHasPrice()) {
                viewHolder.book_now.setVisibility(View.INVISIBLE);
                viewHolder.parentView.setBackgroundResource(R.drawable.boarder_park_normal);
            } else {

                // For the initial package the button stays hidden, and the border depends on which
                // data provider the venue came from.
                if(item.getVentorPackage() == VentorPackageType.Initial.getValue()){
                    viewHolder.book_now.setVisibility(View.INVISIBLE);

                    if(item.getDataProvider() == DataProviderType.Parkopedia.getValue()){

                        viewHolder.parentView.setBackgroundResource(R.drawable.border_park_loc_no_price);
                    }else{
                        viewHolder.parentView.setBackgroundResource(R.drawable.border_park_loc_vanila);
                    }
                }else if(item.getVentorPackage() == VentorPackageType.MediumLevel.getValue()){
                    // For the medium package the button is shown at 12sp with the call-to-book
                    // label, smaller than the 13sp booking button.
                    viewHolder.book_now.setVisibility(View.VISIBLE);
                    viewHolder.book_now.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    viewHolder.book_now.setBackgroundColor(ContextCompat.getColor(mContext, R.color.purple_light));
                    viewHolder.book_now.setText(mContext.getString(R.string.call_to_book));
                    
                }else{
                    // Any other package value hides the button and uses the no-price border.
                    viewHolder.book_now.setVisibility(View.INVISIBLE);
                    viewHolder.parentView.setBackgroundResource(R.drawable.border_park_loc_no_price);
                }
            }

            // A missing rating resets the bar to zero so a reused holder does not keep the stars
            // of the previous venue.
            Rating rating = item.getRating();
            if (rating != null) {
                // A null score throws when unboxed. The exception is caught, and the rating bar
                // shows no stars.
                try {

                    viewHolder.ratingBar.setRating(rating.getScore().floatValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.ratingBar.setRating(0);
                }
            } else {
                viewHolder.ratingBar.setRating(0);
            }

            //Display the Street image
            String imageURL = null;
            // The image source depends on the venue's default image type. For the street image
            // type, the stored JSON gives location, pitch and zoom, and "yaw" is used as the
            // heading when it is non-empty, otherwise "heading". optString returns an empty string
            // for missing keys, so absent fields become empty URL parameters.
            int defaultImg = item.getDefaultVenueImage();
            if (defaultImg == DefaultVenueImage.StreetView.getValue()) {
                String streetData = item.getStreetView();
                if (streetData != null && !streetData.isEmpty()) {

                    try {
                        JSONObject jsonObject = new JSONObject(streetData);
                        String headingVal = jsonObject.optString("yaw");
                        if (headingVal.isEmpty()) {
                            imageURL = GlobalStaticVariables.imageURLStreetViewSmall + "&location=" + jsonObject.optString("lat") + "," + jsonObject.optString("lng") + "&heading=" + jsonObject.optString("heading") + "&pitch=" + jsonObject.optString("pitch") + "&zoom=" + jsonObject.optString("zoom");
                        } else {
                            imageURL = GlobalStaticVariables.imageURLStreetViewSmall + "&location=" + jsonObject.optString("lat") + "," + jsonObject.optString("lng") + "&heading=" + jsonObject.optString("yaw") + "&pitch=" + jsonObject.optString("pitch") + "&zoom=" + jsonObject.optString("zoom");
                        }

                    } catch (JSONException e) {
                        // If the JSON cannot be parsed, imageURL stays null and the row gets no
                        // street image URL.
                        e.printStackTrace();
                    }
                } else {
                    // With no stored street data, a static map image centred on the first edge
                    // point is used, so getEdges must then hold at least one point.
                    imageURL = GlobalStaticVariables.URL_STATIC_MAP_IMAGE_SMALL + item.getEdges().get(0).getLatitude() + "," + item.getEdges().get(0).getLongitude();
                }
            } else {
                // Every other image type is resolved by Utility.getDefaultImage from the type and
                // the venue.
                imageURL = Utility.getDefaultImage(defaultImg, item);
            }

            // Loads the chosen image scaled to the view, with the street placeholder shown if
            // loading fails.
            Picasso.with(mContext)
                    .load(imageURL)
                    .fit()
                    .error(R.drawable.placeholder_street)
                    .into(viewHolder.street_img);

            // The special-offer badge appears only in the list without a header and only when the
            // ticket carries a discount above zero percent. GONE removes its space from the row
            // layout rather than just hiding it.
            if (!isOnStreet && item.getTicket() != null && item.getTicket().getDiscount() != null && item.getTicket().getDiscount().getDiscountPercentage() > 0) {
                viewHolder.specialOffer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.specialOffer.setVisibility(View.GONE);
            }

        }
    }

    public void setResults(ArrayList<VenueData> results) {
        // Replaces the backing list and rebinds every row, including the header.
        mResults = results;
        notifyDataSetChanged();
    }

    /**
     * Selects price as the highlighted field and clears the other three flags so only one stays
     * true, then rebinds all rows.
     */
    public void sortByPrice() {
        sortByPrice = true;
        sortByDistance = false;
        sortByCapacity = false;
        sortByAvail = false;
        notifyDataSetChanged();
    }

    /**
     * Same pattern as sortByPrice, selecting distance.
     */
    public void sortByDistance() {
        sortByPrice = false;
        sortByDistance = true;
        sortByCapacity = false;
        sortByAvail = false;
        notifyDataSetChanged();
    }

    /**
     * Same pattern as sortByPrice, selecting availability.
     */
    public void sortByAvail() {
        sortByPrice = false;
        sortByDistance = false;
        sortByCapacity = false;
        sortByAvail = true;
        notifyDataSetChanged();
    }

    /**
     * Same pattern as sortByPrice, selecting capacity.
     */
    public void sortByCapacity() {
        sortByPrice = false;
        sortByDistance = false;
        sortByCapacity = true;
        sortByAvail = false;
        notifyDataSetChanged();
    }

    /*
     * ********** Default ViewHolder ************
     */

    public static class PolygonDataItem extends RecyclerView.ViewHolder {

        public TextView cap_val;
        public TextView avail_val;
        public TextView dist_val;
        public TextView price_val;
        public TextView titleView;
        public TextView infoView;
        public RatingBar ratingBar;
        public TextView avail_top;
        public Button book_now;
        public ImageView street_img;
        public TextView specialOffer;
        public View parentView;

        /**
         * Looks up each row view once when the holder is created. parentView is the row root,
         * whose background onBindViewHolder switches between the border drawables.
         */
        public PolygonDataItem(final View itemView) {
            super(itemView);

            cap_val = itemView.findViewById(R.id.cap_val);
            avail_val = itemView.findViewById(R.id.avail_val);
            dist_val = itemView.findViewById(R.id.dist_val);
            price_val = itemView.findViewById(R.id.price_val);
            titleView = itemView.findViewById(R.id.park_title);
            infoView = itemView.findViewById(R.id.park_info);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            avail_top = itemView.findViewById(R.id.availability_top);
            book_now = itemView.findViewById(R.id.book_now);
            street_img = itemView.findViewById(R.id.street_img);
            specialOffer = itemView.findViewById(R.id.special_offer);
            parentView = itemView;
        }
    }

    /*
     * ********** Parking Header View ************
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView street_img;
        public Button parkHere;

        /**
         * Holds the image and title views that the header bind fills from latLng and address.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemView.setTag("FREE_PARKING");
            this.street_img = itemView.findViewById(R.id.street_img);
            this.titleView = itemView.findViewById(R.id.park_title);
            this.parkHere = itemView.findViewById(R.id.parkHereFree);
        }
    }

    /**
     * Counts venues only, excluding the header row.
     */
    public int getContentItemCount() {
        return mResults.size();
    }

    @Override
    public int getItemCount() {
        // Adds the header only in on-street mode, e.g. 5 venues give 6 rows there and 5 otherwise.
        if (isOnStreet) {
            return mHeaderCount + getContentItemCount();
        } else {
            return getContentItemCount();
        }
    }
}

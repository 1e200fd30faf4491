/*
 * Binds payment history records from a Realm result set into list rows. Each row shows a no-cost
 * label or a price, and one status chosen in a fixed order: live pie chart, canceled, reserved,
 * no-show, completed or none. It also shows the vehicle plate and icon, the start date, a venue
 * and address, and a static map image loaded through Picasso. One Handler is shared by all rows. A
 * row with an ongoing payment posts a runnable that redraws its pie every five seconds, and
 * rebinding that holder removes it; stopHandler lets the owner clear pending handler messages.
 */
package com.elnonex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.models.PaymentHistory;
import com.elnonex.models.enumerations.AdminAppAction;
import com.elnonex.models.enumerations.ParkingType;
import com.elnonex.models.enumerations.PaymentClearanceStatus;
import com.elnonex.models.enumerations.VehicleType;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;
import org.json.JSONArray;

public class HistoryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private RealmResults<PaymentHistory> mResults;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * This text and the formatter below are set in onCreateViewHolder, which runs before any
     * holder is bound, and every bind reads them.
     */
    String freeParking;
    JSONArray m_jArry ;
    SimpleDateFormat df;
    /**
     * Handler on the looper of the thread that creates the adapter; it schedules the pie redraws
     * of all rows.
     */
    final Handler handler = new Handler();

    // data is passed into the constructor
    public HistoryViewAdapter(Context context, RealmResults<PaymentHistory> data) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        setResults(data);
    }

    /**
     * Row view holder; car_number is an included layout whose children, the plate text and vehicle
     * icon, are looked up on each bind.
     */
    public static class HistoryItem extends RecyclerView.ViewHolder{
        public TextView date;
        public TextView value;
        public TextView address;
        public ImageView loc_img;
        public View car_number;
        public PieChart timeParkImg;
        public LinearLayout noDataView;
        public TextView labelReserved;
        public TextView labelCanceled;
        // Redraws the pie of the row this holder shows, while it is ongoing.
        Runnable pieRedraw;

        public HistoryItem(@NonNull View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.date_of_park);
            value = itemView.findViewById(R.id.value_paid);
            address = itemView.findViewById(R.id.address_parked_paid);
            car_number = itemView.findViewById(R.id.select_vehicle);
            loc_img = itemView.findViewById(R.id.img_park_loc) ;
            timeParkImg = itemView.findViewById(R.id.piechart);
            labelCanceled = itemView.findViewById(R.id.label_status_canceled);
            labelReserved = itemView.findViewById(R.id.label_status_reserved);
        }
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public HistoryItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_row, parent, false);
        freeParking = mContext.getString(R.string.no_cost);
        // Medium date and short time in the device locale, cast to SimpleDateFormat.
        df = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        return new HistoryItem(view);
    }

    /**
     * Record behind a row, by adapter position.
     */
    public PaymentHistory getItem(int position) {
        return mResults.get(position);
    }





    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        final PaymentHistory paymentData = mResults.get(position);
        HistoryItem item = (HistoryItem)viewHolder;
        TextView plateText = item.car_number.findViewById(R.id.vehicleType);
        ImageView vehicleImage = item.car_number.findViewById(R.id.list_image);
        // A rebound holder stops redrawing the pie of the row it showed before.
        handler.removeCallbacks(item.pieRedraw);
          // A first payment detail with method type -1 is shown as no-cost: status views are
          // hidden, and the plate shows only when the plate text is non-null and the vehicle type
          // non-zero. The details list must hold at least one entry.
          if(paymentData.getPaymentDetails().get(0).getPayMethodType()==-1){
              item.value.setText(freeParking);
              item.labelReserved.setVisibility(View.GONE);
              item.labelCanceled.setVisibility(View.GONE);
              item.timeParkImg.setVisibility(View.GONE);
              String carPlate =  paymentData.getVehiclePlate();
              int vType = paymentData.getVehicleType();
              if(carPlate==null || vType ==0){
                  plateText.setText("");
                  vehicleImage.setVisibility(View.INVISIBLE);
              }
              else
              {
                  setUpVehiclePlateType(vehicleImage, vType, plateText, carPlate);
              }
          }

        else{
            String currency = paymentData.getCurrency();
            final HashMap<String, String> currencies = AppConfig.getInstance().getCurrencies();
            String currencySymbol =currencies.get(currency);
            // The price is the symbol, a space and the total with two decimals in the device
            // locale; for example symbol "€" and total 12.5 give "€ 12.50" in an English locale.
            String priceText = currencySymbol + " "+ String.format(Locale.getDefault(), "%.2f", paymentData.getTotalPrice());
            item.value.setText(priceText);

              Integer vType =paymentData.getVehicleType();
              String carPlate =paymentData.getVehiclePlate();
              // Status checks run in order and the first match wins; a payment canceled by the
              // member never gets the pie, even when compareDates is true.
              if((Utility.compareDates(paymentData.getStartEpoch(), paymentData.getEndEpoch())) && paymentData.getPaymentClearanceStatus() != PaymentClearanceStatus.CancelledByMember.getValue()) {
                  item.timeParkImg.setVisibility(View.VISIBLE);
                  item.labelCanceled.setVisibility(View.GONE);
                  item.labelReserved.setVisibility(View.GONE);
                  // The runnable clears and redraws this row's pie, then reposts itself after 5000
                  // ms; its first run is posted with no delay, and the removeCallbacks at the top
                  // of a later bind of this holder stops it.
                  item.pieRedraw = new Runnable() {
                      @Override
                      public void run() {
                          ((HistoryItem) viewHolder).timeParkImg.clearChart();
                          setUpPieChart(viewHolder, paymentData);
                          handler.postDelayed(this, 5000);
                      }
                  };
                  handler.postDelayed(item.pieRedraw, 0);
              }
              else if(paymentData.getPaymentClearanceStatus() == PaymentClearanceStatus.CancelledByMember.getValue()) {
                  item.labelCanceled.setVisibility(View.VISIBLE);
                  item.labelCanceled.setText(mContext.getString(R.string.canceled));
                  item.timeParkImg.setVisibility(View.GONE);
                  item.labelReserved.setVisibility(View.GONE);
              }
              else if(paymentData.getPaymentClearanceStatus() != PaymentClearanceStatus.CancelledByMember.getValue()
                      && Calendar.getInstance().getTimeInMillis() < (paymentData.getStartEpoch() * 1000L)){
                  // Reserved when the start time, stored in seconds and scaled by 1000L to
                  // milliseconds, is still in the future.
                  item.labelReserved.setVisibility(View.VISIBLE);
                  item.labelReserved.setText(mContext.getString(R.string.reserved));
                  item.labelCanceled.setVisibility(View.GONE);
                  item.timeParkImg.setVisibility(View.GONE);
              }
              else if (paymentData.getAdminAppAction() == AdminAppAction.notshown.getValue()){
                  // A no-show reuses the canceled label view with its own text.
                  item.labelReserved.setVisibility(View.GONE);
                  item.timeParkImg.setVisibility(View.GONE);
                  item.labelCanceled.setVisibility(View.VISIBLE);
                  item.labelCanceled.setText(mContext.getString(R.string.no_shown));
              }
              else if((paymentData.getAdminAppAction() == AdminAppAction.onlydepart.getValue()) ||
                      (paymentData.getAdminAppAction() == AdminAppAction.botharriveanddepart.getValue())){
                  // Completed reuses the reserved label view for either departure action.
                  item.labelReserved.setVisibility(View.VISIBLE);
                  item.labelReserved.setText(mContext.getString(R.string.completed));
                  item.timeParkImg.setVisibility(View.GONE);
                  item.labelCanceled.setVisibility(View.GONE);
              }
              else{
                  item.labelReserved.setVisibility(View.GONE);
                  item.labelCanceled.setVisibility(View.GONE);
                  item.timeParkImg.setVisibility(View.GONE);
              }
              setUpVehiclePlateType(vehicleImage, vType, plateText, carPlate);
        }
        // The start epoch is in seconds; multiplying by 1000L works in long arithmetic and gives
        // milliseconds for the date.
        Date date = new Date(paymentData.getStartEpoch()*1000L);
        String dateString = df.format(date);
        item.date.setText(dateString);

        String venue = "";
        // Street parking puts its parking text on the first line, other types their venue; either
        // one is left out when null, leaving the address alone. For example, venue "Central Lot"
        // and address "Main St 1" give two lines.
        if (paymentData.getParkType() == ParkingType.Street.getValue()) {
            if (paymentData.getParkingText() != null)
                venue = paymentData.getParkingText() + "\n";
        }
        else{
            if(paymentData.getVenue() != null)
                venue = paymentData.getVenue() + "\n";
        }
        String address = venue + paymentData.getAddress();

        item.address.setText(address);
        // The static map URL is the base followed by "latitude,longitude"; Picasso fits the image
        // to the view and shows the map placeholder if loading fails.
        String url = GlobalStaticVariables.URL_STATIC_MAP_IMAGE +paymentData.getLatitude()+","+paymentData.getLongitude();

        //Using Picasso library to load the static map image
        Picasso
                .with(mContext)
                .load(url)
                .fit()
                .error(R.drawable.mapplaceholder)
                .into(item.loc_img);
    }

    private void setUpPieChart(@NonNull RecyclerView.ViewHolder viewHolder, final PaymentHistory paymentData) {
        // The percentage comes from the start and end times in milliseconds; the two slices add up
        // to 100, so a value of 30 gives slices of 70 and 30.
        int percentage = Utility.getPercentageLeft(paymentData.getStartEpoch()*1000L, paymentData.getEndEpoch()*1000L);
        ((HistoryItem) viewHolder).timeParkImg.addPieSlice(new PieModel("endtime", 100-percentage, Color.parseColor("#FF0000")));
        ((HistoryItem) viewHolder).timeParkImg.addPieSlice(new PieModel("timebetween", percentage, Color.parseColor("#008000")));
    }


    public void stopHandler(){
        if(handler!=null){
            // Clears pending messages with code 0 from the handler that all rows share.
            handler.removeMessages(0);
        }
    }

    private void setUpVehiclePlateType(ImageView vehicleImage, int vType, TextView plateText, String carPlate) {
        // Shows the icon VehicleType gives for the type, then the plate text.
        vehicleImage.setVisibility(View.VISIBLE);
        vehicleImage.setImageResource(VehicleType.getVehicleTypeDrawable(mContext, vType));
        plateText.setText(carPlate);
    }

    public void setResults(RealmResults<PaymentHistory> results) {
        // Replaces the whole data set and rebinds every row; getItemCount reads its size, so it
        // must not be null.
        mResults = results;
        notifyDataSetChanged();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mResults.size();
    }
}

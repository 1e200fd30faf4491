/*
 * Lists stored vehicles in a RecyclerView between one header row and one trailing add-vehicle row.
 * getItemCount gives the vehicle count plus two, and getItemViewType classifies each position as
 * header, vehicle or add row. onCreateViewHolder inflates the matching layout. onBindViewHolder
 * fills rows by holder class, reading each vehicle from the RealmResults at the position minus the
 * header count.
 */
package com.elnonex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnonex.R;
import com.elnonex.models.Vehicle;
import com.elnonex.models.enumerations.VehicleType;

import io.realm.RealmResults;

public class VehicleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_BOTTOM = 1;
    public static final int ITEM_TYPE_CONTENT = 2;
    private static int ADD_VEHICLE_ID = -115;

    private RealmResults<Vehicle> mResults;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Rows before and after the vehicles. getItemViewType, isHeaderView, isBottomView and
     * getItemCount all depend on them.
     */
    private int mHeaderCount = 1;
    private int mBottomCount = 1;

    public VehicleAdapter(Context context, RealmResults<Vehicle> results) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        setResults(results);
    }

    /**
     * Takes an index into mResults, not an adapter position. Out-of-range or negative indexes
     * return null.
     */
    public Vehicle getItem(int position) {
        if (position < 0) return null;
        if (mResults.size() > position) {
            return mResults.get(position);
        } else {
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_TYPE_HEADER) {
            View v = mInflater.inflate(R.layout.rv_vehicle_header, parent, false);
            viewHolder = new HeaderViewHolder(v);
        }
        else if (viewType == ITEM_TYPE_BOTTOM) {
            // The add row and the vehicle rows inflate the same layout; only what onBindViewHolder
            // puts in it differs.
            View v = mInflater.inflate(R.layout.vehicle_payme_item, parent, false);
            viewHolder = new ContentViewHolderAdd(v);
        }
        else {
            View v = mInflater.inflate(R.layout.vehicle_payme_item, parent, false);
            viewHolder = new ContentViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header has nothing to bind
        }
        else if (holder instanceof ContentViewHolder) {
            // Adapter position 1 is mResults index 0 because of the single header.
            Vehicle vehicle = mResults.get(position - mHeaderCount);
            // A vehicle deleted from Realm is no longer valid, and its row's views are then left
            // as they were.
            if(vehicle.isValid()) {
                int vehicleType = vehicle.getVehicleType();
                int res = VehicleType.getVehicleTypeDrawable(mContext, vehicleType);
                ((ContentViewHolder) holder).title.setText(vehicle.getPlate());
                ((ContentViewHolder) holder).imageEnd.setImageResource(R.drawable.next_card);
                ((ContentViewHolder) holder).imageStart.setImageResource(res);
            }

        } else if (holder instanceof ContentViewHolderAdd) {
            ((ContentViewHolderAdd) holder).title.setText(mContext.getString(R.string.add_vehicle));
            ((ContentViewHolderAdd) holder).imageStart.setImageResource(R.drawable.car_plain);
            ((ContentViewHolderAdd) holder).imageEnd.setImageResource(R.drawable.plus_card);
        }
    }

    public boolean isHeaderView(int itemPosition) {
        return (mHeaderCount != 0 && itemPosition < mHeaderCount);
    }

    /**
     * With 3 vehicles this is true from position 4 onward. There is no upper bound, so any larger
     * position also counts as bottom.
     */
    public boolean isBottomView(int itemPosition) {
        return (mBottomCount != 0 && itemPosition >= mHeaderCount + getContentItemCount());

    }

    /**
     * Replacing the results redraws every row, since the add row's position depends on the vehicle
     * count.
     */
    public void setResults(RealmResults<Vehicle> results) {
        mResults = results;
        notifyDataSetChanged();
    }

    public int getContentItemCount() {
        return mResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        int contentCount = getContentItemCount();

        // Worked case with 3 vehicles: position 0 is the header, 1 to 3 are vehicles, and 4 is the
        // add row.
        if (mHeaderCount != 0 && position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= mHeaderCount + contentCount) {
            return ITEM_TYPE_BOTTOM;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public long getItemId(int position) {
        return mResults.get(position).getId().intValue();
    }

    @Override
    public int getItemCount() {
        // Vehicle count plus two: for 3 vehicles, 5 rows.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
            // Marks the header view with the string "DEFAULT"; this holder keeps no child views
            // because nothing is bound.
            view.setTag("DEFAULT");
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageStart, imageEnd;

        public ContentViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.vehicleType);
            this.imageStart = view.findViewById(R.id.list_image);
            this.imageEnd = view.findViewById(R.id.imageEnd);
        }
    }

    public static class ContentViewHolderAdd extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageStart, imageEnd;

        public ContentViewHolderAdd(View view) {
            super(view);
            this.title = view.findViewById(R.id.vehicleType);
            this.imageStart = view.findViewById(R.id.list_image);
            this.imageEnd = view.findViewById(R.id.imageEnd);
        }
    }

}

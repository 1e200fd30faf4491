/*
 * Shows stored vehicles through an ArrayAdapter built on RealmResults, each row showing the
 * vehicle-type icon and the plate in car_select_view. getView inflates a row only when no recycled
 * view is passed in. It caches the row's two child views in a ViewHolder kept as the view's tag
 * and reuses that holder when a view comes back.
 */
package com.elnonex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnonex.R;
import com.elnonex.models.Vehicle;
import com.elnonex.models.enumerations.VehicleType;

import io.realm.RealmResults;

public class VehicleSelectionSimpleAdapter extends ArrayAdapter<Vehicle> {

    private Context mContext;

    public VehicleSelectionSimpleAdapter(Context context, RealmResults<Vehicle> result) {
        super(context, R.layout.car_select_view, result);
        mContext = context;
    }

    private static class ViewHolder {
        TextView plates;
        ImageView type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vehicle vehicle = getItem(position);
        ViewHolder viewHolder;
        // A recycled view was built in this branch earlier, so its tag is expected to hold the
        // ViewHolder set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.car_select_view, parent, false);
            viewHolder.type = convertView.findViewById(R.id.list_image);
            viewHolder.plates = convertView.findViewById(R.id.vehicleType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Icon and plate are set on every call, reused view or not, so a recycled row shows the
        // vehicle at this position.
        int vehicleType = vehicle.getVehicleType();
        int res = VehicleType.getVehicleTypeDrawable(mContext, vehicleType);
        viewHolder.type.setImageResource(res);
        viewHolder.plates.setText(vehicle.getPlate());
        return convertView;
    }

}

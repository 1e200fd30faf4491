package com.elnonex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnonex.R;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.enumerations.PaymentMethodType;

import java.util.List;

/**
 * Shows payment methods as rows, each with a type icon and a card name.
 */
public class PaymentMethodSelectionSimpleAdapter extends ArrayAdapter<PaymentMethod>  {

    // View lookup cache
    private static class ViewHolder {
        ImageView type;
        TextView card;
    }

    //Custom adapter class listing payment methods to select from
    public PaymentMethodSelectionSimpleAdapter(Context context, List<PaymentMethod> items)
    {
        super(context, R.layout.payment_select_view, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Get the data item for this position
        PaymentMethod item = getItem(position);
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Rows are inflated from this layout, not from the resource passed to super. Recycled
            // views are expected to carry the ViewHolder set in their tag here.
            convertView = inflater.inflate(R.layout.car_select_view, parent, false);
            viewHolder.type = convertView.findViewById(R.id.list_image);
            viewHolder.card = convertView.findViewById(R.id.vehicleType);

            // Cache the viewHolder object inside the fresh view
            convertView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int type = item.getPaymentMethodType();
        // Maps the integer payment type to a drawable resource ID for the icon.
        int drawable = PaymentMethodType.getPaymentTypeDrawable(getContext(), type);
        viewHolder.type.setImageResource(drawable);
        viewHolder.card.setText(item.getCardName());

        return convertView;
    }
}

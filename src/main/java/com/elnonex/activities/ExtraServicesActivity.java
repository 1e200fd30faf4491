/*
 * Builds one checkbox per price in two groups, wash services and extra services, from JSON price
 * lists in the intent, and ticks those whose type appears in the matching selected-type list.
 * washBoxes and extraBoxes are filled in the same order as their price lists, and chosen relies on
 * that index match to pick the ticked prices. The done button returns both lists and closes.
 */
package com.elnonex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.elnonex.R;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.models.Price;
import com.elnonex.models.enumerations.CostConstantsType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The venue's extra services (the car wash types and their extras) to choose from, the earlier choice ticked.
 * The choice goes back as the two price lists in JSON under the keys they came with, "null" for a group left
 * empty.
 */
public class ExtraServicesActivity extends BaseActivity {

    /**
     * Index i here belongs to index i of washServices, so both lists must be filled together, only
     * through addBoxes.
     */
    private final List<CheckBox> washBoxes = new ArrayList<>();
    private final List<CheckBox> extraBoxes = new ArrayList<>();
    private List<Price> washServices;
    private List<Price> extraServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_services);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.extra_services));
        Intent intent = getIntent();
        String currency = intent.getStringExtra(GlobalStaticVariables.ActivityPassCurrency);
        washServices = prices(intent.getStringExtra(GlobalStaticVariables.ActivityPassExtraWashingServices));
        extraServices = prices(intent.getStringExtra(GlobalStaticVariables.ActivityPassExtraServices));
        addBoxes(findViewById(R.id.wash_services), washServices, washBoxes,
                selected(intent, GlobalStaticVariables.ActivitySelectedCarWashTypes), currency);
        addBoxes(findViewById(R.id.extra_services), extraServices, extraBoxes,
                selected(intent, GlobalStaticVariables.ActivitySelectedCarExtraWashTypes), currency);
        findViewById(R.id.done_services).setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra(GlobalStaticVariables.ActivityPassExtraWashingServices, chosen(washServices, washBoxes));
            result.putExtra(GlobalStaticVariables.ActivityPassExtraServices, chosen(extraServices, extraBoxes));
            setResult(RESULT_OK, result);
            finish();
        });
    }

    private static List<Price> prices(String json) {
        // A missing extra or a JSON null both yield an empty list, so the loops below never see
        // null.
        List<Price> prices = json == null ? null : new Gson().fromJson(json, new TypeToken<ArrayList<Price>>() {}.getType());
        return prices != null ? prices : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> selected(Intent intent, String key) {
        // The earlier choice arrives as a Serializable list of price type values; when it is
        // absent, nothing is ticked.
        List<Integer> selected = (List<Integer>) intent.getSerializableExtra(key);
        return selected != null ? selected : new ArrayList<>();
    }

    private void addBoxes(LinearLayout group, List<Price> prices, List<CheckBox> boxes, List<Integer> selected, String currency) {
        for (Price price : prices) {
            CheckBox box = new CheckBox(this);
            // The label is the type's name, the currency and the amount; a null amount is
            // formatted as 0.
            box.setText(CostConstantsType.getCostConstantsTypeByIndex(this, price.getType()) + "  " + currency + " "
                    + Utility.formatNumberWithTwoDecimals(price.getAmount() != null ? price.getAmount() : 0));
            // Matching is by price type, so two prices sharing a type are ticked together.
            box.setChecked(selected.contains(price.getType()));
            group.addView(box);
            boxes.add(box);
        }
    }

    private static String chosen(List<Price> prices, List<CheckBox> boxes) {
        List<Price> chosen = new ArrayList<>();
        for (int i = 0; i < prices.size(); i++) {
            if (boxes.get(i).isChecked()) chosen.add(prices.get(i));
        }
        // An empty choice serialises as the JSON text "null"; ticking only the first of three
        // prices gives a one-element array.
        return new Gson().toJson(chosen.isEmpty() ? null : chosen);
    }
}

/*
 * Shows a dialog of four checkboxes for choosing which kinds of parking to filter by, and stores
 * the choice as a single integer in SharedDataPreferences. showFiltering reads the saved value to
 * preset the boxes. It wires listeners so that the all box and the three specific boxes exclude
 * each other. On OK it maps the checked combination back to one FilteringType value, saves it and
 * passes the saved value to the fragment through FilteringAction. Cancel closes the dialog without
 * saving or notifying.
 */
package com.elnonex.helpers

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import com.elnonex.R
import com.elnonex.activities.MainMapActivity
import com.elnonex.fragments.GeneParkingListFragment
import com.elnonex.interfaces.FilteringAction
import com.elnonex.models.enumerations.FilteringType
import com.elnonex.preferences.SharedDataPreferences

class FilterDialog {
    private var mContext: Context
    /**
     * Set from the fragment in the constructor, where the cast throws if the fragment does not
     * implement FilteringAction, so after construction this holds a value.
     */
    private var filterAction: FilteringAction?

    constructor(fragment: GeneParkingListFragment, activity: MainMapActivity) {
        // The activity, not the fragment, is the Context used to build the dialog, inflate its
        // layout and open the preferences.
        this.mContext= activity
        this.filterAction = fragment as FilteringAction
    }


    /**
     * Builds a new dialog on every call; the checkboxes and the preferences object are captured
     * only by the listeners of that one dialog.
     */
    fun showFiltering() {
        val builder = AlertDialog.Builder(mContext)
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so the view gets attached only when the dialog uses it as its
        // content.
        val dialogLayout = inflater.inflate(R.layout.filtering_item, null)
        builder.setView(dialogLayout)
        val alertDialog = builder.create()
        val streetCB = dialogLayout.findViewById<CheckBox>(R.id.street_check)
        val profCB = dialogLayout.findViewById<CheckBox>(R.id.prof_check)
        val privateCB = dialogLayout.findViewById<CheckBox>(R.id.private_check)
        val allCB = dialogLayout.findViewById<CheckBox>(R.id.all_check)
        val okClicked = dialogLayout.findViewById<Button>(R.id.ok_filter)
        val cancelBT = dialogLayout.findViewById<Button>(R.id.cancel_filter)
        var preferences: SharedDataPreferences = SharedDataPreferences(mContext)
        val type: Int = preferences.getPreferedFiltering()
        // Presets the boxes from the saved value, with each FilteringType constant mapping to one
        // checked combination; for example both_street_private checks street and private only. A
        // value that matches none of the branches leaves the layout's defaults.
        if (type == FilteringType.all.value) {
            allCB.isChecked=true
            privateCB.isChecked=false
            profCB.isChecked=false
            streetCB.isChecked=false
        } else if (type == FilteringType.street.value) {
            allCB.isChecked=false
            privateCB.isChecked=false
            profCB.isChecked=false
            streetCB.isChecked=true
        } else if (type == FilteringType.proffesional.value) {
            allCB.isChecked=false
            privateCB.isChecked=false
            profCB.isChecked=true
            streetCB.isChecked=false
        } else if (type == FilteringType.privateparking.value) {
            allCB.isChecked=false
            privateCB.isChecked=true
            profCB.isChecked=false
            streetCB.isChecked=false
        } else if (type == FilteringType.both_street_proffesional.value) {
            allCB.isChecked=false
            privateCB.isChecked=false
            profCB.isChecked=true
            streetCB.isChecked=true
        } else if (type == FilteringType.both_street_private.value) {
            allCB.isChecked=false
            privateCB.isChecked=true
            profCB.isChecked=false
            streetCB.isChecked=true
        } else if (type == FilteringType.both_private_proffesional.value) {
            allCB.isChecked=false
            privateCB.isChecked=true
            profCB.isChecked=true
            streetCB.isChecked=false
        }
        // The listeners are registered after the preset so that the assignments above do not
        // trigger the mutual unchecking. Checking all clears the three specific boxes, and their
        // own listeners then see false and do nothing.
        allCB.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    privateCB.isChecked = false
                    profCB.isChecked = false
                    streetCB.isChecked = false
                }
            }
        })
        // Checking any specific box clears all, while unchecking it leaves all untouched, so all
        // four boxes can end up unchecked.
        privateCB.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {allCB.isChecked=false}
            }
        })
        profCB.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {allCB.isChecked=false}
            }
        })
        streetCB.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {allCB.isChecked=false}
            }
        })
        cancelBT.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                alertDialog.dismiss()
            }
        })
        okClicked.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Maps the boxes back in priority order: all wins, then all three specific boxes
                // together collapse to all, then pairs, then single boxes. For example, street and
                // prof checked without private saves both_street_proffesional. With nothing
                // checked no branch runs and the earlier preference stays stored.
                if (allCB.isChecked) {
                    preferences.setPreferedFiltering(FilteringType.all.value)
                } else if (privateCB.isChecked == true && profCB.isChecked == true && streetCB.isChecked == true) {
                    preferences.setPreferedFiltering(FilteringType.all.value)
                } else if (privateCB.isChecked == true && profCB.isChecked == true) {
                    preferences.setPreferedFiltering(FilteringType.both_private_proffesional.value)
                } else if (streetCB.isChecked == true && profCB.isChecked == true) {
                    preferences.setPreferedFiltering(FilteringType.both_street_proffesional.value)
                } else if (streetCB.isChecked == true && privateCB.isChecked == true) {
                    preferences.setPreferedFiltering(FilteringType.both_street_private.value)
                } else if (streetCB.isChecked == true) {
                    preferences.setPreferedFiltering(FilteringType.street.value)
                } else if (privateCB.isChecked == true) {
                    preferences.setPreferedFiltering(FilteringType.privateparking.value)
                } else if (profCB.isChecked==true) {
                    preferences.setPreferedFiltering(FilteringType.proffesional.value)
                }
                alertDialog.dismiss()
                // The value is read back from preferences, so when nothing was saved the fragment
                // receives the previous setting.
                filterAction?.onFilterSelected(preferences.getPreferedFiltering())
            }
        })
        alertDialog.show()
    }
}

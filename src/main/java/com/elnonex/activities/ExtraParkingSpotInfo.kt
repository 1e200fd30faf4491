package com.elnonex.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import com.daimajia.slider.library.Animations.DescriptionAnimation
import com.daimajia.slider.library.SliderLayout
import com.google.common.base.Strings
import com.google.gson.Gson
import com.elnonex.ElnoNex
import com.elnonex.R
import com.elnonex.helpers.AppConfig
import com.elnonex.helpers.GlobalStaticVariables
import com.elnonex.helpers.Utility
import com.elnonex.models.UserProfile
import com.elnonex.models.enumerations.AcceptedPaymentMethodsType
import com.elnonex.models.enumerations.CostConstantsType
import com.elnonex.models.enumerations.DataProviderType
import com.elnonex.models.enumerations.FeatureType
import com.elnonex.models.enumerations.ParkingType
import com.elnonex.models.enumerations.PaymentType
import com.elnonex.models.enumerations.SurfaceType
import com.elnonex.models.enumerations.VehicleType
import com.elnonex.views.TextSliderViewPG

import io.realm.Realm

class ExtraParkingSpotInfo : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extra_parking_spot_info)

        supportActionBar
        supportActionBar?.setTitle(getString(R.string.extra_parking_info))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        // Venue data is read from the application-wide ElnoNex object, not from this activity's
        // intent.
        val venueData = (applicationContext as ElnoNex).venueDataSingle

        // Getting the user profile and user id
        var mProfile: UserProfile? = null
        var mUserId = 0

        val realm = Realm.getDefaultInstance()
        mProfile = realm.where(UserProfile::class.java).findFirst()

        // isValid is checked because a Realm object that has been deleted can no longer be read.
        if (mProfile != null && mProfile!!.isValid) {
            mUserId = mProfile!!.id!!
        }
        realm.close()

        // The claim button is offered only for Parkopedia venues that are not street parking, and
        // the venue travels to ClaimSpotActivity as Gson JSON under ActivityPolygonData.
        if (venueData.dataProvider != null && venueData.dataProvider!! == DataProviderType.Parkopedia.value
                && venueData.parkType != ParkingType.Street.value) {
            (findViewById<View>(R.id.parkopedia) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.layout_claim) as LinearLayout).visibility = View.VISIBLE

            (findViewById<View>(R.id.claim_spot_btn) as Button).setOnClickListener {
                val intent = Intent(this, ClaimSpotActivity::class.java)
                val gson = Gson()
                val placeData = gson.toJson(venueData)
                intent.putExtra(GlobalStaticVariables.ActivityPolygonData, placeData)
                startActivity(intent)
            }
        }

        // The Parkopedia label alone is shown for every Parkopedia venue, street parking included,
        // where no claim button appears.
        if (venueData.dataProvider != null && venueData.dataProvider!! == DataProviderType.Parkopedia.value) {
            (findViewById<View>(R.id.parkopedia) as TextView).visibility = View.VISIBLE
        }

        val acceptedPaymentMethodsView = findViewById<View>(R.id.acceptedPaymentMethods) as TextView
        // acceptedPaymentMethods must be non-null here; an empty list hides the whole block
        // instead.
        val mAcceptedPaymentMethods = venueData.acceptedPaymentMethods!!

        if (mAcceptedPaymentMethods.size > 0) {

            val acc = ArrayList<String>()
            for (acceptedPayment in mAcceptedPaymentMethods) {
                acc.add(AcceptedPaymentMethodsType.getAcceptedPaymentMethodsTypeByIndex(this, acceptedPayment))
            }

            // Each method goes on its own line, so two methods render as "A,\nB".
            acceptedPaymentMethodsView.text = TextUtils.join(",\n", acc)
        } else {
            (findViewById<View>(R.id.layoutAcceptedPayment) as LinearLayout).visibility = View.GONE
        }

        // A paymentType of 0 means no payment type and hides the row.
        if (venueData.paymentType != 0) {
            (findViewById<View>(R.id.paymentTypeDetail) as TextView).text =
                    PaymentType.getPaymentTypeNameByIndex(this, venueData.paymentType!!)
        } else {
            (findViewById<View>(R.id.layoutPaymentType) as LinearLayout).visibility = View.GONE
        }


        var mAcceptedFeatures = venueData.features!!

        if (mAcceptedFeatures.size > 0) {

            val tableRowFeatures = findViewById<View>(R.id.tableRowFeatures) as TableLayout

            for (i in 0 until mAcceptedFeatures.size) {
                val row = TableRow(this)
                // Inflated with no parent so the cell takes its layout params from the addView
                // call below.
                val feature = layoutInflater.inflate(R.layout.price_display, null)
                val textHours = feature.findViewById<View>(R.id.textHours) as TextView
                val cost = feature.findViewById<View>(R.id.cost) as TextView
                cost.visibility = View.GONE

                val featureImage = feature.findViewById<View>(R.id.list_image) as ImageView

                val img = FeatureType.getFeatureTypeDrawable(this, mAcceptedFeatures[i])

                // A drawable id of 0 means the feature index has no icon of its own, so the
                // generic car icon is used.
                if (img == 0) {
                    featureImage.setImageResource(R.drawable.car_feature)
                } else {
                    featureImage.setImageResource(img)
                }

                textHours.text = FeatureType.getFeatureTypeByIndex(this, mAcceptedFeatures[i])

                // Zero width with weight 1 lets the single cell fill the whole row width.
                val tr = TableRow.LayoutParams(0, android.widget.TableRow.LayoutParams.MATCH_PARENT, 1f)

                row.addView(feature, tr)

                // Zero height with weight 1 shares the table's height equally among the rows.
                val lp = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
                tableRowFeatures.addView(row, lp)
            }
        } else {
            (findViewById<View>(R.id.layoutParkFeatures) as LinearLayout).visibility = View.GONE
        }

        var mAccVehicleTypes = venueData.acceptedVehicleTypes!!

        if (mAccVehicleTypes.size > 0) {

            val tableRowVehicleTypes = findViewById<View>(R.id.tableRowVehicleTypes) as TableLayout

            for (i in 0 until mAccVehicleTypes.size) {
                val row = TableRow(this)
                val acceptedVehicle = layoutInflater.inflate(R.layout.price_display, null)
                val textHours = acceptedVehicle.findViewById<View>(R.id.textHours) as TextView
                val cost = acceptedVehicle.findViewById<View>(R.id.cost) as TextView
                cost.visibility = View.GONE
                val vehicleImage = acceptedVehicle.findViewById<View>(R.id.list_image) as ImageView

                textHours.text = VehicleType.getVehicleTypeNameByIndex(this, mAccVehicleTypes[i])

                vehicleImage.setImageResource(VehicleType.getVehicleTypeDrawable(this, mAccVehicleTypes[i]))

                val tr = TableRow.LayoutParams(0, android.widget.TableRow.LayoutParams.MATCH_PARENT, 1f)
                row.addView(acceptedVehicle, tr)

                val lp = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
                tableRowVehicleTypes.addView(row, lp)
            }
        } else {
            (findViewById<View>(R.id.layoutAcceptedVehicle) as LinearLayout).visibility = View.GONE
        }

        // A surface of 0 means no surface type and hides the row.
        if (venueData.surface != 0) {
            (findViewById<View>(R.id.surfaceType) as TextView).text =
                    SurfaceType.getSurfaceTypeNameByIndex(this, venueData.surface!!)
        } else {
            (findViewById<View>(R.id.layoutSurfaceType) as LinearLayout).visibility = View.GONE
        }

        var mPricingList = venueData.prices!!

        if (mPricingList.size > 0) {

            val appConfig = AppConfig.getInstance()
            // The currency is looked up once, since every price of a venue shares the same
            // currency.
            val currency = appConfig.currencies[venueData.currency]

            val tableRowPrice = findViewById<View>(R.id.tableRowPrice) as TableLayout

            for (i in 0 until mPricingList.size) {
                val row = TableRow(this)
                val price = layoutInflater.inflate(R.layout.price_display, null)
                val textHours = price.findViewById<View>(R.id.textHours) as TextView
                val cost = price.findViewById<View>(R.id.cost) as TextView

                // Duration prices are labelled by their length in minutes, every other type by its
                // cost constant name.
                if (mPricingList[i].type == CostConstantsType.DurationAmount.value) {
                    textHours.text = Utility.getCompleteStringFromMinutes(mPricingList[i].duration, this)
                } else {
                    textHours.text = CostConstantsType.getCostConstantsTypeByIndex(this, mPricingList[i].type)
                }

                // With currency "€" and amount 2.5 this shows "€ 2.5".
                cost.text = "$currency ${mPricingList[i].amount}"

                val tr = TableRow.LayoutParams(0, android.widget.TableRow.LayoutParams.MATCH_PARENT, 1f)

                row.addView(price, tr)

                // Setting the table layout parameters
                val lp = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
                tableRowPrice.addView(row, lp)
            }
        } else {
            (findViewById<View>(R.id.layoutPriceList) as LinearLayout).visibility = View.GONE
        }

        val mVenRestrictions = venueData.venueRestrictions
        // The restrictions block is revealed only when the venue carries restrictions.
        if (mVenRestrictions != null) {
            (findViewById<View>(R.id.layout_ven_restrict) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.park_restrictions) as TextView).text =
                    Utility.setVenueRestrictions(mVenRestrictions, this)
        }

        // Additional information about the parking spot
        val addInfoTitle = venueData.additionalInfoTitle
        val addInfoTextMessage = venueData.additionalInfoTxt

        // Either field alone is enough to show the block; a missing title falls back to the
        // default string and a missing message shows as empty.
        if (addInfoTitle != null || addInfoTextMessage != null) {

            val addInfoView = findViewById<View>(R.id.add_info_view)
            addInfoView.visibility = View.VISIBLE
            val title = addInfoView.findViewById<View>(R.id.add_info_title) as TextView
            val message = addInfoView.findViewById<View>(R.id.add_info_message) as TextView

            title.text = addInfoTitle ?: getString(R.string.add_info_title)
            message.text = addInfoTextMessage ?: ""
        }

        // Images of the venue shown in a slider
        val images = venueData.images

        if (images != null && images.size > 0) {
            val imagesView = findViewById<View>(R.id.img_slider_view)
            val sliderLayout = imagesView.findViewById<View>(R.id.slider) as SliderLayout

            for (image in images) {
                val textSliderView = TextSliderViewPG(this)
                // Null or empty image entries are skipped and add no slide.
                if (!Strings.isNullOrEmpty(image)) {
                    textSliderView.image(image)
                    sliderLayout.addSlider(textSliderView)
                }

                imagesView.visibility = View.VISIBLE
            }

            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion)
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
            sliderLayout.setCustomAnimation(DescriptionAnimation())
            // Slides advance every 4000 ms.
            sliderLayout.setDuration(4000)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes this screen and returns to the one beneath it.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

}

/*
 * Fills a read-only detail screen for the single parking venue held by the application object. It
 * shows the provider notice and a claim button, then payment methods, payment type, features,
 * vehicle types, surface, prices, restrictions, extra notes and an image slider. Each section is
 * filled from one field of that venue or hidden when the field is empty or zero. Restrictions,
 * notes and images start hidden and are shown only when data exists. All the work happens once in
 * onCreate, and the back arrow simply closes the screen.
 */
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

        // The title uses a safe call, but the next line asserts the action bar exists, so the
        // activity theme must supply one or onCreate throws.
        supportActionBar?.setTitle(getString(R.string.extra_parking_info))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        // Venue data is read from the application-wide ElnoNex object, not from this activity's
        // intent.
        val venueData = (applicationContext as ElnoNex).venueDataSingle

        // Getting the user profile and user id
        var profile: UserProfile? = null
        var userId = 0

        // Only the first stored profile is read, and the id is copied out before close, because a
        // managed Realm object cannot be read after its instance is closed.
        val realm = Realm.getDefaultInstance()
        profile = realm.where(UserProfile::class.java).findFirst()

        // With no profile, or one that is no longer valid, userId stays 0.
        if (profile != null && profile.isValid) {
            userId = profile.id!!
        }
        realm.close()

        // The claim option needs both conditions: the venue comes from Parkopedia and is not
        // street parking, so Parkopedia street spots get the notice but no claim button.
        if (venueData.dataProvider != null && venueData.dataProvider!! == DataProviderType.Parkopedia.value
                && venueData.parkType != ParkingType.Street.value) {
            findViewById<TextView>(R.id.parkopedia).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_claim).visibility = View.VISIBLE

            // The whole venue is serialized to JSON at click time and passed as a string extra, so
            // ClaimSpotActivity must parse it back with the same model under the
            // ActivityPolygonData key.
            findViewById<Button>(R.id.claim_spot_btn).setOnClickListener {
                val intent = Intent(this, ClaimSpotActivity::class.java)
                val gson = Gson()
                val placeData = gson.toJson(venueData)
                intent.putExtra(GlobalStaticVariables.ActivityPolygonData, placeData)
                startActivity(intent)
            }
        }

        // This shows the Parkopedia notice for every Parkopedia venue, street parking included.
        if (venueData.dataProvider != null && venueData.dataProvider!! == DataProviderType.Parkopedia.value) {
            findViewById<TextView>(R.id.parkopedia).visibility = View.VISIBLE
        }

        val acceptedPaymentMethodsView = findViewById<TextView>(R.id.acceptedPaymentMethods)
        // The list must be non-null; the assertion throws before any check if it is missing. An
        // empty list hides the whole section.
        val acceptedPaymentMethods = venueData.acceptedPaymentMethods!!

        if (acceptedPaymentMethods.size > 0) {

            val paymentNames = ArrayList<String>()
            for (acceptedPayment in acceptedPaymentMethods) {
                paymentNames.add(AcceptedPaymentMethodsType.getAcceptedPaymentMethodsTypeByIndex(this, acceptedPayment))
            }

            // Names are joined one per line with a trailing comma, so two methods give "A,\nB".
            acceptedPaymentMethodsView.text = TextUtils.join(",\n", paymentNames)
        } else {
            findViewById<LinearLayout>(R.id.layoutAcceptedPayment).visibility = View.GONE
        }

        // A payment type of 0 counts as none and hides the row, and the lookup then runs only for
        // non-zero values.
        if (venueData.paymentType != 0) {
            findViewById<TextView>(R.id.paymentTypeDetail).text =
                    PaymentType.getPaymentTypeNameByIndex(this, venueData.paymentType!!)
        } else {
            findViewById<LinearLayout>(R.id.layoutPaymentType).visibility = View.GONE
        }


        var acceptedFeatures = venueData.features!!

        if (acceptedFeatures.size > 0) {

            // Each feature gets its own TableRow, so the table lists one feature per row.
            val tableRowFeatures = findViewById<TableLayout>(R.id.tableRowFeatures)

            for (i in 0 until acceptedFeatures.size) {
                val row = TableRow(this)
                // The price_display layout is reused for features, so its cost field is hidden and
                // the hours field carries the feature name.
                val feature = layoutInflater.inflate(R.layout.price_display, null)
                val textHours = feature.findViewById<TextView>(R.id.textHours)
                val cost = feature.findViewById<TextView>(R.id.cost)
                cost.visibility = View.GONE

                val featureImage = feature.findViewById<ImageView>(R.id.list_image)

                val img = FeatureType.getFeatureTypeDrawable(this, acceptedFeatures[i])

                // A drawable id of 0 means the type has no icon, so a generic car_feature image is
                // used instead.
                if (img == 0) {
                    featureImage.setImageResource(R.drawable.car_feature)
                } else {
                    featureImage.setImageResource(img)
                }

                textHours.text = FeatureType.getFeatureTypeByIndex(this, acceptedFeatures[i])

                // Width 0 with weight 1 makes the single cell fill the row's full width.
                val tr = TableRow.LayoutParams(0, android.widget.TableRow.LayoutParams.MATCH_PARENT, 1f)

                row.addView(feature, tr)

                // Height 0 with weight 1 shares the table's height equally among the rows.
                val lp = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
                tableRowFeatures.addView(row, lp)
            }
        } else {
            findViewById<LinearLayout>(R.id.layoutParkFeatures).visibility = View.GONE
        }

        // Built like the features table, one vehicle type per row. There is no fallback icon here,
        // so the drawable lookup must return a real resource.
        var acceptedVehicleTypes = venueData.acceptedVehicleTypes!!

        if (acceptedVehicleTypes.size > 0) {

            val tableRowVehicleTypes = findViewById<TableLayout>(R.id.tableRowVehicleTypes)

            for (i in 0 until acceptedVehicleTypes.size) {
                val row = TableRow(this)
                val acceptedVehicle = layoutInflater.inflate(R.layout.price_display, null)
                val textHours = acceptedVehicle.findViewById<TextView>(R.id.textHours)
                val cost = acceptedVehicle.findViewById<TextView>(R.id.cost)
                cost.visibility = View.GONE
                val vehicleImage = acceptedVehicle.findViewById<ImageView>(R.id.list_image)

                textHours.text = VehicleType.getVehicleTypeNameByIndex(this, acceptedVehicleTypes[i])

                vehicleImage.setImageResource(VehicleType.getVehicleTypeDrawable(this, acceptedVehicleTypes[i]))

                val tr = TableRow.LayoutParams(0, android.widget.TableRow.LayoutParams.MATCH_PARENT, 1f)
                row.addView(acceptedVehicle, tr)

                val lp = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
                tableRowVehicleTypes.addView(row, lp)
            }
        } else {
            findViewById<LinearLayout>(R.id.layoutAcceptedVehicle).visibility = View.GONE
        }

        // Surface 0 means unknown and hides the row.
        if (venueData.surface != 0) {
            findViewById<TextView>(R.id.surfaceType).text =
                    SurfaceType.getSurfaceTypeNameByIndex(this, venueData.surface!!)
        } else {
            findViewById<LinearLayout>(R.id.layoutSurfaceType).visibility = View.GONE
        }

        var prices = venueData.prices!!

        if (prices.size > 0) {

            val appConfig = AppConfig.getInstance()
            // The currency label is looked up in the app config using the venue's currency value.
            // If no entry exists, the string template prints "null" before each amount.
            val currency = appConfig.currencies[venueData.currency]

            val tableRowPrice = findViewById<TableLayout>(R.id.tableRowPrice)

            for (i in 0 until prices.size) {
                val row = TableRow(this)
                val price = layoutInflater.inflate(R.layout.price_display, null)
                val textHours = price.findViewById<TextView>(R.id.textHours)
                val cost = price.findViewById<TextView>(R.id.cost)

                // Duration-based entries show a readable duration built from minutes. Other types
                // show a fixed label for that price constant.
                if (prices[i].type == CostConstantsType.DurationAmount.value) {
                    textHours.text = Utility.getCompleteStringFromMinutes(prices[i].duration, this)
                } else {
                    textHours.text = CostConstantsType.getCostConstantsTypeByIndex(this, prices[i].type)
                }

                // The cost reads as the currency label, a space, then the amount, so a currency of
                // "EUR" and an amount of 2.5 give "EUR 2.5".
                cost.text = "$currency ${prices[i].amount}"

                val tr = TableRow.LayoutParams(0, android.widget.TableRow.LayoutParams.MATCH_PARENT, 1f)

                row.addView(price, tr)

                // Setting the table layout parameters
                val lp = TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
                tableRowPrice.addView(row, lp)
            }
        } else {
            findViewById<LinearLayout>(R.id.layoutPriceList).visibility = View.GONE
        }

        val venueRestrictions = venueData.venueRestrictions
        // The restrictions block is hidden by default in the layout and is shown only when the
        // venue has restrictions.
        if (venueRestrictions != null) {
            findViewById<LinearLayout>(R.id.layout_ven_restrict).visibility = View.VISIBLE
            findViewById<TextView>(R.id.park_restrictions).text =
                    Utility.setVenueRestrictions(venueRestrictions, this)
        }

        // Additional information about the parking spot
        val addInfoTitle = venueData.additionalInfoTitle
        val addInfoTextMessage = venueData.additionalInfoTxt

        // Either field alone is enough to show the block. A missing title falls back to the
        // default string, and a missing message shows as empty text.
        if (addInfoTitle != null || addInfoTextMessage != null) {

            val addInfoView = findViewById<View>(R.id.add_info_view)
            addInfoView.visibility = View.VISIBLE
            val title = addInfoView.findViewById<TextView>(R.id.add_info_title)
            val message = addInfoView.findViewById<TextView>(R.id.add_info_message)

            title.text = addInfoTitle ?: getString(R.string.add_info_title)
            message.text = addInfoTextMessage ?: ""
        }

        // Images of the venue shown in a slider
        val images = venueData.images

        if (images != null && images.size > 0) {
            val imagesView = findViewById<View>(R.id.img_slider_view)
            val sliderLayout = imagesView.findViewById<SliderLayout>(R.id.slider)

            for (image in images) {
                val textSliderView = TextSliderViewPG(this)
                // Null or empty URLs are skipped, so the slider holds only the entries that have
                // an image.
                if (!Strings.isNullOrEmpty(image)) {
                    textSliderView.image(image)
                    sliderLayout.addSlider(textSliderView)
                }

                // The container becomes visible on the first pass of the loop, once the list has
                // any entry.
                imagesView.visibility = View.VISIBLE
            }

            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion)
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom)
            sliderLayout.setCustomAnimation(DescriptionAnimation())
            // The slider moves to the next image every 4000 ms.
            sliderLayout.setDuration(4000)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar back arrow closes this screen. Every item is still passed to the base class
        // afterwards.
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

}

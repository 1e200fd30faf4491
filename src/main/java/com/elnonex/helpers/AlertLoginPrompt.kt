package com.elnonex.helpers

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.elnonex.R
import com.elnonex.fragments.LoginAsUserFragment
import com.elnonex.models.UserProfile
import com.elnonex.models.enumerations.ViewType
import com.elnonex.preferences.SharedDataPreferences

import io.realm.Realm

/**
 * This is a class to handle the showing of an alert dialog
 * which asks that the user either log in or create an account.
 * A guest user who confirms is shown the login form.
 */

class AlertLoginPrompt {


    private var mContext : Context

    /**
     * mContext must be an AppCompatActivity when the login button is pressed, because it is cast
     * to one to reach supportFragmentManager.
     */
    constructor(context: Context) {
        this.mContext = context
    }
    fun showAlertLoginPrompt(){

        val objBuilder = AlertDialog.Builder(this.mContext)

        val inflater = this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent because the dialog provides the container once setView attaches
        // the layout.
        val promptsView = inflater.inflate(R.layout.alert_login_prompt, null)
        objBuilder.setView(promptsView)

        // The dialog is created before the listeners are set so both click handlers can capture it
        // and dismiss it.
        val objAlertDialog = objBuilder.create()

        val btnCancel = promptsView.findViewById<Button>(R.id.cancel)
        val btnLoginOrCreateAccount = promptsView.findViewById<Button>(R.id.ok_logged_in)

        btnCancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                objAlertDialog.dismiss()
            }
        })

        btnLoginOrCreateAccount.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The prompt closes first, so it goes away whether or not the user turns out to be
                // a guest.
                objAlertDialog.dismiss()
                //Display the Login Form
                val realm = Realm.getDefaultInstance()


                // Only the first stored UserProfile is read. This handler needs one to exist.
                val existingUserProfile = realm.where(UserProfile::class.java).findFirst()
                //Check if the user is currently a guest
                if(existingUserProfile!!.isGuest()){
                    //Set the view to display
                    val loginAsUserFragment = LoginAsUserFragment.newInstance("","")
                    if (!loginAsUserFragment.isVisible) {

                        loginAsUserFragment.show((mContext as AppCompatActivity).supportFragmentManager, GlobalStaticVariables.TAG_LOGIN_FRAGMENT)
                        val mPreferences = SharedDataPreferences(mContext)
                        // Records that login was started from this prompt, so this view can be
                        // restored after login.
                        mPreferences.setLastViewOfUserAfterLogin(ViewType.alertPrompt.value)

                    }
                }

                // Closes the Realm instance opened above on both the guest and non-guest paths.
                realm.close()
            }
        })


        objAlertDialog.show()
    }
}

/*
 * Asks the user for a name and email when the stored profile has neither, sends the edited profile
 * to the server, and on success writes it back to the local Realm. saveUserData builds the dialog,
 * opens a Realm and reads the first UserProfile. The Save handler checks the input, edits an
 * unmanaged copy of that profile and enqueues the edit call. The same Realm is used later by the
 * response callback and is closed either right away, when no dialog is shown, or when the dialog
 * is dismissed.
 */
package com.elnonex.helpers;

import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.models.UserProfile;
import com.elnonex.views.LoadingProgressDialog;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NameEmailUserAction {

    /**
     * Set once by the constructor and used to build the dialog, inflate its layout, read strings
     * and show toasts.
     */
    Context context;

    public NameEmailUserAction(Context context) {
        this.context = context;
    }
    /**
     * Both buttons are wired before the decision to show the dialog. The dialog appears only when
     * a profile exists, is valid, and has both email and last name null; otherwise nothing is
     * displayed.
     */
    public void saveUserData(){
        LoadingProgressDialog loadingDialog= new LoadingProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.msg_name_email));
        //View
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The parent is null because the builder attaches the view to the dialog itself.
        final View promptView = inflater.inflate(R.layout.username_email_prompt, null);
        builder.setView(promptView);

        //Variable

        final EditText name=promptView.findViewById(R.id.name);
        final EditText email=promptView.findViewById(R.id.email);
        Button save= promptView.findViewById(R.id.save);
        Button cancel= promptView.findViewById(R.id.cancel);
        // Stays open across the Save handler and the response callback; it is closed by the
        // dismiss listener or at the end of this method when no dialog is shown.
        Realm realm = Realm.getDefaultInstance();
        // findFirst can return null. The show check at the end covers that case, so Save can only
        // run with a non-null profile.
        final UserProfile agentProfile = realm
                .where(UserProfile.class).findFirst();
        final AlertDialog nameEmailDialog = builder.create();
        // The Realm stays open while the dialog shows, so that each Save can read the profile.
        nameEmailDialog.setOnDismissListener(dialogInterface -> realm.close());

        //If Cancelled
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEmailDialog.dismiss();
            }
        });
        //Check Status
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailString=email.getText().toString();
                if(isEmailValid(emailString) && name.getText().length()>0) {
                    //Start edit
                    loadingDialog.showLoadingProgressDialogView(context, context.getString(R.string.save_peronal_info));

                    //Edit Profile
                    final UserProfile userProfileData = realm.copyFromRealm(agentProfile);
                    // The copy is unmanaged, so its fields can be set outside a write transaction,
                    // and the stored profile stays unchanged until the server accepts the edit.
                    // The name field goes into the last name.
                    userProfileData.setEmail(email.getText().toString());
                    userProfileData.setLastName(name.getText().toString());
                    userProfileData.setId(agentProfile.getId());
                    // Any exception while building or enqueuing the call is only printed, and the
                    // prompt stays open.
                    try {
                        // get called web service
                        final Call<Void> callWs = RestService.getRestApiInterfaceNew()
                                .editUserProfile(GlobalStaticVariables.BEARER + AppConfig.getInstance()
                                        .getToken(), userProfileData);

                        // get callback
                        callWs.enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // On success, copyToRealmOrUpdate overwrites the stored profile
                                // that has the same primary key inside a write transaction on the
                                // still-open Realm.
                                if (response.isSuccessful()) {
                                    if (userProfileData != null) {
                                        realm.beginTransaction();
                                        realm.copyToRealmOrUpdate(userProfileData);
                                        realm.commitTransaction();
                                    }

                                } else {
                                    Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                }
                                // Both the success and the error response close the prompt, and
                                // that dismissal fires the listener that closes the Realm.
                                loadingDialog.stopLoadingProgressDialogView();
                                nameEmailDialog.dismiss();

                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable throwable) {
                                // On a network failure only the loading view is hidden; the prompt
                                // stays open, so Save can be tried again.
                                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                loadingDialog.stopLoadingProgressDialogView();

                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //End edit
                }
                else {
                    // Invalid input only shows a toast; the dialog stays open.
                    Toast.makeText(context, context.getString(R.string.name_email_error), Toast.LENGTH_LONG).show();
                }
            }
        });
        //check for name or email
        if(agentProfile!=null && agentProfile.isValid() && agentProfile.getEmail()==null && agentProfile.getLastName()==null){
            //Show dialog
            nameEmailDialog.show();
        } else {
            // With no dialog shown, the dismiss listener never runs, so the Realm must be closed
            // here.
            realm.close();
        }

    }
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

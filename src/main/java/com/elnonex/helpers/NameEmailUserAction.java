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

    Context context;

    public NameEmailUserAction(Context context) {
        this.context = context;
    }
    public void saveUserData(){
        LoadingProgressDialog dialog= new LoadingProgressDialog();
        AlertDialog.Builder d1 = new AlertDialog.Builder(context);
        d1.setMessage(context.getString(R.string.msg_name_email));
        //View
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View vehiclesView = inflater.inflate(R.layout.username_email_prompt, null);
        d1.setView(vehiclesView);

        //Variable

        final EditText name=(EditText)vehiclesView.findViewById(R.id.name);
        final EditText email=(EditText)vehiclesView.findViewById(R.id.email);
        Button save= (Button)vehiclesView.findViewById(R.id.save);
        Button cancel= (Button)vehiclesView.findViewById(R.id.cancel);
        Realm realm = Realm.getDefaultInstance();
        final UserProfile agentProfile = realm
                .where(UserProfile.class).findFirst();
        final AlertDialog dialog1 = d1.create();
        // The Realm stays open while the dialog shows, so that each Save can read the profile.
        dialog1.setOnDismissListener(dialogInterface -> realm.close());

        //If Cancelled
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        //Check Status
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailString=email.getText().toString();
                if(isEmailValid(emailString) && name.getText().length()>0) {
                    //Start edit
                    dialog.showLoadingProgressDialogView(context, context.getString(R.string.save_peronal_info));

                    //Edit Profile
                    final UserProfile userProfileData = realm.copyFromRealm(agentProfile);
                    userProfileData.setEmail(email.getText().toString());
                    userProfileData.setLastName(name.getText().toString());
                    userProfileData.setId(agentProfile.getId());
                    try {
                        // get called web service
                        final Call<Void> callWs = RestService.getRestApiInterfaceNew()
                                .editUserProfile(GlobalStaticVariables.BEARER + AppConfig.getInstance()
                                        .getToken(), userProfileData);

                        // get callback
                        callWs.enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    if (userProfileData != null) {
                                        realm.beginTransaction();
                                        realm.copyToRealmOrUpdate(userProfileData);
                                        realm.commitTransaction();
                                    }

                                } else {
                                    Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                }
                                dialog.stopLoadingProgressDialogView();
                                dialog1.dismiss();

                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable throwable) {
                                Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                dialog.stopLoadingProgressDialogView();

                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //End edit
                }
                else {
                    Toast.makeText(context, context.getString(R.string.name_email_error), Toast.LENGTH_LONG).show();
                }
            }
        });
        //check for name or email
        if(agentProfile!=null && agentProfile.isValid() && agentProfile.getEmail()==null && agentProfile.getLastName()==null){
            //Show dialog
            dialog1.show();
        } else {
            realm.close();
        }

    }
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

/*
 * Modal dialog that offers login by phone, email, Google or Facebook, or a "not now" exit. Each
 * login option starts its screen from the host activity with request code 10, so the result goes
 * to the host's onActivityResult, not to this fragment. Back presses and outside taps do not close
 * it, so within this code "not now" is the only way out. What that exit does depends on the host
 * and a stored last-view value.
 */
package com.elnonex.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elnonex.R;
import com.elnonex.activities.LogInRegisterActivity;
import com.elnonex.activities.LoginRegisterWithEmailActivity;
import com.elnonex.activities.MainMapActivity;
import com.elnonex.activities.SocialMediaLogInActivity;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.models.enumerations.LoginType;
import com.elnonex.models.enumerations.ViewType;
import com.elnonex.preferences.SharedDataPreferences;

public class LoginAsUserFragment extends DialogFragment {
    /**
     * Argument keys; the values read in onCreate are only stored.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach, which throws unless the host implements the interface; the interface
     * declares no methods.
     */
    private LoginAsUserFragment.OnUserLoginFragmentListener mListener;

    public LoginAsUserFragment() {
    }


    public static LoginAsUserFragment newInstance(String param1, String param2) {
        LoginAsUserFragment fragment = new LoginAsUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The root is null because the AlertDialog supplies the parent once setView is called.
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_login_user, null);
        // Stops back presses and outside taps from dismissing the dialog.
        setCancelable(false);
        TextView notNow = view.findViewById(R.id.not_now);
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the map screen, a stored alertPrompt view is reset to defaultview and the
                // dialog just closes; any other stored value closes it and sends a back press to
                // the map. On every other host, the value is reset and the host finishes.
                SharedDataPreferences sharedDataPreferences = new SharedDataPreferences(getActivity());
                if (getActivity() instanceof MainMapActivity) {
                    if (sharedDataPreferences.getLastViewOfUserAfterLogin() == ViewType.alertPrompt.getValue()) {
                        sharedDataPreferences.setLastViewOfUserAfterLogin(ViewType.defaultview.getValue());
                        dismiss();
                    } else {
                        dismiss();
                        getActivity().onBackPressed();
                    }
                } else {
                    sharedDataPreferences.setLastViewOfUserAfterLogin(ViewType.defaultview.getValue());
                    getActivity().finish();
                }


            }
        });

        LinearLayout mobile_phone_login = view.findViewById(R.id.mobile_phone_login);
        mobile_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(getActivity(), LogInRegisterActivity.class);
                // Started from the activity, not the fragment, so request code 10 reaches the
                // host's result handler.
                getActivity().startActivityForResult(loginIntent, 10);
            }
        });

        LinearLayout email_phone_login = view.findViewById(R.id.email_login);
        email_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginRegisterWithEmailActivity.class);
                getActivity().startActivityForResult(intent, 10);
            }
        });

        LinearLayout login_google = view.findViewById(R.id.login_google);
        login_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SocialMediaLogInActivity.class);
                // Google and Facebook share the social login screen and are told apart by the
                // LoginType value under LoginTypeKey.
                intent.putExtra(GlobalStaticVariables.LoginTypeKey, LoginType.Google.getValue());
                getActivity().startActivityForResult(intent, 10);
            }
        });

        LinearLayout facebook_login = view.findViewById(R.id.facebook_login);
        facebook_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SocialMediaLogInActivity.class);
                intent.putExtra(GlobalStaticVariables.LoginTypeKey, LoginType.Facebook.getValue());
                getActivity().startActivityForResult(intent, 10);
            }
        });
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

        @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the dim is applied here: 50 percent behind the
        // window.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = .5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginAsUserFragment.OnUserLoginFragmentListener) {
            mListener = (LoginAsUserFragment.OnUserLoginFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnUserLoginFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached host is no longer referenced.
        mListener = null;
    }


    public interface OnUserLoginFragmentListener {
    }
}

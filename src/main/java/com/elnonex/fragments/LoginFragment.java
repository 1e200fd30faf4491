/*
 * Shows two buttons, sign in and register, and passes each click to the host activity through
 * OnLoginFragmentInteractionListener, which decides what happens next.
 */
package com.elnonex.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elnonex.R;

/**
 * Sign in or register: hands the choice to the host.
 */
public class LoginFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnLoginFragmentInteractionListener mListener;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Each click calls the host directly; the host chooses the screen that follows.
        view.findViewById(R.id.login_btn).setOnClickListener(v -> mListener.onLoginButtonInteractionFromLoginFragment());
        view.findViewById(R.id.register_btn).setOnClickListener(v -> mListener.onRegisterButtonInteractionFromLoginFragment());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnLoginFragmentInteractionListener) {
            mListener = (OnLoginFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnLoginFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnLoginFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void onRegisterButtonInteractionFromLoginFragment();

        void onLoginButtonInteractionFromLoginFragment();
    }
}

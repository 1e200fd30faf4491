/*
 * Lists the user's visible payment history, newest first, from the local Realm store and refreshes
 * it from the server. onCreateView opens a Realm held until onDestroyView and runs an async query
 * on it. A change listener on that query switches between the list and the empty layout and
 * refreshes the adapter. The server refresh uses its own short-lived Realm, and its writes reach
 * the screen through that same listener. The refresh runs when the view is built and each time the
 * fragment is shown again, and tapping a row opens the detail screen.
 */
package com.elnonex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.RecyclerItemHistoryClickListener;
import com.elnonex.activities.HistoryDetailedActivity;
import com.elnonex.adapters.HistoryViewAdapter;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.models.PaymentDetail;
import com.elnonex.models.PaymentHistory;
import com.elnonex.models.UserProfile;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class HistoryFragment extends Fragment {

    /**
     * Argument keys; the values read in onCreate are only stored.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach; the interface declares no methods.
     */
    private OnHistoryFragmentInteractionListener mListener;

    RecyclerView recyclerView;
    LinearLayout noDataLayout;
    HistoryViewAdapter mAdapter;
    // Holds the list's results while the view lives.
    private Realm realm;

    public HistoryFragment() {
    }

    public static HistoryFragment newInstance(String param1, String param2) {
        HistoryFragment fragment = new HistoryFragment();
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

    /**
     * Writes into a text view in the host activity's layout, so the fragment must be attached and
     * that view must exist.
     */
    private void setActionBarTitle() {
        TextView actionBarText = getActivity().findViewById(R.id.toolbar_text);
        actionBarText.setText(getResources().getString(R.string.history_select_park_spot));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView = view.findViewById(R.id.recycler_view_history);
        noDataLayout = view.findViewById(R.id.no_data_layout);

        setActionBarTitle();
        // Closed in onDestroyView; the live results and the listener depend on it staying open.
        realm = Realm.getDefaultInstance();
        // The async query starts empty and loads later, so the listener, not this line, sets the
        // first visibility. Only rows with isHidden false are listed, newest startEpoch first.
        final RealmResults<PaymentHistory> realmResults = realm.where(PaymentHistory.class).equalTo("isHidden",false).findAllSortedAsync("startEpoch",Sort.DESCENDING);
        realmResults.addChangeListener(callback);
        mAdapter = new HistoryViewAdapter(getActivity(), realmResults);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // row click listener
        recyclerView.addOnItemTouchListener(new RecyclerItemHistoryClickListener(getContext(), new RecyclerItemHistoryClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), HistoryDetailedActivity.class);
                // position indexes the same live results the adapter displays.
                PaymentHistory selectedHistoryData = realmResults.get(position);
                // A pay method type of -1 on the first payment detail marks free parking; both
                // branches pass the id, and free parking also gets the flag set to true.
                if(selectedHistoryData.getPaymentDetails().get(0).getPayMethodType() != -1) // If not free parking then we will pass id of parking only.
                    intent.putExtra(GlobalStaticVariables.ActivityPassIDOfPayment, selectedHistoryData.getId() );
                else {
                    intent.putExtra(GlobalStaticVariables.ActivityPassIDOfPayment, selectedHistoryData.getId());
                    intent.putExtra(GlobalStaticVariables.ActivityPassFreeParking, true);
                }
                startActivity(intent);
            }

        }));
        updatePaymentHistoryFromService();
        return view;
    }

    /**
     * Opens its own Realm and closes it on every path: after a response, on failure, or at once
     * when no profile is stored.
     */
    private void updatePaymentHistoryFromService(){
        final Realm realm = Realm.getDefaultInstance();
        UserProfile user =   realm.where(UserProfile.class).findFirst();
        // A synchronous snapshot of the visible rows taken before the call, used to find local
        // rows the reply no longer contains.
        final RealmResults<PaymentHistory> realmPaymentHistory  = realm.where(PaymentHistory.class).equalTo("isHidden",false).findAllSorted("startEpoch",Sort.DESCENDING);
        if(user!=null){
            // Authenticated with the bearer token, and asks for the stored member's payments in
            // the app language.
            RestService.getRestApiInterfaceNew().getPaymentsByMemberId(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), user.getId(),AppConfig.getInstance().getLanguage()).enqueue(new Callback<ArrayList<PaymentHistory>>() {
                @Override
                public void onResponse(Call<ArrayList<PaymentHistory>> call, Response<ArrayList<PaymentHistory>> response) {
                    if (response.isSuccessful()) {
                        // One transaction upserts the reply and deletes missing rows; the commit
                        // then fires the live query's listener.
                        realm.beginTransaction();
                        RealmList<PaymentHistory> serviceList = new RealmList<>();
                        for(int i=0;i<response.body().size();i++){
                            // copyToRealmOrUpdate upserts by primary key and returns the managed
                            // object, so the contains check below compares managed objects.
                            PaymentHistory paymentHistoryObject = realm.copyToRealmOrUpdate(response.body().get(i));
                            serviceList.add(paymentHistoryObject);
                        }
                        //don't delete those one which we are hiding
                        for (PaymentHistory history : realmPaymentHistory) {
                            // A visible local row absent from the reply is deleted; for example,
                            // local ids 1, 2, 3 and reply 2, 3 remove 1.
                            if(!serviceList.contains(history))
                                history.deleteFromRealm();
                        }
                        realm.copyToRealmOrUpdate(serviceList);
                        realm.commitTransaction();
                    }
                    // An unsuccessful response skips the write but still closes this Realm.
                    realm.close();
                }

                @Override
                public void onFailure(Call<ArrayList<PaymentHistory>> call, Throwable t) {
                    Timber.d("Failure");
                    realm.close();
                }
            });
        } else {
            realm.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the view's Realm ends the live results the adapter was using.
        realm.close();
    }

    @Override
    public  void onStop(){
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHistoryFragmentInteractionListener) {
            mListener = (OnHistoryFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnHistoryFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Stops the adapter's handler once the host is gone.
        if(mAdapter!=null)
            mAdapter.stopHandler();
    }
 @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the adapter's handler. Showing again resets the title and refreshes, but
        // only once the adapter exists, which means the view has been created.
        if(hidden){
            if(mAdapter!=null){
                mAdapter.stopHandler();
            }
        }else{
            if(mAdapter!=null){
                setActionBarTitle();
                updatePaymentHistoryFromService();
            }
        }
    }
    public interface OnHistoryFragmentInteractionListener {
    }

    private RealmChangeListener callback = new RealmChangeListener() {
        @Override
        public void onChange(Object o) {
            // The listener receives the changed results; an empty list shows the no-data layout
            // instead of the list.
            RealmResults<PaymentHistory> resultPaymentHistory = (RealmResults)o;
            if(resultPaymentHistory.size()!=0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
            else{
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);

            }
            mAdapter.notifyDataSetChanged();
        }
    };

}

/*
 * Shows the vehicles stored in Realm in a RecyclerView and keeps them in step with the server.
 * onCreateView opens a Realm, runs an async query whose change listener refreshes the adapter,
 * routes item taps to AddVehicleActivity and registers with EventBus; onDestroyView unregisters
 * and closes that Realm. getVehiclesAsync fetches the first stored user profile's vehicles, writes
 * them to Realm and deletes local ones the server did not return, which fires the listener. The
 * fetch runs when the view is created, when the fragment is shown again, and on an
 * EventCallVehicles event that asks for an update.
 */
package com.elnonex.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnonex.API.RestService;
import com.elnonex.R;
import com.elnonex.activities.AddVehicleActivity;
import com.elnonex.adapters.RecyclerViewListenner;
import com.elnonex.adapters.VehicleAdapter;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.EventCallVehicles;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.TokenHandler;
import com.elnonex.models.UserProfile;
import com.elnonex.models.Vehicle;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class VehiclesFragment extends Fragment {

    /**
     * Key under which newInstance stores its boolean in the arguments Bundle.
     */
    private static final String ARG_PARAM1 = "param1";

    VehicleAdapter vehicleAdapter;
    RecyclerView mRecycler;
    RealmResults<Vehicle> realmResults = null;
    // Holds realmResults while the view lives.
    private Realm realm;

    /**
     * Realm delivers change notifications on the looper after onCreateView returns, so
     * vehicleAdapter is already set when this first runs; any change redraws the whole list.
     */
    private RealmChangeListener callback = new RealmChangeListener() {
        @Override
        public void onChange(Object o) {
            vehicleAdapter.notifyDataSetChanged();
        }
    };

    // Required empty public constructor
    public VehiclesFragment() {

    }

    /**
     * Arguments set here survive fragment recreation, which goes through the no-argument
     * constructor.
     */
    public static VehiclesFragment newInstance(boolean param1) {
        VehiclesFragment fragment = new VehiclesFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Writes into the host activity's toolbar_text view, so the fragment must be attached and that
     * view must exist in the activity layout.
     */
    private void setActionBarTitle() {
        ((TextView) getActivity().findViewById(R.id.toolbar_text)).setText(getResources().getString(R.string.vehicles_action));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vehicles, container, false);

        setActionBarTitle();

        realm = Realm.getDefaultInstance();

        mRecycler = rootView.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // findAllAsync returns an empty result at once and fills it in the background; the
        // listener added next is what tells the adapter when rows arrive.
        realmResults = realm.where(Vehicle.class).findAllAsync();
        realmResults.addChangeListener(callback);

        vehicleAdapter = new VehicleAdapter(getActivity(), realmResults);
        mRecycler.setAdapter(vehicleAdapter);

        mRecycler.addOnItemTouchListener(new RecyclerViewListenner(getActivity(), new RecyclerViewListenner.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent addVehicleIntent;
                // Taps on views tagged DEFAULT do nothing; other positions are shifted down by one
                // before the lookup, so list position 1 maps to adapter item 0.
                if (view.getTag() == null || !view.getTag().equals("DEFAULT")) {
                    Vehicle vehicle = vehicleAdapter.getItem(position - 1);

                    // A null item opens AddVehicleActivity with no vehicle id extra; otherwise the
                    // tapped vehicle's id is passed along.
                    if (vehicle == null) {
                        addVehicleIntent = new Intent(getActivity(), AddVehicleActivity.class);
                    } else {
                        addVehicleIntent = new Intent(getContext(), AddVehicleActivity.class);
                        addVehicleIntent.putExtra(GlobalStaticVariables.ActivityPassVehicleId, vehicle.getId());
                    }
                    startActivity(addVehicleIntent);
                }
            }
        }));

        // Paired with the unregister call in onDestroyView; onEvent runs only while registered.
        EventBus.getDefault().register(this);

        // Starts a server refresh every time the view is created.
        getVehiclesAsync();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show/hide transactions do not recreate the view, so the title and the data are refreshed
        // here when the fragment becomes visible again.
        if (!hidden) {
            setActionBarTitle();
            getVehiclesAsync();
        }
    }

    @Subscribe
    public void onEvent(EventCallVehicles event){
        // Events whose shouldUpdate is false are ignored.
        if (event.shouldUpdate()){
            getVehiclesAsync();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        realm.close();
    }

    private void getVehiclesAsync(){

        // Opens a separate Realm because the callback outlives this method; every path below,
        // including the no-profile branch, closes it exactly once.
        final Realm realm = Realm.getDefaultInstance();

        // Only the first UserProfile is used; when none is stored, no request is made.
        final UserProfile userProfile = realm.where(UserProfile.class).findFirst();

        if(userProfile != null){

            Call<ArrayList<Vehicle>> vehicleCall = RestService.getRestApiInterfaceNew().getVehiclesById(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), userProfile.getId());

            vehicleCall.enqueue(new Callback<ArrayList<Vehicle>>() {
                @Override
                public void onResponse(Call<ArrayList<Vehicle>> call, Response<ArrayList<Vehicle>> response) {
                    if (response.isSuccessful()) {

                        // All writes share one transaction, so the listener sees the upserts, the
                        // deletions and the profile update as a single change.
                        realm.beginTransaction();

                        RealmList<Vehicle> vehicleRealmList = new RealmList<>();

                        for (int i = 0; i < response.body().size(); i++) {
                            // copyToRealmOrUpdate inserts or overwrites by primary key and returns
                            // the managed copy, which is what the contains check below compares
                            // against.
                            vehicleRealmList.add(realm.copyToRealmOrUpdate(response.body().get(i)));
                        }

                        // Remove locally stored vehicles that the server no longer returns
                        for (Vehicle vehicle : realmResults) {
                            if (!vehicleRealmList.contains(vehicle)) {
                                vehicle.deleteFromRealm();
                            }
                        }

                        // The profile's vehicle list is replaced outright by the server's
                        // vehicles, in response order.
                        userProfile.setVehicles(vehicleRealmList);
                        realm.copyToRealmOrUpdate(userProfile);
                        realm.commitTransaction();

                    } else if (response.code() == 401) {

                        // A 401 response is passed to TokenHandler with this caller's tag; the
                        // request is not retried here, and other error codes are dropped.
                        TokenHandler.getToken(getActivity(), "VehiclesAsync");
                    }
                    realm.close();
                }

                @Override
                public void onFailure(Call<ArrayList<Vehicle>> call, Throwable t) {
                    Timber.d(t.getMessage());
                    realm.close();
                }
            });
        } else {
            realm.close();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}

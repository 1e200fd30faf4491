package com.elnonex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.elnonex.activities.MainMapActivity;
import com.elnonex.activities.SplashScreen;
import com.elnonex.helpers.AppConfig;
import com.elnonex.models.GeoSearchResultRealm;
import com.elnonex.models.PaymentHistory;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.UserProfile;
import com.elnonex.models.Vehicle;

import backend.Backend;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host of the app's tests: the replacement backend in this JVM (the app's URL settings point at it), a phone
 * at Syntagma, Athens, with the location permission, and helpers that start screens as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final double LAT = 37.9755, LNG = 23.7348;
    protected static Backend backend;

    static {
        try {
            backend = Backend.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("elnonex.server", backend.url());
        System.setProperty("elnonex.google", backend.url());
    }

    protected Application app;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        // the process is new each test: no place searched yet, and no screen of an earlier test hears the app's events
        AppConfig.getInstance().setLatestSearch(null);
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Class<? extends io.realm.RealmModel> model : List.of(UserProfile.class, Vehicle.class, PaymentMethod.class,
                PaymentHistory.class, GeoSearchResultRealm.class)) {
            realm.delete(model);
        }
        realm.commitTransaction();
        realm.close();
    }

    /** Runs the main looper, and waits for the background work it waits on, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long until = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** Starts the app from the manifest's launcher intent and follows the splash to the main screen. */
    protected MainMapActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return follow(splash);
    }

    /** The app started and signed in as a guest, the onboarding dialog closed. */
    protected MainMapActivity signedIn() {
        MainMapActivity main = startApp();
        await(() -> Realm.getDefaultInstance().where(UserProfile.class).findFirst() != null && AppConfig.getInstance().getToken() != null);
        androidx.fragment.app.DialogFragment guest = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoginGuest");
        await(() -> guest.getDialog().findViewById(R.id.termsLayout).isShown());
        guest.getDialog().findViewById(R.id.acccept_terms).performClick();
        guest.getDialog().findViewById(R.id.try_again_btn).performClick();
        await(() -> guest.getDialog() == null || !guest.getDialog().isShowing());
        return main;
    }

    /** The map screen, opened from the home screen, once the venues around the phone are on it. */
    protected static View map(MainMapActivity main) {
        main.findViewById(R.id.availabeSpots).performClick();
        await(() -> {
            androidx.fragment.app.Fragment map = main.getSupportFragmentManager().findFragmentByTag("GMAP_FRAGMENT");
            return map != null && map.getView() != null && markers(map.getView()).size() >= 5;
        });
        return main.getSupportFragmentManager().findFragmentByTag("GMAP_FRAGMENT").getView();
    }

    /** The venue list, opened from the map's menu, once the venues around the phone are in it. */
    protected static androidx.recyclerview.widget.RecyclerView venueList(MainMapActivity main) {
        map(main);
        shadowOf(main).clickMenuItem(R.id.list_fragment);
        await(() -> main.findViewById(R.id.parking_list) != null
                && ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.parking_list)).getAdapter().getItemCount() >= 7);
        return main.findViewById(R.id.parking_list);
    }

    /** A press on a view that acts as the finger comes down. */
    protected static void touch(View view) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** The names of the venues the list holds, in order. */
    protected static List<String> names(androidx.recyclerview.widget.RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (com.elnonex.models.VenueData venue : ((com.elnonex.adapters.GeneParkingAdapter) list.getAdapter()).getList()) names.add(venue.getName());
        return names;
    }

    /** Opens the venue's detail screen from its row of the list. */
    protected static <T extends Activity> T detail(MainMapActivity main, String name) {
        androidx.recyclerview.widget.RecyclerView list = venueList(main);
        int position = names(list).indexOf(name);
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.details).performClick();
        return follow(main);
    }

    /** Adds a vehicle as the vehicles screen does, and comes back home. */
    protected static void addVehicle(MainMapActivity main, String plate) {
        drawer(main, R.id.nav_vehicles);
        tapRow(main.findViewById(R.id.recycler), 1);
        Activity add = follow(main);
        ((android.widget.EditText) add.findViewById(R.id.plate)).setText(plate);
        add.findViewById(R.id.save_vehicle).performClick();
        await(add::isFinishing);
        drawer(main, R.id.nav_home);
    }

    /** Adds a vehicle with the "Add vehicle" of the vehicle choice the screen shows (it lists the plate shown). */
    protected static void addVehicleFromChoice(Activity screen, String shown, String plate, com.elnonex.models.enumerations.VehicleType type) {
        ((androidx.appcompat.app.AlertDialog) dialogWith(shown)).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity add = follow(screen);
        ((android.widget.EditText) add.findViewById(R.id.plate)).setText(plate);
        ((android.widget.Spinner) add.findViewById(R.id.vehicle_type)).setSelection(type.ordinal());
        add.findViewById(R.id.save_vehicle).performClick();
        await(add::isFinishing);
    }

    /** The app started and signed in by e-mail: a member, not a guest. */
    protected MainMapActivity signedInByEmail(String email) {
        MainMapActivity main = signedIn();
        loginOptions(main).findViewById(R.id.email_login).performClick();
        followForResult(main, (com.elnonex.activities.LoginRegisterWithEmailActivity form) -> {
            ((android.widget.EditText) form.findViewById(R.id.first_name)).setText("Anna");
            ((android.widget.EditText) form.findViewById(R.id.last_name)).setText("Petrou");
            ((android.widget.EditText) form.findViewById(R.id.email)).setText(email);
            form.findViewById(R.id.login_email_btn).performClick();
        });
        await(() -> !Realm.getDefaultInstance().where(UserProfile.class).findFirst().isGuest());
        return main;
    }

    /** The marker views the map shows. */
    protected static List<View> markers(View view) {
        List<View> found = new ArrayList<>();
        if (view.getTag() instanceof com.google.android.gms.maps.model.Marker) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(markers(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** Taps the venue's marker on the map and gives the card it shows. */
    protected static View card(View map, String address) {
        View pager = map.findViewById(R.id.viewPager);
        // the cards come a little after the markers: the tap is repeated until its card shows
        await(() -> {
            if (pager.isShown() && texts(pager).contains(address)) return true;
            for (View marker : markers(map)) if (address.equals(marker.getContentDescription())) marker.performClick();
            return false;
        });
        androidx.viewpager.widget.ViewPager viewPager = (androidx.viewpager.widget.ViewPager) pager;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (texts(viewPager.getChildAt(i)).contains(address)) return viewPager.getChildAt(i);
        }
        throw new AssertionError("no card for " + address);
    }

    /** Picks the drawer item, as a tap on it does. */
    protected static void drawer(MainMapActivity main, int item) {
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(item, 0);
        await(() -> true);
    }

    /** The sign-in options a guest gets, from the drawer's "My spots". */
    protected static android.app.Dialog loginOptions(MainMapActivity main) {
        drawer(main, R.id.nav_my_spots);
        dialogWith(main.getString(R.string.login_to_continue)).findViewById(R.id.ok_logged_in).performClick();
        return dialogWith(main.getString(R.string.sign_in_with));
    }

    /** Taps the row of the list at the adapter position. */
    protected static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        // a second tap soon after the first would be a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static int memberId() {
        return Realm.getDefaultInstance().where(UserProfile.class).findFirst().getId();
    }

    private static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

    /** The controller of an activity these helpers started, to move it through its lifecycle. */
    protected static ActivityController<?> controller(Activity activity) {
        return controllers.get(activity);
    }

    /** Starts, as the system would, the activity the given one last started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("nothing was started");
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity the given one last started for a result, and hands its result back when it finishes. */
    protected static <T extends Activity> T followForResult(Activity from, java.util.function.Consumer<T> use) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        T started = follow(from);
        use.accept(started);
        await(started::isFinishing);
        shadowOf(from).receiveResult(intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        return started;
    }

    /** The shown dialog whose texts hold the text, once there is one. */
    protected static android.app.Dialog dialogWith(String text) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        await(() -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow() != null && texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text))) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the button that pays, confirms the payment, and follows it to its details, as the screen opens them. */
    protected static com.elnonex.activities.HistoryDetailedActivity confirmPayment(Activity screen, View button) {
        int before = Realm.getDefaultInstance().where(PaymentHistory.class).findAll().size();
        button.performClick();
        ((androidx.appcompat.app.AlertDialog) dialogWith(screen.getString(R.string.acceptConfirmation)))
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> Realm.getDefaultInstance().where(PaymentHistory.class).findAll().size() > before);
        ((androidx.appcompat.app.AlertDialog) dialogWith(screen.getString(R.string.park_completed)))
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return follow(screen);
    }

    /** Books in the booking dialog the screen shows, with the vehicle it offers, paid in cash. */
    protected static com.elnonex.activities.HistoryDetailedActivity book(androidx.fragment.app.FragmentActivity screen) {
        return book(screen, screen.getString(R.string.pay_with_cash));
    }

    /** Books in the booking dialog the screen shows, with the vehicle it offers, paid with the method named. */
    protected static com.elnonex.activities.HistoryDetailedActivity book(androidx.fragment.app.FragmentActivity screen, String method) {
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("BookingFragment") != null);
        android.app.Dialog booking = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BookingFragment")).getDialog();
        booking.findViewById(R.id.next).performClick();
        await(() -> booking.findViewById(R.id.secondBooking).isShown());
        booking.findViewById(R.id.select_payment).performClick();
        pickItem(method);
        return confirmPayment(screen, booking.findViewById(R.id.completeBooking));
    }

    /** Picks the entry of the list dialog that is showing, as a tap on it does. */
    protected static void pickItem(String item) {
        android.widget.ListView[] items = new android.widget.ListView[1];
        await(() -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                android.widget.ListView list = dialog.isShowing() ? listIn(dialog.getWindow().getDecorView()) : null;
                if (list != null && texts(list).contains(item)) items[0] = list;
            }
            return items[0] != null;
        });
        for (int i = 0; i < items[0].getChildCount(); i++) {
            if (texts(items[0].getChildAt(i)).contains(item)) {
                items[0].performItemClick(items[0].getChildAt(i), i, i);
                return;
            }
        }
    }

    private static android.widget.ListView listIn(android.view.View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView found = listIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The texts the view shows, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

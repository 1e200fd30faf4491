/*
 * Runs the app's other screens end to end against the backend in this JVM. These cover profile and
 * avatar upload, settings, the about pages, promotion codes and GURU payments, push notifications,
 * promotional and lock dialogs, a lost connection and the spot owner web pages. Each test starts
 * from a main screen signed in by the AppTest helpers and acts through views, intents and
 * lifecycle calls. It then checks shown texts, started intents, Realm contents or the backend's
 * request log.
 */
package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.preference.PreferenceManager;

import com.elnonex.activities.MainMapActivity;
import com.elnonex.activities.ParkGeneWebActivity;
import com.elnonex.activities.PrivacyPolicyActivity;
import com.elnonex.activities.TermsConditionsActivity;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.models.UserProfile;
import com.elnonex.sync.PGFirebaseMessagingService;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import io.realm.Realm;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppScreensTest extends AppTest {

    /**
     * Reads a text view from the first header view of the navigation drawer, where the member's
     * name is shown.
     */
    private static String header(MainMapActivity main, int id) {
        return ((TextView) ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0).findViewById(id)).getText().toString();
    }

    @Test
    public void profileEditedAvatarUploadedAndLoggedOut() {
        MainMapActivity main = signedInByEmail("anna@mail.example");
        drawer(main, R.id.nav_profile);
        ((EditText) main.findViewById(R.id.profile_first_name)).setText("Annoula");
        main.findViewById(R.id.save_profile).performClick();
        // The drawer header shows the new name only once the edit has gone through, and the log
        // line shows that the server answered 200.
        await(() -> "Annoula".equals(header(main, R.id.header_name)));
        assertTrue(backend.log().stream().anyMatch(l -> l.startsWith("PUT /api/Members/Edit -> 200")));

        // The storage and camera permissions are granted first, so the avatar choice can go on to
        // the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.findViewById(R.id.profile_avatar).performClick();
        dialogWith(main.getString(R.string.choose_library)).getWindow().getDecorView();
        androidx.appcompat.app.AlertDialog choose = (androidx.appcompat.app.AlertDialog) dialogWith(main.getString(R.string.choose_library));
        // Picks the entry at position 1 of the choice dialog's list, which the test expects to
        // start a chooser for a result.
        choose.getListView().performItemClick(null, 1, 1);
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content URI is given four bytes to return, so the app has an image stream to read
        // and upload.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        // Hands the picked URI back to the main screen as the chooser's result, which should lead
        // to the avatar upload.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        await(() -> backend.log().stream().anyMatch(l -> l.startsWith("POST /api/Members/UploadAvatar -> 200")));

        main.findViewById(R.id.log_out).performClick();
        // Logging out finishes the main screen and leaves no UserProfile in Realm.
        assertTrue(main.isFinishing());
        assertNull(Realm.getDefaultInstance().where(UserProfile.class).findFirst());
    }

    @Test
    public void settingsKeepUnitsAndCurrencyWhereTheAppReadsThem() {
        MainMapActivity main = signedIn();
        drawer(main, R.id.nav_settings);
        ((Spinner) main.findViewById(R.id.settings_units)).setSelection(1);
        ((Spinner) main.findViewById(R.id.settings_currency)).setSelection(3);
        // Units position 1 is expected to mean "miles" and currency position 3 "USD". Each is
        // checked where it is read: AppConfig, the default shared preferences and Utility.
        await(() -> "miles".equals(AppConfig.getInstance().getLocationUnits()));
        assertEquals("miles", PreferenceManager.getDefaultSharedPreferences(app).getString("location_units_preference", null));
        assertEquals("USD", Utility.getCurrentCurrencyCode(app));
    }

    @Test
    public void aboutOpensPrivacyPolicyAndTerms() {
        MainMapActivity main = signedIn();
        drawer(main, R.id.nav_about);
        // The about page shows the version string formatted with the build's version name.
        assertTrue(texts(main.findViewById(R.id.flContent)).contains(main.getString(R.string.version, BuildConfig.VERSION_NAME)));
        main.findViewById(R.id.about_privacy).performClick();
        PrivacyPolicyActivity privacy = follow(main);
        // The privacy page loads the backend's URL plus "privacy" into its web view.
        assertEquals(backend.url() + "privacy", shadowOf((WebView) privacy.findViewById(R.id.simple_web)).getLastLoadedUrl());
        main.findViewById(R.id.about_terms).performClick();
        TermsConditionsActivity terms = follow(main);
        // Opened from about, the terms screen's button is expected to show the done_terms text.
        assertEquals(main.getString(R.string.done_terms), ((TextView) terms.findViewById(R.id.accepted_terms_btn)).getText().toString());
    }

    @Test
    public void promotionCodeRedeemedForGurusThatPayAParking() {
        MainMapActivity main = signedIn();
        // A notification payload of type 3, given as a new intent to the running main screen,
        // opens the promotion code screen.
        Intent promotions = new Intent(main, MainMapActivity.class)
                .putExtra(GlobalStaticVariables.ExtraBundleNotificationKey, "{\"PushNotificationType\":3}");
        controller(main).newIntent(promotions);
        await(() -> main.findViewById(R.id.promotion_code) != null && main.findViewById(R.id.promotion_code).isShown());
        ((EditText) main.findViewById(R.id.promotion_code)).setText("WELCOME5");
        main.findViewById(R.id.redeem_code).performClick();
        // Redeeming the code is expected to bring the balance to 15 GURUs.
        await(() -> texts(main.findViewById(R.id.flContent)).contains(main.getString(R.string.gurus_balance, 15)));

        // an hour at Syntagma Central, 3.00, paid with 3 GURUs: the server holds 12
        addVehicle(main, "IKA 4321");
        // The test relies on this venue being in the list around the phone's location.
        com.elnonex.activities.GeneDetailActivity venue = detail(main, "Syntagma Central Parking");
        venue.findViewById(R.id.proceed_to_pay).performClick();
        book(venue, main.getString(R.string.pay_with_gurus));
        // Sending the same intent again reopens the promotion screen, which shows the balance
        // anew.
        controller(main).newIntent(promotions);
        await(() -> texts(main.findViewById(R.id.flContent)).contains(main.getString(R.string.gurus_balance, 12)));
    }

    @Test
    public void pushMessageShownAndTappedOpensSharing() {
        MainMapActivity main = signedIn();
        Bundle message = new Bundle();
        message.putString("gcm.notification.body", "Invite a friend, both get GURUs");
        message.putString("PushNotificationType", "4");
        // Builds the messaging service and hands it a message of type 4 with a body, as a push
        // would arrive.
        PGFirebaseMessagingService service = Robolectric.buildService(PGFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id 322, under which the service is expected to post
        // it.
        Notification shown = shadowOf(notifications).getNotification(322);
        assertEquals("Invite a friend, both get GURUs", shadowOf(shown).getContentText().toString());
        // Android 12 and later refuse a pending intent without a mutability flag
        assertTrue(shadowOf(shown.contentIntent).isImmutable());

        // tapped with the app not running: it starts on the sharing screen alone, the home screen hidden
        MainMapActivity started = Robolectric.buildActivity(MainMapActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        // The share text is filled in later, so the wait covers both the view existing and its
        // invite link being present.
        await(() -> started.findViewById(R.id.share_text) != null && ((TextView) started.findViewById(R.id.share_text)).getText().toString().contains("/invite/"));
        assertFalse(started.findViewById(R.id.availabeSpots).isShown());
        started.findViewById(R.id.share_btn).performClick();
        // The share button starts a chooser whose EXTRA_INTENT carries the send intent. That
        // intent holds the invite link, built from the backend URL and the member id.
        Intent chooser = shadowOf(started).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(backend.url() + "invite/INV" + memberId()));

        // a launch naming the message's screen hands it from the splash to the main screen
        String payload = shadowOf(shown.contentIntent).getSavedIntent().getStringExtra(GlobalStaticVariables.ExtraBundleNotificationKey);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra(GlobalStaticVariables.ExtraBundleNotificationKey, payload);
        com.elnonex.activities.SplashScreen splash = Robolectric.buildActivity(com.elnonex.activities.SplashScreen.class, launch).setup().get();
        // Runs three seconds of the main looper, so any delayed start of the next screen by the
        // splash screen fires.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(payload, shadowOf(splash).getNextStartedActivity().getStringExtra(GlobalStaticVariables.ExtraBundleNotificationKey));
    }

    @Test
    public void aPromotionalMessageShownAsTheScreenGoesAway() {
        MainMapActivity main = signedIn();
        // Type 6 carries a promotion payload whose link and image point at the backend. The body
        // text is how the dialog is found.
        controller(main).newIntent(new Intent(main, MainMapActivity.class).putExtra(GlobalStaticVariables.ExtraBundleNotificationKey,
                "{\"PushNotificationType\":6,\"PromotionPayload\":{\"PromotionTitle\":\"Spring\",\"PromotionBody\":\"Two hours for one\","
                        + "\"PromotionURL\":\"" + backend.url() + "\",\"PromotionImgURL\":\"" + backend.url() + "img/promo.png\"}}"));
        Dialog message = dialogWith("Two hours for one");
        // its state saved, the screen is destroyed with the message still shown
        controller(main).pause().stop().saveInstanceState(new Bundle()).destroy();
        // The message must be dismissed along with the screen rather than outlive the destroyed
        // activity's window.
        assertFalse(message.isShowing());
    }

    @Test
    public void lockedMemberSeesTheLockDialogUntilUnlocked() {
        MainMapActivity main = signedIn();
        // The backend reports status 3 for this member, and a pause and resume make the screen
        // check the status again.
        backend.setStatus(memberId(), 3);
        controller(main).pause().resume();
        Dialog lock = dialogWith(main.getString(R.string.unlock_account));
        lock.findViewById(R.id.unlock_textview).performClick();
        // The unlock link opens the backend's unlock page with the member id as its query.
        assertEquals(backend.url() + "unlock?member=" + memberId(), shadowOf(main).getNextStartedActivity().getDataString());
        backend.setStatus(memberId(), 1);
        // Status 1 followed by another resume is expected to close the same lock dialog.
        controller(main).pause().resume();
        await(() -> !lock.isShowing());
    }

    @Test
    public void lostConnectionIsShownOnTheMap() {
        MainMapActivity main = signedIn();
        android.view.View map = map(main);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network plus the connectivity broadcast is how a lost connection reaches the
        // app here.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The notice is looked for in the whole window around the map.
        await(() -> texts(map.getRootView()).contains(main.getString(R.string.no_internet_conn)));
    }

    @Test
    public void spotOwnerPagesOpenSignedIn() {
        MainMapActivity main = signedInByEmail("owner@mail.example");
        drawer(main, R.id.nav_spot_book);
        ParkGeneWebActivity web = follow(main);
        WebView page = web.findViewById(R.id.simple_web);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The owner page URL carries action 2 and the member's token, whose value is not checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(backend.url() + "web/spots?action=2&token="));

        // the page's file input is always answered, no file when none was chosen, so it can ask again
        java.util.List<Uri[]> answers = new java.util.ArrayList<>();
        // The chooser callback adds each answer to the list, so the list's size counts the answers
        // given.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null);
        dialogWith(web.getString(R.string.choose_action_web_file)).cancel();
        // Cancelling the action dialog answers once, with null.
        await(() -> answers.size() == 1);
        assertNull(answers.get(0));
        // the camera refused
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null);
        ((androidx.appcompat.app.AlertDialog) dialogWith(web.getString(R.string.choose_action_web_file)))
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(web).getLastRequestedPermission() != null);
        // Both permissions are answered as denied, in the order of getPERMISSIONS. The chooser is
        // then expected to answer null at once, without asking for a file.
        web.onRequestPermissionsResult(shadowOf(web).getLastRequestedPermission().requestCode, web.getPERMISSIONS(),
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }
}

/*
 * Tests of turning a guest into a member: by phone with an SMS PIN, by e-mail, and by Google or
 * Facebook with the phone's account. Each test first signs in as a guest through signedIn(), opens
 * the sign-in options from the drawer's "My spots", and runs the started screens through
 * followForResult so their results reach the home screen. It then checks the drawer header and the
 * single stored profile. The social tests name the phone's account through the system properties
 * elnonex.account.email and elnonex.account.name.
 */
package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnonex.activities.LogInRegisterActivity;
import com.elnonex.activities.LoginRegisterWithEmailActivity;
import com.elnonex.activities.MainMapActivity;
import com.elnonex.activities.SocialMediaLogInActivity;
import com.elnonex.models.UserProfile;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;

public class SignInTest extends AppTest {

    /**
     * Clears the account properties after every test, so a later test that sets none, such as the
     * cancelled Facebook sign-in, finds no account.
     */
    @After
    public void noAccount() {
        System.clearProperty("elnonex.account.email");
        System.clearProperty("elnonex.account.name");
    }

    /**
     * phone() deletes every profile before each test, so the first one found is the profile this
     * test signed in.
     */
    private static UserProfile profile() {
        return Realm.getDefaultInstance().where(UserProfile.class).findFirst();
    }

    /**
     * Reads the text of a view in the navigation drawer's first header, where the signed-in
     * member's name, last name and phone or e-mail show.
     */
    private static String header(MainMapActivity main, int id) {
        return ((TextView) ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0).findViewById(id)).getText().toString();
    }

    @Test
    public void phoneRegistrationWithThePinSentBySms() {
        MainMapActivity main = signedIn();
        // The SMS permissions are granted before the register screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        loginOptions(main).findViewById(R.id.mobile_phone_login).performClick();
        followForResult(main, (LogInRegisterActivity register) -> {
            ((Spinner) register.findViewById(R.id.contry_name)).setSelection(1);
            // Entry 1 of the country list gives the code +44; the wait lets the code field update
            // before the number is typed.
            await(() -> "+44".equals(((EditText) register.findViewById(R.id.c_code)).getText().toString()));
            // written as dialled at home: the number is sent without its trunk zero and spaces
            ((EditText) register.findViewById(R.id.input_number)).setText("07911 123456");
            ((CheckBox) register.findViewById(R.id.acccept_terms)).setChecked(true);
            register.findViewById(R.id.btn_request).performClick();
            await(() -> register.findViewById(R.id.input_sms) != null);
            // The backend logs each SMS it sends; the number goes out as 0044 followed by
            // 7911123456, without the trunk zero. The newest matching line is taken, and its last
            // four characters are the PIN.
            String sms = backend.log().stream().filter(l -> l.startsWith("SMS to 00447911123456")).reduce((a, b) -> b).get();
            ((EditText) register.findViewById(R.id.input_sms)).setText(sms.substring(sms.length() - 4));
            register.findViewById(R.id.btn_send).performClick();
        });
        // The header's phone line shows the full international number once registration completes.
        await(() -> "00447911123456".equals(header(main, R.id.header_phone)));
        assertFalse(profile().isGuest());
        assertTrue(profile().isPhoneVerified());
    }

    @Test
    public void emailSignIn() {
        MainMapActivity main = signedIn();
        loginOptions(main).findViewById(R.id.email_login).performClick();
        followForResult(main, (LoginRegisterWithEmailActivity email) -> {
            ((EditText) email.findViewById(R.id.first_name)).setText("Nikos");
            ((EditText) email.findViewById(R.id.last_name)).setText("Georgiou");
            ((EditText) email.findViewById(R.id.email)).setText("nikos@mail.example");
            email.findViewById(R.id.login_email_btn).performClick();
        });
        await(() -> "nikos@mail.example".equals(header(main, R.id.header_phone)));
        assertEquals("Nikos", header(main, R.id.header_name));
        assertFalse(profile().isGuest());
        // the device's push token is registered for the member
        await(() -> backend.log().contains("POST /api/Members/UpdatePushNotificationToken -> 200"));
    }

    /** Signs in with the sign-in option's button, the phone's account named as given, until the drawer shows it. */
    private MainMapActivity socialSignIn(int button, String email, String name) {
        System.setProperty("elnonex.account.email", email);
        System.setProperty("elnonex.account.name", name);
        MainMapActivity main = signedIn();
        loginOptions(main).findViewById(button).performClick();
        // The social screen starts an account screen for a result; that screen finishes untouched,
        // taking the account from the properties set above.
        followForResult(main, (SocialMediaLogInActivity social) -> followForResult(social, (Activity account) -> { }));
        // The header's name shows the first word of the account name, e.g. "Eleni" for "Eleni
        // Dimitriou".
        await(() -> name.split(" ")[0].equals(header(main, R.id.header_name)));
        return main;
    }

    @Test
    public void googleSignInRegistersThePhonesAccount() {
        MainMapActivity main = socialSignIn(R.id.login_google, "eleni@mail.example", "Eleni Dimitriou");
        // The last name is what follows the first word of "Eleni Dimitriou".
        assertEquals("Dimitriou", header(main, R.id.header_last_name));
        assertTrue(profile().isEmailVerified());
    }

    @Test
    public void facebookSignInKeepsALastNameOfTwoWords() {
        MainMapActivity main = socialSignIn(R.id.facebook_login, "carmen@mail.example", "Maria del Carmen");
        // For "Maria del Carmen" the first word is "Maria", so the last name keeps both remaining
        // words.
        assertEquals("del Carmen", header(main, R.id.header_last_name));
    }

    @Test
    public void facebookSignInWithoutAnAccountIsCancelled() {
        MainMapActivity main = signedIn();
        loginOptions(main).findViewById(R.id.facebook_login).performClick();
        // No account properties are set here, so the social screen finishes with RESULT_CANCELED
        // and the profile stays a guest.
        SocialMediaLogInActivity social = followForResult(main, (SocialMediaLogInActivity s) -> followForResult(s, (Activity account) -> { }));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(social).getResultCode());
        assertTrue(profile().isGuest());
    }
}

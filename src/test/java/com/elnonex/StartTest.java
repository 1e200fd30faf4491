package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elnonex.activities.MainMapActivity;
import com.elnonex.activities.TermsConditionsActivity;
import com.elnonex.models.UserProfile;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void startShowsHomeScreenAndDrawer() {
        MainMapActivity main = startApp();
        assertTrue(texts(main.findViewById(R.id.flContent)).contains(main.getString(R.string.find_park_spot)));
        assertEquals(9, ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().size());
    }

    @Test
    public void guestOnboardingStoresProfileAfterTermsAreAccepted() {
        MainMapActivity main = startApp();
        await(() -> Realm.getDefaultInstance().where(UserProfile.class).findFirst() != null);
        DialogFragment guest = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoginGuest");
        Dialog dialog = guest.getDialog();
        await(() -> dialog.findViewById(R.id.termsLayout).isShown());
        // Continue asks for the terms first
        dialog.findViewById(R.id.try_again_btn).performClick();
        assertEquals(main.getString(R.string.please_accept), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.terms_tx).performClick();
        Intent termsIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        TermsConditionsActivity terms = follow(main);
        terms.findViewById(R.id.accepted_terms_btn).performClick();
        shadowOf(main).receiveResult(termsIntent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertTrue(((CheckBox) dialog.findViewById(R.id.acccept_terms)).isChecked());

        dialog.findViewById(R.id.try_again_btn).performClick();
        await(() -> !dialog.isShowing());
        UserProfile profile = Realm.getDefaultInstance().where(UserProfile.class).findFirst();
        assertTrue(profile.isGuest());
        TextView header = ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0).findViewById(R.id.header_name);
        assertEquals(main.getString(R.string.loged_in_as_guest), header.getText().toString());
    }
}

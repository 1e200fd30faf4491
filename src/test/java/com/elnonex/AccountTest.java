/*
 * Drives the account screens from the navigation drawer against the backend in this JVM. Vehicles
 * are added, edited and deleted, PayPal is connected and disconnected on the payments list, and a
 * card is saved. Each step is checked against the list shown and against the local Realm store or
 * the backend's request log, with await covering every asynchronous step.
 */
package com.elnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.elnonex.activities.AddPaymentActivity;
import com.elnonex.activities.AddVehicleActivity;
import com.elnonex.activities.DisconnectPaypal;
import com.elnonex.activities.MainMapActivity;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.Vehicle;
import com.elnonex.models.enumerations.VehicleType;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalFuturePaymentActivity;

import io.realm.Realm;

import org.junit.Test;

public class AccountTest extends AppTest {

    /**
     * Returns the first stored vehicle with exactly this plate, or null when there is none, which
     * is how the rename is seen to drop the old plate.
     */
    private static Vehicle vehicle(String plate) {
        return Realm.getDefaultInstance().where(Vehicle.class).equalTo("plate", plate).findFirst();
    }

    @Test
    public void vehicleAddedEditedAndDeleted() {
        MainMapActivity main = signedIn();
        drawer(main, R.id.nav_vehicles);
        RecyclerView list = main.findViewById(R.id.recycler);
        // The test relies on row 1 opening the add screen while no vehicle exists, and the same
        // row opening that vehicle's edit screen afterwards.
        tapRow(list, 1);
        AddVehicleActivity add = follow(main);
        ((EditText) add.findViewById(R.id.plate)).setText("ykn 1234");
        ((Spinner) add.findViewById(R.id.vehicle_type)).setSelection(VehicleType.suv.ordinal());
        add.findViewById(R.id.save_vehicle).performClick();
        await(add::isFinishing);
        // The plate is typed in lower case and is expected back upper-cased, as "YKN 1234".
        await(() -> texts(list).contains("YKN 1234"));
        // The stored type is expected to be 8 for the suv entry picked in the spinner.
        assertEquals(8, (int) vehicle("YKN 1234").getVehicleType());

        tapRow(list, 1);
        AddVehicleActivity edit = follow(main);
        ((EditText) edit.findViewById(R.id.plate)).setText("YKN 5678");
        edit.findViewById(R.id.save_vehicle).performClick();
        await(() -> texts(list).contains("YKN 5678"));
        // Editing replaces the plate rather than adding a second vehicle, so the old plate no
        // longer matches anything.
        assertNull(vehicle("YKN 1234"));

        tapRow(list, 1);
        AddVehicleActivity delete = follow(main);
        delete.findViewById(R.id.delete_vehicle).performClick();
        await(() -> !texts(list).contains("YKN 5678"));
        // The row leaving the list could happen locally, so the backend log is checked to show
        // that the delete request was sent.
        assertTrue(backend.log().stream().anyMatch(l -> l.startsWith("DELETE /api/Members/DeleteVehicle/")));
    }

    @Test
    public void payPalConnectedAndDisconnectedBesideTheCryptoBalances() {
        MainMapActivity main = signedIn();
        drawer(main, R.id.nav_payments);
        RecyclerView list = main.findViewById(R.id.recycler);
        // Waits until all three balances are listed, so the list has loaded before any row is
        // tapped.
        await(() -> texts(list).contains("€ 36") && texts(list).contains("€ 45") && texts(list).contains("€ 22"));

        tapRow(list, 2);
        // Nothing is done inside the PayPal screen, so it finishes cancelled, which the next line
        // checks.
        PayPalFuturePaymentActivity payPal = followForResult(main, (PayPalFuturePaymentActivity consent) -> { });
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payPal).getResultCode());
        // the billing stand-in never authorises: the test does, as PayPal's consent would
        Intent authorised = new Intent().putExtra("com.paypal.android.sdk.authorization", new PayPalAuthorization("auth-code-1"));
        // Hands an authorised result to the payments screen as the answer to the PayPal request,
        // after which a "Paypal" row should appear.
        shadowOf(main).receiveResult(new Intent(main, PayPalFuturePaymentActivity.class), Activity.RESULT_OK, authorised);
        await(() -> texts(list).contains("Paypal"));

        // With PayPal connected, row 1 is expected to open the disconnect screen.
        tapRow(list, 1);
        DisconnectPaypal disconnect = follow(main);
        disconnect.findViewById(R.id.disconnect_paypal).performClick();
        await(() -> !texts(list).contains("Paypal"));
        assertTrue(backend.log().stream().anyMatch(l -> l.startsWith("DELETE /api/Members/DeletePaymentMethod/")));
    }

    @Test
    public void cardAddedToPaymentMethods() {
        MainMapActivity main = signedIn();
        drawer(main, R.id.nav_payments);
        RecyclerView list = main.findViewById(R.id.recycler);
        tapRow(list, 1);
        AddPaymentActivity add = follow(main);
        ((EditText) add.findViewById(R.id.card_number)).setText("4111111111111111");
        ((EditText) add.findViewById(R.id.card_name)).setText("My Visa");
        ((EditText) add.findViewById(R.id.card_expiration)).setText("12/29");
        ((EditText) add.findViewById(R.id.card_code)).setText("123");
        add.findViewById(R.id.save_card).performClick();
        await(() -> texts(list).contains("My Visa"));
        PaymentMethod card = Realm.getDefaultInstance().where(PaymentMethod.class).findFirst();
        // Only the last four digits of the entered number are kept, behind asterisks, as
        // "****1111".
        assertEquals("****1111", card.getCardNumber());
    }
}

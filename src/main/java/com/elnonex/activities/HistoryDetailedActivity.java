/*
 * Shows one stored payment of the history and lets the member act on it. onCreate loads the
 * PaymentHistory row from the default Realm by the id in the intent, wires the four buttons and
 * calls show(). show() fills the views and uses the current time, the clearance status and the
 * free-parking flag to decide which buttons appear. Cancel, release and hide send a request whose
 * reply goes through the callback from updated(). That callback writes the returned row back into
 * Realm, drops reminders when the parking is over or cancelled, and then ends the screen or
 * redraws it. Extend instead fetches the venue and opens the parking screen in extend mode.
 */
package com.elnonex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elnonex.API.RestService;
import com.elnonex.ElnoNex;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.NameEmailUserAction;
import com.elnonex.helpers.NotificationHandler;
import com.elnonex.helpers.Utility;
import com.elnonex.models.PaymentHistory;
import com.elnonex.models.TicketPayment;
import com.elnonex.models.VenueData;
import com.elnonex.models.enumerations.ParkingType;
import com.elnonex.models.enumerations.PaymentClearanceStatus;
import com.elnonex.models.enumerations.ReleaseReason;
import com.elnonex.models.enumerations.VehicleType;
import com.elnonex.views.LoadingProgressDialog;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One parking of the history: where, when, which vehicle, what it cost, its state and tickets. A booking can be
 * cancelled or released, an on-street parking in progress extended, and any row hidden from the history.
 */
public class HistoryDetailedActivity extends BaseActivity {

    /**
     * Opened in onCreate and closed in onDestroy; payment is a managed object of this instance, so
     * the instance must stay open while payment is read.
     */
    private Realm realm;
    /**
     * The managed row on screen; each successful update replaces it with the row written from the
     * server's reply.
     */
    private PaymentHistory payment;
    /**
     * When true, the price shows as no cost and the cancel and extend buttons stay hidden.
     */
    private boolean freeParking;
    /**
     * One dialog shared by every request: it is shown before a call and stopped on each outcome
     * and in onDestroy.
     */
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detailed);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.history));
        realm = Realm.getDefaultInstance();
        loadingProgressDialog = new LoadingProgressDialog();
        freeParking = getIntent().getBooleanExtra(GlobalStaticVariables.ActivityPassFreeParking, false);
        // An id missing from the intent reads as 0; like any id with no stored row, it ends the
        // screen just below.
        int paymentId = getIntent().getIntExtra(GlobalStaticVariables.ActivityPassIDOfPayment, 0);
        payment = realm.where(PaymentHistory.class).equalTo("id", paymentId).findFirst();
        // The return keeps the rest of onCreate from dereferencing a null payment; onDestroy still
        // runs later and closes realm.
        if (payment == null) {
            finish();
            return;
        }
        // as the history list decides it: a pay method type of -1 on the first payment detail marks free parking
        freeParking = freeParking || payment.getPaymentDetails().get(0).getPayMethodType() == -1;
        findViewById(R.id.cancel_payment).setOnClickListener(v -> cancelPayment());
        findViewById(R.id.release_payment).setOnClickListener(v -> chooseReleaseReason());
        findViewById(R.id.extend_payment).setOnClickListener(v -> extend());
        findViewById(R.id.hide_payment).setOnClickListener(v -> hide());
        // First fill of the views; each successful update calls show() again.
        show();
        if (getIntent().getBooleanExtra(GlobalStaticVariables.ActivityShouldAskForEmailName, false)) {
            new NameEmailUserAction(this).saveUserData();
        }
    }

    /**
     * Rebuilds every view from payment and the current time, so it can run again after any update;
     * it sets both the texts and the button visibility.
     */
    private void show() {
        ImageView map = findViewById(R.id.history_map);
        // The static map is requested only when both coordinates exist; a failed load shows the
        // placeholder, and with no coordinates the view keeps its layout default.
        if (payment.getLatitude() != null && payment.getLongitude() != null) {
            Picasso.with(this).load(GlobalStaticVariables.URL_STATIC_MAP_IMAGE + payment.getLatitude() + "," + payment.getLongitude())
                    .error(R.drawable.mapplaceholder).into(map);
        }
        // Falls back to the zone name when the row has no venue name.
        String venue = payment.getVenue() != null ? payment.getVenue() : payment.getZoneName();
        ((TextView) findViewById(R.id.history_venue)).setText(venue);
        ((TextView) findViewById(R.id.history_address)).setText(payment.getAddress());
        // Epochs are stored in seconds, so they are multiplied by 1000L for Date; for example,
        // 1,700,000,000 becomes 1,700,000,000,000 ms.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        ((TextView) findViewById(R.id.history_time)).setText(format.format(new Date(payment.getStartEpoch() * 1000L))
                + " - " + format.format(new Date(payment.getEndEpoch() * 1000L)));
        // The plate goes here; the price below shows the no-cost text when the parking is free or
        // the total is null or 0, and otherwise the currency, a space and two decimals.
        TextView vehicle = findViewById(R.id.history_vehicle);
        vehicle.setText(payment.getVehiclePlate());
        // With no vehicle type, the plate has no icon.
        if (payment.getVehicleType() != null) {
            vehicle.setCompoundDrawablesWithIntrinsicBounds(VehicleType.getVehicleTypeDrawable(this, payment.getVehicleType()), 0, 0, 0);
        }
        ((TextView) findViewById(R.id.history_price)).setText(freeParking || payment.getTotalPrice() == null || payment.getTotalPrice() == 0
                ? getString(R.string.no_cost)
                : payment.getCurrency() + " " + Utility.formatNumberWithTwoDecimals(payment.getTotalPrice()));
        // Each ticket goes on its own line, with "  #" and its number only when one exists; trim()
        // drops the last newline, and with no tickets the view gets an empty string.
        StringBuilder tickets = new StringBuilder();
        if (payment.getTickets() != null) {
            for (TicketPayment ticket : payment.getTickets()) {
                tickets.append(ticket.getName()).append(ticket.getTicketNumber() != null ? "  #" + ticket.getTicketNumber() : "").append('\n');
            }
        }
        ((TextView) findViewById(R.id.history_tickets)).setText(tickets.toString().trim());

        // In seconds, to compare with the stored epochs.
        long now = System.currentTimeMillis() / 1000L;
        boolean cancelled = isCancelled();
        // A cancelled row counts as neither ongoing nor upcoming, so cancel, release and extend
        // all stay hidden for it; the hide button is never changed here. With start 1000 and end
        // 2000, now 1500 is ongoing, while now 2000 is already past because the end is exclusive.
        boolean ongoing = !cancelled && now >= payment.getStartEpoch() && now < payment.getEndEpoch();
        boolean upcoming = !cancelled && now < payment.getStartEpoch();
        // A deadline of 0 or less counts as none, so cancelling is allowed until the start; for
        // example, deadline 0 and start 5000 give cancelUntil 5000.
        long cancelUntil = payment.getCancellationDeadLineEpoch() > 0 ? payment.getCancellationDeadLineEpoch() : payment.getStartEpoch();
        // Cancelled wins over every other state, then reserved before the start, in progress until
        // the end, otherwise completed.
        String status = cancelled ? getString(R.string.canceled) : upcoming ? getString(R.string.reserved)
                : ongoing ? getString(R.string.in_progress) : getString(R.string.completed);
        ((TextView) findViewById(R.id.history_status)).setText(status);
        // Upcoming already needs now < start, so a deadline later than the start never lets cancel
        // appear after the start.
        findViewById(R.id.cancel_payment).setVisibility(!freeParking && upcoming && now < cancelUntil ? View.VISIBLE : View.GONE);
        // Release is also offered for free parking, unlike cancel and extend.
        findViewById(R.id.release_payment).setVisibility(ongoing || upcoming ? View.VISIBLE : View.GONE);
        // Extend needs a paid parking that is in progress and of the street parking type.
        findViewById(R.id.extend_payment).setVisibility(!freeParking && ongoing && payment.getParkType() == ParkingType.Street.getValue()
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts as cancelled only for the three cancellation statuses; a null status counts as not
     * cancelled.
     */
    private boolean isCancelled() {
        Integer status = payment.getPaymentClearanceStatus();
        return status != null && (status == PaymentClearanceStatus.CancelledByMember.getValue()
                || status == PaymentClearanceStatus.CancelledByVendor.getValue() || status == PaymentClearanceStatus.CashCancelled.getValue());
    }

    /**
     * Authorization value, built from the stored token on every call.
     */
    private String bearer() {
        return GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken();
    }

    /**
     * Showing the dialog is a side effect, so this is called only as a request is enqueued, as all
     * three callers do; each call returns a new callback.
     */
    private Callback<PaymentHistory> updated() {
        loadingProgressDialog.showLoadingProgressDialogView(this, getString(R.string.please_wait));
        return new Callback<PaymentHistory>() {
            @Override
            public void onResponse(Call<PaymentHistory> call, Response<PaymentHistory> response) {
                loadingProgressDialog.stopLoadingProgressDialogView();
                // A failed status or an empty body leaves the stored row unchanged.
                if (!response.isSuccessful() || response.body() == null) {
                    showError();
                    return;
                }
                // the reminders were set with the times the payment had before this reply
                PaymentHistory before = realm.copyFromRealm(payment);
                realm.beginTransaction();
                // From here on, payment reads the values the server returned.
                payment = realm.copyToRealmOrUpdate(response.body());
                realm.commitTransaction();
                // Reminders are dropped only when the reply shows the parking cancelled or over;
                // because of <=, an end equal to the current second counts as over.
                if (isCancelled() || payment.getEndEpoch() <= System.currentTimeMillis() / 1000L) {
                    NotificationHandler.cancelNotification(HistoryDetailedActivity.this, before);
                }
                // A null hidden flag counts as not hidden; a hidden row ends the screen, and any
                // other row is redrawn with its new state.
                if (Boolean.TRUE.equals(payment.getHidden())) finish();
                else show();
            }

            @Override
            public void onFailure(Call<PaymentHistory> call, Throwable t) {
                // A network failure is handled like a bad reply, and nothing is stored.
                loadingProgressDialog.stopLoadingProgressDialogView();
                showError();
            }
        };
    }

    /**
     * The last known latitude, or null when no location is known; this and longitude() go with
     * cancel and release as optional coordinates.
     */
    private Double latitude() {
        return Utility.getUserLastKnownLocation(this) != null ? Utility.getUserLastKnownLocation(this).getLatitude() : null;
    }

    private Double longitude() {
        return Utility.getUserLastKnownLocation(this) != null ? Utility.getUserLastKnownLocation(this).getLongitude() : null;
    }

    /**
     * The reply is the updated payment, which updated() stores and shows.
     */
    private void cancelPayment() {
        RestService.getRestApiInterfaceNew().cancelPayment(bearer(), payment.getRefId(), AppConfig.getInstance().getLanguage(),
                latitude(), longitude()).enqueue(updated());
    }

    private void chooseReleaseReason() {
        // This array must keep the order and length of the release_reasons string array, because
        // the tapped index picks the reason that is sent.
        ReleaseReason[] reasons = {ReleaseReason.NoShowUp, ReleaseReason.LeftEarlier, ReleaseReason.NotGoing, ReleaseReason.WrongBooking};
        String[] names = getResources().getStringArray(R.array.release_reasons);
        // The negative button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.release_option))
                .setItems(names, (dialog, which) -> RestService.getRestApiInterfaceNew().releasePayment(bearer(), payment.getRefId(),
                        AppConfig.getInstance().getLanguage(), reasons[which].getValue(), latitude(), longitude()).enqueue(updated()))
                .setNegativeButton(getString(R.string.cancel), null).show();
    }

    /**
     * When the returned row is hidden, updated() ends the screen.
     */
    private void hide() {
        JsonObject body = new JsonObject();
        body.addProperty("Id", payment.getId());
        body.addProperty("IsHidden", true);
        RestService.getRestApiInterfaceNew().hidePayment(bearer(), body).enqueue(updated());
    }

    /**
     * The dialog here is shown directly because this callback is not the one from updated().
     */
    private void extend() {
        loadingProgressDialog.showLoadingProgressDialogView(this, getString(R.string.please_wait));
        RestService.getRestApiInterfaceNew().getVenueById(bearer(), payment.getVenId(), AppConfig.getInstance().getLanguage())
                .enqueue(new Callback<VenueData>() {
                    @Override
                    public void onResponse(Call<VenueData> call, Response<VenueData> response) {
                        loadingProgressDialog.stopLoadingProgressDialogView();
                        if (!response.isSuccessful() || response.body() == null) {
                            showError();
                            return;
                        }
                        ((ElnoNex) getApplicationContext()).setVenueDataSingle(response.body());
                        Intent intent = new Intent(HistoryDetailedActivity.this, ParkLocationActivity.class);
                        intent.putExtra("lat_data", payment.getLatitude());
                        intent.putExtra("lng_data", payment.getLongitude());
                        intent.putExtra(GlobalStaticVariables.ActivityPassAddress, payment.getAddress());
                        // A null zone id is sent as 0.
                        intent.putExtra(GlobalStaticVariables.ActivityPassZoneID, payment.getZoneId() != null ? payment.getZoneId() : 0);
                        intent.putExtra(GlobalStaticVariables.ActivityExtendRefId, payment.getRefId());
                        intent.putExtra(GlobalStaticVariables.ActivityExtendValue, true);
                        // Whole minutes since the start, by integer division; for example, 3,725
                        // seconds gives 62.
                        intent.putExtra(GlobalStaticVariables.ActivityExtendValueTime,
                                (System.currentTimeMillis() / 1000L - payment.getStartEpoch()) / 60);
                        intent.putExtra(GlobalStaticVariables.ActivityExtendEndEpoch, payment.getEndEpoch());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<VenueData> call, Throwable t) {
                        loadingProgressDialog.stopLoadingProgressDialogView();
                        showError();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog a pending request may have left open; realm closes after it because
        // payment becomes unreadable once realm is closed.
        loadingProgressDialog.stopLoadingProgressDialogView();
        realm.close();
        super.onDestroy();
    }
}

/*
 * Listens for speech through a Nuance speechkit session and passes the recognized text on as a
 * search. A tap on the microphone starts a recognition transaction with the shared options. Their
 * language comes from the saved preference or the app config and can be changed in the spinner.
 * While recording, the listener swaps the pulsing mic animation for a ripple. On success the text
 * either opens SearchMapActivity, which forwards its result, or is returned to the caller as this
 * activity's result; on error the pulse resumes so the user can try again.
 */
package com.elnonex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.nuance.speechkit.DetectionType;
import com.nuance.speechkit.Language;
import com.nuance.speechkit.Recognition;
import com.nuance.speechkit.RecognitionType;
import com.nuance.speechkit.Session;
import com.nuance.speechkit.Transaction;
import com.nuance.speechkit.TransactionException;
import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.preferences.SharedDataPreferences;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoiceSearchActivity extends BaseActivity{
    /**
     * Callbacks of the current transaction; they switch the UI between pulse and ripple and decide
     * where the recognized text goes.
     */
    private Transaction.Listener recoListener = new Transaction.Listener() {
        // Recording has begun: a short vibration, the ripple layout shown and started, and the mic
        // pulse loop stopped so the two animations do not run together.
        public void onStartedRecording(Transaction transaction) {
            oneShotVibration();
            animVoiceLayout.setVisibility(View.VISIBLE);
            rippleBackground.startRippleAnimation();
            stopAnimation();
        }

        public void onFinishedRecording(Transaction transaction) {
        }

        public void onRecognition(Transaction transaction, Recognition recognition) {
            // Keeps the last recognized text as a fallback for onSuccess, which may get a null
            // suggestion; the field is only written here, so it carries over between taps.
            topRecognitionText = recognition.getText();
        }

        @Override
        public void onSuccess(Transaction transaction, String suggestion) {
            // Stops the ripple and ends the transaction before either leaving or showing the retry
            // text.
            rippleBackground.stopRippleAnimation();
            recoTransaction.stopRecording();
            recoTransaction.cancel();

            String voice = suggestion;
            // The suggestion wins and the recognition text is the fallback: a null suggestion with
            // recognition text "coffee" searches for "coffee". Only when both are null does the
            // label ask to try again, and the activity stays open.
            if (suggestion == null && topRecognitionText == null) {
                listenLabel.setText(getString(R.string.no_results_try_again));
            } else {
                if (suggestion == null)
                    voice = topRecognitionText;

                Intent searchIntent = new Intent(VoiceSearchActivity.this, SearchMapActivity.class);
                searchIntent.putExtra(GlobalStaticVariables.ActivityPassVoiceSearchResult, voice);
                // From the main screen the text is searched in SearchMapActivity, whose result goes
                // back to the main screen; any other caller only gets the result back.
                if (activityCodeTrigger == GlobalStaticVariables.REQUEST_VOICE_SEARCH_MAIN_ACTIVITY) {
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(searchIntent);
                    finish();
                } else {
                    // Any trigger other than the main-screen code, including the default 0 when
                    // the extra is missing, lands here and returns the text in the intent under
                    // the voice-result key.
                    setResult(RESULT_OK, searchIntent);
                    finish();
                }
            }
        }

        @Override
        public void onError(Transaction transaction, String suggestion, TransactionException e) {
            rippleBackground.stopRippleAnimation();
            recoTransaction.stopRecording();
            recoTransaction.cancel();
            // On failure the label goes back to its prompt and the pulse loop restarts, ready for
            // another tap.
            listenLabel.setText(getString(R.string.press_voice_tn));
            startAnimation();
        }
    };
    private RippleBackground rippleBackground;
    TextView listenLabel;
    Session session;
    /**
     * Shared recognition options; the spinner updates their language, and the next recognize call
     * receives the updated object.
     */
    Transaction.Options options;
    /**
     * Latest transaction started by a mic tap, null until the first tap.
     */
    Transaction recoTransaction;
    ImageButton micBtn;
    Animation scaleUp;
    Animation scaleDown;
    private LinearLayout animVoiceLayout;
    /**
     * Request code read from the starting intent, 0 when absent; it chooses between forwarding to
     * SearchMapActivity and returning a result.
     */
    int activityCodeTrigger;
    String topRecognitionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);

        activityCodeTrigger = getIntent().getIntExtra(GlobalStaticVariables.VoiceSearchActivityTrigger, 0);

        listenLabel = findViewById(R.id.listen_label);
        rippleBackground = findViewById(R.id.content);
        animVoiceLayout = findViewById(R.id.anim_voice_layout);
        micBtn = findViewById(R.id.centerImage);
        Spinner voiceLang = findViewById(R.id.spinnerCustom);

        scaleUp = AnimationUtils.loadAnimation(this, R.anim.scale_up);
        scaleDown = AnimationUtils.loadAnimation(this, R.anim.scale_down);


        // Fill-after keeps each half at its final scale, so the button does not snap back to its
        // layout size when one end listener starts the other.
        scaleUp.setFillEnabled(true);
        scaleUp.setFillAfter(true);
        scaleDown.setFillEnabled(true);
        scaleDown.setFillAfter(true);
        micBtn.startAnimation(scaleUp);


        // Together with the listener below this forms an endless loop, down then up then down,
        // which stopAnimation breaks by cancelling both halves and clearing the button's
        // animation.
        scaleDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                micBtn.startAnimation(scaleUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                micBtn.startAnimation(scaleDown);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        TextView cancelVoice = findViewById(R.id.cancel_voice);
        cancelVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // set default options
        options = new Transaction.Options();
        options.setRecognitionType(RecognitionType.DICTATION);  // can be DICTATION or SEARCH
        options.setDetection(DetectionType.Long);  // can tune endpointer settings

        final SharedDataPreferences sharedDataPreferences = new SharedDataPreferences(this);
        String selectedLang = sharedDataPreferences.getPreferredVoiceLanguage();

        List<String> languages = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.nuance_lang)));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, languages);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        voiceLang.setAdapter(dataAdapter);

        // A saved preference wins. Otherwise the app config's Nuance language is mapped to a voice
        // language, or, when it is null or empty, the default from
        // Utility.matchLanguageCodeForVoiceInput is used. The chosen value is saved, so the next
        // start takes the first branch.
        if (selectedLang != null) {
            options.setLanguage(new Language(selectedLang));
        }
        else {
            String currLang = AppConfig.getInstance().getNuanceLanguage();
            if(Strings.isNullOrEmpty(currLang)){
                currLang = Utility.matchLanguageCodeForVoiceInput();
                options.setLanguage(new Language(currLang));
            }
            else{
                currLang = Utility.matchLanguageForVoiceInput(currLang);
                options.setLanguage(new Language(currLang));
            }
            sharedDataPreferences.setPreferredVoiceLanguage(currLang);
            selectedLang = currLang;

        }

        // One session per activity instance, reused by every transaction started from the mic
        // button.
        session = Session.Factory.session(this, GlobalStaticVariables.SERVER_URI, "YOUR_NUANCE_APP_KEY");

        // Each tap starts a new transaction, after stopping the one still running; recoTransaction
        // keeps only the latest, which is the one the listener and onDestroy stop.
        micBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recoTransaction != null) {
                    recoTransaction.stopRecording();
                    recoTransaction.cancel();
                }
                recoTransaction = session.recognize(options, recoListener);
                // The label switches to listening right after the request, before
                // onStartedRecording reports that recording has begun.
                listenLabel.setText(getString(R.string.listening));
            }
        });

        // The stored value is mapped back to its display label to find its row in the spinner; the
        // selection is set without animation, before the listener is attached.
        if (selectedLang != null)
            voiceLang.setSelection(languages.indexOf(Utility.matchCodeForLanguageVoiceInput(selectedLang)), false);
        else
            voiceLang.setSelection(0, false);

        voiceLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner shows display labels, so the picked label is mapped to a language
                // value before it goes into options and the preference; this local shadows, and
                // does not change, the outer selectedLang.
                String selectedLang = Utility.matchLanguageForVoiceInput(adapterView.getItemAtPosition(i).toString());
                options.setLanguage(new Language(selectedLang));
                sharedDataPreferences.setPreferredVoiceLanguage(selectedLang);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Restarts the pulse loop from its upscaling half.
     */
    private void startAnimation() {
        micBtn.startAnimation(scaleUp);
    }

    //region Vibration Related Method -- To PlayOnce when Voice input start
    private void oneShotVibration(){
        // Vibrates once for 150 ms; API 26 and up use VibrationEffect with default amplitude,
        // older releases the plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150);
        }
    }
    //endregion

    private void stopAnimation() {
        // Cancels and resets both halves of the pulse loop and clears whatever animation the
        // button still holds.
        scaleUp.cancel();
        scaleUp.reset();
        scaleDown.cancel();
        scaleDown.reset();
        micBtn.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the latest transaction and the ripple when the activity goes away; recoTransaction
        // is still null if the mic was never tapped.
        if(recoTransaction != null) {
            recoTransaction.stopRecording();
            recoTransaction.cancel();
        }
        if(rippleBackground != null) {
            rippleBackground.stopRippleAnimation();
        }
    }
}

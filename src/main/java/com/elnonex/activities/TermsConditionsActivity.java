/*
 * Shows the terms and conditions page in a WebView, in the app's current language, behind a
 * loading dialog that closes once the page finishes. The only way out is the button, which returns
 * RESULT_OK with "accepted" set to true.
 */
package com.elnonex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.elnonex.R;
import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.views.LoadingProgressDialog;

public class TermsConditionsActivity extends BaseActivity {

    WebView termsWebview;
    LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        setTitle(getString(R.string.terms_conditions_act));
        loadingProgressDialog = new LoadingProgressDialog();
        startProgressDialog(getString(R.string.loading));
        termsWebview = findViewById(R.id.webview_terms);
        // The app language is added to the terms URL as a lang parameter joined with "&".
        String url = GlobalStaticVariables.URL_TERMS_WEB+"&lang="+ AppConfig.getInstance().getLanguage();
        termsWebview.loadUrl(url);
        final Button accepted_terms_btn = findViewById(R.id.accepted_terms_btn);
        // Activated only changes how the button is drawn, so clicks still work before the page
        // loads; onPageFinished turns the state on.
        accepted_terms_btn.setActivated(false);
        boolean startedWithShow = getIntent().getBooleanExtra(GlobalStaticVariables.ActivityShouldTermsAndConditions, false);
        // Opening with the show flag changes only the button label.
        if (startedWithShow) {
          accepted_terms_btn.setText(getString(R.string.done_terms));
        }

        accepted_terms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click reports acceptance, whatever the label or load state.
                Intent intent = new Intent();
                intent.putExtra("accepted", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        //when page finish loading then remove loading screen
        termsWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                finishProgressDialog();
                accepted_terms_btn.setActivated(true);

            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    private void finishProgressDialog() {
        if (loadingProgressDialog != null)
            loadingProgressDialog.stopLoadingProgressDialogView();
    }

    private void startProgressDialog(String text) {
        if (loadingProgressDialog != null)
            loadingProgressDialog.showLoadingProgressDialogView(this, text);
    }

}

/*
 * Shows the privacy policy page in a WebView with the same settings as the app's other web
 * screens, loading the fixed URL GlobalStaticVariables.PARK_GURU_PRIVACY_POLICY once in onCreate.
 * Its client keeps every link inside this WebView. Pressing Up finishes the screen with RESULT_OK.
 */
package com.elnonex.activities

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.elnonex.R
import com.elnonex.helpers.GlobalStaticVariables

class PrivacyPolicyActivity : AppCompatActivity() {
    lateinit var webview: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_webview_display)

        supportActionBar?.title = getString(R.string.privacy_policy)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        webview = findViewById(R.id.simple_web)
        webview.webViewClient = WebPromotionsClient()
        webview.settings.javaScriptEnabled = true
        webview.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webview.settings.allowFileAccess = true
        webview.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webview.settings.useWideViewPort = true;
        webview.settings.loadWithOverviewMode = true;
        webview.settings.domStorageEnabled = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // There is no network call or login here; the page address is a constant.
        val url = GlobalStaticVariables.PARK_GURU_PRIVACY_POLICY

        webview.loadUrl(url)


    }

    private inner class WebPromotionsClient : WebViewClient() {

        /**
         * The string overload is the one called on API levels before the request overload existed.
         * Both overloads load the link in place and return true, so navigation never leaves this
         * screen.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up returns RESULT_OK to the caller before finishing, as ParkGeneWebActivity does.
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}

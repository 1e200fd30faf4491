/*
 * Shows a web page in a WebView whose URL comes back from a sign-in token call, and lets that page
 * take or pick an image to upload. onCreate sets up the WebView, reads an action code and an
 * address from the intent, and sets the title from the action. It then sends the stored token, the
 * first stored profile's id, the action and the address to RestService, and loads the response
 * body as the URL. A loading dialog runs until the page first becomes visible. When the page asks
 * for a file, the chrome client stores its callback in uploadMessage and a dialog offers camera or
 * library; cancel, permission refusal and the activity results answer that callback and clear it.
 */
package com.elnonex.activities

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.elnonex.API.RestService
import com.elnonex.R
import com.elnonex.helpers.AppConfig
import com.elnonex.helpers.GlobalStaticVariables
import com.elnonex.helpers.Utility
import com.elnonex.models.UserProfile
import com.elnonex.models.enumerations.ParkGeneWebAction
import com.elnonex.views.LoadingProgressDialog
import io.realm.Realm
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ParkGeneWebActivity : AppCompatActivity() {

    /**
     * Opened in onCreate and closed in onDestroy; here it is only used to read the stored profile.
     */
    private lateinit var realm: Realm
    lateinit var webview: WebView
    /**
     * The page's pending file callback, set by openFileChooser. Each answering path sets it back
     * to null, so one callback is not answered twice.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null

    /**
     * Request code for the library pick. The camera uses 0, and onActivityResult tells the two
     * apart by this value.
     */
    private var FILECHOOSER_RESULTCODE = 9090
    /**
     * After startCameraForFiles it holds "file:" plus the photo's absolute path, which is read
     * when the camera result comes back.
     */
    private var filePath: String? = null
    /**
     * Request code for the camera permissions; onRequestPermissionsResult ignores any other code.
     */
    var PERMISSION_ALL = 1003
    var PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    internal var loadingProgressDialog: LoadingProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_webview_display)

        supportActionBar?.title = getString(R.string.my_spots)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        webview = findViewById(R.id.simple_web)
        webview.webViewClient = WebPromotionsClient()
        webview.webChromeClient = WebChromeClientCustom()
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        }

        loadingProgressDialog = LoadingProgressDialog()

        // This is -1 when the extra is absent. Then no branch below matches, the title stays
        // my_spots, and -1 is still sent to the token call.
        val parkGeneWebAction = intent.getIntExtra("ParkGeneWebAction", -1)
        val parkGeneActionAddress = intent.getStringExtra("ParkGeneActionAddress")

        when (parkGeneWebAction) {
            ParkGeneWebAction.addspot.value -> {
                supportActionBar?.title = getString(R.string.add_spot_title)
            }

            ParkGeneWebAction.myspots.value -> {
                supportActionBar?.title = getString(R.string.my_spots)
            }

            ParkGeneWebAction.myspotbookings.value -> {
                supportActionBar?.title = getString(R.string.my_spots_book)
            }

        }


        realm = Realm.getDefaultInstance()

        // If no profile is stored, userId stays 0 and 0 is sent to the server.
        val profile = realm.where(UserProfile::class.java).findFirst()
        var userId = 0
        profile?.let {
            userId = profile.id
        }

        // The header is BEARER followed by the stored token. The response body is the URL to load.
        // A failed call loads nothing and says so.
        RestService.getRestApiInterfaceNew().getParkGeneSignInToken(GlobalStaticVariables.BEARER + AppConfig.getInstance().getToken(), userId, parkGeneWebAction, parkGeneActionAddress)
                .enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        if (response.isSuccessful) {

                            var myUrl: String? = response.body()
                            webview.loadUrl(myUrl)
                            // The dialog starts after loading begins and is closed by
                            // onPageCommitVisible in WebPromotionsClient.
                            startProgressDialog(getString(R.string.loading))
                        } else {
                            Toast.makeText(this@ParkGeneWebActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                        }

                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        Toast.makeText(this@ParkGeneWebActivity, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
                    }
                })

    }

    private inner class WebPromotionsClient : WebViewClient() {

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
        }

        /**
         * Every navigation loads in this same WebView instead of going to another app; returning
         * true tells WebView the client has handled it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            view.loadUrl(request.url.toString())
            return true
        }

        /**
         * Runs for each page whose content becomes visible, including later navigations, and
         * closes the loading dialog.
         */
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            finishProgressDialog()
        }
    }

    private inner class WebChromeClientCustom : WebChromeClient() {

        /**
         * Returning true commits the app to calling onReceiveValue on filePathCallback. That call
         * happens in onActivityResult through uploadMessage, or with no file when the choice is
         * left or the camera refused.
         */
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
            openFileChooser(filePathCallback)
            return true
        }
    }

    /**
     * Replaces any earlier pending callback with the new one, then asks camera or library. The
     * answer arrives through setOnCancelListener, onRequestPermissionsResult or onActivityResult.
     */
    private fun openFileChooser(uploadMsg: ValueCallback<Array<Uri>>?) {
        uploadMessage = uploadMsg

        //show dialogs
        val builder = AlertDialog.Builder(this)
        val alert = builder.setMessage(getString(R.string.choose_action_web_file))

                .setCancelable(true)
                // Leaving the choice answers the page with no file, so it can open the chooser again.
                .setOnCancelListener {
                    uploadMessage?.onReceiveValue(null)
                    uploadMessage = null
                }
                .setPositiveButton(getString(R.string.take_photo), DialogInterface.OnClickListener { _, _ ->
                    if (Utility.hasPermissionsForWebFile(this, PERMISSIONS)) {
                        startCameraForFiles()
                    } else {
                        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL)
                    }
                })
                .setNegativeButton(getString(R.string.choose_library), DialogInterface.OnClickListener { _, _ ->
                    val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
                    pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    pickIntent.type = "image/*"
                    // The pick returns with FILECHOOSER_RESULTCODE, where parseResult turns the
                    // returned data into the Uri array the page expects.
                    startActivityForResult(Intent.createChooser(pickIntent, "Image Browser"), FILECHOOSER_RESULTCODE)
                })
        val dialog = alert.create()
        dialog.show()


    }

    private fun startCameraForFiles() {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "parkgene")
        val imageTitle: String = ".jpg"
        // %s%s joins the folder path and ".jpg" directly, so .../Pictures/parkgene becomes
        // .../Pictures/parkgene.jpg, beside that folder rather than inside it.
        filePath = String.format("%s%s", folder, imageTitle)
        val imageFile = File(filePath)
        val imageCapture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Image Uri.
        filePath = "file:" + imageFile.absolutePath
        imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile))
        // Request code 0 sends the result to the camera branch of onActivityResult.
        startActivityForResult(imageCapture, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A pick result that arrives with no pending callback is ignored.
            if (null == this.uploadMessage) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uploadMessage?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            }
            uploadMessage = null
        } else if (requestCode == 0) {
            // A photo not taken answers no file, as a cancelled pick does.
            uploadMessage?.onReceiveValue(if (resultCode == Activity.RESULT_OK && null != filePath) Utility.fixUri(filePath) else null)
            uploadMessage = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_ALL) {
            // Only the first grant is checked, and that is CAMERA because it is listed first in
            // PERMISSIONS.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraForFiles()
            } else {
                // A refused permission answers the page with no file, as a cancelled dialog does.
                uploadMessage?.onReceiveValue(null)
                uploadMessage = null
            }
        }
    }

    private fun startProgressDialog(message: String) {
        loadingProgressDialog?.showLoadingProgressDialogView(this, message)
    }

    private fun finishProgressDialog() {
        loadingProgressDialog?.stopLoadingProgressDialogView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm instance opened in onCreate.
        realm.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up reports RESULT_OK to the caller and finishes. The super call's result is
                // returned as the handled flag.
                setResult(Activity.RESULT_OK)
                finish()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}

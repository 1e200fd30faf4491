/*
 * Shows a notification message in a dialog with an optional image, title and body, plus a button
 * that opens a link and a close button. newInstance puts the four strings into the arguments,
 * onCreate copies them into fields, and onCreateDialog builds the view from those fields. onStart
 * stretches the window to full screen. The host must implement
 * OnNotificationMessageFragmentInteractionListener, and the dialog dismisses itself when it is
 * detached.
 */
package com.elnonex.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.elnonex.R
import com.squareup.picasso.Picasso

class NotificationMessageFragment : DialogFragment() {
    private var mParamTitle: String? = null
    private var mParamBody: String? = null
    private var mParamImgUrl: String? = null
    private var mParamUrl: String? = null
    private var mListener: OnNotificationMessageFragmentInteractionListener? = null

    /**
     * Any value missing from the arguments stays null, and the matching view is left as the layout
     * defines it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParamBody = it.getString(ARG_BODY)
            mParamImgUrl = it.getString(ARG_IMG_URL)
            mParamTitle = it.getString(ARG_TITLE)
            mParamUrl = it.getString(ARG_URL)
        }
    }

    /**
     * Everything below is null-guarded because the activity, and therefore the inflater and the
     * inflated view, can be null; in that case no view contents are set.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        // Get the layout inflater
        val inflater = activity?.layoutInflater
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val dialogView = inflater?.inflate(R.layout.fragment_notification_message, null)
        val image = dialogView?.findViewById<ImageView>(R.id.image)
        val title = dialogView?.findViewById<TextView>(R.id.title)
        val body = dialogView?.findViewById<TextView>(R.id.body)
        val button = dialogView?.findViewById<Button>(R.id.open_prom_msg_link)
        val close = dialogView?.findViewById<Button>(R.id.close)

        // The image is requested only when a URL was given; Picasso loads it asynchronously into
        // the view.
        mParamImgUrl?.let { if (image != null) loadUrl(image, it) }

        mParamTitle?.let { title?.text = it }
        mParamBody?.let { body?.text = it }

        button?.setOnClickListener {
            // The URL is parsed only when the button is tapped, and the result is handed to
            // whatever app handles ACTION_VIEW for it.
            val uri = Uri.parse(mParamUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        close?.setOnClickListener {
            dismiss()
        }

        builder.setView(dialogView)

        return builder.create()
    }

    private fun loadUrl(imageView: ImageView, url: String) {
        Picasso
                .with(imageView.context)
                .load(url)
                .into(imageView)
    }

    /**
     * The window size is set here rather than in onCreateDialog, because the dialog window's
     * layout is applied only once the dialog is started.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        if (null != dialog) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnNotificationMessageFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnNotificationMessageFragmentInteractionListener")
        }
    }


    override fun onDetach() {
        super.onDetach()
        // Detaching comes after the state is saved, or while the host goes.
        dismissAllowingStateLoss()
    }

    /**
     * Host callback; the host must implement it before the fragment attaches.
     */
    interface OnNotificationMessageFragmentInteractionListener {
        fun onMessageFragmentFinished(shouldMapFragmentLoaded: Boolean)
    }

    companion object {

        /**
         * Bundle keys; the title uses "param3" and the URL uses "param4", so the key numbers do
         * not follow declaration order.
         */
        private val ARG_BODY = "param1"
        private val ARG_IMG_URL = "param2"
        private val ARG_URL = "param4"
        private val ARG_TITLE = "param3"


        fun newInstance(body: String, imgUrl: String, title: String, url: String): NotificationMessageFragment {
            val fragment = NotificationMessageFragment()
            val args = Bundle()
            args.putString(ARG_BODY, body)
            args.putString(ARG_IMG_URL, imgUrl)
            args.putString(ARG_TITLE, title)
            args.putString(ARG_URL, url)
            fragment.arguments = args
            return fragment
        }
    }
}

package com.elnonex.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A "please wait" dialog with a message, that the back key does not close.
 */
public class LoadingProgressDialog {
    private ProgressDialog dialog;

    public void showLoadingProgressDialogView(Context context, String message) {
        stopLoadingProgressDialogView();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void stopLoadingProgressDialogView() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}

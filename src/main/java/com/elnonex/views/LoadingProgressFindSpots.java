package com.elnonex.views;

import android.content.Context;

import com.elnonex.R;

/**
 * The dialog shown while spots are searched for.
 */
public class LoadingProgressFindSpots extends LoadingProgressDialog {
    public void showLoadingProgressDialogView(Context context) {
        showLoadingProgressDialogView(context, context.getString(R.string.finding_spots));
    }
}

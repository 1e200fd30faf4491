package com.elnonex.adapters;

import android.content.Context;

import com.elnonex.RecyclerItemHistoryClickListener;

/**
 * The row tap listener of the lists, under the name the vehicle and payment lists use.
 */
public class RecyclerViewListenner extends RecyclerItemHistoryClickListener {
    public RecyclerViewListenner(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}

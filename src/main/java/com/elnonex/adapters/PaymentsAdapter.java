/*
 * Builds the payment-methods list for a RecyclerView. It has one header row, one row per stored
 * PaymentMethod, fixed rows for adding a card and connecting PayPal, a crypto header, and gene,
 * bitcoin and ethereum balance rows. getItemCount sets the total at the card count plus seven, and
 * getItemViewType maps each position to one of the ITEM_TYPE codes. onCreateViewHolder then
 * inflates the matching layout and holder class, and onBindViewHolder chooses what to show by the
 * holder's class. Card rows are read live from the RealmResults given to the constructor, while
 * the crypto amounts, currency symbol and account text live in fields set through the setters and
 * read on each bind.
 */
package com.elnonex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnonex.R;
import com.elnonex.helpers.Utility;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.enumerations.PaymentMethodType;

import io.realm.RealmResults;

public class PaymentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. They only
     * need to be distinct, and any code not matched there gets a card-row holder.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_ADD_CARD = 1;
    public static final int ITEM_TYPE_ADD_BITCOIN = 2;
    public static final int ITEM_TYPE_CONTENT = 3;
    public static final int ITEM_TYPE_ETHEREUM = 4;
    public static final int ITEM_TYPE_GENE = 5;
    public static final int ITEM_TYPE_HEADER_CRYPTO = 6;
    public static final int ITEM_TYPE_ADD_PAYPAL = 7;

    /**
     * Card rows, read on every count and bind, so changes to these results show up when rows are
     * next counted or bound. Adapter position p maps to index p - mHeaderCount.
     */
    private RealmResults<PaymentMethod> mResults;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Rows before the first card. getItemCount adds it a second time to count the crypto header.
     */
    private int mHeaderCount = 1;
    /**
     * Each of these counts one trailing row. getItemViewType sizes every trailing row by
     * mBottomCount alone, while getItemCount adds the separate counts, so the values must stay
     * equal for positions and count to agree.
     */
    private int mBottomCount = 1;
    private int mBottomCount_extra_bitcoin = 1;
    private int mBottomCount_extra_etherum = 1;
    private int mBottomCount_extra_gene = 1;
    /**
     * Put before each crypto amount. setCodeSymbol changes it without notifying, so rows already
     * on screen keep the old symbol until they are bound again.
     */
    private String currencySymbol;
    /**
     * Balances shown in the gene, bitcoin and ethereum rows. Each stays 0.0 until its
     * set...CryptoData method is called.
     */
    private double geneAmountValue;
    private double bitcoinAmountValue;
    private double ethAmountValue;
    /**
     * Second line of the crypto header. It is null until setAccountInfo, and like the symbol, a
     * change shows only when that row is next bound.
     */
    private String accountInfo;

    public PaymentsAdapter(Context context, RealmResults<PaymentMethod> results, String currencySymbol) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.currencySymbol = currencySymbol;
        setResults(results);
    }

    /**
     * The index here is into mResults, not an adapter position, so callers holding an adapter
     * position must subtract mHeaderCount first. Negative or too-large indexes give null instead
     * of throwing.
     */
    public PaymentMethod getItem(int position) {
        if (position < 0) return null;
        if (mResults.size() > position) {
            return mResults.get(position);
        } else {
            return null;
        }
    }

    public void setCodeSymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_TYPE_HEADER) {
            View v = mInflater.inflate(R.layout.cc_header, parent, false);
            viewHolder = new HeaderViewHolder(v);
        }
        else if (viewType == ITEM_TYPE_HEADER_CRYPTO) {
            // Shares the cc_header layout with the card header; only the crypto holder also looks
            // up account_info in it.
            View v = mInflater.inflate(R.layout.cc_header, parent, false);
            viewHolder = new HeaderViewHolderCrypto(v);
        }
        else if (viewType == ITEM_TYPE_ADD_CARD) {
            View v = mInflater.inflate(R.layout.item_payment_wallet, parent, false);
            viewHolder = new ContentViewHolderAddCard(v);
        }
        else if (viewType == ITEM_TYPE_ADD_PAYPAL) {
            View v = mInflater.inflate(R.layout.item_payment_wallet, parent, false);
            viewHolder = new ContentViewHolderAddPaypal(v);
        }
        else if (viewType == ITEM_TYPE_ADD_BITCOIN) {
            // All three crypto rows inflate crypto_payment_list_item, the layout whose
            // amount_crypto text the crypto holders read.
            View v = mInflater.inflate(R.layout.crypto_payment_list_item, parent, false);
            viewHolder = new ContentViewHolderBitCoin(v);
        }
        else if (viewType == ITEM_TYPE_ETHEREUM) {
            View v = mInflater.inflate(R.layout.crypto_payment_list_item, parent, false);
            viewHolder = new ContentViewHolderEthereum(v);
        }
        else if (viewType == ITEM_TYPE_GENE) {
            View v = mInflater.inflate(R.layout.crypto_payment_list_item, parent, false);
            viewHolder = new ContentViewHolderGene(v);
        } else {
            // ITEM_TYPE_CONTENT and any unmatched code end up here as a card row.
            View v = mInflater.inflate(R.layout.item_payment_wallet, parent, false);
            viewHolder = new ContentViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches test the holder's class, not the view type. Each holder class made in
        // onCreateViewHolder needs its own branch here, or its row is left unbound.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).label.setText(mContext.getString(R.string.header_credit));
        }
        else if (holder instanceof HeaderViewHolderCrypto) {
            ((HeaderViewHolderCrypto) holder).label.setText(mContext.getString(R.string.header_crypto));
            ((HeaderViewHolderCrypto) holder).accountInfo.setText(accountInfo);
        }
        else if (holder instanceof ContentViewHolder) {
            // Skips the header: with mHeaderCount 1, adapter position 1 reads mResults index 0.
            PaymentMethod paymentMethod = mResults.get(position - mHeaderCount);
            // A PaymentMethod deleted from Realm after the results were read is no longer valid.
            // In that case the row's views are not touched.
            if(paymentMethod.isValid()) {
                int paymentMethodType = paymentMethod.getPaymentMethodType();
                String card = paymentMethod.getCardName();
                int res = PaymentMethodType.getPaymentTypeDrawable(mContext, paymentMethodType);
                ((ContentViewHolder) holder).title.setText(card);
                ((ContentViewHolder) holder).imageEnd.setImageResource(R.drawable.next_card);
                ((ContentViewHolder) holder).imageStart.setImageResource(res);
            }

        } else if (holder instanceof ContentViewHolderAddCard) {
            ((ContentViewHolderAddCard) holder).title.setText(mContext.getString(R.string.add_payment));
            ((ContentViewHolderAddCard) holder).imageStart.setImageResource(R.drawable.card_back);
            ((ContentViewHolderAddCard) holder).imageEnd.setImageResource(R.drawable.plus_card);
        } else if (holder instanceof ContentViewHolderAddPaypal) {
            ((ContentViewHolderAddPaypal) holder).title.setText(mContext.getString(R.string.connect_paypal));
            ((ContentViewHolderAddPaypal) holder).imageStart.setImageResource(R.drawable.paypal);
            ((ContentViewHolderAddPaypal) holder).imageEnd.setImageResource(R.drawable.plus_card);
        } else if (holder instanceof ContentViewHolderBitCoin) {
            ((ContentViewHolderBitCoin) holder).title.setText(mContext.getString(R.string.btc));
            ((ContentViewHolderBitCoin) holder).imageStart.setImageResource(R.drawable.btc);
            // Formats as the symbol, a space, then the number from
            // Utility.formatNumberWithNoDecimals. Under String.format a null symbol prints as the
            // text "null".
            String result = String.format("%s %s", currencySymbol , Utility.formatNumberWithNoDecimals(bitcoinAmountValue));
            ((ContentViewHolderBitCoin) holder).amount.setText(result);
        } else if (holder instanceof ContentViewHolderEthereum) {
            ((ContentViewHolderEthereum) holder).title.setText(mContext.getString(R.string.eth));
            ((ContentViewHolderEthereum) holder).imageStart.setImageResource(R.drawable.eth);
            String result = String.format("%s %s", currencySymbol , Utility.formatNumberWithNoDecimals(ethAmountValue));
            ((ContentViewHolderEthereum) holder).amount.setText(result);
        } else if (holder instanceof ContentViewHolderGene) {
            ((ContentViewHolderGene) holder).title.setText(mContext.getString(R.string.add_gene));
            ((ContentViewHolderGene) holder).imageStart.setImageResource(R.drawable.gene);
            String result = String.format("%s %s", currencySymbol , Utility.formatNumberWithNoDecimals(geneAmountValue));
            ((ContentViewHolderGene) holder).amount.setText(result);
        }
    }

    /**
     * Only position 0 qualifies while mHeaderCount is 1. The crypto header row further down is not
     * reported as a header.
     */
    public boolean isHeaderView(int itemPosition) {
        return (mHeaderCount != 0 && itemPosition < mHeaderCount);
    }

    private void setResults(RealmResults<PaymentMethod> results) {
        mResults = results;
        // Redraws every row, since the card count shifts every fixed row after the cards.
        notifyDataSetChanged();
    }

    /**
     * Each of the three balance setters rebinds the whole list, not just its own row.
     */
    public void setGeneCryptoData(double value) {
        geneAmountValue = value;
        notifyDataSetChanged();
    }

    public void setBitcoinCryptoData(double value) {
        bitcoinAmountValue = value;
        notifyDataSetChanged();
    }

    public void setEthereumCryptoData(double value) {
        ethAmountValue = value;
        notifyDataSetChanged();
    }

    /**
     * Counts only card rows; all fixed rows are excluded.
     */
    public int getContentItemCount() {
        return mResults.size();
    }

    // Order: header, cards, add card, connect PayPal, crypto header, gene, bitcoin, ethereum
    @Override
    public int getItemViewType(int position) {
        // Worked case with 2 cards: header 0, cards 1-2, add card 3, PayPal 4. Positions 5 to 8
        // shift to 4 to 7, giving crypto header, gene, bitcoin and ethereum in that order.
        int contentCount = getContentItemCount();
        // the PayPal row follows the add-card row, and moves the rows after it down by one
        if (position == mHeaderCount + contentCount + mBottomCount) {
            return ITEM_TYPE_ADD_PAYPAL;
        } else if (position > mHeaderCount + contentCount + mBottomCount) {
            // After the shift, the crypto rows are matched against thresholds that ignore the
            // PayPal row.
            position--;
        }

        if (mHeaderCount != 0 && position < mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= mHeaderCount + contentCount + mBottomCount + mBottomCount + mBottomCount + mBottomCount) {
            return ITEM_TYPE_ETHEREUM;
        } else if (mBottomCount != 0 && position >= mHeaderCount + contentCount + mBottomCount + mBottomCount + mBottomCount) {
            return ITEM_TYPE_ADD_BITCOIN;
        } else if (mBottomCount != 0 && position >= mHeaderCount + contentCount + mBottomCount + mBottomCount) {
            return ITEM_TYPE_GENE;
        }  else if (mBottomCount != 0 && position >= mHeaderCount + contentCount + mBottomCount) {
            return ITEM_TYPE_HEADER_CRYPTO;
        } else if (mBottomCount != 0 && position >= mHeaderCount + contentCount) {
            return ITEM_TYPE_ADD_CARD;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public long getItemId(int position) {
        return mResults.get(position).getId().intValue();
    }

    // The second mHeaderCount accounts for the crypto header
    @Override
    public int getItemCount() {
        // With n cards this sums to n + 7. For 2 cards that is 9, the positions 0 to 8 traced in
        // getItemViewType.
        return mHeaderCount + getContentItemCount() + mBottomCount + mBottomCount_extra_bitcoin + mBottomCount_extra_etherum + mBottomCount_extra_gene + mHeaderCount + 1;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public HeaderViewHolder(View view) {
            super(view);
            // Tags the root view with a fixed string. The card header and crypto header both use
            // "DEFAULT", so code holding only the view cannot tell them apart by tag.
            view.setTag("DEFAULT");
            this.label = view.findViewById(R.id.label);

        }
    }

    public static class HeaderViewHolderCrypto extends RecyclerView.ViewHolder {
        TextView label;
        TextView accountInfo;

        public HeaderViewHolderCrypto(View view) {
            super(view);
            view.setTag("DEFAULT");
            this.label = view.findViewById(R.id.label);
            this.accountInfo = view.findViewById(R.id.account_info);

        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageStart, imageEnd;

        public ContentViewHolder(View view) {
            super(view);
            // Card rows take their title from the vehicleType view and their icons from list_image
            // and imageEnd in item_payment_wallet.
            this.title = view.findViewById(R.id.vehicleType);
            this.imageStart = view.findViewById(R.id.list_image);
            this.imageEnd = view.findViewById(R.id.imageEnd);
        }
    }

    public static class ContentViewHolderAddCard extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageStart, imageEnd;

        public ContentViewHolderAddCard(View view) {
            super(view);
            // Same lookups as a card row. This holder sets no tag, unlike the PayPal row built
            // from the same layout.
            this.title = view.findViewById(R.id.vehicleType);
            this.imageStart = view.findViewById(R.id.list_image);
            this.imageEnd = view.findViewById(R.id.imageEnd);
        }
    }

    public static class ContentViewHolderAddPaypal extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageStart, imageEnd;

        public ContentViewHolderAddPaypal(View view) {
            super(view);
            // "PAYPAL" is the only tag that separates this row's view from the add-card row, which
            // uses the same layout.
            view.setTag("PAYPAL");
            this.title = view.findViewById(R.id.vehicleType);
            this.imageStart = view.findViewById(R.id.list_image);
            this.imageEnd = view.findViewById(R.id.imageEnd);
        }
    }

    public static class ContentViewHolderBitCoin extends RecyclerView.ViewHolder {
        TextView title;
        TextView amount;
        ImageView imageStart;

        public ContentViewHolderBitCoin(View view) {
            super(view);
            // Each crypto holder tags its view with its own string, so the three rows built from
            // one layout can be told apart from the view alone.
            view.setTag("bitcoin_data");
            this.title = view.findViewById(R.id.vehicleType);
            this.imageStart = view.findViewById(R.id.list_image);
            this.amount = view.findViewById(R.id.amount_crypto);
        }
    }

    public static class ContentViewHolderEthereum extends RecyclerView.ViewHolder {
        TextView title;
        TextView amount;
        ImageView imageStart;

        public ContentViewHolderEthereum(View view) {
            super(view);
            view.setTag("etherum_data");
            this.title = view.findViewById(R.id.vehicleType);
            this.imageStart = view.findViewById(R.id.list_image);
            this.amount = view.findViewById(R.id.amount_crypto);
        }
    }

    public static class ContentViewHolderGene extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageStart;
        TextView amount;

        public ContentViewHolderGene(View view) {
            super(view);
            view.setTag("gene_data");
            this.title = view.findViewById(R.id.vehicleType);
            this.imageStart = view.findViewById(R.id.list_image);
            this.amount = view.findViewById(R.id.amount_crypto);
        }
    }


}

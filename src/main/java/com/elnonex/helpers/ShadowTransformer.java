/*
 * Registers itself as the pager's page-change listener when built. On each scroll step it gives
 * the card being left and the card coming in a share of the movement, and sets each card's
 * elevation from that share, plus its scale once enableScaling(true) has been called.
 */
package com.elnonex.helpers;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.elnonex.adapters.CardAdapter;

/**
 * Raises the card in front while the pager scrolls, and scales it up when scaling is on.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private final CardAdapter adapter;
    private boolean scalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        this.adapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float base = adapter.getBaseElevation();
        lift(position, 1 - positionOffset, base);
        // The incoming card gets the remaining share. The bound check skips it on the last page,
        // where no card follows.
        if (position + 1 < adapter.getCount()) lift(position + 1, positionOffset, base);
    }

    private void lift(int position, float share, float base) {
        CardView card = adapter.getCardViewAt(position);
        // The adapter may not hold a view for this position, and then nothing is changed.
        if (card == null) return;
        if (scalingEnabled) {
            // Share 1 gives scale 1.1 and share 0 gives 1. At position 2, offset 0.25, card 2 gets
            // 1.075 and card 3 gets 1.025.
            card.setScaleX(1 + 0.1f * share);
            card.setScaleY(1 + 0.1f * share);
        }
        // Rises linearly from base at share 0 to base times MAX_ELEVATION_FACTOR at share 1.
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * share);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void transformPage(View page, float position) {
    }
}

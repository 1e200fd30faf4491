/*
 * Supplies CardFragment pages to a pager and keeps its own list of them, so getCardViewAt can
 * reach each page's CardView. Pages are appended in batches or all cleared, and each change
 * triggers a full refresh. instantiateItem swaps in the fragment the manager actually attached.
 */
package com.elnonex.adapters;

import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elnonex.fragments.CardFragment;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private List<CardFragment> fragments;
    private float baseElevation;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);
        fragments = new ArrayList<>();
        this.baseElevation = baseElevation;
    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // An empty list gives null; otherwise position must be within the list.
        if(fragments.size() > 0)
            return fragments.get(position).getCardView();
        else
            return null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
        // so additions and clears take effect at once.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // The manager may hand back a fragment restored from saved state instead of the list
        // entry; storing it keeps getCardViewAt on the attached instance. The position must
        // already exist in the list.
        fragments.set(position, (CardFragment) fragment);
        return fragment;
    }

    public void addCardFragment(ArrayList<CardFragment> cardFragments) {
        fragments.addAll(cardFragments);
        this.notifyDataSetChanged();
    }

    public void clearList() {
        fragments.clear();
        this.notifyDataSetChanged();
    }
}

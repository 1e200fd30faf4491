// Stand-in for AndroidSlidingUpPanel (built on the pre-androidx support library): the first child is the main
// content, the second the panel at the bottom. Collapsed, only the panel's first child (its header) shows;
// anchored, half of it; expanded, all of it. It keeps its state and tells its listeners of each change once it
// has been made.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingUpPanelLayout extends FrameLayout {
    public enum PanelState { EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private PanelState state = PanelState.COLLAPSED;
    private boolean touchEnabled = true;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        if (newState == null || newState == PanelState.DRAGGING || newState == state) return;
        PanelState previous = state;
        state = newState;
        requestLayout();
        View panel = getPanel();
        float offset = offset();
        // as the library does, the listeners hear of the new state after the slide, not while it is set
        post(() -> {
            for (PanelSlideListener listener : new ArrayList<>(listeners)) {
                listener.onPanelSlide(panel, offset);
                listener.onPanelStateChanged(panel, previous, newState);
            }
        });
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        if (getChildCount() > 0) getChildAt(0).setOnClickListener(v -> {
            if (state == PanelState.EXPANDED || state == PanelState.ANCHORED) listener.onClick(v);
        });
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private float offset() {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return 0.5f;
            case HIDDEN:
                return -1f;
            default:
                return 0f;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View panel = getPanel();
        if (getChildCount() > 0) getChildAt(0).layout(0, 0, right - left, bottom - top);
        if (panel == null) return;
        int height = panel.getMeasuredHeight();
        int header = panel instanceof android.view.ViewGroup && ((android.view.ViewGroup) panel).getChildCount() > 0
                ? ((android.view.ViewGroup) panel).getChildAt(0).getMeasuredHeight() : height;
        int shown = state == PanelState.EXPANDED ? height : state == PanelState.ANCHORED ? Math.max(header, height / 2)
                : state == PanelState.HIDDEN ? 0 : header;
        int panelTop = bottom - top - shown;
        panel.layout(0, panelTop, right - left, panelTop + height);
    }
}

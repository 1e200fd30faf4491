package com.elnonex.helpers;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the map so that a drag of it is reported: the overlays hide while a finger moves the map and come back
 * when it lifts.
 */
public class MapWrapperLayout extends FrameLayout {

    public interface OnDragListener {
        void setInvisible();

        void setVisibleAndClickable();
    }

    private OnDragListener onDragListener;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (onDragListener != null) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                onDragListener.setInvisible();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onDragListener.setVisibleAndClickable();
            }
        }
        return super.dispatchTouchEvent(event);
    }
}

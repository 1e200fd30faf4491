// Stand-in for AndroidImageSlider (built on the pre-androidx support library): one page of a slider, an image by
// URL and its description, that reports taps to its listener.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private final Context context;
    private String url;
    private String description;
    private OnSliderClickListener listener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public Context getContext() {
        return context;
    }

    protected void bindEventAndShow(View view, ImageView target) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSliderClick(this);
        });
        // This stub loads only a URL; the library's slide can also show a file or a drawable
        // resource.
        if (url != null) Picasso.with(context).load(url).into(target);
    }

    public abstract View getView();
}

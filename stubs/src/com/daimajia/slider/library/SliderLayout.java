// Stand-in for AndroidImageSlider (built on the pre-androidx support library): a pager of its slides that turns
// to the next one every duration while cycling.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {
    public enum Transformer { Default, Accordion, Fade, ZoomIn }

    public enum PresetIndicators { Center_Bottom, Right_Bottom, Left_Bottom }

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final ViewPager pager;
    private BaseAnimationInterface animation;
    private long duration = 4000;
    private boolean cycling;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!cycling || slides.isEmpty()) return;
            pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size());
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = slides.get(position).getView();
                container.addView(view);
                if (animation != null) animation.onNextItemAppear(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlider(BaseSliderView slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        startAutoCycle();
    }

    public int getSlideCount() {
        return slides.size();
    }

    /**
     * Empty in this stub, so the chosen transformer is ignored and pages slide in the pager's
     * default way; the library applies the chosen page transformer.
     */
    public void setPresetTransformer(Transformer transformer) {
    }

    /**
     * Empty in this stub, so no page indicator is ever shown; the library places its indicator at
     * the chosen preset position.
     */
    public void setPresetIndicator(PresetIndicators indicator) {
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        this.animation = animation;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void startAutoCycle() {
        if (cycling) return;
        cycling = true;
        postDelayed(next, duration);
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoCycle();
        super.onDetachedFromWindow();
    }
}

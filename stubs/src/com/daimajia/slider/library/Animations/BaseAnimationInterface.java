// Stand-in for AndroidImageSlider: what a page does as it comes and goes.
package com.daimajia.slider.library.Animations;

import android.view.View;

public interface BaseAnimationInterface {
    void onNextItemAppear(View view);
}

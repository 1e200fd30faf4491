// Stand-in for AndroidImageSlider: shows the description of the page that comes in.
package com.daimajia.slider.library.Animations;

import android.view.View;

public class DescriptionAnimation implements BaseAnimationInterface {
    @Override
    public void onNextItemAppear(View view) {
        view.setVisibility(View.VISIBLE);
    }
}

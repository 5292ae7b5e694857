/*
 * Pager transformer that pins each page in place and shrinks it toward the center, hiding it past
 * halfway.
 */
package com.alvilix.widgets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FadePageTransfomer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.99f;
    private static final float MIN_ALPHA = 0.0f;

        @Override
        public void transformPage(View v, float position) {

            // Keep the page in place so pages overlap instead of sliding
            v.setTranslationX(-position * v.getWidth());

            if (Math.abs(position) < 0.5) {
                v.setVisibility(View.VISIBLE);
                // Scale drops linearly with distance: position 0.25 gives 0.75, so a page shrinks
                // at most to half before hiding.
                v.setScaleX(1 - Math.abs(position));
                v.setScaleY(1 - Math.abs(position));
            }
            else if(Math.abs(position)>0.5){
                v.setVisibility(View.GONE);
            }

        }


}

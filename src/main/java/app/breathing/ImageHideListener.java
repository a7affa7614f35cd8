/*
 * Hides the breathing circle when the fade-out that CountdownTask starts at session end finishes;
 * INVISIBLE keeps its layout space, and a new tap in BreathingFragment makes it visible again.
 */
package app.breathing;

import android.view.View;
import android.view.animation.Animation;

class ImageHideListener implements Animation.AnimationListener {

    private final BreathingFragment fragment;

    ImageHideListener(BreathingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.circleImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

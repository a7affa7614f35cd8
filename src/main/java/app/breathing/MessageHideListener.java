/*
 * Hides the breathing message once its blink animation ends; ExhaleAnimationListener starts that
 * blink on an exhale while MainActivity.showExhaleMessage is set, and then clears the flag.
 */
package app.breathing;

import android.view.View;
import android.view.animation.Animation;

class MessageHideListener implements Animation.AnimationListener {

    private final BreathingFragment fragment;

    MessageHideListener(BreathingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.messageText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Drives the inhale side of the breathing loop: when the zoom-in starts it shows INHALE and calls
 * startPhase with the inhale and hold-after-inhale seconds, whose runnable later starts the
 * zoom-out handled by ExhaleAnimationListener.
 */
package app.breathing;

import android.view.animation.Animation;

import app.easy.meditation.R;

class InhaleAnimationListener implements Animation.AnimationListener {

    private final BreathingFragment fragment;

    InhaleAnimationListener(BreathingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.circleImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_all_out_black_zoomed_in));
        fragment.breathText.setText("INHALE");
        fragment.startPhase(true, fragment.inhaleTime, fragment.holdAfterInhale);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

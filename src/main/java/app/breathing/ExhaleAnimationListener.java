package app.breathing;

import android.view.View;
import android.view.animation.Animation;

import app.easy.meditation.MainActivity;
import app.easy.meditation.R;

/**
 * Exhale counterpart of InhaleAnimationListener. On an exhale while
 * MainActivity.showExhaleMessage is set, it also shows the message.
 */
public class ExhaleAnimationListener implements Animation.AnimationListener {

    private final BreathingFragment fragment;

    ExhaleAnimationListener(BreathingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.circleImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_all_out_black_zoomed_in));
        fragment.breathText.setText("EXHALE");
        fragment.startPhase(false, fragment.exhaleTime, fragment.holdAfterExhale);

        // Show the message only once, then clear the flag
        if (MainActivity.showExhaleMessage) {
            // Hidden again by MessageHideListener when the blink ends.
            fragment.messageText.setVisibility(View.VISIBLE);
            fragment.messageText.startAnimation(fragment.blinkAnimation);
            MainActivity.showExhaleMessage = false;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

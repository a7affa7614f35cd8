/*
 * Ticks BreathingFragment's session clock about once per second as mm:ss on timerHandler, and ends
 * the session when the time runs out.
 */
package app.breathing;

import android.content.Intent;

import app.easy.meditation.MainActivity;

class CountdownTask implements Runnable {

    private final BreathingFragment fragment;

    CountdownTask(BreathingFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Zero is still shown, so 180 seconds shows 03:00 down to 00:00 before the next tick ends
        // the session.
        if (fragment.remainingTime >= 0) {
            int mins = fragment.remainingTime / 60;
            int secs = fragment.remainingTime % 60;
            // For 65 seconds, mins 1 and secs 5 give 1:5, then 01:5, then the last digit becomes
            // 05, giving 01:05.
            String timeLeft = String.valueOf(mins) + ':' + String.valueOf(secs);
            if (mins < 10) {
                timeLeft = '0' + timeLeft;
            }
            if (secs < 10) {
                timeLeft = timeLeft.substring(0, timeLeft.length() - 1) + '0' + secs;
            }
            fragment.timerText.setText(timeLeft);
            fragment.timerHandler.postDelayed(this, 985);
            fragment.remainingTime--;
        } else {
            // Ending stops the phase loop, resets the labels, fades out the circle and re-enables
            // it; a NullPointerException instead starts MainActivity.
            try {
                if (fragment.phaseRunnable != null) {
                    fragment.handler.removeCallbacks(fragment.phaseRunnable);
                    fragment.timerHandler.removeCallbacks(fragment.timerRunnable);
                }
                fragment.breathText.setText("Start Again");
                fragment.countText.setText("");
                fragment.circleImage.startAnimation(fragment.fadeOutAnimation);
                fragment.circleLayout.setEnabled(true);
            } catch (NullPointerException e) {
                fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
            }
        }
    }
}

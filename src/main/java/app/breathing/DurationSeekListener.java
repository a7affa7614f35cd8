/*
 * Rewrites CustomMeditationDialog's duration label with the slider's value in minutes on every
 * progress change, from the user or from code; touch start and stop need no action.
 */
package app.breathing;

import android.widget.SeekBar;

class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final CustomMeditationDialog dialog;

    DurationSeekListener(CustomMeditationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String text = "Duration: " + progress + " minutes";
        dialog.durationText.setText(text);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

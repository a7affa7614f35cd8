/*
 * Shows the hold-after-inhale slider value, in seconds, on its label in CustomMeditationDialog
 * each time the progress changes, from touch or from code; touch start and stop are ignored.
 */
package app.breathing;

import android.widget.SeekBar;

class HoldInhaleSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final CustomMeditationDialog dialog;

    HoldInhaleSeekListener(CustomMeditationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String text = "Hold After Inhale: " + progress + " seconds";
        dialog.afterInhaleText.setText(text);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

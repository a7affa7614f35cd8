/*
 * Updates the hold-after-exhale label of CustomMeditationDialog with the slider progress in
 * seconds whenever it changes, including changes made from code; the touch callbacks are empty.
 */
package app.breathing;

import android.widget.SeekBar;

class HoldExhaleSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final CustomMeditationDialog dialog;

    HoldExhaleSeekListener(CustomMeditationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String text = "Hold After Exhale: " + progress + " seconds";
        dialog.afterExhaleText.setText(text);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

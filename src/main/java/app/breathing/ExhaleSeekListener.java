/*
 * Keeps the dialog's exhale label in step with its slider, showing the progress as seconds; it
 * runs for every change whether or not the user made it, and ignores touch events.
 */
package app.breathing;

import android.widget.SeekBar;

public class ExhaleSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final CustomMeditationDialog dialog;

    ExhaleSeekListener(CustomMeditationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String text = "Exhale: " + progress + " seconds";
        dialog.exhaleText.setText(text);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

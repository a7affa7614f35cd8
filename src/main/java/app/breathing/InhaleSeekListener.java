/*
 * Writes the inhale slider's progress as seconds into CustomMeditationDialog's inhale label on
 * each change, whether made by the user or by code; the touch callbacks do nothing.
 */
package app.breathing;

import android.widget.SeekBar;

class InhaleSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final CustomMeditationDialog dialog;

    InhaleSeekListener(CustomMeditationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String text = "Inhale: " + progress + " seconds";
        dialog.inhaleText.setText(text);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

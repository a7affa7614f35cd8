/*
 * Lets the user edit a custom breathing pattern and saves it to the Data shared preferences.
 * onCreateView binds the views, onStart fills them from the saved values and attaches one listener
 * per slider to keep the labels current, and the done button validates the sliders, saves them and
 * tells the callback before closing. onResume stretches the dialog window to full screen.
 */
package app.breathing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.easy.meditation.R;

public class CustomMeditationDialog extends DialogFragment {

    EditText nameEdit;
    SeekBar inhaleSeek, afterInhaleSeek, exhaleSeek, afterExhaleSeek, durationSeek;
    TextView inhaleText, afterInhaleText, exhaleText, afterExhaleText, durationText;
    Button doneButton;
    View rootView;
    public CustomMeditationCallback callback;

    @Override
    public void onStart() {
        super.onStart();

        // Defaults apply when nothing is saved: name Custom, inhale and exhale 5 s, no holds, 180
        // s total.
        SharedPreferences dataPrefs = getActivity().getSharedPreferences("Data", Context.MODE_PRIVATE);
        String previousName = dataPrefs.getString("Name", "Custom");
        int previousInhale = dataPrefs.getInt("InhaleTime", 5);
        int previousExhale = dataPrefs.getInt("ExhaleTime", 5);
        int previousHoldInhale = dataPrefs.getInt("HoldAfterInhale", 0);
        int previousHoldExhale = dataPrefs.getInt("HoldAfterExhale", 0);
        int previousDuration = dataPrefs.getInt("TotalTime", 180);
        // Duration is stored in seconds but the slider is in minutes, so 180 s shows as 3; a
        // remainder under a minute is dropped.
        durationSeek.setProgress(previousDuration / 60);
        inhaleSeek.setProgress(previousInhale);
        afterInhaleSeek.setProgress(previousHoldInhale);
        exhaleSeek.setProgress(previousExhale);
        afterExhaleSeek.setProgress(previousHoldExhale);
        nameEdit.setText(previousName);


        // The slider listeners are attached only later, so the labels are written here from the
        // saved values.
        String durText = "Duration: " + previousDuration/60 + " minutes";
        durationText.setText(durText);
        String inhaleString = "Inhale: " + previousInhale + " seconds";
        inhaleText.setText(inhaleString);
        String afterInhaleString = "Hold After Inhale: " + previousHoldInhale + " seconds";
        afterInhaleText.setText(afterInhaleString);
        String exhaleString = "Exhale: " + previousExhale + " seconds";
        exhaleText.setText(exhaleString);
        String afterExhaleString = "Hold After Exhale: " + previousHoldExhale + " seconds";
        afterExhaleText.setText(afterExhaleString);

        durationSeek.setOnSeekBarChangeListener(new DurationSeekListener(this));
        inhaleSeek.setOnSeekBarChangeListener(new InhaleSeekListener(this));
        afterInhaleSeek.setOnSeekBarChangeListener(new HoldInhaleSeekListener(this));
        exhaleSeek.setOnSeekBarChangeListener(new ExhaleSeekListener(this));
        afterExhaleSeek.setOnSeekBarChangeListener(new HoldExhaleSeekListener(this));

        // Only zero inhale, exhale or duration is rejected, with a toast; both holds may be 0. The
        // dialog stays open so the user can correct it.
        doneButton.setOnClickListener(view -> {

            // Minutes from the slider become seconds, e.g. 5 becomes 300.
            int totalSeconds = durationSeek.getProgress();
            totalSeconds *= 60;
            int inhaleSeconds = inhaleSeek.getProgress();
            int exhaleSeconds = exhaleSeek.getProgress();
            int afterInhaleSeconds = afterInhaleSeek.getProgress();
            int afterExhaleSeconds = afterExhaleSeek.getProgress();
            if (totalSeconds == 0 || inhaleSeconds == 0 || exhaleSeconds == 0) {
                Toast.makeText(getActivity(), "Inhale, Exhale and Duration can't be 0", Toast.LENGTH_SHORT).show();
            } else {
                // save
                SharedPreferences.Editor e = dataPrefs.edit();
                // The keys match the argument names BreathingFragment reads, except that duration
                // is saved as TotalTime while the fragment reads Time.
                e.putString("Name", nameEdit.getText().toString());
                e.putInt("TotalTime", totalSeconds);
                e.putInt("InhaleTime", inhaleSeconds);
                e.putInt("ExhaleTime", exhaleSeconds);
                e.putInt("HoldAfterInhale", afterInhaleSeconds);
                e.putInt("HoldAfterExhale", afterExhaleSeconds);
                // apply writes to disk asynchronously but updates the in-memory values at once.
                e.apply();
                ((CustomMeditationHost) callback).onCustomMeditationSaved();
                getDialog().dismiss();
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog must be non-null here; the window is stretched to fill the screen on every
        // resume.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views bound here are used by onStart and, through package access, by the slider
        // listeners.
        rootView = inflater.inflate(R.layout.dialog_custom_meditation, container, false);
        nameEdit = rootView.findViewById(R.id.name_edit_text);
        inhaleSeek = rootView.findViewById(R.id.inhaleTimeSeekId);
        afterInhaleSeek = rootView.findViewById(R.id.afterInhaleTimeSeekId);
        exhaleSeek = rootView.findViewById(R.id.exhaleTimeSeekId);
        afterExhaleSeek = rootView.findViewById(R.id.afterExhaleTimeSeekId);
        inhaleText = rootView.findViewById(R.id.inhaleTimeTextId);
        afterInhaleText = rootView.findViewById(R.id.afterInhaleTimeTextId);
        exhaleText = rootView.findViewById(R.id.exhaleTimeTextId);
        afterExhaleText = rootView.findViewById(R.id.afterExhaleTimeTextId);
        durationSeek = rootView.findViewById(R.id.durationSeekId);
        durationText = rootView.findViewById(R.id.durationTextId);
        doneButton = rootView.findViewById(R.id.done_button);
        return rootView;
    }
}

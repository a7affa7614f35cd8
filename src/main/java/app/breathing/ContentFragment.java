/*
 * Reads the saved breathing pattern from the private "Data" preferences to show its name and to
 * start it. The start button copies the pattern's five timings into the arguments of a new
 * BreathingFragment, which replaces this screen. The other button opens a CustomMeditationDialog
 * with this fragment as its callback, and after a save the dialog calls onCustomMeditationSaved,
 * which reads the name again. The preference keys used here ("Name", "TotalTime" and the four
 * breath timings) are the ones the tests see the dialog write.
 */
package app.breathing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.easy.meditation.R;

/**
 * Home screen. Shows the saved breathing pattern, starts it on the breathing screen and opens the
 * dialog that edits it.
 */
public class ContentFragment extends Fragment implements CustomMeditationHost {

    /**
     * Set in onCreateView, so onCustomMeditationSaved can only run once the view exists.
     */
    TextView nameText;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content, container, false);
        nameText = rootView.findViewById(R.id.patternNameTextId);
        rootView.findViewById(R.id.startButtonId).setOnClickListener(view -> startBreathing());
        rootView.findViewById(R.id.customButtonId).setOnClickListener(view -> {
            CustomMeditationDialog dialog = new CustomMeditationDialog();
            // Passed as a field, not through arguments, so the dialog can call
            // onCustomMeditationSaved to refresh the shown name after it saves.
            dialog.callback = this;
            // The tests look the dialog up by this tag.
            dialog.show(getFragmentManager(), "CustomMeditationDialog");
        });
        // Uses the same read as after a save, so a first launch with nothing saved shows the
        // default name.
        onCustomMeditationSaved();
        return rootView;
    }

    @Override
    public void onCustomMeditationSaved() {
        // "Custom" is shown until the dialog has stored a name.
        nameText.setText(getDataPreferences().getString("Name", "Custom"));
    }

    /**
     * Opens the breathing screen with the saved pattern, using the same defaults as
     * CustomMeditationDialog. On the back stack, so back and its home button return here.
     */
    void startBreathing() {
        SharedPreferences dataPrefs = getDataPreferences();
        Bundle bundle = new Bundle();
        // The stored key "TotalTime" is passed under "Time". The value is in seconds: the default
        // 180 is the dialog's "3 minutes".
        bundle.putInt("Time", dataPrefs.getInt("TotalTime", 180));
        bundle.putInt("InhaleTime", dataPrefs.getInt("InhaleTime", 5));
        bundle.putInt("ExhaleTime", dataPrefs.getInt("ExhaleTime", 5));
        bundle.putInt("HoldAfterInhale", dataPrefs.getInt("HoldAfterInhale", 0));
        bundle.putInt("HoldAfterExhale", dataPrefs.getInt("HoldAfterExhale", 0));
        BreathingFragment breathingFragment = new BreathingFragment();
        breathingFragment.setArguments(bundle);
        // The breathing screen takes the whole container, so the home views are gone until the
        // back stack is popped.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, breathingFragment)
                .addToBackStack(null)
                .commit();
    }

    private SharedPreferences getDataPreferences() {
        // getActivity() is non-null only while the fragment is attached. "Data" is the same file
        // where MainActivity keeps its switch states.
        return getActivity().getSharedPreferences("Data", Context.MODE_PRIVATE);
    }
}

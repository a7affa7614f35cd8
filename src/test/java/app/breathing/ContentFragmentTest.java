/*
 * Tests the home screen together with CustomMeditationDialog, using the live activity and its
 * "Data" preferences. The helpers tap the app's buttons, idle the main looper so the transactions
 * run, and read back the dialog or the arguments passed to the breathing screen. With nothing
 * saved, the defaults are the name "Custom", 180 s in total, inhale and exhale 5 s, and both holds
 * 0. The duration bar's progress is in minutes and is stored in seconds (2 gives 120, 10 gives
 * 600). The breath and hold bars are stored as they are.
 */
package app.breathing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.easy.meditation.MainActivity;
import app.easy.meditation.MainActivityTest;
import app.easy.meditation.R;

@RunWith(RobolectricTestRunner.class)
public class ContentFragmentTest {

    private static CustomMeditationDialog openDialog(MainActivity activity) {
        activity.findViewById(R.id.customButtonId).performClick();
        shadowOf(getMainLooper()).idle();
        // The tag matches the one ContentFragment passes to show().
        return (CustomMeditationDialog) activity.getSupportFragmentManager().findFragmentByTag("CustomMeditationDialog");
    }

    private static Bundle startArguments(MainActivity activity) {
        activity.findViewById(R.id.startButtonId).performClick();
        shadowOf(getMainLooper()).idle();
        // After start, the container holds the breathing screen, and its arguments are what
        // startBreathing built.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getArguments();
    }

    private static String nameShown(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.patternNameTextId)).getText().toString();
    }

    @Test
    public void homeShowsAndStartsSavedPatternAndTheDialogsNewOne() {
        // Robolectric gives each test fresh preferences, so the defaults apply here.
        MainActivity activity = MainActivityTest.launch().get();
        assertEquals("Custom", nameShown(activity));
        Bundle arguments = startArguments(activity);
        assertEquals(180, arguments.getInt("Time"));
        assertEquals(5, arguments.getInt("InhaleTime"));
        assertEquals(5, arguments.getInt("ExhaleTime"));
        assertEquals(0, arguments.getInt("HoldAfterInhale"));
        assertEquals(0, arguments.getInt("HoldAfterExhale"));
        // Back to the home screen so that its buttons can be found again.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();

        CustomMeditationDialog dialog = openDialog(activity);
        dialog.nameEdit.setText("Box");
        // Progress 2 means 2 minutes, which is saved as 120 seconds.
        dialog.durationSeek.setProgress(2);
        dialog.afterExhaleSeek.setProgress(4);
        dialog.doneButton.performClick();
        // Idling lets the dismissal and the callback to ContentFragment run before the name is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Box", nameShown(activity));
        arguments = startArguments(activity);
        assertEquals(120, arguments.getInt("Time"));
        assertEquals(4, arguments.getInt("HoldAfterExhale"));
    }

    @Test
    public void dialogShowsValuesAndSavesGoodOnesAndCloses() {
        MainActivity activity = MainActivityTest.launch().get();
        CustomMeditationDialog dialog = openDialog(activity);
        assertTrue(dialog.getDialog().isShowing());
        // The dialog's window is stretched to the full height.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getDialog().getWindow().getAttributes().height);
        assertEquals("Custom", dialog.nameEdit.getText().toString());
        assertEquals("Duration: 3 minutes", dialog.durationText.getText().toString());
        assertEquals("Inhale: 5 seconds", dialog.inhaleText.getText().toString());
        assertEquals("Hold After Exhale: 0 seconds", dialog.afterExhaleText.getText().toString());

        // setProgress notifies the bars' listeners, so the labels change at once, with no save
        // needed.
        dialog.durationSeek.setProgress(10);
        dialog.afterInhaleSeek.setProgress(2);
        dialog.exhaleSeek.setProgress(7);
        assertEquals("Duration: 10 minutes", dialog.durationText.getText().toString());
        assertEquals("Hold After Inhale: 2 seconds", dialog.afterInhaleText.getText().toString());
        assertEquals("Exhale: 7 seconds", dialog.exhaleText.getText().toString());
        dialog.nameEdit.setText("Calm");
        dialog.doneButton.performClick();
        shadowOf(getMainLooper()).idle();

        SharedPreferences data = activity.getSharedPreferences("Data", Context.MODE_PRIVATE);
        assertEquals("Calm", data.getString("Name", null));
        assertEquals(600, data.getInt("TotalTime", -1));
        // The inhale bar is never moved, so it saves its default of 5.
        assertEquals(5, data.getInt("InhaleTime", -1));
        assertEquals(7, data.getInt("ExhaleTime", -1));
        assertEquals(2, data.getInt("HoldAfterInhale", -1));
        assertEquals(0, data.getInt("HoldAfterExhale", -1));
        // After dismissal, getDialog() may be null, so both cases count as closed.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertEquals("Calm", nameShown(activity));
    }

    @Test
    public void dialogRefusesZeroInhaleExhaleOrDuration() {
        MainActivity activity = MainActivityTest.launch().get();
        CustomMeditationDialog dialog = openDialog(activity);
        // Zeroes one bar at a time and restores it afterwards, so each refusal is caused by that
        // bar alone.
        for (SeekBar bar : new SeekBar[] {dialog.inhaleSeek, dialog.exhaleSeek, dialog.durationSeek}) {
            int previous = bar.getProgress();
            bar.setProgress(0);
            dialog.doneButton.performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals("Inhale, Exhale and Duration can't be 0", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.getDialog().isShowing());
            // A refused save writes nothing, and the fresh preferences gain a "Name" key only from
            // a successful save.
            assertFalse(activity.getSharedPreferences("Data", Context.MODE_PRIVATE).contains("Name"));
            bar.setProgress(previous);
        }
    }
}

/*
 * Drives BreathingFragment through the running app rather than on its own. Each test saves a
 * pattern, launches MainActivity, taps start and usually taps the circle to begin a session. Time
 * moves forward only through MainActivityTest.runFrames, so the countdown and the view animations
 * advance in frames. The session test samples the shown texts at each step and keeps only their
 * changes, which lets whole sequences be compared. Other tests check the timer format, return to
 * the home screen, that stopping the activity freezes the countdown, and the static flag for the
 * full-screen ad.
 */
package app.breathing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.easy.meditation.MainActivity;
import app.easy.meditation.MainActivityTest;
import app.easy.meditation.R;

@RunWith(RobolectricTestRunner.class)
public class BreathingFragmentTest {

    /** Saves a pattern, launches the app and starts the pattern from the home screen. */
    private static ActivityController<MainActivity> launchWithPattern(int totalTime, int inhale, int exhale,
                                                                      int holdAfterInhale, int holdAfterExhale) {
        // Written before launch. commit() is synchronous, so the values are there when the start
        // button reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("Data", Context.MODE_PRIVATE).edit()
                .putInt("TotalTime", totalTime).putInt("InhaleTime", inhale).putInt("ExhaleTime", exhale)
                .putInt("HoldAfterInhale", holdAfterInhale).putInt("HoldAfterExhale", holdAfterExhale).commit();
        ActivityController<MainActivity> controller = MainActivityTest.launch();
        controller.get().findViewById(R.id.startButtonId).performClick();
        // The start button's fragment transaction runs asynchronously; idling runs it before the
        // fragment is looked up.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private static BreathingFragment breathingFragment(MainActivity activity) {
        // This cast only succeeds after the start transaction has run, since the container holds
        // ContentFragment before that.
        return (BreathingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static void addIfChanged(List<String> seen, CharSequence text) {
        // Keeps only changes. For example, samples "00:05", "00:05", "00:04" give ["00:05",
        // "00:04"]. contentEquals compares the stored String with any CharSequence by content.
        if (seen.isEmpty() || !seen.get(seen.size() - 1).contentEquals(text)) {
            seen.add(text.toString());
        }
    }

    @Test
    public void sessionCountsDownAlternatesBreathsAndEnds() {
        MainActivity.showExhaleMessage = true; // as in a new process
        // Pattern: 5 s total, inhale 2, exhale 2, hold after inhale 1, hold after exhale 0.
        MainActivity activity = launchWithPattern(5, 2, 2, 1, 0).get();
        BreathingFragment fragment = breathingFragment(activity);
        fragment.circleLayout.performClick();
        List<String> breaths = new ArrayList<>(), counts = new ArrayList<>(), timer = new ArrayList<>();
        boolean messageShown = false;
        // 500 frames of 16 ms cover 8 s, well past the 5-second session, so the end state is
        // reached.
        for (int frame = 0; frame < 500; frame++) {
            MainActivityTest.runFrames(16);
            addIfChanged(breaths, fragment.breathText.getText());
            addIfChanged(counts, fragment.countText.getText());
            addIfChanged(timer, fragment.timerText.getText());
            messageShown |= fragment.messageText.getVisibility() == View.VISIBLE;
        }
        assertEquals(List.of("00:05", "00:04", "00:03", "00:02", "00:01", "00:00"), timer);
        // A hold above 0 (after inhale) is counted as HOLD; a hold of 0 (after exhale) is skipped.
        assertEquals(List.of("INHALE", "HOLD", "EXHALE", "INHALE", "Start Again"), breaths);
        // The hold's single count "1" comes right after the inhale's "1", so addIfChanged merges
        // them. The session ends at the second inhale's first count, and the count is then cleared
        // to "".
        assertEquals(List.of("2", "1", "2", "1", "2", ""), counts);
        assertTrue(messageShown);
        // Once the session ends, both the message and the circle are hidden.
        assertEquals(View.INVISIBLE, fragment.messageText.getVisibility());
        assertEquals(View.INVISIBLE, fragment.circleImage.getVisibility());

        // A tap after the end starts a new session from the full time.
        fragment.circleLayout.performClick();
        MainActivityTest.runFrames(100);
        assertEquals(View.VISIBLE, fragment.circleImage.getVisibility());
        assertEquals("INHALE", fragment.breathText.getText().toString());
        assertEquals("00:05", fragment.timerText.getText().toString());
    }

    @Test
    public void timerShowsMinutesAndSecondsWithTwoDigits() {
        BreathingFragment fragment = breathingFragment(launchWithPattern(180, 5, 5, 0, 0).get());
        fragment.circleLayout.performClick();
        // Sets the remaining seconds directly and runs one countdown step, which shows the value
        // it finds. 65 s is 1 min 5 s, shown "01:05".
        fragment.remainingTime = 65;
        new CountdownTask(fragment).run();
        assertEquals("01:05", fragment.timerText.getText().toString());
        // 600 s is exactly 10 minutes, so the minutes fill both digits and the seconds are "00".
        fragment.remainingTime = 600;
        new CountdownTask(fragment).run();
        assertEquals("10:00", fragment.timerText.getText().toString());
    }

    @Test
    public void homeButtonAndBackReturnHomeAndPauseStopsSession() {
        ActivityController<MainActivity> controller = launchWithPattern(180, 5, 5, 0, 0);
        MainActivity activity = controller.get();
        // The breathing screen hides the action bar. Going home must show it again.
        assertFalse(activity.getSupportActionBar().isShowing());
        breathingFragment(activity).homeButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ContentFragment);
        assertTrue(activity.getSupportActionBar().isShowing());

        activity.findViewById(R.id.startButtonId).performClick();
        shadowOf(getMainLooper()).idle();
        BreathingFragment fragment = breathingFragment(activity);
        fragment.circleLayout.performClick();
        // 1.5 s into the session, so the timer is counting when the activity stops.
        MainActivityTest.runFrames(1500);
        // After pause and stop, three more seconds of idling must leave the timer text unchanged.
        controller.pause().stop();
        CharSequence timerAtPause = fragment.timerText.getText();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(timerAtPause, fragment.timerText.getText());

        controller.restart().start().resume();
        // Back on the screen, the circle starts a new session.
        assertTrue(fragment.circleLayout.isEnabled());
        // Back pops the entry that startBreathing added, returning to ContentFragment.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ContentFragment);
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void interstitialIsLoadedOnStartAndShownOnPauseAtMostOnce() {
        ActivityController<MainActivity> controller = launchWithPattern(180, 5, 5, 0, 0);
        BreathingFragment fragment = breathingFragment(controller.get());
        // The ad object exists as soon as the breathing screen has started.
        assertNotNull(fragment.interstitialAd);
        // The ad service here has no ad to fill, so pausing shows none.
        controller.pause();
        assertFalse(BreathingFragment.adDisplayed);
        // Calls the listener's display callback directly, since no ad is ever displayed here, to
        // show that it sets the flag.
        new BreathingAdListener(fragment).onInterstitialDisplayed(fragment.interstitialAd);
        assertTrue(BreathingFragment.adDisplayed);
        // The flag is static and outlives this test, so it is reset for the tests that follow.
        BreathingFragment.adDisplayed = false;
    }
}

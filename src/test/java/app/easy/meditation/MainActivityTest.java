/*
 * Tests MainActivity on the Robolectric host. The checks cover its window flags, the toolbar's
 * drawer toggle, the home fragment, the background animation and the looping music. They also
 * cover the two switches, whose states are stored in "Data" and restored on the next launch, the
 * menu items that start viewing intents, and the exit dialog that back opens on the home screen.
 * It also holds the shared helpers the breathing tests use: launch builds a visible activity,
 * while drawFor and runFrames move the main looper's clock on in 16 ms frames. drawFor draws the
 * window at each frame so that the drawer slides, and runFrames lets frame callbacks run so that
 * view animations advance.
 */
package app.easy.meditation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.breathing.ContentFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Launches MainActivity as the host does, giving the media info that a device would. */
    public static ActivityController<MainActivity> launch() {
        // Robolectric's player needs media info for a data source before it can prepare. This
        // gives 1000 ms of media and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Returns the controller rather than the activity, so tests can drive pause, stop, restart
        // and destroy themselves.
        return Robolectric.buildActivity(MainActivity.class).setup().visible();
    }

    /** Draws the window in frames for the given time, so that the drawer slides. */
    public static void drawFor(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap only gives draw() a target; what is drawn is thrown away.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Drawing at each 16 ms step lets the drawer advance its slide. 500 ms gives 32 draws.
        for (long t = 0; t < millis; t += 16) {
            decor.draw(canvas);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Runs the clock on by the given time with frames at their times, so that view animations run.
     * Unpaused, the host moves its clock on at each frame, and idling runs frames back to back
     * while an animation lasts.
     */
    public static void runFrames(long millis) {
        // Unpausing afterwards restores the host's default for the code that runs next.
        ShadowChoreographer.setPaused(true);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void startShowsHomeScreenWithBackgroundAndMusic() {
        MainActivity activity = launch().get();
        int flags = activity.getWindow().getAttributes().flags;
        // Bit tests, because the window carries other flags as well.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The drawer toggle's button must sit directly in the activity's toolbar.
        assertEquals(activity.toolbar, findByDescription(activity, "Open navigation drawer").getParent());
        assertEquals(activity.getResources().getColor(R.color.colorDark),
                ((DrawerArrowDrawable) activity.toolbar.getNavigationIcon()).getColor());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ContentFragment);
        assertTrue(activity.backgroundAnimation.isRunning());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());
    }

    @Test
    public void drawerOpensAndClosesOnBackAndOnItem() {
        MainActivity activity = launch().get();
        findByDescription(activity, "Open navigation drawer").performClick();
        drawFor(activity, 500);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        drawFor(activity, 500);
        // Back with the drawer open only closes it and must not raise the exit dialog.
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        activity.drawerLayout.openDrawer(GravityCompat.START);
        drawFor(activity, 500);
        // Choosing an item also closes the drawer.
        activity.navigationView.getMenu().performIdentifierAction(R.id.backgroundMenuId, 0);
        drawFor(activity, 500);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void musicSwitchPlaysReleasesAndIsRestored() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Pausing the activity pauses the music, and resuming plays it again.
        controller.pause();
        assertFalse(activity.mediaPlayer.isPlaying());
        controller.resume();
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.musicSwitch.performClick();
        // Switching music off releases the player and clears the field, rather than just pausing
        // it.
        assertNull(activity.mediaPlayer);
        assertEquals("Music off", ShadowToast.getTextOfLatestToast());
        // Destroying and launching again shows that the switch state is read back from
        // preferences.
        controller.pause().stop().destroy();

        ActivityController<MainActivity> nextController = launch();
        MainActivity next = nextController.get();
        assertFalse(next.musicSwitch.isChecked());
        assertNull(next.mediaPlayer);
        next.musicSwitch.performClick();
        assertTrue(next.mediaPlayer.isPlaying());
        assertEquals("Music on", ShadowToast.getTextOfLatestToast());
        assertTrue(next.getSharedPreferences("Data", 0).getBoolean("OnOrOff", false));
        MediaPlayer player = next.mediaPlayer;
        nextController.pause().stop().destroy();
        // Destroying the activity releases the player, which leaves it in its END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void backgroundSwitchStopsStartsAndIsRestored() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        activity.backgroundSwitch.performClick();
        // Switching the animation off stops it at once. After a relaunch the switch stays off
        // until it is clicked.
        assertFalse(activity.backgroundAnimation.isRunning());
        assertEquals("Background Animation Off", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        MainActivity next = launch().get();
        assertFalse(next.backgroundSwitch.isChecked());
        next.backgroundSwitch.performClick();
        assertTrue(next.backgroundAnimation.isRunning());
        assertEquals("Background Animation On", ShadowToast.getTextOfLatestToast());
        assertTrue(next.getSharedPreferences("Data", 0).getBoolean("AnimationChecking", false));
    }

    @Test
    public void privacyItemOpensPrivacyLink() {
        MainActivity activity = launch().get();
        activity.navigationView.getMenu().performIdentifierAction(R.id.privacyMenuId, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://apps-privacy.example/2018/09/mobile-apps-privacy-policy.html", intent.getDataString());
    }

    @Test
    public void getAdFreeOpensStoreOrFallsBackToWeb() {
        MainActivity activity = launch().get();
        // With checking on, startActivity fails for an intent that no activity resolves. This is
        // what sends the first tap to the web fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only a viewer for the http scheme exists, so the store scheme can't be resolved and the
        // web address is used.
        addViewer("http");
        activity.navigationView.getMenu().performIdentifierAction(R.id.getAdFreeMenu, 0);
        assertEquals("http://play.google.com/store/apps/details?id=app.inspiring.meditation",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Once a viewer for the store scheme exists, the same item opens the store address
        // directly.
        addViewer("market");
        activity.navigationView.getMenu().performIdentifierAction(R.id.getAdFreeMenu, 0);
        assertEquals("market://details?id=app.inspiring.meditation",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOnHomeAsksToExit() {
        MainActivity activity = launch().get();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button does not just close the dialog: it opens a store page.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://dev?id=DEVELOPER_ID", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        // Only the positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static View findByDescription(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one view must carry the description, so the match is not ambiguous.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void addViewer(String scheme) {
        // Registers a placeholder activity that handles ACTION_VIEW for one scheme, so that
        // intents with that scheme resolve.
        ComponentName viewer = new ComponentName("store." + scheme, "Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}

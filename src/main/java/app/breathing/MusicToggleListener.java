/*
 * Turns MainActivity's background music on or off to match its music switch when clicked; either
 * way it sets musicOn, saves the choice with saveMusicState and shows a short toast.
 */
package app.breathing;

import android.view.View;
import android.widget.Toast;

import app.easy.meditation.MainActivity;

public class MusicToggleListener implements View.OnClickListener {
    private final MainActivity activity;

    public MusicToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.musicSwitch.isChecked()) {
            activity.playMusic();
            activity.musicOn = true;
            activity.saveMusicState(true);
            Toast.makeText(activity.getApplicationContext(), "Music on", Toast.LENGTH_SHORT).show();
        } else {
            activity.musicOn = false;
            // Release happens only when a player exists, and the field is cleared so no released
            // player stays referenced.
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.release();
                activity.mediaPlayer = null;
            }
            activity.saveMusicState(false);
            Toast.makeText(activity.getApplicationContext(), "Music off", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Runs the app's main screen: a drawer layout around a fragment container, where two drawer
 * switches turn looping background music and an animated background on or off. Both choices are
 * stored in the private "Data" preferences under "OnOrOff" and "AnimationChecking", then read back
 * in onCreate to set the switches and the animation. onCreate must assign preferences before any
 * save method runs. The player is created lazily in playMusic, started after resume or restart
 * while musicOn is true, paused on pause and stop, and released on destroy.
 */
package app.easy.meditation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.navigation.NavigationView;

import app.breathing.BreathingFragment;
import app.breathing.ContentFragment;
import app.breathing.MusicToggleListener;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Switch musicSwitch, backgroundSwitch;
    public MenuItem musicMenuItem, backgroundMenuItem;
    public MediaPlayer mediaPlayer;
    public AnimationDrawable backgroundAnimation;
    public boolean animationEnabled;
    public SharedPreferences preferences;
    /**
     * Public so other classes can read and change it; the resume hooks only start music while it
     * is true.
     */
    public boolean musicOn=true;
    public Uri adFreeUri;
    /**
     * Static fields are shared by every instance of the activity and reachable without one.
     */
    public static boolean showExhaleMessage = true;
    public static int spareCount;
    public static int spareLimit;




    /**
     * With the drawer open, back only closes it; otherwise the breathing screen is left through
     * the default back handling, and any other screen gets the exit dialog.
     */
    @Override
    public void onBackPressed() {

        //Drawer Layout
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            try {
                // The cast fails unless the breathing screen is showing, which opens the exit dialog instead
                BreathingFragment bf = (BreathingFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                // The action bar is shown again before the default back handling runs, so it is
                // visible on the screen below.
                getSupportActionBar().show();
                super.onBackPressed();
            } catch (Exception e) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                View exitLayout = LayoutInflater.from(this).inflate(R.layout.alarm_alert_dialogue_layout, null);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setTitle("Exit");
                alertDialogBuilder.setMessage("Are you sure want to exit?");
                alertDialogBuilder.setView(exitLayout);
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        exitApp(MainActivity.this);
                    }
                });
                alertDialogBuilder.setNegativeButton("More Apps", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // A market: URI opens the store app directly when one is installed.
                        Uri playStoreLink = Uri.parse("market://dev?id=DEVELOPER_ID");
                        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW,playStoreLink);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT
                            // with MULTIPLE_TASK opens it as its own task; NEW_DOCUMENT needs API
                            // 21, hence the version check.
                            playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        }
                        try {
                            startActivity(playStoreIntent);
                        }catch (ActivityNotFoundException activityNotFound){
                            // With no app for market: links, the same developer page opens through
                            // a browser.
                            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                        }
                    }
                });
                alertDialogBuilder.create();
                alertDialogBuilder.show();
            }
        }
    }

    /**
     * Forwards the press to the OnBackPressedDispatcher, which runs any registered back callbacks
     * or else the activity's default back action.
     */
    public static void exitApp(MainActivity mainActivity) {
        mainActivity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Audience Network SDK is initialised with the application, not the activity, so it
        // does not hold this screen.
        AudienceNetworkAds.initialize(this.getApplication());

        // requestWindowFeature must come before setContentView; the framework rejects it once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // KEEP_SCREEN_ON stops the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //App bar
        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);

        //Drawer Layout
        drawerLayout = findViewById(R.id.drawerLayoutId);
        navigationView = findViewById(R.id.navigationViewId);
        Log.d("ISOK 2", "Ok");

        navigationView.setNavigationItemSelectedListener(this);
        // The toggle ties the toolbar's navigation icon to the drawer's open and close state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close);


        //Tint drawer icon with colorDark
        DrawerArrowDrawable drawerIcon = actionBarDrawerToggle.getDrawerArrowDrawable();
        int iconColor = getResources().getColor(R.color.colorDark);
        drawerIcon.setColor(iconColor);

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        musicMenuItem = navigationView.getMenu().findItem(R.id.musicMenuId);
        backgroundMenuItem = navigationView.getMenu().findItem(R.id.backgroundMenuId);
        // Each drawer item gets a new Switch as its action view, which is then read back to attach
        // its listener.
        musicMenuItem.setActionView(new Switch(this));
        backgroundMenuItem.setActionView(new Switch(this));
        musicSwitch = (Switch)musicMenuItem.getActionView();
        Log.d("ISOK 3", "Ok");
        musicSwitch.setOnClickListener(new MusicToggleListener(MainActivity.this));




        Log.d("ISOK 4", "Ok");
        backgroundSwitch = (Switch)backgroundMenuItem.getActionView();
        Log.d("ISOK 5", "Ok");
        backgroundSwitch.setOnClickListener(view -> {
            Log.d("ISOK 6", "Ok");
            String msg;
            // A click has already flipped the switch, so isChecked gives the new state: switching
            // on starts the animation and saves true, switching off stops it and saves false.
            if (backgroundSwitch.isChecked()) {
                setBackgroundAnimation(true);
                animationEnabled = true;
                saveAnimationChecking(true);
                msg = "Background Animation On";
            } else {
                animationEnabled = false;
                setBackgroundAnimation(false);
                saveAnimationChecking(false);
                msg = "Background Animation Off";
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        });
        Log.d("ISOK 7", "Ok");

        // syncState runs after the listener is added so the icon matches the drawer's current
        // state.
        actionBarDrawerToggle.syncState();

        ContentFragment cf = new ContentFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The content fragment is added on each onCreate as the first screen in the container.
        ft.add(R.id.fragmentContainer, cf);
        ft.commit();

        preferences = getSharedPreferences("Data", MODE_PRIVATE);
        // The stored value defaults to true and is written straight back, so the key exists after
        // the first launch.
        musicOn = preferences.getBoolean("OnOrOff", true);
        saveMusicState(musicOn);
        // setChecked does not fire the click listeners, so setting the switches from storage shows
        // no toast and saves nothing.
        musicSwitch.setChecked(musicOn);
        Log.d("ISOK 1", "Ok");
        animationEnabled = preferences.getBoolean("AnimationChecking", true);
        saveAnimationChecking(animationEnabled);
        backgroundSwitch.setChecked(animationEnabled);
        // Starts or stops the animation to match the stored choice.
        setBackgroundAnimation(animationEnabled);


    }

    @Override
    public void onPause() {
        super.onPause();
        // A paused player keeps its position, so the next playMusic resumes from there.
        if (mediaPlayer!=null)mediaPlayer.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaPlayer!=null)mediaPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player so its native resources go with the activity.
        if (mediaPlayer!=null){mediaPlayer.release();mediaPlayer=null;}
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Any item, handled or not, closes the drawer and is reported as handled by returning
        // true.
        switch (item.getItemId()){

            case R.id.privacyMenuId:
                // The privacy policy opens in whatever app handles web links, with the same task
                // flags as the store links.
                Uri privacyLink = Uri.parse("https://apps-privacy.example/2018/09/mobile-apps-privacy-policy.html");
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW,privacyLink);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    privacyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                startActivity(privacyIntent);
                break;

            case R.id.getAdFreeMenu:

                adFreeUri = Uri.parse("market://details?id=app.inspiring.meditation");
                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW,adFreeUri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                try {
                    startActivity(playStoreIntent);
                }catch (ActivityNotFoundException anfe){
                    // Fallback to the web store page when no app handles the market: URI.
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=app.inspiring.meditation")));
                }
                break;

            default:break;
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public final void saveAnimationChecking(boolean status) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("AnimationChecking", status);
        preferencesEditor.apply();
    }

    public void saveMusicState(boolean musicState) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("OnOrOff", musicState);
        preferencesEditor.apply();
    }


    /**
     * The drawer layout's background must be an AnimationDrawable, or the casts throw; each call
     * reads it afresh rather than relying on the field.
     */
    public final void setBackgroundAnimation(boolean enable) {
        if (enable) {
            backgroundAnimation = (AnimationDrawable) drawerLayout.getBackground();
            // Each frame change cross-fades over 7000 ms on the way in and out.
            backgroundAnimation.setEnterFadeDuration(7000);
            backgroundAnimation.setExitFadeDuration(7000);
            backgroundAnimation.start();
        } else {
            backgroundAnimation = (AnimationDrawable) drawerLayout.getBackground();
            // stop() is called only while the animation is running.
            if (backgroundAnimation.isRunning()) {
                backgroundAnimation.stop();
            }
        }
    }

    /**
     * The player is built once and reused, so later calls resume it; it uses the application
     * context, not the activity.
     */
    public final void playMusic() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.backgroundmusic);
        }
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
        // Volumes run from 0 to 1 per channel, so 1, 1 is full volume on left and right.
        mediaPlayer.setVolume(1, 1);

    }




    @Override
    public void onPostResume() {
        super.onPostResume();
        // onPostResume follows every resume, so music comes back after any pause while the setting
        // is on.
        if (musicOn) playMusic();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart is followed by onStart, onResume and onPostResume, so after coming back from
        // stopped, playMusic runs both here and in onPostResume.
        if (musicOn) playMusic();
    }


}

/*
 * Runs a timed breathing session and shows an interstitial ad when the screen pauses. onCreateView
 * binds the views, and onStart reads the session settings from the arguments and prepares the ad
 * and animations; a tap on the circle then starts two loops on the main thread. CountdownTask
 * ticks the session clock on timerHandler, while the zoom animations alternate: each one's start
 * listener calls startPhase, whose runnable on handler counts the phase and its hold and then
 * starts the opposite animation. The loops stop when CountdownTask or onPause removes the pending
 * callbacks.
 */
package app.breathing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.easy.meditation.MainActivity;
import app.easy.meditation.R;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.scwang.wave.MultiWaveHeader;

public class BreathingFragment extends Fragment implements View.OnClickListener {

    TextView timerText, breathText, countText, messageText;
    /**
     * Shared by all instances; BreathingAdListener sets it when an interstitial appears, and
     * onPause shows no ad while it is true.
     */
    public static boolean adDisplayed = false;
    LinearLayout circleLayout;
    ImageView circleImage;
    /**
     * All times are whole seconds from the arguments, except inhaleMillis and exhaleMillis, which
     * hold them in milliseconds for the zoom durations; countdown and holdCountdown count down the
     * current phase and its hold.
     */
    int countdown = 5, totalTime, remainingTime, inhaleTime, holdAfterInhale, holdAfterExhale,
            holdCountdown, exhaleTime, inhaleMillis, exhaleMillis;
    Animation zoomInAnimation, zoomOutAnimation, blinkAnimation, fadeOutAnimation;
    Handler handler, timerHandler;
    Runnable phaseRunnable, timerRunnable;
    Button homeButton;
    InterstitialAd interstitialAd;
    View rootView;
    MultiWaveHeader waveHeader;


    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times, so the previous ad is destroyed before a new one is made
        // and loaded.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this.getActivity(), "YOUR_PLACEMENT_ID");
        InterstitialAdListener adListener = new BreathingAdListener(this);

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());


        // Arguments must be set before the fragment starts; a missing key reads as 0. InhaleTime
        // 4, for example, gives a 4000 ms zoom-in.
        Bundle b = getArguments();
        totalTime = b.getInt("Time");
        exhaleTime = b.getInt("ExhaleTime");
        inhaleTime = b.getInt("InhaleTime");
        exhaleMillis = exhaleTime * 1000;
        inhaleMillis = inhaleTime * 1000;
        holdAfterInhale = b.getInt("HoldAfterInhale");
        holdAfterExhale = b.getInt("HoldAfterExhale");
        holdCountdown = holdAfterInhale;
        // A null phaseRunnable marks that no phase has started, so onPause skips removing
        // callbacks until a tap starts a new session.
        phaseRunnable = null;
        timerRunnable = null;

        zoomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomin);
        zoomOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoomout);
        blinkAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        handler = new Handler();

        zoomInAnimation.setDuration(inhaleMillis);
        zoomOutAnimation.setDuration(exhaleMillis);
        homeButton.setOnClickListener(this);
        circleLayout.setOnClickListener(this);


        waveHeader.setVelocity(1);
        waveHeader.setProgress(1);

        waveHeader.setGradientAngle(40);
        waveHeader.setWaveHeight(50);
        waveHeader.setStartColor(Color.BLUE);
        waveHeader.setCloseColor(Color.CYAN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts a session. The circle is disabled so a second tap cannot start a parallel
            // timer; CountdownTask re-enables it at the end, and onPause when it stops the session.
            case R.id.linearLayoutId:
                circleImage.setVisibility(View.VISIBLE);
                remainingTime = totalTime;
                timerHandler = new Handler();
                timerRunnable = new CountdownTask(this);
                timerHandler.postDelayed(timerRunnable, 10);
                circleLayout.setEnabled(false);
                breathText.setText("INHALE");
                circleImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_all_out_black_zoomed_in));
                circleImage.startAnimation(zoomInAnimation);
                // Listeners are attached after startAnimation; the zoom-in still reports its start
                // to InhaleAnimationListener once the view draws, which begins the first inhale
                // count.
                zoomInAnimation.setAnimationListener(new InhaleAnimationListener(this));
                zoomOutAnimation.setAnimationListener(new ExhaleAnimationListener(this));
                blinkAnimation.setAnimationListener(new MessageHideListener(this));
                fadeOutAnimation.setAnimationListener(new ImageHideListener(this));
                break;
            case R.id.homeButtonId:
                try {
                    // If this throws NullPointerException, MainActivity is started instead.
                    getActivity().onBackPressed();
                } catch (NullPointerException e) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                }
                break;
        }
    }


    @Override
    public void onPause() {
        // phaseRunnable is only set after a tap ran onClick, which also created timerHandler;
        // re-enabling the circle lets a later tap restart the session.
        if (phaseRunnable != null) {
            handler.removeCallbacks(phaseRunnable);
            timerHandler.removeCallbacks(timerRunnable);
            circleLayout.setEnabled(true);
        }
        // The ad shows only once it has loaded and is still valid.
        if (!adDisplayed && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        }
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        rootView = inflater.inflate(R.layout.fragment_breathing, container, false);
        circleLayout = rootView.findViewById(R.id.linearLayoutId);
        circleImage = rootView.findViewById(R.id.imageViewId);
        breathText = rootView.findViewById(R.id.textViewBreathId);
        countText = rootView.findViewById(R.id.textViewCountId);
        messageText = rootView.findViewById(R.id.textViewMessageId);
        timerText = rootView.findViewById(R.id.timerTextViewId);
        homeButton = rootView.findViewById(R.id.homeButtonId);
        waveHeader = rootView.findViewById(R.id.wave);

        return rootView;
    }

    /**
     * Starts one phase: postTime seconds of counting, then holdTime seconds of hold, then the
     * opposite zoom, each tick posted 990 ms after the last. For postTime 3 and holdTime 2 the
     * count shows 3, 2, 1, then HOLD with 2 and 1, then the next zoom starts and its start
     * listener calls startPhase again; with holdTime 0 the hold is skipped. Inhale runnables start
     * the zoom-out, exhale ones the zoom-in.
     */
    void startPhase(boolean doingInhale, int postTime, int holdTime) {
        countdown = postTime;
        holdCountdown = holdTime;
        phaseRunnable = doingInhale ? new Runnable() {
            @Override
            public void run() {
                if (countdown > 0) {
                    String text = "" + countdown;
                    countText.setText(text);
                    handler.postDelayed(this, 990);
                    countdown--;
                } else {
                    if (holdCountdown > 0) {
                        // holdCountdown still equal to holdTime marks the first hold tick, where
                        // the running zoom is cancelled and HOLD is shown once.
                        if (holdCountdown == holdTime) {
                            circleImage.getAnimation().cancel();
                            breathText.setText("HOLD");
                        }
                        String text = "" + holdCountdown;
                        countText.setText(text);
                        handler.postDelayed(this, 990);
                        holdCountdown--;
                    } else {
                        circleImage.startAnimation(zoomOutAnimation);
                    }
                }

            }
        } : new Runnable() {
            @Override
            public void run() {
                if (countdown > 0) {
                    String text = "" + countdown;
                    countText.setText(text);
                    handler.postDelayed(this, 990);
                    countdown--;
                } else {
                    if (holdCountdown > 0) {
                        if (holdCountdown == holdTime) {
                            circleImage.getAnimation().cancel();
                            breathText.setText("HOLD");
                        }
                        String text = "" + holdCountdown;
                        countText.setText(text);
                        handler.postDelayed(this, 990);
                        holdCountdown--;
                    } else {
                        circleImage.startAnimation(zoomInAnimation);
                    }
                }

            }
        };
        // The first tick runs after 5 ms, so the count appears at once.
        handler.postDelayed(phaseRunnable, 5);
    }

}

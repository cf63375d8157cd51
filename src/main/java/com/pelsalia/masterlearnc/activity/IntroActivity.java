/*
 * Runs the first-launch introduction on the AppIntro library with seven slides, and decides in
 * init whether to show it at all. A launch carrying a data URI sets StaticValues.ACTION to URL
 * loading, otherwise to normal loading. Later launches skip the slides and go straight to
 * SplashActivity, passing the URI as INTENTURI for URL launches. On the first launch the slides
 * stay and the notification setting is switched on. Pressing Done saves the text size and
 * full-screen choices before SplashActivity starts.
 */
package com.pelsalia.masterlearnc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro;
import com.pelsalia.masterlearnc.R;
import com.pelsalia.masterlearnc.fragments.IntroFragment;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

public class IntroActivity extends AppIntro {

    boolean isFirstStart = true;

    String TAG = "IntroActivity";

    @Override
    public void init(Bundle savedInstanceState) {


        addSlide(IntroFragment.newInstance(R.layout.intro_layout_1));
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_2));
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_3));
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_5));
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_6));
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_4));
        addSlide(IntroFragment.newInstance(R.layout.intro_layout_7));

        // A missing preference counts as a first start.
        isFirstStart = Util.retrieveBooleanInSharedPref(getApplicationContext(), StaticValues.firstStartKey, true);

        Uri intentUri = getIntent().getData();
        if (intentUri!=null){
            StaticValues.ACTION = StaticValues.ACTIONS.URL_LOADING;
        }else {
            StaticValues.ACTION = StaticValues.ACTIONS.NORMAL_LOADING;
        }

        Log.d(TAG, "isFirstStart : " + isFirstStart);

        // The first-start check comes before the ACTION checks, so even a URL launch shows the
        // slides on the first run.
        if (isFirstStart) {

            Util.storeBooleanInSharedPref(getApplicationContext(), StaticValues.notificationEnabledKey, true);


        } else if (StaticValues.ACTION == StaticValues.ACTIONS.NORMAL_LOADING) {

            Log.d(TAG, "Normal Loading");
            callMainActivity();
        } else if (StaticValues.ACTION == StaticValues.ACTIONS.URL_LOADING) {
            Log.d(TAG, "URL Loading");


            Log.d(TAG, "intentUri not null");

            Intent intent = new Intent(getApplicationContext(),SplashActivity.class);
            intent.putExtra("INTENTURI",intentUri.toString());

            startActivity(intent);
            finish();

        }

        // OPTIONAL METHODS
        // Override bar/separator color.
        setBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        setSeparatorColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        // Hide Skip/Done button.
        showSkipButton(false);
        // The progress buttons start off; onSlideChanged shows Done after the first slide change.
        setProgressButtonEnabled(false);

        setVibrate(false);
    }

    @Override
    public void onSkipPressed() {
    }

    @Override
    public void onNextPressed() {

    }

    @Override
    public void onDonePressed() {
        // The spinner position indexes the textSize integer array, so position 2 stores the
        // array's third value under TextSize, the key BlankWebview reads for its zoom. The spinner
        // and switch are static fields of IntroFragment, so the slides holding them must already
        // exist.
        Util.storeIntIntoSharedPrefrence(this, "TextSize", getResources().getIntArray(R.array.textSize)[IntroFragment.textSizeSpinner.getSelectedItemPosition()]);
        if (IntroFragment.fullscreenSwitch.isChecked()) {

            // Each branch swaps the two window flags so only one is set, and stores Fullscreen as
            // 1 or 0.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Util.storeIntIntoSharedPrefrence(this, "Fullscreen", 1);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);


            Util.storeIntIntoSharedPrefrence(this, "Fullscreen", 0);
        }


        callMainActivity();


    }

    void callMainActivity() {


        // No extras are added here, unlike the URL branch in init.
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);

        startActivity(intent);
        finish();
    }

    @Override
    public void onSlideChanged() {

        showDoneButton(true);
    }
}

/*
 * Shows a welcome screen on top of LoginActivity's login flow: a splash view stays up for at least
 * 1.5 seconds before the ViewFlipper moves to its next view. Skipping and completing a login both
 * open the main activity flagged with skip_welcome and close this one, but only a completed login
 * also stores first_run as false.
 */
package com.solbetix.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ViewFlipper;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.data.myaccount.AuthToken;
import com.ixleto.android.R;

public class WelcomeActivity extends LoginActivity
{
    private static final int SPLASH_SCREEN_MIN_DISPLAY_TIME = 1500; //Splash screen min. display time in milli secs

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        setLayoutId(R.layout.welcome);

        super.onCreate(savedInstanceState);

        Handler handler = new Handler();
        // The Handler is created on the UI thread in onCreate, so the delayed flip runs on that
        // thread.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                final ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper);
                flipper.showNext();
            }
        }, SPLASH_SCREEN_MIN_DISPLAY_TIME);
    }

    public void onSkipClick(final View view)
    {
        showMainActivity();
    }

    @Override
    protected void onLoginComplete(final AuthToken token)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("first_run", false);
        // commit writes the flag synchronously, so it is stored before the main activity starts.
        editor.commit();

        showMainActivity();
    }

    private void showMainActivity()
    {
        final Intent intent = AlaskaApplication.getMainActivityIntent(this);
        intent.putExtra("skip_welcome", true);

        startActivity(intent);
        finish();
    }


}

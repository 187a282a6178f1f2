/*
 * Shows a full-screen splash view built with the EasySplashScreen library, which then opens
 * LoginActivity once the timeout runs out.
 */
package com.brasano.housekeeping.Controller;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brasano.housekeeping.R;

import gr.net.maroulis.library.EasySplashScreen;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 4500 ms timeout sets how long the splash stays before LoginActivity starts; the grey
        // color is set as background alongside the drawable resource.
        View easySplashScreenView = new EasySplashScreen(SplashScreenActivity.this)
                .withFullScreen()
                .withTargetActivity(LoginActivity.class)
                .withBackgroundColor(Color.parseColor("#e0e0e0"))
                .withSplashTimeOut(4500)
                .withBackgroundResource(R.drawable.builttsplashscreen)
                .create();

        setContentView(easySplashScreenView);

    }
}

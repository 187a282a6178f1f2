/*
 * Stand-in for the EasySplashScreen library, which no registry here serves: only the builder calls
 * that SplashScreenActivity makes. create() returns a full-screen view with the background colour
 * and image; after the timeout it starts the target activity and finishes the splash.
 */
package gr.net.maroulis.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class EasySplashScreen {

    private final Activity activity;
    private boolean fullScreen;
    private Class<?> targetActivity;
    private int backgroundColor;
    private int backgroundResource;
    /**
     * Defaults to 0, so without withSplashTimeOut the switch comes at once; the library defaults
     * to 2000 ms.
     */
    private int splashTimeOut;

    public EasySplashScreen(Activity activity) {
        this.activity = activity;
    }

    public EasySplashScreen withFullScreen() {
        fullScreen = true;
        return this;
    }

    public EasySplashScreen withTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    public EasySplashScreen withBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public EasySplashScreen withSplashTimeOut(int timeout) {
        splashTimeOut = timeout;
        return this;
    }

    public EasySplashScreen withBackgroundResource(int resource) {
        backgroundResource = resource;
        return this;
    }

    public View create() {
        if (fullScreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(backgroundColor);
        ImageView image = new ImageView(activity);
        image.setImageResource(backgroundResource);
        layout.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Posted even with no target set, where the library skips it; a null target throws in the
        // Intent constructor.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, targetActivity));
                activity.finish();
            }
        }, splashTimeOut);
        return layout;
    }
}

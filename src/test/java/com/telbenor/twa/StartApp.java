/*
 * Runs the app the way the launcher would. It asks the package manager for the launch intent,
 * builds whatever activity that intent names and prints the App class and the first URL its
 * WebView was told to load. The cast to MainActivity fails if the launcher names another screen.
 */
package com.telbenor.twa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import binding.MainBinding;

import com.telbenor.twa.feature.main.MainActivity;

import fr.cv.resumedia.twa.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): Robolectric, the host, makes the App from the manifest; the launcher intent
 * opens MainActivity, and the URL that its WebView was told to load is printed.
 */
@RunWith(RobolectricTestRunner.class)
public final class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The class comes from the intent's component rather than being named here, so the
        // manifest's launcher entry is what gets exercised.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(screen, launcher).setup().get();
        String url = AppTest.awaitLoad(((MainBinding) activity.getBinding()).webView, null);
        System.out.println("App: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("MainActivity loaded: " + url);
    }
}

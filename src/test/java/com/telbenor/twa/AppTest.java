package com.telbenor.twa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import binding.MainBinding;

import com.telbenor.twa.feature.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs 2 and 3: the main screen opens from the launcher intent and loads the page.
 */
@RunWith(RobolectricTestRunner.class)
public final class AppTest {
    /** Runs the main looper until the WebView was told to load a URL other than before. */
    static String awaitLoad(WebView webView, String before) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && !url.equals(before)) {
                return url;
            }
            Thread.sleep(10);
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void launcherOpensHome() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        WebView webView = ((MainBinding) controller.get().getBinding()).webView;
        assertEquals("https://www.site.example/app/home", awaitLoad(webView, null));
    }
}

/*
 * onShowFileChooser parks the WebView's callback in the shared ActivityResultHandler, then starts
 * the image picker or asks for READ_EXTERNAL_STORAGE, whose answer either starts the picker or
 * answers null.
 */
package download;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.download.ActivityResultHandler;
import app.download.PermissionCallback;

import com.telbenor.twa.feature.main.MainActivity;

/**
 * Answers the WebView's file chooser with the image picker, asking for the read permission first
 * where the SDK needs it; a refused permission answers the WebView with no file.
 */
public final class ChooserPermissionCallback extends WebChromeClient implements PermissionCallback {
    /**
     * Keeps this callback's answers apart from the downloader's 103.
     */
    public static final int REQUEST_CODE = 104;
    public static final String IMAGES = "image/*";

    public final MainActivity activity;
    public final ActivityResultHandler fileChooser;

    public ChooserPermissionCallback(MainActivity activity, ActivityResultHandler fileChooser) {
        this.activity = activity;
        this.fileChooser = fileChooser;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Stored first so that either path can answer it; a new request replaces any earlier
        // callback.
        fileChooser.filePathCallback = filePathCallback;
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below SDK 33 without the grant it asks and waits; otherwise the picker starts at once.
        if (Build.VERSION.SDK_INT < 33 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        } else {
            fileChooser.launcher.launch(IMAGES);
        }
        // True tells the WebView its callback will be answered later.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ValueCallback<Uri[]> callback = fileChooser.filePathCallback;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // A denial or an empty result answers null and clears the slot, so the WebView hears once
        // and can ask again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fileChooser.launcher.launch(IMAGES);
        } else {
            callback.onReceiveValue(null);
            fileChooser.filePathCallback = null;
        }
    }
}

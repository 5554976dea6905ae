/*
 * Shared between ChooserPermissionCallback, which stores the WebView's callback and starts the
 * picker, and the code that answers that callback with the picked images.
 */
package app.download;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultLauncher;

/**
 * The image chooser: the WebView's pending file request and the picker that answers it.
 */
public final class ActivityResultHandler {
    public final ActivityResultLauncher<String> launcher;
    /**
     * Null when no chooser request is waiting.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public ActivityResultHandler(ActivityResultLauncher<String> launcher) {
        this.launcher = launcher;
    }
}

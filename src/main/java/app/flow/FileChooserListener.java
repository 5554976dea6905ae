/*
 * Serves two MainActivity callbacks. An activity result from the image file chooser is handed to
 * the WebView's pending file callback, and a completed Google sign-in Task is passed to the view
 * model.
 */
package app.flow;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.telbenor.twa.feature.main.MainActivity;

import app.download.ActivityResultHandler;
import kotlin.jvm.internal.Intrinsics;

public final class FileChooserListener implements ActivityResultCallback, OnCompleteListener {
    public final MainActivity mainActivity;

    public FileChooserListener(MainActivity mainActivity2) {
        this.mainActivity = mainActivity2;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The cast assumes the launcher returns a single Uri; any other result type throws
        // ClassCastException.
        Uri uri = (Uri) obj;
        MainActivity mainActivity2 = this.mainActivity;
        Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
        ActivityResultHandler activityResultHandler = mainActivity2.imageFileChooser;
        // With no handler, the pending callback is neither answered nor cleared. A null URI (the
        // chooser was cancelled) answers it with null.
        if(activityResultHandler != null) {
            ValueCallback<Uri[]> filePathCallback = activityResultHandler.filePathCallback;
            if(filePathCallback != null) {
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
            // The callback is cleared after it is answered, so a second result finds nothing to
            // answer and is dropped.
            activityResultHandler.filePathCallback = null;
        }
    }

    @Override
    public final void onComplete(Task task) {
        MainActivity mainActivity2 = this.mainActivity;
        Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // The request is built with no current URL, so its equality and hashing rest on the task
        // alone.
        TaskRequest taskRequest = new TaskRequest(task, null);
        mainActivity2.viewModel.handleSignInResult(taskRequest);
    }
}

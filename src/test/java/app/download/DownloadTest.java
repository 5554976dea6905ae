/*
 * Robolectric tests that drive MainActivity as launched by AppTest. Downloads go in through the
 * WebView's download listener and are checked against DownloadManager's queued requests or the
 * files in Downloads. File chooser requests go in through the WebChromeClient and are checked
 * against the activities started for result. Permission dialogs are answered by delivering a
 * result, and SDK_INT is lowered through reflection to reach the permission paths.
 */
package app.download;

import static com.telbenor.twa.AppTest.launch;
import static com.telbenor.twa.AppTest.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.telbenor.twa.feature.main.MainActivity;

import fr.cv.resumedia.twa.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import timber.log.Timber;

/**
 * Downloads and image upload, through the WebView's listeners as MainActivity sets them.
 */
@RunWith(RobolectricTestRunner.class)
public final class DownloadTest {
    /**
     * An https link that the downloader passes to DownloadManager.
     */
    private static final String LETTER = "https://www.site.example/app/letter.pdf";
    /**
     * Captured once so that restore can put back the runner's SDK after a test lowers it.
     */
    private static final int SDK = Build.VERSION.SDK_INT;

    private MainActivity activity;
    private WebView webView;

    @After
    public void restore() {
        // Tests overwrite SDK_INT through reflection and one plants a DebugTree; both are undone
        // so that later tests start alike.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", SDK);
        Timber.uprootAll();
    }

    private void open() {
        activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        webView = webView(activity);
    }

    private void download(String url, String mimeType) {
        // Feeds the listener a fixed user agent, content disposition and length of 10; only the
        // URL and MIME type vary.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "attachment", mimeType, 10L);
    }

    private int requests() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    private static File[] downloads() {
        // listFiles gives null when Downloads does not exist yet, which counts as no files.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void downloadsAreRoutedByScheme() throws Exception {
        open();
        download(LETTER, "application/pdf");
        // The https link is queued, and the queued request keeps the exact URI.
        assertEquals(1, requests());
        DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0L);
        assertEquals(Uri.parse(LETTER), shadowOf(request).getUri());
        // An ftp link is expected to be neither queued nor written.
        download("ftp://www.site.example/letter.pdf", "application/pdf");
        assertEquals(1, requests());
        assertEquals(0, downloads().length);
        // Both data URLs are decoded to files, so the request count stays at 1.
        download("data:application/pdf;base64,JVBERi0xLjQK", "application/pdf");
        download("data:text/plain,cover%20letter", "text/plain");
        assertEquals(1, requests());
        List<String> saved = new ArrayList<>();
        for (File file : downloads()) {
            // Each file becomes extension:content, and sorting removes any dependence on listFiles
            // order; pdf comes from application/pdf and txt from text/plain.
            saved.add(file.getName().substring(file.getName().lastIndexOf('.') + 1) + ":" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        saved.sort(null);
        assertEquals("[pdf:%PDF-1.4\n, txt:cover letter]", saved.toString());
    }

    @Test
    public void failedDownloadShowsTheErrorWithItsReason() {
        open();
        // A DebugTree lets ShadowLog capture the error log checked below.
        Timber.plant(new Timber.DebugTree());
        // The replaced DownloadManager answers every query with one failed row whose reason is
        // ERROR_INSUFFICIENT_SPACE, whatever id is asked for.
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.DOWNLOAD_SERVICE, new DownloadManager(activity) {
            @Override
            public Cursor query(Query query) {
                MatrixCursor cursor = new MatrixCursor(new String[]{COLUMN_STATUS, COLUMN_REASON});
                cursor.addRow(new Object[]{STATUS_FAILED, ERROR_INSUFFICIENT_SPACE});
                return cursor;
            }
        });
        // The broadcast reaches the DownloadReceiver, and idling the main looper runs it before
        // the toast and log are checked.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 4L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR && log.msg.equals("DownloadFailed: ERROR_INSUFFICIENT_SPACE")));
    }

    @Test
    public void downloadWaitsForTheStoragePermissionWhereTheSdkNeedsIt() {
        open();
        // Lowered after launch so that canDownload takes the permission path; at 28 the grant is
        // still required.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        download(LETTER, "application/pdf");
        assertEquals(0, requests());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Denied: the parked link is dropped and nothing is queued.
        answerPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        assertEquals(0, requests());
        download(LETTER, "application/pdf");
        // Granted: the parked link is queued from the permission result.
        answerPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, requests());
        // With the grant held, the next download is queued at once without a new request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download(LETTER, "application/pdf");
        assertEquals(2, requests());
    }

    /** The device's permission screen answers the last request. */
    private void answerPermission(String permission, int result) {
        // The permission request shows up as an activity started for result; answering it delivers
        // names and results to the activity's permission callbacks.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    /**
     * Records every value the WebView would receive, null answers included.
     */
    private static final class Answers implements ValueCallback<Uri[]> {
        final List<Uri[]> values = new ArrayList<>();

        @Override
        public void onReceiveValue(Uri[] value) {
            values.add(value);
        }
    }

    @Test
    public void pickedImageAnswersTheWebViewOnce() {
        open();
        Answers cancelled = new Answers();
        // The chooser must return true and, at the runner's SDK, start the GET_CONTENT picker for
        // images directly.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, cancelled, null));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // Cancelling the picker answers the first callback once, with null.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, cancelled.values.size());
        assertNull(cancelled.values.get(0));
        Answers answers = new Answers();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers, null);
        picker = shadowOf(activity).getNextStartedActivityForResult();
        Uri photo = Uri.parse("content://media/external/images/1");
        // The same result delivered twice must reach the second callback only once, and the first
        // callback must hear nothing more.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, answers.values.size());
        assertArrayEquals(new Uri[]{photo}, answers.values.get(0));
        assertEquals(1, cancelled.values.size());
    }

    @Test
    public void pickerWaitsForTheReadPermissionWhereTheSdkNeedsIt() {
        open();
        // At 32 the read permission is required before the picker.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        Answers refused = new Answers();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, refused, null);
        // A denial answers null and starts no picker.
        answerPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        assertFalse(startedThePicker());
        assertEquals(1, refused.values.size());
        assertNull(refused.values.get(0));
        // After a refusal the WebView can ask again, and a grant now starts the picker.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new Answers(), null);
        answerPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        assertTrue(startedThePicker());
    }

    private boolean startedThePicker() {
        // Drains every activity started for result and reports whether any was the GET_CONTENT
        // picker, so earlier entries cannot hide it.
        boolean picker = false;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            picker |= Intent.ACTION_GET_CONTENT.equals(started.intent.getAction());
        }
        return picker;
    }
}

/*
 * canDownload either lets a download start now or parks its URL and MIME type in a single pending
 * slot while the storage permission is asked for. onRequestPermissionsResult then takes the slot
 * and routes it to downloadUrl or downloadDataUrl. Failures reach the interactor field from two
 * places: the DownloadReceiver registered at construction, and write errors in downloadDataUrl.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Saves the WebView's downloads into Downloads: web URLs through DownloadManager, data URLs
 * decoded here. Where the SDK needs the storage permission it is asked for first, and the result
 * resumes or drops the pending download.
 */
public final class CoverLetterDownloader implements PermissionResultHandler {
    /**
     * Tells this downloader's permission answers apart from the chooser's 104, since both hear
     * every forwarded result.
     */
    public static final int REQUEST_CODE = 103;

    public final Context context;
    public final DownloadReceiver downloadListener;
    public DownloadState interactor;
    /**
     * A second parked download that arrives before the answer replaces the first.
     */
    private String pendingUrl;
    private String pendingMimeType;

    public CoverLetterDownloader(Context context) {
        this.context = context;
        this.downloadListener = new DownloadReceiver(this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The flag overload exists from SDK 33; registering as exported lets the system's
        // completion broadcast reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(downloadListener, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(downloadListener, filter);
        }
    }

    /** True when the download may start now; else the permission is asked for and it waits. */
    public static boolean canDownload(CoverLetterDownloader downloader, Activity activity, String url, String mimeType) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // From SDK 29 no permission is asked for. At SDK 28 without the grant, the URL is parked,
        // the request goes out and false is returned.
        if (Build.VERSION.SDK_INT >= 29 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        downloader.pendingUrl = url;
        downloader.pendingMimeType = mimeType;
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String url = pendingUrl;
        if (requestCode != REQUEST_CODE || url == null) {
            return;
        }
        // The slot is cleared before the grant check, so a denial or an empty result drops the
        // download.
        pendingUrl = null;
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (url.startsWith("data:")) {
            downloadDataUrl(url, pendingMimeType);
        } else {
            downloadUrl(url);
        }
    }

    public void downloadUrl(String url) {
        // The file name comes from the URL alone: .../app/letter.pdf is saved as letter.pdf in
        // Downloads.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** Decodes a base64 or plain data URL and writes it with an extension from the MIME type. */
    public void downloadDataUrl(String url, String mimeType) {
        // Example: data:text/plain,cover%20letter has no ;base64 header, so the text after the
        // first comma is percent-decoded to "cover letter" and written as UTF-8.
        int comma = url.indexOf(',');
        String data = url.substring(comma + 1);
        byte[] bytes = url.substring(0, comma).endsWith(";base64")
                ? Base64.decode(data, Base64.DEFAULT)
                : Uri.decode(data).getBytes(StandardCharsets.UTF_8);
        // The extension follows the mimeType argument: text/plain gives download-<millis>.txt, and
        // an unknown type gives a name with no extension.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(directory, "download-" + System.currentTimeMillis() + (extension == null ? "" : "." + extension));
        directory.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // Reported to the interactor as ERROR_FILE_ERROR, in the same way as DownloadManager's
            // failures.
            Timber.e(e);
            if (interactor != null) {
                interactor.showDownloadError(DownloadManager.ERROR_FILE_ERROR);
            }
        }
    }
}

/*
 * Each completion broadcast carries a download id. onReceive looks that id up in DownloadManager
 * and, only for a failed download, passes the reason column to whatever interactor the downloader
 * holds at that moment.
 */
package app.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

/**
 * Hears DownloadManager's completions and reports a failed download's reason to the downloader's
 * interactor.
 */
public final class DownloadReceiver extends BroadcastReceiver {
    public final CoverLetterDownloader downloader;

    public DownloadReceiver(CoverLetterDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The cursor is closed by try-with-resources; a null or empty result, a missing interactor
        // or any status other than failed reports nothing.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            DownloadState interactor = downloader.interactor;
            if (cursor != null && cursor.moveToFirst() && interactor != null
                    && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                // The reason is DownloadManager's code, for example ERROR_INSUFFICIENT_SPACE.
                interactor.showDownloadError(cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)));
            }
        }
    }
}

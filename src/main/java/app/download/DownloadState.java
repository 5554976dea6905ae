/*
 * Implemented by the interactor; codes are DownloadManager reasons, ERROR_FILE_ERROR included.
 */
package app.download;

/**
 * Hears downloads that failed, with DownloadManager's reason.
 */
public interface DownloadState {
    void showDownloadError(int errorCode);
}

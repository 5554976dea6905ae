package app.download;

/**
 * The downloader, as MainInteractor resolves it: it resumes a download when its permission comes.
 */
public interface PermissionResultHandler extends PermissionCallback {
}

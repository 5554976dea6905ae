/*
 * Each implementer checks its own request code and ignores the others.
 */
package app.download;

/**
 * Hears the results of the permission requests that MainActivity forwards.
 */
public interface PermissionCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

/*
 * WebView download callback that hands a download to the view model's CoverLetterDownloader. http
 * and https links go to downloadUrl and data: links go to downloadDataUrl, each only after
 * canDownload agrees for this activity.
 */
package app.flow;

import android.webkit.DownloadListener;

import com.telbenor.twa.feature.main.MainActivity;

import app.download.CoverLetterDownloader;
import app.download.DownloadReceiver;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DownloadStartListener implements DownloadListener {

    public final WebViewModel viewModel;

    public final MainActivity activity;

    public DownloadStartListener(WebViewModel webViewModel, MainActivity mainActivity) {
        this.viewModel = webViewModel;
        this.activity = mainActivity;
    }

    @Override
    public final void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        WebViewModel webViewModel = this.viewModel;
        // These Kotlin checks throw if the listener has no view model or activity, or if the
        // WebView passes a null url, user agent, disposition or MIME type.
        Intrinsics.checkNotNullParameter(webViewModel, "$viewModel");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullExpressionValue(str, "url");
        Intrinsics.checkNotNullExpressionValue(str2, "userAgent");
        Intrinsics.checkNotNullExpressionValue(str3, "contentDisposition");
        Intrinsics.checkNotNullExpressionValue(str4, "mimetype");
        DownloadReceiver downloadReceiver = webViewModel.downloadListener;
        boolean isHttp = StringsKt.startsWith(str, "http://", false);
        CoverLetterDownloader downloader = downloadReceiver.downloader;
        // Web URLs are fetched directly, data: URLs are saved with their MIME type
        if (!isHttp && !StringsKt.startsWith(str, "https://", false)) {
            if (StringsKt.startsWith(str, "data:", false) && CoverLetterDownloader.canDownload(downloader, mainActivity, str, str4)) {
                downloader.downloadDataUrl(str, str4);
            }
        } else if (CoverLetterDownloader.canDownload(downloader, mainActivity, str, null)) {
            // Web links pass null as the MIME type to canDownload, while data: links pass the type
            // the WebView reported.
            downloader.downloadUrl(str);
        }
    }
}

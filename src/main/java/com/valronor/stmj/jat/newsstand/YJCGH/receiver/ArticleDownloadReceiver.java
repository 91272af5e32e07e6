/*
 * Forwards article download broadcasts to one listener held in a field. onReceive accepts two
 * actions, the issue media info and the article status. For either one it reads the DownloadInfo
 * from the "extra_download_info" extra, tags it with the action that carried it and hands it to
 * onArticleDownload. The listener has to be set through setDownloadStatusChangeListener first.
 * Until then, and for any other action or a missing extra, broadcasts are dropped.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.YJCGH.download.manager.bean.DownloadInfo;

public class ArticleDownloadReceiver extends BroadcastReceiver {

    private OnDownloadStatusChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        DownloadInfo downloadInfo;
        if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.YJCGH.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO")) {
            downloadInfo = (DownloadInfo) intent.getSerializableExtra("extra_download_info");
            if (listener == null || downloadInfo == null) {
                return;
            }
        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.YJCGH.intent.action.GET_DOWNLOADED_ARTICLE_STATUS")) {
            downloadInfo = (DownloadInfo) intent.getSerializableExtra("extra_download_info");
            if (listener == null || downloadInfo == null) {
                return;
            }
        } else {
            return;
        }

        // Both actions end here, so the listener tells them apart only by this stamped action.
        downloadInfo.setDownloadIntentFilterAction(intent.getAction());
        listener.onArticleDownload(downloadInfo);
    }

    public void setDownloadStatusChangeListener(OnDownloadStatusChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDownloadStatusChangeListener {

        void onArticleDownload(DownloadInfo downloadInfo);
    }
}

/*
 * Dispatches download broadcasts to one listener, choosing the callback by action. onReceive first
 * requires a DownloadInfo in the "extra_download_info" extra. The details action then goes to
 * onDownloadInfoUpdated, and the downloading-receiver action goes to onDownloadCancel or
 * onDownloadCompleted by status. The downloading broadcast goes to onDownloadingUpdateBadge with a
 * pending count. Nothing is delivered until setDownloadActionChangeListener has supplied a
 * listener.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.YJCGH.download.manager.bean.DownloadInfo;

public class DownloadActionChangeReceiver extends BroadcastReceiver {

    private OnDownloadActionListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // The extra is checked for every action, so even a badge-count broadcast without a
        // DownloadInfo is ignored.
        DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("extra_download_info");
        if (downloadInfo == null) {
            return;
        }

        if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.YJCGH.ACTION_DOWNLOAD_DETAILS")) {
            if (listener != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                listener.onDownloadInfoUpdated(downloadInfo);
            }
        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.YJCGH.ACTION_DOWNLOADINGRECEIVER")) {
            if (listener != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                // status 45 marks a cancelled download
                if (downloadInfo.getDownloadStatus() == 45) {
                    listener.onDownloadCancel(downloadInfo);
                } else {
                    // Every status except 45 lands here, so this branch covers all non-cancelled
                    // outcomes.
                    listener.onDownloadCompleted(downloadInfo);
                }
            }
        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.YJCGH.downloadingbroadcast")) {
            if (listener != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                // The count comes from its own extra and defaults to 0 when absent; the stamped
                // DownloadInfo is not passed on.
                listener.onDownloadingUpdateBadge(intent.getIntExtra("extra_total_pending_download_count", 0));
            }
        }
    }


    public void setDownloadActionChangeListener(OnDownloadActionListener inputActionChangeListener) {
        this.listener = inputActionChangeListener;
    }

    public interface OnDownloadActionListener {

        void onDownloadInfoUpdated(DownloadInfo downloadInfo);

        void onDownloadCompleted(DownloadInfo downloadInfo);

        void onDownloadCancel(DownloadInfo downloadInfo);

        void onDownloadingUpdateBadge(int totalPendingDownloadIds);
    }
}

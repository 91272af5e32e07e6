/*
 * Carries one download's id, status and delivering action between broadcasts. Being Serializable
 * lets it travel as an Intent extra, and its fields stay 0 or null until set.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.download.manager.bean;

import java.io.Serializable;

/**
 * A download as the download broadcasts carry it in the extra "extra_download_info".
 */
public class DownloadInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps a serialized instance readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;

    private long downloadId;
    /**
     * status 45 marks a cancelled download
     */
    private int downloadStatus;
    /**
     * the action of the broadcast that delivered this info
     */
    private String downloadIntentFilterAction;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * DownloadReceiversTest shows the receivers fill this from the delivered action; senders leave
     * it null.
     */
    public String getDownloadIntentFilterAction() {
        return downloadIntentFilterAction;
    }

    public void setDownloadIntentFilterAction(String downloadIntentFilterAction) {
        this.downloadIntentFilterAction = downloadIntentFilterAction;
    }
}

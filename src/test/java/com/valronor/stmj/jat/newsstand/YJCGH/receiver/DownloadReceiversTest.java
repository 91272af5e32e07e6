/*
 * Checks how the two download receivers turn broadcasts into listener calls. Each test registers
 * receivers on the application and sends intents that carry a DownloadInfo under
 * "extra_download_info". It then drains the main looper and compares the recorded call strings in
 * order. Broadcasts without that extra, and receivers without a listener, must produce no call.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.valronor.stmj.jat.newsstand.YJCGH.download.manager.bean.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiversTest {

    private static final String MEDIA_INFO = "com.valronor.stmj.jat.newsstand.YJCGH.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO";
    private static final String ARTICLE_STATUS = "com.valronor.stmj.jat.newsstand.YJCGH.intent.action.GET_DOWNLOADED_ARTICLE_STATUS";
    private static final String DETAILS = "com.valronor.stmj.jat.newsstand.YJCGH.ACTION_DOWNLOAD_DETAILS";
    private static final String COMPLETED = "com.valronor.stmj.jat.newsstand.YJCGH.ACTION_DOWNLOADINGRECEIVER";
    private static final String BADGE = "com.valronor.stmj.jat.newsstand.YJCGH.downloadingbroadcast";

    /**
     * Records every listener call in delivery order. Each test gets an empty list because JUnit
     * builds a new test instance per test.
     */
    private final List<String> calls = new ArrayList<>();
    private Application application;

    /** Records each listener call as "callback action status" or "badge count". */
    private final DownloadActionChangeReceiver.OnDownloadActionListener actionListener =
            new DownloadActionChangeReceiver.OnDownloadActionListener() {
                @Override
                public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
                    record("updated", downloadInfo);
                }

                @Override
                public void onDownloadCompleted(DownloadInfo downloadInfo) {
                    record("completed", downloadInfo);
                }

                @Override
                public void onDownloadCancel(DownloadInfo downloadInfo) {
                    record("cancelled", downloadInfo);
                }

                @Override
                public void onDownloadingUpdateBadge(int totalPendingDownloadIds) {
                    calls.add("badge " + totalPendingDownloadIds);
                }
            };

    /**
     * The action is read from the DownloadInfo, not the intent, and send() never sets it. The
     * expected strings therefore show that the receiver writes the delivered action into the info.
     */
    private void record(String callback, DownloadInfo downloadInfo) {
        calls.add(callback + " " + downloadInfo.getDownloadIntentFilterAction() + " " + downloadInfo.getDownloadStatus());
    }

    /**
     * Sets only the status, so the id stays 0 and the action stays null.
     */
    private void send(String action, int status) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadStatus(status);
        application.sendBroadcast(new Intent(action).putExtra("extra_download_info", downloadInfo));
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void articleDownloadReceiverRelaysBothActionsTagged() {
        ArticleDownloadReceiver receiver = new ArticleDownloadReceiver();
        receiver.setDownloadStatusChangeListener(downloadInfo -> record("article", downloadInfo));
        application.registerReceiver(receiver, filter(MEDIA_INFO, ARTICLE_STATUS));

        send(MEDIA_INFO, 1);
        send(ARTICLE_STATUS, 2);
        // Broadcasts are queued on the main looper, so nothing reaches a receiver until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Both actions reach the same listener method, told apart only by the action written into
        // the info.
        assertEquals(List.of("article " + MEDIA_INFO + " 1", "article " + ARTICLE_STATUS + " 2"), calls);
    }

    @Test
    public void downloadActionChangeReceiverRoutesEachAction() {
        DownloadActionChangeReceiver receiver = new DownloadActionChangeReceiver();
        receiver.setDownloadActionChangeListener(actionListener);
        application.registerReceiver(receiver, filter(DETAILS, COMPLETED, BADGE));

        // The status chooses between the two completion callbacks: 8 ends in onDownloadCompleted,
        // 45 in onDownloadCancel.
        send(DETAILS, 1);
        send(COMPLETED, 8);
        send(COMPLETED, 45);
        // A badge broadcast still needs the download extra. The count comes from
        // "extra_total_pending_download_count".
        application.sendBroadcast(new Intent(BADGE).putExtra("extra_download_info", new DownloadInfo())
                .putExtra("extra_total_pending_download_count", 3));
        // Without the count extra, the badge reports 0.
        send(BADGE, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("updated " + DETAILS + " 1", "completed " + COMPLETED + " 8",
                "cancelled " + COMPLETED + " 45", "badge 3", "badge 0"), calls);
    }

    @Test
    public void broadcastWithoutDownloadExtraOrListenerReachesNoListener() {
        DownloadActionChangeReceiver actionReceiver = new DownloadActionChangeReceiver();
        actionReceiver.setDownloadActionChangeListener(actionListener);
        application.registerReceiver(actionReceiver, filter(DETAILS, BADGE));
        ArticleDownloadReceiver articleReceiver = new ArticleDownloadReceiver();
        articleReceiver.setDownloadStatusChangeListener(downloadInfo -> record("article", downloadInfo));
        application.registerReceiver(articleReceiver, filter(MEDIA_INFO));
        // These two receivers have no listener, so their broadcasts must be dropped without an
        // exception.
        application.registerReceiver(new DownloadActionChangeReceiver(), filter(COMPLETED));
        application.registerReceiver(new ArticleDownloadReceiver(), filter(ARTICLE_STATUS));

        // With no download extra, the receiver must not call onDownloadInfoUpdated.
        application.sendBroadcast(new Intent(DETAILS));
        // The count is present but the download extra is not, and that alone suppresses the badge
        // call.
        application.sendBroadcast(new Intent(BADGE).putExtra("extra_total_pending_download_count", 3));
        application.sendBroadcast(new Intent(MEDIA_INFO));
        send(COMPLETED, 8);
        send(ARTICLE_STATUS, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // The empty list shows that none of the five broadcasts reached a listener.
        assertEquals(List.of(), calls);
    }
}

/*
 * Drives the network receiver through real connectivity broadcasts under Robolectric and checks
 * its visible effects: the application's network flag, the network-dialog preference, replayed
 * download broadcasts and the stored IP sign-in answer. setUp starts one resumed activity and
 * queues one download with id 7. The tests then vary connectivity, foreground state and storage
 * permission.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.valronor.stmj.jat.newsstand.YJCGH.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.YJCGH.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.YJCGH.providers.JBSMSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private static final String PROVIDER = "content://com.valronor.stmj.jat.newsstand.YJCGH.database.provider/";

    private JBSMApplication application;
    private ActivityController<Activity> activity;
    private final List<Long> announcedDownloads = new ArrayList<>();

    @Before
    public void setUp() {
        // the app as the host starts it from the manifest, with a screen in the foreground
        application = (JBSMApplication) RuntimeEnvironment.getApplication();
        // setup() runs the activity through create, start and resume, so the foreground flag is
        // already true before any broadcast.
        activity = Robolectric.buildActivity(Activity.class).setup();
        // the database outlives a test
        application.getContentResolver().delete(Uri.parse(PROVIDER + "AuthenticationTbl"), null, null);
        // Clearing first leaves the queue holding only the row inserted next; its id 7 is what
        // announcedDownloads should collect.
        application.getContentResolver().delete(Uri.parse(PROVIDER + "sequential_download"), null, null);
        ContentValues download = new ContentValues();
        download.put("download_id", 7L);
        download.put("download_status", 2);
        application.getContentResolver().insert(Uri.parse(PROVIDER + "sequential_download"), download);

        // Collects only ids announced through ACTION_DOWNLOAD_DETAILS and ignores the other
        // callbacks.
        DownloadActionChangeReceiver downloads = new DownloadActionChangeReceiver();
        downloads.setDownloadActionChangeListener(new DownloadActionChangeReceiver.OnDownloadActionListener() {
            @Override
            public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
                announcedDownloads.add(downloadInfo.getDownloadId());
            }

            @Override
            public void onDownloadCompleted(DownloadInfo downloadInfo) {
            }

            @Override
            public void onDownloadCancel(DownloadInfo downloadInfo) {
            }

            @Override
            public void onDownloadingUpdateBadge(int totalPendingDownloadIds) {
            }
        });
        application.registerReceiver(downloads,
                new IntentFilter("com.valronor.stmj.jat.newsstand.YJCGH.ACTION_DOWNLOAD_DETAILS"));
    }

    private void setConnected(boolean connected) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes a Wi-Fi entry whose connected state follows the argument,
        // which is what AppUtils.checkNetwork reads.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    private void broadcastConnectivityChange() {
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
        // Delivery runs on the main looper, and idling it lets the receiver finish before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean isRequiredToDisplayNetworkDialog() {
        return JBSMSharedPreference.INSTANCE.isRequiredToDisplayNetworkDialogOnDownload(application);
    }

    /** Waits for the background sign-in to store its answer; null when it never does. */
    private Integer ipAuthentication() throws InterruptedException {
        // Polls up to 100 times at 50 ms each, about five seconds, because the sign-in row is
        // written from the thread IpUtils starts.
        for (int i = 0; i < 100; i++) {
            Cursor cursor = application.getContentResolver().query(Uri.parse(PROVIDER + "AuthenticationTbl"),
                    new String[]{"is_authenticated"}, "auth_type = ?", new String[]{"ip"}, null);
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void connectivityChangeInForegroundRecordsNetworkAndResumesWork() throws Exception {
        // The first broadcast is skipped as the registration delivery, so it is sent here only to
        // use up that skip.
        broadcastConnectivityChange(); // the one delivered on registration

        setConnected(false);
        broadcastConnectivityChange();
        // Going offline in the foreground clears the flag and asks for the network dialog on the
        // next download.
        assertFalse(application.isNetworkAvailable());
        assertTrue(isRequiredToDisplayNetworkDialog());

        // Permission is granted before reconnecting, so that the reconnect can replay downloads.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setConnected(true);
        broadcastConnectivityChange();
        assertTrue(application.isNetworkAvailable());
        assertFalse(isRequiredToDisplayNetworkDialog());
        // Reconnecting clears the dialog flag, replays queued download 7 and starts IP sign-in,
        // whose stored answer here is 0.
        assertEquals(List.of(7L), announcedDownloads);
        assertEquals(Integer.valueOf(0), ipAuthentication());
    }

    @Test
    public void registrationBroadcastBackgroundAndMissingPermissionLimitTheWork() {
        setConnected(true);
        // The network is connected, yet the flag stays false because this is the skipped
        // registration delivery.
        broadcastConnectivityChange();
        assertFalse("the registration broadcast is skipped", application.isNetworkAvailable());

        // Pausing makes ApplicationLifecycleHandler report background, and the broadcast then
        // changes nothing.
        activity.pause().stop();
        broadcastConnectivityChange();
        assertFalse("nothing happens in the background", application.isNetworkAvailable());

        // Back in the foreground the flag updates, but without storage permission no download is
        // replayed.
        activity.start().resume();
        broadcastConnectivityChange();
        assertTrue(application.isNetworkAvailable());
        assertEquals("no storage permission, no follow-up", List.of(), announcedDownloads);
    }
}

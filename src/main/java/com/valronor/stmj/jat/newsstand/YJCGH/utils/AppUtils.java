/*
 * Gathers stateless helpers for follow-up work after a network change: a connectivity check, a
 * storage-permission check, and replaying queued downloads as broadcasts.
 * NetworkChangeReceiverTest shows the replay after a reconnect only when storage permission is
 * granted.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.YJCGH.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.YJCGH.download.manager.bean.DownloadInfo;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * @return true when the active network is connected
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isPermissionGrantedForExternalStorage(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Announces each waiting download of both download queues again, so that a screen listening
     * through DownloadActionChangeReceiver can resume it.
     */
    public static void handleNetworkOperations(Context context) {
        // Both queues are read whole with no selection, so every stored row is announced whatever
        // its status.
        for (String table : new String[]{"sequential_download", "parallel_download"}) {
            Cursor cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(JBSMContract.BASE_CONTENT_URI, table), null, null, null, null);
            // A null cursor skips only that queue; the loop still goes on to the other table.
            if (cursor == null) {
                continue;
            }
            try {
                while (cursor.moveToNext()) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                    // missing, so a renamed column in DBHelper fails here.
                    downloadInfo.setDownloadId(cursor.getLong(cursor.getColumnIndexOrThrow("download_id")));
                    downloadInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow("download_status")));
                    // The action field is left unset. In NetworkChangeReceiverTest, the row with
                    // id 7 and status 2 arrives as one ACTION_DOWNLOAD_DETAILS broadcast.
                    context.sendBroadcast(new Intent("com.valronor.stmj.jat.newsstand.YJCGH.ACTION_DOWNLOAD_DETAILS")
                            .putExtra("extra_download_info", downloadInfo));
                }
            } finally {
                cursor.close();
            }
        }
    }
}

/*
 * Runs IP sign-in on a new thread and stores its boolean result through the content provider.
 * Screens can then read it back from AuthenticationTbl under auth_type "ip".
 */
package com.valronor.stmj.jat.newsstand.YJCGH.ipauth;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.YJCGH.database.JBSMContract;

import ipsignin.IpSignInService;

/**
 * IP sign-in: asks the sign-in service whether this device's network is signed in.
 */
public class IpUtils {

    /**
     * Signs in off the main thread, stores the answer as the "ip" row of AuthenticationTbl and
     * then tells the listener, when there is one, on that background thread.
     */
    public void performIpAuthInBackground(final Context context, final OnIpAuthListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isAuthenticated = new IpSignInService().signIn(context.getPackageName());
                ContentValues values = new ContentValues();
                values.put("auth_type", "ip");
                // Stored as 1 or 0 because the column is INTEGER. NetworkChangeReceiverTest reads
                // 0 back after a reconnect.
                values.put("is_authenticated", isAuthenticated ? 1 : 0);
                // The insert comes before the callback, so a listener that queries the table sees
                // the new answer.
                context.getContentResolver().insert(
                        Uri.withAppendedPath(JBSMContract.BASE_CONTENT_URI, "AuthenticationTbl"), values);
                // A null listener is allowed; the answer is then only stored.
                if (listener != null) {
                    listener.onIpAuthCompleted(isAuthenticated);
                }
            }
        }).start();
    }

    public interface OnIpAuthListener {

        void onIpAuthCompleted(boolean isAuthenticated);
    }
}

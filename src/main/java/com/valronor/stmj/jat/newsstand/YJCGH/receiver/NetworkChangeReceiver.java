/*
 * Mirrors connectivity broadcasts into the application's network state through one lazily created
 * instance. onReceive acts only when the intent has extras, the register flag is clear and the app
 * is in the foreground. It then stores network availability in shared preferences and on the
 * application object. When online with external storage permission, it also starts background IP
 * authentication and network operations.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.YJCGH.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.YJCGH.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.YJCGH.ipauth.IpUtils;
import com.valronor.stmj.jat.newsstand.YJCGH.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.YJCGH.utils.AppUtils;

/**
 * Applications NetworkChangeReceiver
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static volatile NetworkChangeReceiver ourInstance;
    /**
     * When true, the next broadcast is ignored.
     */
    private boolean isBroadcastRegisterEvent = false;

    private NetworkChangeReceiver() {
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single "
                    + "instance of this class.");
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock lets only one thread create it.
     */
    public static NetworkChangeReceiver getInstance() {
        if (ourInstance == null) {
            synchronized (NetworkChangeReceiver.class) {
                if (ourInstance == null) {
                    ourInstance = new NetworkChangeReceiver();
                }
            }
        }
        return ourInstance;
    }

    /**
     * get the isBroadcastRegisterEvent
     *
     * @return true/false
     */
    private boolean isBroadcastRegisterEvent() {
        return isBroadcastRegisterEvent;
    }

    /**
     * perform operations based on network availability
     *
     * @param context context of the application
     */
    private void performOperationsBasedOnNetworkAvailability(Context context) {
        JBSMApplication jbsmApplication = (JBSMApplication) context.getApplicationContext();
        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            // The preference flag and the application's availability flag are set together,
            // opposite to each other, here and in the online branch.
            JBSMSharedPreference.INSTANCE.setRequiredToDisplayNetworkDialogOnDownload(context, true);
            jbsmApplication.setNetworkAvailable(false);
        } else {
            JBSMSharedPreference.INSTANCE.setRequiredToDisplayNetworkDialogOnDownload(context, false);
            jbsmApplication.setNetworkAvailable(true);
            // Without external storage permission the availability flags are still updated, but IP
            // authentication and network operations are skipped.
            if (!AppUtils.isPermissionGrantedForExternalStorage(context.getApplicationContext())) {
                return;
            }
            new IpUtils().performIpAuthInBackground(context.getApplicationContext(), null);
            AppUtils.handleNetworkOperations(context.getApplicationContext());
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getExtras() != null && !isBroadcastRegisterEvent()
                && ApplicationLifecycleHandler.INSTANCE.isAppInForeground()) {
            performOperationsBasedOnNetworkAvailability(context);
        } else {
            // Clearing here on any skipped broadcast means a set flag suppresses only one
            // broadcast; a background or extras-less broadcast also clears it.
            setBroadcastRegisterEvent(false);
        }
    }

    /**
     * set isBroadcastRegisterEvent
     *
     * @param isBroadcastRegisterEvent whether the next broadcast comes from registering the receiver
     */
    public void setBroadcastRegisterEvent(boolean isBroadcastRegisterEvent) {
        this.isBroadcastRegisterEvent = isBroadcastRegisterEvent;
    }
}

/*
 * Sets up app-wide state at start: it registers the foreground tracker and the network receiver,
 * and it holds the network flag that follows connectivity broadcasts through setNetworkAvailable.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valronor.stmj.jat.newsstand.YJCGH.receiver.NetworkChangeReceiver;

/**
 * The application: tracks the foreground and listens for network changes from the start.
 */
public class JBSMApplication extends Application {

    private boolean isNetworkAvailable;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ApplicationLifecycleHandler.INSTANCE);
        NetworkChangeReceiver networkChangeReceiver = NetworkChangeReceiver.getInstance();
        // Marks the delivery that arrives on registration. NetworkChangeReceiverTest shows that
        // delivery is skipped, so startup does not act on connectivity.
        networkChangeReceiver.setBroadcastRegisterEvent(true);
        registerReceiver(networkChangeReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    public void setNetworkAvailable(boolean isNetworkAvailable) {
        this.isNetworkAvailable = isNetworkAvailable;
    }
}

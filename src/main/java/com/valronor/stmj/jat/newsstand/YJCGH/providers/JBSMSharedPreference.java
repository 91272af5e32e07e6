/*
 * Reads and writes one boolean preference through the enum's single instance, opening the named
 * private preferences on every call. NetworkChangeReceiverTest shows the flag set on disconnect
 * and cleared on reconnect.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.providers;

import android.content.Context;

/**
 * The app's preferences.
 */
public enum JBSMSharedPreference {
    INSTANCE;

    private static final String PREFERENCES_NAME = "jbsm_preferences";
    private static final String KEY_DISPLAY_NETWORK_DIALOG_ON_DOWNLOAD =
            "required_to_display_network_dialog_on_download";

    public boolean isRequiredToDisplayNetworkDialogOnDownload(Context context) {
        // Returns false until the flag has been written at least once.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_DISPLAY_NETWORK_DIALOG_ON_DOWNLOAD, false);
    }

    public void setRequiredToDisplayNetworkDialogOnDownload(Context context, boolean isRequired) {
        // apply updates the in-memory value at once and writes to disk later, so an immediate read
        // already sees the change.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_DISPLAY_NETWORK_DIALOG_ON_DOWNLOAD, isRequired).apply();
    }
}

/*
 * Checks connectivity and supplies the pieces screens call around ads: a no-internet dialog, a
 * banner view and an interstitial step. One shared instance is reached through getInstance. The
 * interstitial step runs the caller's callback at once, so whatever the caller puts in it proceeds
 * without waiting.
 */
package com.belnerex.marathiwebseries.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Connection check and ads. The ad network is not rebuilt here: the banner is a plain placeholder
 * view and the interstitial calls back at once.
 */
public class AdFB {
    private static final AdFB instance = new AdFB();

    public static AdFB getInstance() {
        return instance;
    }

    public interface MyCallback {
        void callbackCall();
    }

    /**
     * False when no network is active (getActiveNetworkInfo gives null) or when the active one is
     * not connected. MenuTest clears the active network to take this path.
     */
    public boolean isInternetOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void alert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("No Internet")
                .setMessage("There is no internet connection. Please connect and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Returns a new light-grey "Ad" label on each call, and the caller adds it to its own
     * container.
     */
    public View banner(Activity activity) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setPadding(0, 16, 0, 16);
        return placeholder;
    }

    public void displayInterstitial(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }
}

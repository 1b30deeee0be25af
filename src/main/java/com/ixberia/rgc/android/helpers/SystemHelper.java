/*
 * Static Android helpers: closing the soft keyboard, checking for a connected network and running
 * AsyncTasks in parallel.
 */
package com.ixberia.rgc.android.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SystemHelper {

    private SystemHelper() {
    }

    public static void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window whose keyboard is closed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Without an active network the manager returns null, which counts as offline.
        return info != null && info.isConnected();
    }

    /** Runs the task in the thread pool, so several tasks run side by side. */
    public static void executeAsyncTask(AsyncTask<Void, ?, ?> task) {
        // Plain execute runs tasks one after another on newer Android versions.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

package com.ixberia.rgc.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.helpers.SystemHelper;
import com.ixberia.rgc.android.model.Content;
import com.ixberia.rgc.android.model.SynchResp;
import com.ixberia.rgc.android.receiver.C2DMMessageReceiver;
import com.ixberia.rgc.android.synch.Synchronizer;

import java.util.Map;

/**
 * The startup screen: it synchronizes (or loads the stored contents), hands them to the
 * application, then opens the tab host.
 */
public abstract class AbstractStartupActivity extends Activity {

    /** Intent extra: synchronize now, whatever SYNC_OFFSET says. */
    public static final String FORCE_SYNC = "FORCE_SYNC";

    protected int startCounter;
    protected SharedPreferences settings;
    protected RGCApplication acc;

    /**
     * Runs the synchronization in the background. Then the contents go into the application,
     * synchronizerTaskPostExecuteHook and loadStaticContents run, and after SPLASH_OFFSET ms the
     * tab host opens, with the registration over it when no user id is stored and startCounter
     * has reached 5.
     *
     * @param messageView shows the stored push message, if any
     * @param progress    shown while synchronizing, when given
     */
    protected void startupMethod(RGCApplication app, SharedPreferences settings, TextView messageView, final View progress) {
        acc = app;
        this.settings = settings;
        String message = settings.getString(C2DMMessageReceiver.C2D_MESSAGE, null);
        if (message != null && messageView != null) {
            messageView.setText(message);
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        final boolean force = getIntent().getBooleanExtra(FORCE_SYNC, false);
        SystemHelper.executeAsyncTask(new AsyncTask<Void, Void, SynchResp>() {
            @Override
            protected SynchResp doInBackground(Void... params) {
                return Synchronizer.synchronize(AbstractStartupActivity.this, AbstractStartupActivity.this.settings, force);
            }

            @Override
            protected void onPostExecute(SynchResp sr) {
                if (sr != null) {
                    for (Map.Entry<String, Content> e : sr.getContents().entrySet()) {
                        acc.addAppContent(e.getKey(), e.getValue());
                    }
                }
                synchronizerTaskPostExecuteHook(sr);
                loadStaticContents();
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openApp();
                    }
                }, RGCApplication.SPLASH_OFFSET);
            }
        });
    }

    private void openApp() {
        startActivity(new Intent(this, RGCApplication.TABHOST_CLASS));
        if (settings.getInt("userid", -1) == -1 && startCounter >= 5) {
            startActivity(new Intent(this, RGCApplication.REGISTRATION_CLASS));
        }
        finish();
    }

    /** Runs after the synchronization, with its answer (null when there is none). */
    public void synchronizerTaskPostExecuteHook(SynchResp sr) {
    }

    /** Adds the contents that the app builds itself. */
    protected void loadStaticContents() {
    }
}

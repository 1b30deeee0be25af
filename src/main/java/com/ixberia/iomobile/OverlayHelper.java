/*
 * Shows or hides an overlay view with a fade after first hiding the soft keyboard. showOverlay
 * returns early if the view is already in the requested state. Otherwise it waits one short
 * animation time, then animates alpha on API 12 and later, or switches visibility directly on
 * older versions.
 */
package com.ixberia.iomobile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;

import com.ixberia.rgc.android.helpers.SystemHelper;

public class OverlayHelper {

    private OverlayHelper() {
        super();
    }

    public static void showOverlay(final View overlay, final boolean show) {

        SystemHelper.hideKeyBoard(overlay);

        // Only VISIBLE counts as shown and only GONE counts as hidden, so an INVISIBLE overlay is
        // still processed whether showing or hiding.
        if ((show && overlay.getVisibility() == View.VISIBLE) || (!show && overlay.getVisibility() == View.GONE))
            return;

        final int shortAnimTime = overlay.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        overlay.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {

                    overlay.setVisibility(View.VISIBLE);
                    // Visibility is set first so that a fade-out stays visible while it runs; the
                    // listener then applies the final state, GONE when hiding.
                    overlay.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    overlay.setVisibility(show ? View.VISIBLE : View.GONE);
                                }
                            });
                } else {
                    overlay.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        }, shortAnimTime);
    }

}

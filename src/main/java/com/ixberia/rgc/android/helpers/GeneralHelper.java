/*
 * Static helpers that give the app's version name and the time of the last synchronization as
 * display strings.
 */
package com.ixberia.rgc.android.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixberia.rgc.android.synch.ExternalResources;
import com.ixberia.rgc.android.synch.Synchronizer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class GeneralHelper {

    private GeneralHelper() {
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A dash marks an unknown version, the same marker getLastSyncDateString uses when no
            // answer is stored.
            return "-";
        }
    }

    /** The date of the stored synchronization answer, or "-" when there is none. */
    public static String getLastSyncDateString() {
        File f = ExternalResources.getInstance().getFileForURL(Synchronizer.SYNCH_RESP_FILE);
        // The stored answer file's modification time serves as the sync time. It is formatted as
        // day.month.year hours:minutes in 24-hour time, in the device's default time zone.
        return f.exists() ? new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN).format(new Date(f.lastModified())) : "-";
    }
}

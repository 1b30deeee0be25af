package com.ixberia.rgc.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixberia.rgc.android.synch.ExternalResources;
import com.ixberia.rgc.android.synch.Synchronizer;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Deletes the cached files of the app's folder that the list INTENT_KEY_CONTENT_MAP (urls or file
 * names) does not name. The stored synchronization answer stays.
 */
public class CleaningService extends IntentService {

    public CleaningService() {
        super("CleaningService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ExternalResources er = ExternalResources.getInstance(this);
        Set<String> keep = new HashSet<String>();
        keep.add(Synchronizer.SYNCH_RESP_FILE);
        for (String name : intent.getStringArrayListExtra("INTENT_KEY_CONTENT_MAP")) {
            keep.add(er.getFileForURL(name).getName());
        }
        for (File f : er.getRootDir().listFiles()) {
            if (f.isFile() && !keep.contains(f.getName())) {
                f.delete();
            }
        }
    }
}

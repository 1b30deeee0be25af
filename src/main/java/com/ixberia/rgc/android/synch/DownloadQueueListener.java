package com.ixberia.rgc.android.synch;

/**
 * Told of what a download queue does.
 */
public interface DownloadQueueListener
{
   void queueResourceAlreadyInCache();

   void queueResourceFailed(String url);
}

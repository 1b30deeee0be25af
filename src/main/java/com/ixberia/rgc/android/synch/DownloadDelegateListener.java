package com.ixberia.rgc.android.synch;

/**
 * Marks the one that a download is done for.
 */
public interface DownloadDelegateListener
{
}

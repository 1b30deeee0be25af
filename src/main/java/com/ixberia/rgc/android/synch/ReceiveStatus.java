/*
 * A CacheResource's download states, declared as QUEUED, REQESTED, RECEIVED.
 */
package com.ixberia.rgc.android.synch;

public enum ReceiveStatus
{
   QUEUED, REQESTED, RECEIVED
}

package com.ixberia.rgc.android.synch;

/**
 * Told of the progress of caching the resources of a synchronization answer.
 */
public interface CacheListener
{
   void startedCachingResources(int resCount);

   void resourceCached();

   void resourceAlreadyInCache();

   void allResourcesCached();
}

package com.ixberia.rgc.android.synch;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * A DownloadQueue downloads certain resources and tracks the status of the
 * download tasks.
 * 
 */
public class DownloadQueue implements DownloadDelegateListener
{
   private ExternalResources parent;

   private int nRequestsAtATime;

   private String user;

   private String password;

   private ResourceCategory nextResourceCategory;

   private DownloadQueueListener listener;

   private List<CacheResource> queue;

   private static final Logger LOGGER = Logger.getLogger(DownloadQueue.class.getName());

   /**
    * Helper method to find out whether a resource is in the passed category
    * 
    * @param url
    *           The url of the resource
    * @param cat
    *           The category we want to know
    * @return True if the resource is in the category and false if not
    */
   private boolean isResourceInCategory(final String url, final ResourceCategory cat)
   {
      boolean result = false;
      // A URL with an unrecognised extension gives a null mime type, which matches no category.
      MimeType mime = ExternalResources.getMimeTypeForResource(url);
      switch (cat) {
      case IMAGE:
         if (mime == MimeType.JPEG || mime == MimeType.PNG) {
            result = true;
         }
         break;
      case PDF:
         if (mime == MimeType.PDF) {
            result = true;
         }
         break;
      default:
         break;
      }
      return result;
   }

   /**
    * Constructor
    * 
    * @param resourceURLStrings
    *           all urls
    * @param category
    *           the category of resources
    * @param user
    * @param password
    * @param listener
    */
   public DownloadQueue(final ExternalResources parent, final Set<String> resourceURLStrings,
         final ResourceCategory category, final String user, final String password,
         final DownloadQueueListener listener)
   {
      // Only URLs in the given category that are not yet cached get queued, each starting in
      // QUEUED status. The input is a Set, so no URL is queued twice.
      this.parent = parent;
      this.user = user;
      this.password = password;
      this.nextResourceCategory = category;
      this.listener = listener;
      this.queue = new Vector<CacheResource>();
      for (String url : resourceURLStrings) {
         if (this.isResourceInCategory(url, nextResourceCategory)) {
            if (!parent.existsInCache(url)) {
               CacheResource cr = new CacheResource(url);
               cr.setStatus(ReceiveStatus.QUEUED);
               this.queue.add(cr);
            }
         }
      }

   }

   /**
    * Start up the queue by firing off a batch of requests to the server
    * 
    * @param n
    *           The number of requests
    */
   public void startWithNAtATime(final int n)
   {
      // An n of zero or less means no limit, and every queued resource is requested in one pass.
      this.nRequestsAtATime = n;
      requestNextNResourcesInQueue();
   }

   public int resourcesCount()
   {
      return this.queue.size();
   }

   /**
    * Cache a certain resource
    * 
    * @param urlStr
    * @return True if a request was created and false if not
    */
   private boolean cacheResource(final String urlStr)
   {
      boolean requested = false;
      // A failed download is told to the listener, and the resource stays REQESTED.
      if (!(parent.existsInCache(urlStr))) {
         try {
            URL url = new URL(urlStr);
            File f = parent.getFileForURL(url);
            Synchronizer.writeURLContentsToFile(url, null, user, password, f, null);
         } catch (Exception e) {
            LOGGER.warning(e.getClass().getSimpleName() + e.getMessage());
            listener.queueResourceFailed(urlStr);
         }
         requested = true;
      } else {
         // An already cached resource is reported to the listener and not downloaded again.
         listener.queueResourceAlreadyInCache();
      }
      return requested;
   }

   private void checkAllResponded()
   {
      // The downloads return before this is called, so the batch has answered. While a resource
      // is still queued, the next n are requested.
      for (CacheResource cr : queue) {
         if (cr.getStatus() == ReceiveStatus.QUEUED) {
            requestNextNResourcesInQueue();
            return;
         }
      }
   }

   /**
    * Fire the next n requests
    */
   private void requestNextNResourcesInQueue()
   {
      // find how many resources are in "queued" status, and request each one of those
      int count = 0;
      for (CacheResource cr : queue) {
         if (cr.getStatus() == ReceiveStatus.QUEUED) {
            if (nRequestsAtATime > 0) {
               // The count is compared before it is incremented. With n = 3, the first three
               // queued resources are requested and the fourth stops the loop.
               if (count++ < nRequestsAtATime) {
                  cr.setStatus(ReceiveStatus.REQESTED);
                  // A resource found in cache at request time skips the download and is marked
                  // RECEIVED right away.
                  if (!(cacheResource(cr.getUrl()))) {
                     cr.setStatus(ReceiveStatus.RECEIVED);
                  }
               } else {
                  break;
               }
            } else {
               cr.setStatus(ReceiveStatus.REQESTED);
               if (!(cacheResource(cr.getUrl()))) {
                  cr.setStatus(ReceiveStatus.RECEIVED);
               }
            }
         }
      }
      checkAllResponded();
   }
}

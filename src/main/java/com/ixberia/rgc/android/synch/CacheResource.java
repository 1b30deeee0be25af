package com.ixberia.rgc.android.synch;

/**
 * A resource in a download queue: its url and how far its download is.
 */
public class CacheResource
{
   private final String url;

   private ReceiveStatus status;

   public CacheResource(final String url)
   {
      this.url = url;
   }

   public String getUrl()
   {
      return url;
   }

   public ReceiveStatus getStatus()
   {
      return status;
   }

   public void setStatus(final ReceiveStatus status)
   {
      this.status = status;
   }
}

package com.ixberia.rgc.android.synch;

/**
 * Base64 as HTTP Basic authentication needs it.
 */
public final class Base64
{
   private Base64()
   {
   }

   public static String encodeBytes(final byte[] source)
   {
      return java.util.Base64.getEncoder().encodeToString(source);
   }
}

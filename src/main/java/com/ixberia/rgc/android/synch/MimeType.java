/*
 * Lists the file types PNG, JPEG and PDF as constants.
 */
package com.ixberia.rgc.android.synch;

public enum MimeType
{
   PNG, JPEG, PDF
}

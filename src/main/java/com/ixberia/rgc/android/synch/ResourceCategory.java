/*
 * Names the kinds of resource a download queue can fetch: images and PDFs.
 */
package com.ixberia.rgc.android.synch;

public enum ResourceCategory
{
   IMAGE, PDF
}

/*
 * A URLScreen subtype; RGCParser builds it for a pdf element.
 */
package com.ixberia.rgc.android.model;

public class PDFScreen extends URLScreen {
}

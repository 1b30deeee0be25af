/*
 * Wraps an html string; RGCParser stores a banner's html text here.
 */
package com.ixberia.rgc.android.model;

public class HtmlText {
    private String value;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}

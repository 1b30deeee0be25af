package com.ixberia.rgc.android.model;

/** A screen shown outside the app from its url. */
public class URLScreen extends Screen {
    private String url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}

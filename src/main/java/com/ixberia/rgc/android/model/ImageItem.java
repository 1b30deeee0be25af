package com.ixberia.rgc.android.model;

/** An image by url; "local://<id>" names a drawable resource. */
public class ImageItem {
    private String url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}

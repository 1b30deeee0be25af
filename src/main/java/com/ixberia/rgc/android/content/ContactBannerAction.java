package com.ixberia.rgc.android.content;

import com.ixberia.rgc.android.model.Action;

/** Opens its url (e.g. a map) when the banner is tapped. */
public class ContactBannerAction extends Action {
    private String url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}

package com.ixberia.rgc.android.model;

import java.util.HashMap;
import java.util.Map;

/** Base of every screen: a title and free properties (e.g. ANALYZER_ADDITION). */
public class Screen {
    private String title;
    private final Map<String, String> properties = new HashMap<String, String>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Map<String, String> getProperties() { return properties; }
}

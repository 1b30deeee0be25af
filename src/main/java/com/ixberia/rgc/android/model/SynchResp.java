package com.ixberia.rgc.android.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** The contents of a synchronization answer, by connector id. */
public class SynchResp {
    private final Map<String, Content> contents = new LinkedHashMap<String, Content>();

    public Map<String, Content> getContents() { return contents; }
}

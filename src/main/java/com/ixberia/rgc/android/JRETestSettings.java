package com.ixberia.rgc.android;

import java.io.File;

/**
 * Tells whether the library runs in a plain JRE, where files live in the XML folder. On Android
 * it never does.
 */
public class JRETestSettings {
    private static final JRETestSettings INSTANCE = new JRETestSettings();

    public static JRETestSettings getInstance() {
        return INSTANCE;
    }

    public boolean isRunningInJRE() {
        return false;
    }

    public File getXmlDir() {
        return new File(System.getProperty("user.dir"), "xml");
    }
}

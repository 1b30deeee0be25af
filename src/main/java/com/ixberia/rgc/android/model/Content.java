package com.ixberia.rgc.android.model;

/** One app content: the connector id it is known by, its version and its screen. */
public class Content {
    private String connectorId;
    private int version;
    private Screen screen;

    public String getConnectorId() { return connectorId; }
    public void setConnectorId(String connectorId) { this.connectorId = connectorId; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public Screen getScreen() { return screen; }
    public void setScreen(Screen screen) { this.screen = screen; }
}

package com.ixberia.rgc.android.model;

/** The answer to a registration: the client id the server gave. */
public class RegisterResp {
    private int clientId;

    public int getClientId() { return clientId; }
    public void setClientId(int clientId) { this.clientId = clientId; }
}

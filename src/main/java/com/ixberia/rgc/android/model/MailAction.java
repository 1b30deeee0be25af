/*
 * An action to send mail to the address in to.
 */
package com.ixberia.rgc.android.model;

public class MailAction extends Action {
    private String to;

    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
}

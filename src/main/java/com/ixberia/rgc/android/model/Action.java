/*
 * Base of call, mail and screen actions; holds their shown label.
 */
package com.ixberia.rgc.android.model;

public class Action {
    private String label;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}

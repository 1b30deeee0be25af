/*
 * A labelled button; RGCParser takes its target from the button element's first child screen.
 */
package com.ixberia.rgc.android.model;

public class Button {
    private String label;
    private Screen target;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public Screen getTarget() { return target; }
    public void setTarget(Screen target) { this.target = target; }
}

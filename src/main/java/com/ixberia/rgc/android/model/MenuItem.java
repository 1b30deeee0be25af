package com.ixberia.rgc.android.model;

/** A menu entry: label, icon url and the screen it opens. */
public class MenuItem {
    private String label;
    private String img;
    private Screen target;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public Screen getTarget() { return target; }
    public void setTarget(Screen target) { this.target = target; }
}

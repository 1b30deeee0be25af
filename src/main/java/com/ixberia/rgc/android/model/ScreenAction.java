/*
 * An action that opens its target screen; RGCParser's fallback action.
 */
package com.ixberia.rgc.android.model;

public class ScreenAction extends Action {
    private Screen target;

    public Screen getTarget() { return target; }
    public void setTarget(Screen target) { this.target = target; }
}

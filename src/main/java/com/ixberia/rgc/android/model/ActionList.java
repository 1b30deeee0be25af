/*
 * Wraps a list of actions that callers fill through getActions.
 */
package com.ixberia.rgc.android.model;

import java.util.ArrayList;
import java.util.List;

public class ActionList {
    private final List<Action> actions = new ArrayList<Action>();

    public List<Action> getActions() { return actions; }
}

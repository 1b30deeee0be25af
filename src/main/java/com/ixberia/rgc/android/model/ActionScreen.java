package com.ixberia.rgc.android.model;

import java.util.ArrayList;
import java.util.List;

/** A screen that lists actions (call, mail, contact, screen). */
public class ActionScreen extends Screen {
    private final List<Action> actions = new ArrayList<Action>();

    public List<Action> getActions() { return actions; }
    public void addAction(Action action) { actions.add(action); }
}

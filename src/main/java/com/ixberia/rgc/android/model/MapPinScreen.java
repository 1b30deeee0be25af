/*
 * A URLScreen subtype that adds nothing beyond its own type.
 */
package com.ixberia.rgc.android.model;

public class MapPinScreen extends URLScreen {
}
